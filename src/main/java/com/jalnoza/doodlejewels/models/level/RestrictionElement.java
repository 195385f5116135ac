/*
 * Pairs a jewel type with two board positions, A and B. The no-arg constructor lets the Json
 * reader fill the fields, and once built, the object exposes them only through getters.
 */
package com.jalnoza.doodlejewels.models.level;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

public class RestrictionElement {
    public JewelType getType() {
        return type;
    }

    public Position getPositionB() {
        return positionB;
    }

    public Position getPositionA() {
        return positionA;
    }

    private JewelType type;
    private Position positionA, positionB;

    public RestrictionElement(JewelType type, Position positionA, Position positionB) {
        this.type = type;
        this.positionA = positionA;
        this.positionB = positionB;
    }

    public RestrictionElement() {

    }
}
