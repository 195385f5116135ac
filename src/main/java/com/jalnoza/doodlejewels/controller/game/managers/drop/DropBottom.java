/*
 * Implements falling toward row 0 on a board of rows 0 to 8 and columns 0 to 7, where the cell
 * below row r is row r - 1 and row 9 serves as a source just above the board. The inherited Drop
 * logic calls back into these overrides. drop walks the board lowest row first and tries a
 * teleport when a jewel does not drop. fill pulls jewels into the topmost playable cell of each
 * column through searchPath and obtain. dropFrom and slideFrom report where a jewel would land
 * straight down or one column sideways, with slideFrom resting on canMoveToColumn,
 * validateMovementTo, isThereStuck, slideBlocked and validateTeleport.
 */
package com.jalnoza.doodlejewels.controller.game.managers.drop;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Teleport;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.managers.SwapCoordinator;
import com.jalnoza.doodlejewels.models.PairedObject;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

/** Manages drop behaviour on bottom simple direction
 *
 */
public class DropBottom extends Drop {

    /**
     * Creates new drop manager with simple behaviour when gravity direction is to bottom
     *
     * @param instance    current gameField instance
     * @param dropIndexes positions which should be implemented drop for
     * @param manager     current instance of DropElementsManager
     * @param jewelsPool  pool of jewels
     */
    public DropBottom(GameField instance, List<Position> dropIndexes, DropElementsManager manager, Pool jewelsPool) {
        super(dropIndexes, manager, jewelsPool, instance);

        xAmplitudes = new int[]{0, 0};
        yAmplitudes = new int[]{5, -3};
        // One delay counter per column, because delayIndexForPosition keys delays by column and
        // columns run 0 to 7.
        delaySizes = new int[8];
    }

    @Override
    protected int delayIndexForPosition(Position pos) {
        // The row is ignored, so every jewel in a column maps to the same slot of delaySizes.
        return pos.getColoumn();
    }

    @Override
    protected boolean hasSameIndex(Position one, Position two) {
        // Two positions share an index when they are in the same column, matching
        // delayIndexForPosition.
        return one.getColoumn() == two.getColoumn();
    }

    /*==============================================================================================================*/

    @Override
    public void updateDelayOn(int threadIndex, int indexToUpdate, int updateSign) {
        // Only the sign of updateSign matters: any positive value steps by one and any negative
        // value by minus one. The counter then stays in 0..18; for example 18 with a sign of 7
        // becomes 19 and is clamped back to 18, and 0 minus 1 stays 0.
        updateSign = MathUtils.clamp(updateSign, -1, +1);
        delaySizes[indexToUpdate] = MathUtils.clamp(delaySizes[indexToUpdate] + updateSign, 0, 18);
    }

    @Override
    protected boolean validatePath(List<Position> path) {
        if (path.isEmpty())
            return false;

        // Only the landing cell of the path is checked, against every cell below it in the same
        // column.
        Position finalPosition = path.get(path.size() - 1);

        // validate from final position to 0-th index
        for (int row = finalPosition.getRow() - 1; row >= 0; row--) {
            Jewel jewel = getGameField().elementWithIndex(row, finalPosition.getColoumn());
            // One jewel anywhere below that fails isValidState rejects the path. The list is
            // cleared in place, so the caller sees it emptied as well as getting false. Null cells
            // are skipped, and a landing cell on row 0 is always accepted.
            if (jewel != null && !isValidState(jewel)) {
                path.clear();
                return false;
            }
        }

        return true;
    }
    /*==============================================================================================================*/

