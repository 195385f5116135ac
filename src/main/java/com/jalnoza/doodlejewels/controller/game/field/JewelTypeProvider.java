/*
 * Picks a random jewel type for the cell at row and col that will not complete a match with the
 * jewels already around it. Types come from the field's refill control engine when it has one, and
 * otherwise from the shared JewelsFactory. getJewelType serves normal filling and compares against
 * current types; getJewelTypeWhenRegenerating compares against the types the neighbours will have
 * after regenerating. doesCreateCombination runs the test without drawing a type. A match here
 * means three in a row or column, or a filled 2x2 square.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class JewelTypeProvider {

    /**
     * Redraws until the type is not excluded by the level and would not complete a line of three
     * or the one square formed with (row, col+1), (row+1, col+1) and (row+1, col). At least one
     * allowed type must pass, or the loop never ends. Example: if (row-1, col) and (row-2, col)
     * both hold type A, A is rejected and another draw follows.
     */
    public static JewelType getJewelType(GameField field, int row, int col) {
        // Left, right, row+1 and row-1 neighbours, read once before the loop; they catch the case
        // where the cell would sit in the middle of a line of three.
        Jewel j1 = field.getPlaceManager().getJewelWithIndexes(row, col-1);
        Jewel j2 = field.getPlaceManager().getJewelWithIndexes(row, col+1);
        Jewel j3 = field.getPlaceManager().getJewelWithIndexes(row+1, col);
        Jewel j4 = field.getPlaceManager().getJewelWithIndexes(row-1, col);

        JewelType type;

        do {
            if (field.getRefillControlEngine() != null) {
                type =field.getRefillControlEngine().getRandomType();
            }else{
                type =JewelsFactory.getSharedInstance().generateRandomType(field);
            }

        } while (
                field.getGameLevelConfig().getExcludedTypesArray().contains(type) ||//check random element on level excluded types
                        checkOnComboWhenCreating(field, row-1, col, type) && checkOnComboWhenCreating(field, row-2, col, type) ||
                        checkOnComboWhenCreating(field,row+1, col, type) && checkOnComboWhenCreating(field, row+2, col, type) ||
                        checkOnComboWhenCreating(field, row, col-1, type) && checkOnComboWhenCreating(field, row, col-2, type) ||
                        checkOnComboWhenCreating(field, row, col+1, type) && checkOnComboWhenCreating(field, row, col+2, type) ||
                        checkOnComboWhenCreating(field, row, col+1, type) && checkOnComboWhenCreating(field, row+1, col+1, type) && checkOnComboWhenCreating(field, row+1, col, type) ||
                        j3 != null && j3.getType() == type && j4 != null && j4.getType() == type || // both vertical neighbours match
                        j1 != null && j1.getType() == type && j2 != null && j2.getType() == type // both horizontal neighbours match

        );

        return type;
    }



    /**
     * Uses the same retry loop as getJewelType, with three differences. It rejects the level's
     * regenerating exclusions and any type that is not a pure base type, and it checks all four
     * 2x2 squares that contain the cell. It also compares against getAfterRegeneratingType, so the
     * test runs against the board as it will look once regeneration finishes.
     */
    public static JewelType getJewelTypeWhenRegenerating(GameField field,int row, int col) {
        Jewel j1 = field.getPlaceManager().getJewelWithIndexes(row, col-1);
        Jewel j2 = field.getPlaceManager().getJewelWithIndexes(row, col+1);
        Jewel j3 = field.getPlaceManager().getJewelWithIndexes(row+1, col);
        Jewel j4 = field.getPlaceManager().getJewelWithIndexes(row-1, col);
        JewelType type;

        do {
            if (field.getRefillControlEngine() != null) {
                type =field.getRefillControlEngine().getRandomType();
            }else{
                type =JewelsFactory.getSharedInstance().generateRandomType(field);
            }

        } while (
                field.getGameLevelConfig().getImRegeneratingTypes().contains(type) ||// Если в массиве с запрещенными найти совпадение и то нада по новой
                        !type.isPureBaseType() ||// only pure base types are allowed
                        checkOnCombo(field, row-1, col, type) && checkOnCombo(field, row-2, col, type) ||
                        checkOnCombo(field, row+1, col, type) && checkOnCombo(field, row+2, col, type) ||
                        checkOnCombo(field, row, col-1, type) && checkOnCombo(field, row, col-2, type) ||
                        checkOnCombo(field, row, col+1, type) && checkOnCombo(field, row, col+2, type) ||
                        checkOnCombo(field, row, col+1, type) && checkOnCombo(field, row+1, col+1, type) && checkOnCombo(field, row+1, col, type) ||
                        checkOnCombo(field, row, col-1, type) && checkOnCombo(field, row+1, col-1, type) && checkOnCombo(field, row+1, col, type) ||
                        checkOnCombo(field, row, col-1, type) && checkOnCombo(field, row-1, col-1, type) && checkOnCombo(field, row-1, col, type) ||
                        checkOnCombo(field, row-1, col, type) && checkOnCombo(field, row-1, col+1, type) && checkOnCombo(field,row, col+1, type) ||

                        j3 != null && j3.getAfterRegeneratingType() == type && j4 != null && j4.getAfterRegeneratingType() == type ||
                        j1 != null && j1.getAfterRegeneratingType() == type && j2 != null && j2.getAfterRegeneratingType() == type
        );

        return type;
    }



    /**
     * A cell with no jewel (null) never matches, so empty cells cannot help form a match.
     */
    private static boolean checkOnCombo(GameField field, int row, int col, JewelType type){
        Jewel j = field.getPlaceManager().getJewelWithIndexes(row, col);

        return j != null && j.getAfterRegeneratingType() == type;
    }

    /**
     * Same as checkOnCombo, but compares the jewel's current type.
     */
    private static boolean checkOnComboWhenCreating(GameField field, int row, int col, JewelType type){
        Jewel j = field.getPlaceManager().getJewelWithIndexes(row, col);

        return j != null && j.getType() == type;
    }


    /**
     * Returns true if placing type at (row, col) would complete a line of three, with two
     * neighbours on one side or one on each side, or any of the four 2x2 squares containing the
     * cell; all checks use current types. Example: jewels of type A at (row, col+1), (row+1,
     * col+1) and (row+1, col) make the result true.
     */
    public static boolean doesCreateCombination(GameField field, JewelType type, int row, int col) {
        Jewel j1 = field.getPlaceManager().getJewelWithIndexes(row, col-1);
        Jewel j2 = field.getPlaceManager().getJewelWithIndexes(row, col+1);
        Jewel j3 = field.getPlaceManager().getJewelWithIndexes(row+1, col);
        Jewel j4 = field.getPlaceManager().getJewelWithIndexes(row-1, col);


        return checkOnComboWhenCreating(field,row-1, col, type) && checkOnComboWhenCreating(field,row-2, col, type) ||
                checkOnComboWhenCreating(field,row+1, col, type) && checkOnComboWhenCreating(field,row+2, col, type) ||
                checkOnComboWhenCreating(field,row, col-1, type) && checkOnComboWhenCreating(field,row, col-2, type) ||
                checkOnComboWhenCreating(field,row, col+1, type) && checkOnComboWhenCreating(field,row, col+2, type) ||
                checkOnComboWhenCreating(field,row, col+1, type) && checkOnComboWhenCreating(field,row+1, col+1, type) && checkOnComboWhenCreating(field,row+1, col, type) ||
                checkOnComboWhenCreating(field,row, col-1, type) && checkOnComboWhenCreating(field,row+1, col-1, type) && checkOnComboWhenCreating(field,row+1, col, type) ||
                checkOnComboWhenCreating(field,row, col-1, type) && checkOnComboWhenCreating(field,row-1, col-1, type) && checkOnComboWhenCreating(field,row-1, col, type) ||
                checkOnComboWhenCreating(field,row-1, col, type) && checkOnComboWhenCreating(field,row-1, col+1, type) && checkOnComboWhenCreating(field,row, col+1, type) ||

                j3 != null && j3.getType() == type && j4 != null && j4.getType() == type ||
                j1 != null && j1.getType() == type && j2 != null && j2.getType() == type;
    }
}
