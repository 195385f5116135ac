package com.jalnoza.doodlejewels.models.configs;

import com.jalnoza.doodlejewels.models.enums.PresentType;

/**
 * One lottery prize: what kind of present it is, how many, and its chance in percent.
 */
public class LotteryLot {
    private PresentType type;
    private int count;
    private int probability;

    public LotteryLot() {
    }

    public LotteryLot(PresentType type, int count){
        this.type = type;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getProbability() {
        return probability;
    }

    public PresentType getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(PresentType type) {
        this.type = type;
    }
}