    @Override
    protected void drop() {
        // drop for each row, all the free elements beyound player tiles
        for (int row = 0; row < 9; row++) {
            // Rows go from 0 upward, so jewels nearest the bottom are handled before those above
            // them; within a row, columns go from right to left. Only jewels at positions
            // GameFieldConfiguration accepts as valid are processed.
            for (int column = 7; column >= 0; column--) {
                Jewel current = gameField.elementWithIndex(row, column);
                if (current != null && GameFieldConfiguration.isValidPosition(current.getPosition())) {
                    if (!drop(current)) {
                        // When the ordinary drop reports false, a teleport is tried for the same
                        // jewel.
                        tryLaunchTeleport(current);
                    }
                }
            }
        }
    }

    @Override
    protected boolean isPossibleDrop(Position from) {
        // check all the items below in this column
        for (int i = from.getRow() - 1; i >= 0; i--) {
            // Same test as validatePath but without touching any path: an occupied cell below that
            // fails isValidState forbids the drop, empty cells are ignored, and a jewel on row 0
            // can always drop.
            Jewel jewel = getGameField().elementWithIndex(i, from.getColoumn());
            if (jewel != null && !isValidState(jewel))
                return false;
        }

        return true;
    }

    @Override
    protected void fill() {

        /*
         * - for all columns
         * - for topmost element
         * - search free path
         * - create element if needed
         * - append to final
         */
        for (int col = 7; col >= 0; col--) {

            // Row 9 is one above the highest board row, so paths for this column are searched from
            // above the board. The loop below walks down from row 8 to the first cell that is not
            // an empty tile, which is the topmost playable cell.
            int topmostIndex = 9;
            int row = topmostIndex - 1;

            while (row >= 0) {
                if (!gameField.getEmptyTiles().contains(Position.withIndexes(row, col))) {

                    if (gameField.elementWithIndex(row, col) == null) {
                        List<Position> final_path;

                        // searchPath is repeated while it returns more than one position. Each
                        // longer path goes to obtain with its last position as the source, and a
                        // path of one or zero positions ends the loop.
                        do {
                            final_path = searchPath(Position.withIndexes(topmostIndex, col));

                            if (final_path.size() > 1) {
                                Position obtainedFrom = final_path.get(final_path.size() - 1);
                                obtain(final_path, topmostIndex, col, obtainedFrom);
                            }
                        } while (final_path.size() > 1);

                        // If the cell is still empty after all paths are used up, it is reported
                        // through onEmptyDemanded, but only when a listener is set.
                        if (gameField.elementWithIndex(row, col) == null) {
                            if (getListener() != null) {
                                onEmptyDemanded(row, col);
                            }
                        }
                    }

                    // Only the topmost playable cell of a column is considered. A column made
                    // entirely of empty tiles is passed over with no work.
                    break;
                }

                row--;
            }
        }
    }

    @Override
    protected Position dropFrom(Position position) {
        int column = position.getColoumn();

        // Scans the column from row 0 upward for the lowest free, playable cell from which every
        // cell up to the jewel's own row is free and not separated by a wall.
        for (int row = 0; row < 9; row++) {
            Jewel elm = gameField.elementWithIndex(row, column);

            if (elm == null) {
                Position currentPosition = Position.withIndexes(row, column);
                boolean searchInEmpty = gameField.getEmptyTiles().contains(currentPosition);

                if (!searchInEmpty) {

                    // check there are no jewels in this column up to the position
                    for (int i = row; i <= position.getRow(); i++) {
                        // search separating element
                        Jewel jewel = gameField.elementWithIndex(i, column);

                        // Reaching the jewel's own row without meeting a jewel or a wall means it
                        // can fall straight to currentPosition. Example: rows 0 and 1 are full,
                        // row 2 is free, row 3 holds a jewel, row 4 is free and the jewel is at
                        // row 5; the search from row 2 stops at row 3 and resumes at row 4, so row
                        // 4 is returned.
                        if (jewel == null || position.getRow() == i) {
                            if (position.getRow() == i && position.getColoumn() == column) {
                                return currentPosition;
                            }

                            // check walls
                            if (SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(i + 1, column), Position.withIndexes(i, column))) {
                                // continue the search after the separating wall
                                row = i;
                                // After the break, the outer loop's increment resumes the search
                                // one row above the wall.
                                break;
                            }
                        } else {
                            // continue the search after the separating jewel
                            row = i;
                            // As with a wall, the outer increment resumes the search one row above
                            // the separating jewel.
                            break;
                        }
                    }
                }
            }
        }

