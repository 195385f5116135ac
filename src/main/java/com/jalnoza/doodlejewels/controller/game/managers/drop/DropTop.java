/*
 * Refills the board by gravity from the top: jewels fall down their column toward row 8, slide one
 * row down into a neighbour column when the cell above that neighbour will not be fed, and new
 * jewels come in from row -1 above each column. drop visits existing jewels bottom-up, fill then
 * pulls new jewels through paths searched from row -1, and dropFrom and slideFrom return the
 * straight and diagonal targets for a position. The board handled here is 9 rows by 8 columns, and
 * the per-column counters in delaySizes, shared with Drop, are kept in range by updateDelayOn.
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

public class DropTop extends Drop {

    /**
     * Horizontal amplitudes stay zero, the vertical pair is -5 and 3, and delaySizes gets eight
     * slots, one per column, matching delayIndexForPosition.
     */
    public DropTop(GameField gameField, List<Position> path, DropElementsManager manager, Pool<Jewel> objectsPool) {
        super(path, manager, objectsPool, gameField);
        this.xAmplitudes = new int[2];
        this.xAmplitudes[0] = 0;
        this.xAmplitudes[1] = 0;

        this.yAmplitudes = new int[2];
        this.yAmplitudes[0] = -5;
        this.yAmplitudes[1] = 3;
        this.delaySizes = new int[8];
    }

    @Override
    protected int delayIndexForPosition(Position position) {
        return position.getColoumn();
    }

    @Override
    protected boolean hasSameIndex(Position pos1, Position pos2) {
        return pos1.getColoumn() == pos2.getColoumn();
    }

    @Override
    public void updateDelayOn(int rowIndex, int index, int value) {
        // The step is clamped to -1..1 and the total to 0..18, so a delay of 18 with value 5 stays
        // 18, and a delay of 0 with value -3 stays 0.
        int change = MathUtils.clamp(value, -1, 1);
        delaySizes[index] = MathUtils.clamp((delaySizes[index] + change), 0, 9 * 2);
    }

    @Override
    protected boolean validatePath(List<Position> path) {
        if (path.isEmpty()) {
            return false;
        }
        // Only cells below the path's end in its column are checked; a jewel there in an invalid
        // state empties the caller's list as well as returning false.
        Position lastPos = path.get(path.size() - 1);
        for (int i = lastPos.getRow() + 1; i < 9; i++) {
            Jewel jewel = getGameField().elementWithIndex(i, lastPos.getColoumn());
            if (jewel != null && !isValidState(jewel)) {
                path.clear();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void drop() {
        // Bottom-up, right-to-left order moves lower jewels first, so the cells they vacate are
        // already free when the jewels above them are visited.
        for (int row = 8; row >= 0; row--) {
            for (int column = 7; column >= 0; column--) {

                final Jewel jewel = gameField.elementWithIndex(row, column);
                if (jewel == null || !GameFieldConfiguration.isValidPosition(jewel.getPosition()))
                    continue;

                // element has dropped! skipping...
                if (drop(jewel)) {
                    continue;
                }
                // A jewel that could not fall in its column gets a chance to move through a
                // teleport instead.
                tryLaunchTeleport(jewel);
            }
        }

    }

    @Override
    protected boolean isPossibleDrop(Position position) {
        // Every cell below in the same column must be empty or hold a jewel in a valid state; one
        // blocker anywhere below makes the drop impossible.
        for (int i = position.getRow() + 1; i < 9; i++) {
            Jewel jewel = getGameField().elementWithIndex(i, position.getColoumn());
            boolean isValid = jewel == null || isValidState(jewel);
            if (!isValid) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected void fill() {
        // filling null places
        for (int column = 7; column >= 0; column--) {
            // Empty tiles at the top of the column are skipped; the first playable cell ends this
            // column's scan either way, so only the topmost playable cell is filled through.
            int row = 0;
            while (row < 9) {
                final Position pos = Position.withIndexes(row, column);
                //if empty tile is there - skip
                if (gameField.getEmptyTiles().contains(pos)) {
                    row++;
                } else if (gameField.elementWithIndex(row, column) == null) {

                    //keep filling the column while a path from above exists
                    List<Position> pathUp;
                    // A path of one position holds only its start above the board, so the loop
                    // stops once no new jewel can reach the column; each longer path passes its
                    // last position to obtain.
                    do {
                        pathUp = searchPath(Position.withIndexes(-1, column));

                        if (pathUp.size() > 1) {
                            Position lastValidPos = pathUp.get(pathUp.size() - 1);
                            obtain(pathUp, -1, column, lastValidPos);
                        }

                    } while (pathUp.size() > 1);

                    // When no path could fill the top cell, a request goes to the listener
                    // instead, and only if one is set.
                    if (gameField.elementWithIndex(row, column) == null && getListener() != null) {
                        onEmptyDemanded(row, column);
                    }
                    break;
                } else {
                    break;
                }
            }
        }
    }

    @Override
    protected Position dropFrom(Position pos) {
        int column = pos.getColoumn();
        int lastValidRow = 0;
        // Scans the column upward for the lowest empty playable cell, then checks that every cell
        // from there up to pos is empty with no wall between rows; if so, that cell is returned,
        // otherwise the scan resumes above the blocker. Example: pos (2,3) with rows 7 and 8
        // filled and rows 3 to 6 empty returns (6,3). With no reachable cell, pos comes back
        // unchanged.
        for (int row = 8; row >= 0; row--) {
            if (gameField.elementWithIndex(row, column) == null && !gameField.getEmptyTiles().contains(Position.withIndexes(row, column))) {
                lastValidRow = row;
                int checkRow = row;
                while (checkRow >= pos.getRow()) {
                    if (gameField.elementWithIndex(checkRow, column) == null || pos.getRow() == checkRow) {
                        if (pos.getRow() == checkRow && pos.getColoumn() == column) {
                            return Position.withIndexes(lastValidRow, column);
                        }
                        if (!SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(checkRow - 1, column), Position.withIndexes(checkRow, column))) {
                            checkRow--;
                            continue;
                        }
                    }
                    // blocked by a jewel or a wall: continue the search above it
                    row = checkRow;
                    break;
                }
            }
        }
        return pos;
    }

    @Override
    protected Position slideFrom(Position pos) {

        // Positions outside the board are returned unchanged.
        if (!GameFieldConfiguration.isValidPosition(pos)) {
            return pos;
        }

        // The left neighbour is tried before the right, so when both are open the jewel slides
        // left; either target is one row down.
        if (canMoveToColumn(pos.getColoumn() - 1, pos.getRow(), pos.getColoumn())) {
            return Position.withIndexes(pos.getRow() + 1, pos.getColoumn() - 1);
        }

        if (canMoveToColumn(pos.getColoumn() + 1, pos.getRow(), pos.getColoumn())) {
            return Position.withIndexes(pos.getRow() + 1, pos.getColoumn() + 1);
        }

        return pos;
    }

    private boolean canMoveToColumn(int col, int row, int srcCol) {
        // A slide needs a valid, non-empty-tile target one row below, no restriction between the
        // columns, an empty target, and a side cell that will not be fed from above.
        return validateMovementTo(col, row, srcCol) && isNullUnder(row, col) && isThereStuck(row, srcCol, col);
    }


    private boolean validateMovementTo(int col, int row, int srcCol) {
        boolean isValidIndex = GameFieldConfiguration.isIndexValid(row + 1, col);

        if (isValidIndex) {
            isValidIndex = !gameField.getEmptyTiles().contains(Position.withIndexes(row + 1, col));

            if (isValidIndex) {
                isValidIndex = !searchRestrictionElements(col, row, srcCol);
            }
        }

        return isValidIndex;
    }

    /**
     * Whether the cell at (row, col) won't be filled from above, so a jewel may slide into the cell below it.
     */
    private boolean isThereStuck(int row, int srcCol, int col) {
        // The side cell counts as stuck when it holds a settled, unlocked jewel that cannot be
        // shifted down, when it is empty and nothing above will fall into it, or when a wall
        // separates it from the target below.
        Jewel jewelOnField = gameField.elementWithIndex(row, col);
        if ((jewelOnField != null && jewelOnField.getState() == JewelState.NORMAL &&
                !jewelOnField.isLockedForDissmissing()
                && !DropElementsManager.canBeShiftedDown(jewelOnField)) ||
                (jewelOnField == null && !slideBlocked(row, col)) ||
                SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(row, col), Position.withIndexes(row + 1, col))) {
            return true;
        } else if (jewelOnField != null && !jewelOnField.isLockedForDissmissing()) {
            DropElementsManager.canBeShiftedDown(jewelOnField);
        }
        return false;

    }

    private boolean slideBlocked(int row, int col) {

        // Walks up from just above the cell to row -1; reaching past it with nothing in the way
        // means new jewels can still arrive, so true is returned.
        for (int checkRow = row - 1; checkRow >= -1; checkRow--) {
            Jewel jewelOnField = gameField.elementWithIndex(checkRow, col);

            Position posTo = Position.withIndexes(checkRow, col);
            Position posFrom = Position.withIndexes(checkRow + 1, col);
            //teleport validation
            if (SwapCoordinator.checkOnWalls(gameField, posTo, posFrom)) {
                Wall wall = SwapCoordinator.getWallContaingPositions(gameField, posTo, posFrom);

                // A plain wall, or a teleport that validateTeleport accepts, cuts the column off
                // from above, so the slide is not blocked.
                if (!(wall instanceof Teleport) || validateTeleport(row, col, posTo, posFrom)) {
                    return false;
                }
            }
            if (jewelOnField != null) {
                // A jewel in any state other than NORMAL is treated as still arriving; a settled
                // one blocks only if it can and will shift down.
                if (jewelOnField.getState() != JewelState.NORMAL) {
                    return true;
                }

                return DropElementsManager.canBeShiftedDown(jewelOnField) && jewelOnField.isShiftable();
            }
        }
        return true;
    }

    private boolean validateTeleport(int row, int col, Position posTo, Position posFrom) {
        // If posFrom has an exit pair, the scan moves to the key wall's position; if posTo has an
        // entry pair whose value wall lies at or below this row or in another column, true is
        // returned at once; with neither, false.
        PairedObject<Wall, Wall> tpExit = getExitTeleport(posFrom);
        PairedObject<Wall, Wall> tpEntry = getTeleport(posTo);
        if (tpExit != null) {
            posTo = tpExit.getKey().getbPos();
        } else if (tpEntry != null) {
            Position entryTpPosition = tpEntry.getValue().getbPos();
            if (entryTpPosition.getRow() >= row || entryTpPosition.getColoumn() != col) {
                return true;
            }
        } else {
            return false;
        }

        if (posTo != null) {
            // Scanning upward, the first jewel decides: a non-shiftable one returns true, and a
            // wall between rows met first also returns true; an empty run to row 0 returns false.
            for (int checkRow = posTo.getRow(); checkRow >= 0; checkRow--) {
                Jewel jewelOnField = getGameField().elementWithIndex(checkRow, posTo.getColoumn());
                if (jewelOnField != null) {
                    return !jewelOnField.isShiftable();
                } else if (SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(checkRow - 1, posTo.getColoumn()), Position.withIndexes(checkRow, posTo.getColoumn()))) {
                    return true;
                }
            }
        }

        return false;

    }

    @Override
    public boolean searchRestrictionElements(int col, int row, int column) {
        // col is the target column, column the source column; check is applied to pairs of cells
        // in the block spanning both columns at rows row and row+1, and a true result forbids the
        // slide in validateMovementTo.
        return check(row, col, row + 1, col) && (check(row, column, row + 1, column) || check(row + 1, column, row + 1, col)) || check(row, column, row, col) && (check(row, column, row + 1, column) || check(row + 1, column, row + 1, col));
    }

    @Override
    public boolean isStraightDrop(List<Position> pathFromTo) {
        // Only the first and last columns are compared, so the list must be non-empty and a path
        // that returns to its column still counts as straight.
        return pathFromTo.get(0).getColoumn() == pathFromTo.get(pathFromTo.size() - 1).getColoumn();
    }

    @Override
    protected boolean isNullUnder(int row, int col) {
        return gameField.elementWithIndex(row + 1, col) == null;
    }
}
