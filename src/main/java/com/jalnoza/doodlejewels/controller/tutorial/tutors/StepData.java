package com.jalnoza.doodlejewels.controller.tutorial.tutors;

import com.jalnoza.doodlejewels.tools.Position;

public class StepData {

    /**
     * Tutorial step
     * wholePosition - cell position of the highlighted hole
     * p1, p2 - positions of the cells to swap
     * w, h - width and height of the hole in cells
     */

    private Position wholePosition;
    private Position p1;
    private Position p2;

    private int w;
    private int h;

    public StepData() {
        super();
    }

    public StepData(Position whole, Position p1, Position p2, int w, int h) {
        wholePosition = whole;
        this.p1 = p1;
        this.p2 = p2;

        this.w = w;
        this.h = h;
    }

    /**
     * A step without a hole: the hole position is null and its size is 0 x 0.
     */
    public StepData(Position p1, Position p2) {
        wholePosition = null;
        this.p1 = p1;
        this.p2 = p2;

        this.w = 0;
        this.h = 0;
    }

    public Position getWholePosition() {
        return wholePosition;
    }

    public Position getP1() {
        return p1;
    }

    public Position getP2() {
        return p2;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }


    /**
     * No-op by default; subclasses that carry an action override it.
     */
    public void invoke() {

    }

}
