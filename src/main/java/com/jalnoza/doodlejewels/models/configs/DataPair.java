/*
 * Mutable holder pairing an Integer key with a TutorialType value; both start null and are set and
 * read through plain accessors.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.jalnoza.doodlejewels.models.enums.TutorialType;

public class DataPair {
    private Integer key;
    private TutorialType Value;

    public void setKey(Integer key) {
        this.key = key;
    }

    public void setValue(TutorialType value) {
        this.Value = value;
    }

    public Integer getKey() {
        return key;
    }

    public TutorialType getValue() {
        return Value;
    }
}