        // When no lower free cell is reachable, the input position is returned unchanged.
        return position;
    }

    @Override
    protected Position slideFrom(Position position) {
        // A slide always goes one row down and one column sideways, and the left column is tried
        // before the right. The input comes back unchanged when neither side works or the position
        // is not valid.
        if (GameFieldConfiguration.isValidPosition(position)) {

            // try to left
            boolean isLeftDroppable = canMoveToColumn(position.getColoumn() - 1, position.getRow(), position.getColoumn());
            if (isLeftDroppable) {
                return Position.withIndexes(position.getRow() - 1, position.getColoumn() - 1);
            } else {

                // try to right
                boolean isRightDroppable = canMoveToColumn(position.getColoumn() + 1, position.getRow(), position.getColoumn());
                if (isRightDroppable) {
                    return Position.withIndexes(position.getRow() - 1, position.getColoumn() + 1);
                }
            }
        }

        return position;
    }

    /**
     * The target is the cell diagonally below, (row - 1, column). It must be on the board,
     * playable and free of restrictions, and it must hold no jewel. isThereStuck must then accept
     * it.
     */
    private boolean canMoveToColumn(int column, int row, int originalColumnIndex) {
        if (!validateMovementTo(column, row, originalColumnIndex))
            return false;

        // check if next row of new column has no any jewel
        if (isNullUnder(row, column)) {
            return isThereStuck(row, originalColumnIndex, column);
        }

        return false;
    }

    private boolean validateMovementTo(int column, int row, int originalColumnIndex) {

        if (GameFieldConfiguration.isIndexValid(row - 1, column) &&
                !gameField.getEmptyTiles().contains(Position.withIndexes(row - 1, column)) &&
                !searchRestrictionElements(column, row, originalColumnIndex)) {
            return true;
        }

        return false;
    }

    /**
     * Looks at the cell beside the jewel in the target column, directly above the gap. A normal,
     * unlocked jewel there that canBeShiftedDown rejects allows the slide. An empty cell allows it
     * unless slideBlocked says otherwise. In any other case, only a wall between that cell and the
     * gap allows it.
     */
    private boolean isThereStuck(int rowIndex, int originalColumn, final int columnIndex) {

        Jewel jewel = gameField.elementWithIndex(rowIndex, columnIndex);
        if (jewel != null) { // there is a jewel on target place

            // this will be a valid path in case the target jewel cannot be shifted down
            if ((jewel.getState() == JewelState.NORMAL && !jewel.isLockedForDissmissing()) && !DropElementsManager.canBeShiftedDown(jewel))
                return true;

        } else if (!slideBlocked(rowIndex, columnIndex)) {
            return true;
        }

        // check walls, in cases there is a block
        return SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(rowIndex, columnIndex),
                Position.withIndexes(rowIndex - 1, columnIndex));
    }

    /**
     * Scans the target column upward from the cell above the gap through row 9. A wall under a
     * cell ends the scan as not blocked, except a teleport wall that validateTeleport rejects,
     * which is passed over. The first jewel met decides: a jewel not in NORMAL state blocks, and a
     * normal one blocks only when it can be shifted down and is shiftable. Running past row 9
     * counts as blocked.
     */
    private boolean slideBlocked(int rowIndex, int colIndex) {
        for (int i = rowIndex + 1; i <= 9; i++) {
            Jewel jewel = gameField.elementWithIndex(i, colIndex);
            Position currentPosition = Position.withIndexes(i, colIndex);
            Position nextPosition = Position.withIndexes(i - 1, colIndex);

            if (SwapCoordinator.checkOnWalls(gameField, currentPosition, nextPosition)) {

                // a teleport wall only stops the search when its exit is validated
                if (!(SwapCoordinator.getWallContaingPositions(gameField, currentPosition, nextPosition) instanceof Teleport)
                        || validateTeleport(rowIndex, colIndex, currentPosition, nextPosition)) {
                    return false;
                }
            }

            if (jewel != null) {
                if (jewel.getState() != JewelState.NORMAL)
                    return true;

                return DropElementsManager.canBeShiftedDown(jewel) && jewel.isShiftable();
            }
        }

        return true;
    }

    /**
     * A true result makes slideBlocked report the slide as not blocked. An exit teleport at
     * targetPosition checks the column from the key wall's bPos. With only an entrance at
     * jewelPosition, true comes at once unless the value wall's bPos is in the sliding column on a
     * lower row than the slide; in that case the column from jewelPosition is checked. With
     * neither teleport the result is false.
     */
    private boolean validateTeleport(int rowFromSlide, int columnFromSlide, Position jewelPosition, Position targetPosition) {

        // check if there is a teleport OUT on target position
        PairedObject<Wall, Wall> teleportOut = getExitTeleport(targetPosition);
        PairedObject<Wall, Wall> teleportIn = getTeleport(jewelPosition);

        Position exitPosition = jewelPosition;
        if (teleportOut != null) {
            exitPosition = teleportOut.getKey().getbPos();
        } else {
            if (teleportIn != null) {
                Position ex = teleportIn.getValue().getbPos();
                boolean isUpper = ex.getRow() < rowFromSlide;

                if (ex.getColoumn() != columnFromSlide || !isUpper)
                    return true;
            } else {
                return false;
            }
        }

        // check exit direction
        if (exitPosition != null) {

            // Walks upward from the exit cell to row 8. The first non-shiftable jewel, or a wall
            // above any cell, gives true; a clear column up to the top gives false.
            for (int row = exitPosition.getRow(); row < 9; row++) {
                Jewel obs = getGameField().elementWithIndex(row, exitPosition.getColoumn());

                if (obs != null && !obs.isShiftable()) {
                    return !obs.isShiftable();
                } else {
                    if (SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(row + 1, exitPosition.getColoumn()), Position.withIndexes(row, exitPosition.getColoumn()))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean searchRestrictionElements(int checkColoumn, int checkRow, int originalColoumn) {

        // results should be 'ORed' because there is also a cases there is a PHANTOM and a space between them and
        // we should check restriction toward left and right sides
        boolean redrictionByPhantomsDirect = check(checkRow, checkColoumn, checkRow - 1, checkColoumn);
        boolean restrictionByPhantomLeft = check(checkRow, originalColoumn, checkRow - 1, originalColoumn);
        boolean restrictionByPhantomRight = check(checkRow - 1, originalColoumn, checkRow - 1, checkColoumn);

        // The combined result reduces to (left or right) and (direct or high). For example, left
        // and high true with the others false gives true, while direct and high alone give false.
        boolean res = restrictionByPhantomLeft && redrictionByPhantomsDirect || restrictionByPhantomRight && redrictionByPhantomsDirect;

        boolean restrictionPhantomHighLeft = check(checkRow, originalColoumn, checkRow, checkColoumn);
        boolean highRest = restrictionPhantomHighLeft && restrictionByPhantomLeft || restrictionPhantomHighLeft && restrictionByPhantomRight;

        return res || highRest;
    }

    @Override
    public boolean isStraightDrop(List<Position> path) {
        // Straight when the first and last positions share a column. The path must hold at least
        // one position, or get throws.
        return path.get(0).getColoumn() == path.get(path.size() - 1).getColoumn();
    }

    @Override
    protected boolean isNullUnder(int row, int column) {
        // In this direction, the cell under (row, column) is (row - 1, column).
        return gameField.elementWithIndex(row - 1, column) == null;
    }
}
