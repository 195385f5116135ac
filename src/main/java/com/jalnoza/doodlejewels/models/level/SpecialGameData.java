/*
 * Tracks a goal for one special jewel type. count is the starting amount and currentCount the
 * running value, while the field limit and the step bounds are only stored here.
 */
package com.jalnoza.doodlejewels.models.level;

import com.jalnoza.doodlejewels.models.enums.JewelType;

public class SpecialGameData {
    private JewelType type;
    private int count, maxCountOnField;
    private int currentCount, minSteps, maxSteps;

    public SpecialGameData(JewelType type, int count) {
        this.type = type;
        this.count = count;
        this.currentCount = count;
    }

    /**
     * Leaves both counts at 0. A reader filling fields from JSON sets currentCount only if the
     * file has it, and restoreDefault then copies count into it.
     */
    public SpecialGameData() {

    }

    public JewelType getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns currentCount, not the starting count. After new SpecialGameData(Red, 10) and
     * setCurrentCount(3), this gives 3 while getStartingCount gives 10, and restoreDefault brings
     * it back to 10.
     */
    public int getCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void restoreDefault() {
        this.currentCount = count;
    }

    public int getStartingCount() {
        return count;
    }

    @Override
    public String toString() {
        return type + " " + count + " " + currentCount;
    }

    public void setType(JewelType type) {
        this.type = type;
    }

    public int getMaxCountOnField() {
        return maxCountOnField;
    }

    public void setMaxCountOnField(int maxCountOnField) {
        this.maxCountOnField = maxCountOnField;
    }

    public int getMinSteps() {
        return minSteps;
    }

    public void setMinSteps(int minSteps) {
        this.minSteps = minSteps;
    }

    public int getMaxSteps() {
        return maxSteps;
    }

    public void setMaxSteps(int maxSteps) {
        this.maxSteps = maxSteps;
    }
}
