/*
 * Matches a 2x2 block of same-valued cells anchored at its top-left, in the Right orientation
 * only. No wall masks are set for the offsets, so the base check ignores walls. Instead,
 * isPassingAdditionalWallCheck rejects the block when walls split it, using twelve single-flag
 * masks.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

class SquarePattern extends Pattern {

    private boolean[][] additionalWallCheck;

    public SquarePattern(JewelType type) {
        super(type, Patterns.Square);
        getPatternPositions().add(Position.withIndexes(0, 1));
        getPatternPositions().add(Position.withIndexes(1, 0));
        getPatternPositions().add(Position.withIndexes(1, 1));
        // Each row flags one side: rows 2-5 serve the two straight-split tests, and rows 0-1 and
        // 6-11 are the inward-side pairs of the corners in the order anchor, right, below,
        // diagonal.
        additionalWallCheck = new boolean[12][4];
        additionalWallCheck[0][SearchDirectionsEnum.Right.ordinal()] = true;
        additionalWallCheck[1][SearchDirectionsEnum.Bottom.ordinal()] = true;
        additionalWallCheck[2][SearchDirectionsEnum.Bottom.ordinal()] = true;
        additionalWallCheck[3][SearchDirectionsEnum.Bottom.ordinal()] = true;
        additionalWallCheck[4][SearchDirectionsEnum.Right.ordinal()] = true;
        additionalWallCheck[5][SearchDirectionsEnum.Right.ordinal()] = true;
        additionalWallCheck[6][SearchDirectionsEnum.Left.ordinal()] = true;
        additionalWallCheck[7][SearchDirectionsEnum.Bottom.ordinal()] = true;
        additionalWallCheck[8][SearchDirectionsEnum.Top.ordinal()] = true;
        additionalWallCheck[9][SearchDirectionsEnum.Right.ordinal()] = true;
        additionalWallCheck[10][SearchDirectionsEnum.Left.ordinal()] = true;
        additionalWallCheck[11][SearchDirectionsEnum.Top.ordinal()] = true;
    }

    @Override
    protected boolean isPassingAdditionalWallCheck(boolean[][][] walls, int row, int coloumn) {
        // Rejects when both top cells carry a Bottom wall.
        if (haveIntersection(walls[row][coloumn], additionalWallCheck[2])) {
            if (GameFieldConfiguration.isIndexValid(row, coloumn + 1) && haveIntersection(walls[row][coloumn + 1], additionalWallCheck[3])) {
                return false;
            }
        }
        // Likewise rejects when both left cells carry a Right wall.
        if (haveIntersection(walls[row][coloumn], additionalWallCheck[4])) {
            if (GameFieldConfiguration.isIndexValid(row + 1, coloumn) && haveIntersection(walls[row + 1][coloumn], additionalWallCheck[5])) {
                return false;
            }
        }
        // A corner fails if it has both of its sides facing into the block: anchor Right and
        // Bottom, top-right Left and Bottom, bottom-left Top and Right, bottom-right Left and Top.
        // The +1 indexes need no bounds test because the base offset check already validated those
        // cells before this hook runs.
        if ((!haveIntersection(walls[row][coloumn], additionalWallCheck[0]) || !haveIntersection(walls[row][coloumn], additionalWallCheck[1]))
                && (!haveIntersection(walls[row][coloumn + 1], additionalWallCheck[6]) || !haveIntersection(walls[row][coloumn + 1], additionalWallCheck[7]))
                && (!haveIntersection(walls[row + 1][coloumn], additionalWallCheck[8]) || !haveIntersection(walls[row + 1][coloumn], additionalWallCheck[9]))
                && (!haveIntersection(walls[row + 1][coloumn + 1], additionalWallCheck[10]) || !haveIntersection(walls[row + 1][coloumn + 1], additionalWallCheck[11]))) {
            return true;
        }
        return false;
    }
}
