/*
 * Holds an immutable pair of float coordinates. It has no equals override, so two points compare
 * by identity.
 */
package com.jalnoza.doodlejewels.tools;

/**
 * Immutable screen coordinate.
 */
public class Point {
    private final float x;
    private final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
