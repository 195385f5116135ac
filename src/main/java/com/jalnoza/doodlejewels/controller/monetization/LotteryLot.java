package com.jalnoza.doodlejewels.controller.monetization;

import com.jalnoza.doodlejewels.views.popups.PLottery;

/**
 * One lottery prize: what kind of present it is and how many.
 */
public class LotteryLot {
    private PLottery.PresentType type;
    private int count;

    public LotteryLot(PLottery.PresentType type, int count){
        this.type = type;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public PLottery.PresentType getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(PLottery.PresentType type) {
        this.type = type;
    }
}
