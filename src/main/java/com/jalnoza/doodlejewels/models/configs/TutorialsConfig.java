/*
 * Holds the level-to-tutorial pairs that TutorialData searches by level number.
 */
package com.jalnoza.doodlejewels.models.configs;

public class TutorialsConfig {
    private DataPair[] tutorsData;

    public void setTutorsData(DataPair[] tutorsData) {
        this.tutorsData = tutorsData;
    }

    public DataPair[] getTutorsData() {
        return tutorsData;
    }
}
