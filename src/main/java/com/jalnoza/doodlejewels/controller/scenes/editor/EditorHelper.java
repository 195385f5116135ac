/*
 * Classifies jewel types: isNeededType returns false for the listed glass, snake, gift, egg,
 * painted, tile B and C, direction, Aim, Score and Conveyor_Turn types and true for every other
 * type.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.jalnoza.doodlejewels.models.enums.JewelType;

public class EditorHelper {
    /**
     * A null type throws NullPointerException, since a switch on an enum dereferences its value.
     */
    public static boolean isNeededType(JewelType type) {
        switch (type) {
            case Fragile_glass_blue:
            case Fragile_glass_green:
            case Fragile_glass_orange:
            case Fragile_glass_purple:
            case Fragile_glass_red:
            case Fragile_glass_yellow:
            case Fragile_glass_turquoise:
            case Aim:
            case SnakeTurn:
            case SnakeTail:
            case SnakeBody:
            case Gift1:
            case Gift2:
            case Conveyor_Turn:
            case Score:
            case Egg1:
            case Egg2:
            case PaintedDouble:
            case PaintedTriple:
            case TileB:
            case TileC:
            case DirectionUp:
            case DirectionLeft:
            case DirectionRight:
            case DirectionDown:
                return false;
            default:
                return true;
        }
    }
}
