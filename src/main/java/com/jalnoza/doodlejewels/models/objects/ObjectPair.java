/*
 * Describes two board positions as a pair, and at construction derives one middle point from their
 * grid coordinates plus a flag saying whether the pair is vertical. Positions in the same row
 * count as horizontal. Any other pair is treated as vertical, and the columns are not compared.
 * After that the point, the flag and the attached Combination are only read or replaced through
 * the accessors.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.tools.Position;

public class ObjectPair {
    private Position aPosition, bPosition;
    private Vector2 middlePoint;
    private boolean vertical = false;
    private Combination combination;

    public ObjectPair(Position A, Position B) {
        this.aPosition = A;
        this.bPosition = B;
        // In the horizontal case X comes from the position with the smaller column and Y comes
        // from A, each shifted by 3. For example, A at column 4 and B at column 3 takes X from B.
        if (A.getRow() == B.getRow()) {
            Position highPosition;
            if (A.getColoumn() < B.getColoumn()) {
                highPosition = A;
            } else {
                highPosition = B;
            }
            float gridPointX = highPosition.getCoordinatesFromPosition().getX() + 3;
            float gridPointY = A.getCoordinatesFromPosition().getY() + 3;
            this.middlePoint = new Vector2(gridPointX, gridPointY);
        } else {
            vertical = true;
            Position highPosition;
            if (A.getRow() > B.getRow()) {
                highPosition = A;
            } else {
                highPosition = B;
            }
            float gridPointX = A.getCoordinatesFromPosition().getX() + 3;
            float gridPointY = highPosition.getCoordinatesFromPosition().getY() - 3;
            this.middlePoint = new Vector2(gridPointX, gridPointY);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Pair: ").append(aPosition).append(" ").append(bPosition);
        return sb.toString();
    }

    public Vector2 getMiddlePoint() {
        return middlePoint;
    }

    public void setMiddlePoint(Vector2 middlePoint) {
        this.middlePoint = middlePoint;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public Position getaPosition() {
        return aPosition;
    }

    public void setaPosition(Position aPosition) {
        this.aPosition = aPosition;
    }

    public Position getbPosition() {
        return bPosition;
    }

    public void setbPosition(Position bPosition) {
        this.bPosition = bPosition;
    }

    public Combination getCombination() {
        return combination;
    }

    public void setCombination(Combination combination) {
        this.combination = combination;
    }
}
