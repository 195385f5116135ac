/*
 * Holds the fixed grid geometry as static constants, plus bounds checks on rows and columns, and
 * cannot be instantiated. Row and column validity use the full constants ROW_COUNT and
 * COLOUMN_COUNT. Loops elsewhere use getActualRowCount, which is private and set only to ROW_COUNT
 * in this class.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.jalnoza.doodlejewels.tools.Position;

public final class GameFieldConfiguration {

    private GameFieldConfiguration() {
    }

    public static boolean isValidPosition(Position position) {
        return isIndexValid(position.getRow(), position.getColoumn());
    }

    public static boolean isIndexValid(int row, int coloumn) {
        return isValidRow(row) && isValidColumn(coloumn);
    }

    public static boolean isValidColumn(int coloumn) {
        return coloumn >= 0 && coloumn < COLOUMN_COUNT;
    }

    public static boolean isValidRow(int row) {
        // Checks against ROW_COUNT, not the actual row count.
        return row >= 0 && row < ROW_COUNT;
    }

    public static int getActualRowCount() {
        return actualRowCount;
    }

    /**
     * Rows below 4 get the actual row count, 9 here, and all other rows get one less, 8.
     */
    public static int getLastRowIndex(int row) {
        if(row < 4) {
            return getActualRowCount();
        }
        return getActualRowCount() - 1;
    }

    private static int actualRowCount = GameFieldConfiguration.ROW_COUNT;

    public static final int TILE_WIDTH = 70;
    public static final int TILE_HEIGHT = 70;
    public static final int JEWELSIZE_WIDTH = 70;
    public static final int JEWELSIZE_HEIGHT = 70;
    public static final int MARGINCellS = 0;
    /**
     * The board is 8 columns by 9 rows of 70-pixel cells with no margin, placed at the given field
     * origin.
     */
    public static final int COLOUMN_COUNT = 8;
    public static final int ROW_COUNT = 9;
    public static final float FIELD_ORIGIN_X = 104;
    public static final float FIELD_ORIGIN_Y = 776;
}
