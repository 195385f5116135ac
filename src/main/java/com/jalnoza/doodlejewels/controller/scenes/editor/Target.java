/*
 * Holds one editor goal as a jewel type plus either a count or a SpecialGameData entry. The count
 * constructor leaves the data null, and the other constructor leaves the count at 0. Only the
 * count can change after construction.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

public class Target {
    private int value;
    private JewelType targetType;
    private SpecialGameData positionWithType;

    public Target(SpecialGameData positionWithType, JewelType targetType) {
        this.positionWithType = positionWithType;
        this.targetType = targetType;
    }

    public Target(int value, JewelType targetType) {
        this.value = value;
        this.targetType = targetType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public SpecialGameData getPositionWithType() {
        return positionWithType;
    }

    public JewelType getTargetType() {
        return targetType;
    }
}
