/*
 * Four directions with a horizontal test and a clockwise successor (Top, Right, Bottom, Left, then
 * Top again), so four getNext calls return the start.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum DropDirection {
    Top, Right, Left, Bottom;

    public boolean isHorizontal() {
        return this == Left || this == Right;
    }

    public DropDirection getNext() {
        switch (this) {
            case Top:
                return Right;
            case Right:
                return DropDirection.Bottom;
            case Bottom:
                return Left;
            case Left:
                return Top;
            default:
                return Top;
        }
    }
}
