/*
 * Pairs a board position with a jewel type, plus two optional counts and a second type for entries
 * that need them. The no-arg constructor and the setters let the Json reader fill instances. The
 * row-and-column form delegates to the position form, and the five-argument form builds on the
 * three-argument one.
 */
package com.jalnoza.doodlejewels.models.level;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

public class PositionWithType {
    public PositionWithType() {
    }

    public PositionWithType(int row, int col, JewelType type) {
        this(Position.withIndexes(row, col), type);
    }

    public PositionWithType(Position position, JewelType type) {
        this.position = position;
        this.type = type;
    }

    public PositionWithType(Position position, JewelType type, int count) {
        this.position = position;
        this.type = type;
        this.count = count;
    }

    public PositionWithType(Position position, JewelType type, int count, int count2, JewelType type2) {
        this(position, type, count);
        this.count2 = count2;
        this.type2 = type2;
    }

    private Position position;
    private JewelType type;
    private int count, count2;
    private JewelType type2;

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public JewelType getType() {
        return type;
    }

    public void setType(JewelType type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        if(!(obj instanceof PositionWithType))
            return false;

        PositionWithType pt = (PositionWithType)obj;
        return position.equals(pt.getPosition()) && type == pt.getType();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount2() {
        return count2;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }

    public JewelType getType2() {
        return type2;
    }

    public void setType2(JewelType type2) {
        this.type2 = type2;
    }

    @Override
    public String toString() {
        return position + " " + type;
    }
}
