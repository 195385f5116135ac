/*
 * Gathers the contents of a whole row, column or diagonal of the game field into a Combination:
 * the jewels, the positions of empty cells, and the walls found along that line. Rows span columns
 * 0 to 7 and columns span rows 0 to 8, both skipping cells that
 * GameFieldConfiguration.isIndexValid rejects, while diagonal walks start at a cell and step
 * outward until an index is invalid. The row and column methods can fill a Combination passed in,
 * so several lines can be gathered into one.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

/**
 * Эта магия возвращает группы
 * из массива при помощи проверки
 * совпадения объектов
 */
public class ExtractCombinationManager {

    private GameField gameField;

    public ExtractCombinationManager(GameField gf) {
        this.gameField = gf;
    }

    public Combination getRow(int y) {
        return getRow(null, y);
    }

    /**
     * Получает в строчке все доступные элементы, и пустые
     */
    public Combination getRow(Combination incomingRow, int y) {
        // A passed-in combination keeps whatever it already holds; null starts a new horizontal
        // one.
        Combination row = incomingRow == null ? new Combination(gameField, Combination.CombinationType.Horizontal) : incomingRow;
        for (int x = 0; x < 8; x++) {
            if (GameFieldConfiguration.isIndexValid(y, x)) {
                Jewel jewel = gameField.elementWithIndex(y, x);
                // Empty cells still reach add as null, and their positions are recorded as
                // affected as well.
                row.add(jewel);
                if (jewel == null) {
                    row.addAffectedPositions(Position.withIndexes(y, x));
                }
                Wall wall = searchWalls(y, x, Combination.CombinationType.Horizontal);
                if (wall != null) {
                    row.addAffectedElement(wall);
                }
            }
        }
        // Also takes a horizontal wall recorded at column -1 of this row, outside the 0 to 7 range
        // scanned above.
        Wall wall = searchWalls(y, -1, Combination.CombinationType.Horizontal);
        if (wall != null) {
            row.addAffectedElement(wall);
        }
        return row;
    }

    /**
     * Returns only the first wall whose a-position is (y, x) and whose orientation matches; for
     * any other combination type, such as Сruciform, it always returns null.
     */
    private Wall searchWalls(int y, int x, Combination.CombinationType orientation) {
        for (Wall wall : gameField.getWalls()) {
            if (
                    wall.getaPos().getRow() == y && wall.getaPos().getColoumn() == x &&
                            (orientation == Combination.CombinationType.Horizontal && wall.getOrientation() == Wall.Orientation.Horizontal
                                    || orientation == Combination.CombinationType.Vertical && wall.getOrientation() == Wall.Orientation.Vertical)
            ) {
                return wall;
            }
        }
        return null;
    }

    public Combination getColumn(int x) {
        return getColumn(null, x);
    }

    /**
     * Получает в колонке все доступные элементы,и пустые
     */
    public Combination getColumn(Combination incomingColumn, int x) {
        Combination column = incomingColumn == null ? new Combination(gameField, Combination.CombinationType.Vertical) : incomingColumn;
        // Nine rows are scanned here, against eight columns in getRow.
        for (int y = 0; y < 9; y++) {
            if (GameFieldConfiguration.isIndexValid(y, x)) {
                Jewel jewel = gameField.elementWithIndex(y, x);
                column.add(jewel);
                if (jewel == null) {
                    column.addAffectedPositions(Position.withIndexes(y, x));
                }
                Wall wall = searchWalls(y, x, Combination.CombinationType.Vertical);
                if (wall != null) {
                    column.addAffectedElement(wall);
                }
            }
        }
        // Also takes a vertical wall recorded at row -1 of this column.
        Wall wall = searchWalls(-1, x, Combination.CombinationType.Vertical);
        if (wall != null) {
            column.addAffectedElement(wall);
        }
        return column;
    }

    /**
     * Walks all four diagonal directions from (y, x); each walk begins at the start cell, so that
     * cell is handed to the combination four times.
     */
    public Combination getAllDiagonal(int y, int x) {
        Combination diagonal = new Combination(gameField, Combination.CombinationType.Сruciform);
        goTroughDiagonal(diagonal, y, x, 1, 1);
        goTroughDiagonal(diagonal, y, x, -1, -1);
        goTroughDiagonal(diagonal, y, x, -1, 1);
        goTroughDiagonal(diagonal, y, x, 1, -1);
        return diagonal;
    }

    /**
     * Cells where y - x stays constant, e.g. from (2, 3): (3, 4), (1, 2).
     */
    public Combination getSubDiagonal(int y, int x) {
        Combination diagonal = new Combination(gameField, Combination.CombinationType.Сruciform);
        goTroughDiagonal(diagonal, y, x, 1, 1);
        goTroughDiagonal(diagonal, y, x, -1, -1);
        return diagonal;
    }

    /**
     * Cells where y + x stays constant, e.g. from (2, 3): (1, 4), (3, 2).
     */
    public Combination getMajorDiagonal(int y, int x) {
        Combination diagonal = new Combination(gameField, Combination.CombinationType.Сruciform);
        goTroughDiagonal(diagonal, y, x, -1, 1);
        goTroughDiagonal(diagonal, y, x, 1, -1);
        return diagonal;
    }


    public void goTroughDiagonal(Combination diagonal, int initialY, int initialX, int incrementY, int incrementX) {
        int x = initialX;
        int y = initialY;
        // The walk ends at the first invalid index, so cells beyond a gap on the same diagonal are
        // not reached.
        while (GameFieldConfiguration.isIndexValid(y, x)) {
            Jewel jewel = gameField.getPlaceManager().getJewelWithIndexes(y, x);
            if (jewel != null) {
                diagonal.add(jewel);
            } else {
                diagonal.addAffectedPositions(Position.withIndexes(y, x));
            }

            for (Wall wall : gameField.getWalls()) {
                // Unlike searchWalls, a wall is taken when either of its two positions is the
                // current cell, whatever its orientation.
                if ((wall.getaPos().getRow() == y && wall.getaPos().getColoumn() == x) || (wall.getbPos().getRow() == y && wall.getbPos().getColoumn() == x)) {
                    diagonal.addAffectedElement(wall);
                }
            }
            y += incrementY;
            x += incrementX;
        }
    }

    /**
     * Collects only jewels, in walk order; empty cells and walls are ignored.
     */
    public static void goTroughDiagonal(GameField gameField, ArrayList<Jewel> diagonal, int initialY, int initialX, int incrementY, int incrementX) {
        int x = initialX;
        int y = initialY;
        while (GameFieldConfiguration.isIndexValid(y, x)) {
            Jewel jewel = gameField.getPlaceManager().getJewelWithIndexes(y, x);
            if (jewel != null) {
                diagonal.add(jewel);
            }
            y += incrementY;
            x += incrementX;
        }
    }
}
