/*
 * Moves jewels along the rows of a 9-row, 8-column field toward higher column indices, with new
 * jewels entering each row from column -1. drop() sweeps the field from column 7 back to column 0
 * and passes each jewel to the inherited drop(Jewel), falling back to tryLaunchTeleport when that
 * fails. fill() feeds the first playable cell of every row. dropFrom finds straight moves along a
 * row, while slideFrom and its private helpers decide diagonal moves into the next column of a
 * neighbouring row from walls, teleports, jewel states and the emptyTiles of the shared GameField.
 * Delays are kept per row in delaySizes.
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

/**
 * Elements drop to the right.
 */
public class DropLeft extends Drop {


    /**
     * Only the x amplitudes are non-zero, and delaySizes gets nine slots, one for each row index
     * 0..8 that delayIndexForPosition returns.
     */
    public DropLeft(GameField gameField, List<Position> emptyTiles, DropElementsManager manager, Pool jewelPool) {
        super(emptyTiles, manager, jewelPool, gameField);
        xAmplitudes = new int [2];
        xAmplitudes[0] = 5;
        xAmplitudes[1] = -3;
        yAmplitudes = new int [2];
        yAmplitudes[0] = 0;
        yAmplitudes[1] = 0;
        delaySizes = new int [9];
    }

    /**
     * Delays are grouped by row, and hasSameIndex below uses the same grouping, so both agree with
     * the nine-slot delaySizes.
     */
    @Override
    protected int delayIndexForPosition(Position position){
        return position.getRow();
    }

    @Override
    protected boolean hasSameIndex(Position p1, Position p2) {
        return p1.getRow() == p2.getRow();
    }

    /**
     * Moves one row's delay by a single step whatever the size of value: the sign of value picks
     * +1, -1 or 0, and the result is held within 0..16. For example, a delay of 16 with value 5
     * gives 17, which is clamped back to 16, while a delay of 0 with value -2 stays 0.
     */
    @Override
    public void updateDelayOn(int index, int targetIndex, int value) {
        int direction = MathUtils.clamp(value, -1, 1);
        delaySizes[index] = MathUtils.clamp(delaySizes[index] + direction, 0, 16);
    }

    /**
     * Rejects an empty path at once. Otherwise it looks at the row of the last position, at
     * columns beyond it up to 7, and skips empty cells; a jewel there failing isValidState clears
     * the caller's list in place as well as returning false.
     */
    @Override
    protected boolean validatePath(List<Position> path) {
        if (path.isEmpty()){
            return false;
        }
        Position lastInPath = path.get(path.size()-1);
        for(int c = lastInPath.getColoumn()+1; c < 8; c++){
            Jewel jewel = getGameField().elementWithIndex(lastInPath.getRow(), c);
            if(jewel == null){
                continue;
            }else if(!isValidState(jewel)){
                path.clear();
                return false;
            }
        }
        return true;
    }

    /**
     * Column 7, the far end in the drop direction, is handled first and column 0 last, so jewels
     * furthest along are processed before those behind them. Jewels at positions
     * GameFieldConfiguration rejects are skipped.
     */
    @Override
    protected void drop(){
        for(int c = 7; c >= 0; c--)
            for(int r = 0; r < 9; r++){
                Jewel jew = gameField.elementWithIndex(r, c);
                if(jew == null || !GameFieldConfiguration.isValidPosition(jew.getPosition()))
                    continue;
                // A jewel the inherited drop(Jewel) cannot move is offered a teleport instead.
                if(!drop(jew)){
                    tryLaunchTeleport(jew);
                }
            }
    }

    /**
     * Uses the same scan as validatePath but changes nothing: it returns false at the first jewel
     * ahead in the row that fails isValidState, and true otherwise.
     */
    protected boolean isPossibleDrop(Position fromPosition){
        int row = fromPosition.getRow();
        for(int c = fromPosition.getColoumn()+1; c < 8; c++){
            Jewel jewel = getGameField().elementWithIndex(row, c);
            if(jewel == null){
                continue;
            }else if(!isValidState(jewel)){
                return false;
            }
        }
        return true;
    }

    /**
     * Feeds rows from spawn column -1, from row 8 up to row 0. In each row only the first column
     * not listed in emptyTiles is considered. If that cell is empty, it receives jewels until
     * searchPath finds no path of two or more positions; if it is still empty afterwards,
     * onEmptyDemanded is called when a listener is set.
     */
    @Override
    protected void fill(){
        int c;
        for (int r = 8; r >= 0; r--)
            for (c = 0; c < 8; c++) {
                // Cells in emptyTiles are not playable. For example, with (4,0) and (4,1) listed,
                // row 4 is fed at (4,2).
                if(gameField.getEmptyTiles().contains(Position.withIndexes(r, c)))
                    continue;
                if (gameField.elementWithIndex(r, c) == null) {
                    List<Position> path;
                    // Each obtain sets one jewel in motion along the found path, so looping lets
                    // several jewels enter. A path of one position or none ends the loop.
                    do {
                        path = searchPath(Position.withIndexes(r, -1));
                        if (path.size() > 1)
                            obtain(path, r, -1, path.get(path.size() - 1)); // start fall element
                    } while (path.size() > 1);
                }
                if (gameField.elementWithIndex(r, c) == null){
                    if(getListener() != null)
                        onEmptyDemanded(r , c);
                }
                // Reached at the first playable column whether or not it was empty, so fill never
                // examines the later columns of the row.
                break;
            }
    }

    /**
     * Finds the empty position on fromPosition row the jewel can drop to.
     * @param fromPosition from position.
     * @return the destination position, or same position if the jewel can't drop.
     */
    protected Position dropFrom(Position fromPosition){
        int fromRow = fromPosition.getRow();
        for(int c = 7; c >= 0 ; c--){
            // Picks the free playable cell furthest along the row, then walks cc back to the jewel
            // through empty cells. Example from (2,3), with (2,7) taken and (2,4)-(2,6) free: c=6,
            // cc goes 6,5,4,3 and (2,6) is returned. If (2,5) held a jewel, c would become 5, the
            // next pass would start at 4, and the call would return (2,4). Free cells below the
            // jewel's column never start a walk.
            if(gameField.elementWithIndex(fromRow, c) == null && !gameField.getEmptyTiles().contains(Position.withIndexes(fromRow, c))){
                int cc = c;
                while (cc >= fromPosition.getColoumn()) {
                    if (gameField.elementWithIndex(fromRow, cc) == null
                            || fromPosition.getColoumn() == cc) {
                        // The jewel's own cell passes the emptiness test only because cc equals
                        // its column. Arriving there means the whole stretch up to c is clear.
                        if(fromPosition.getRow() == fromRow && fromPosition.getColoumn() == cc){
                            return Position.withIndexes(fromRow, c);
                        }
                        // A wall between cc-1 and cc ends the walk the same way an occupied cell
                        // does.
                        if (!SwapCoordinator.checkOnWalls(gameField,Position.withIndexes(fromRow, cc-1), Position.withIndexes(fromRow, cc))) {
                            cc--;
                            continue;
                        }
                    }
                    // blocked: continue the search before the blocking cell
                    c = cc;
                    break;
                }
            }
        }
        return fromPosition;
    }

    /**
     * Slides from a position to the right-top diagonal or right-bottom. The top goes first.
     * @param fromPosition from position.
     * @return destination position.
     */
    protected Position slideFrom(Position fromPosition){
        // Only valid positions may slide. Row+1 is tried before row-1, and both targets are one
        // column further along. If neither is allowed, the same position comes back.
        if(GameFieldConfiguration.isValidPosition(fromPosition)){
            if(canMoveToColumn(fromPosition.getRow() + 1, fromPosition.getColoumn(),
                    fromPosition.getRow(), fromPosition.getColoumn())){
                return Position.withIndexes(fromPosition.getRow() + 1, fromPosition.getColoumn() + 1);
            }else if(canMoveToColumn(fromPosition.getRow() - 1, fromPosition.getColoumn(),
                    fromPosition.getRow(), fromPosition.getColoumn())){
                return Position.withIndexes(fromPosition.getRow() - 1, fromPosition.getColoumn() + 1);
            }
        }
        return fromPosition;
    }


    /**
     * slideFrom passes toColumn equal to fromColumn, so the target is (toRow, fromColumn+1). That
     * cell must be on the board, outside emptyTiles, not rejected by searchRestrictionElements,
     * and empty per isNullUnder, and isThereStuck must then return true.
     */
    private boolean canMoveToColumn(int toRow, int toColumn, int fromRow, int fromColumn) {
        if(validateMovementTo(toRow, toColumn, fromRow, fromColumn) &&
                isNullUnder(toRow, toColumn)){
            return isThereStuck(fromRow, fromColumn, toRow, toColumn);
        }
        return false;

    }

    private boolean validateMovementTo(int toRow, int toColumn, int fromRow, int fromColumn) {
        return GameFieldConfiguration.isIndexValid(toRow, fromColumn + 1) &&
                !gameField.getEmptyTiles().contains(Position.withIndexes(toRow, fromColumn + 1)) &&
                !searchRestrictionElements(toRow, toColumn, fromRow, fromColumn);
    }

    /**
     * Inspects (toRow, fromColumn), the cell just before the target along toRow. It returns true
     * when that cell holds a NORMAL, unlocked jewel that canBeShiftedDown rejects, when it is
     * empty and slideBlocked returns false, or when a wall separates it from the target. Any other
     * case gives false.
     */
    private boolean isThereStuck(int fromRow, int fromColumn, int toRow, int toColumn) {
        Jewel jewel = gameField.elementWithIndex(toRow, fromColumn);
        if( jewel != null && (jewel.getState() == JewelState.NORMAL && !jewel.isLockedForDissmissing() && !DropElementsManager.canBeShiftedDown(jewel))
                || jewel == null && !slideBlocked(toRow, fromColumn)
                || SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(toRow, fromColumn + 1), Position.withIndexes(toRow, fromColumn))){
            return true;
        }else if(jewel != null && !jewel.isLockedForDissmissing() && DropElementsManager.canBeShiftedDown(jewel)){
            return false; // slide
        }
        return false;
    }

    /**
     * Scans back from column-1 to the spawn column -1. At each column a wall is checked before the
     * jewel. The first wall gives false, unless it is a Teleport that validateTeleport rejects, in
     * which case the scan goes on. The first jewel gives true if it is not NORMAL, and otherwise
     * true only if it is shiftable and can be shifted down. An open row gives true.
     */
    private boolean slideBlocked(int row, int column){
        for(int c = column - 1; c >= -1; c--){
            Jewel jewel = gameField.elementWithIndex(row, c);
            Position higher = Position.withIndexes(row, c);
            Position lower = Position.withIndexes(row, c + 1);
            if(SwapCoordinator.checkOnWalls(gameField, higher, lower)){
                Wall wall = SwapCoordinator.getWallContaingPositions(gameField, higher, lower);
                if(!(wall instanceof Teleport) || validateTeleport(higher, lower)){
                    return false;
                }
            }
            if(jewel != null){
                if(jewel.getState() != JewelState.NORMAL){
                    return true;
                }
                // Equivalent to canBeShiftedDown(jewel) && jewel.isShiftable().
                return !(!DropElementsManager.canBeShiftedDown(jewel) || !jewel.isShiftable());
            }
        }
        return true;
    }

    /**
     * A true result makes slideBlocked treat the teleport like a solid wall. The scan starts at
     * the bPos of the key of lower's exit teleport, or at higher when only higher has a teleport;
     * with neither, the result is false.
     */
    private boolean validateTeleport(Position higher, Position lower){
        PairedObject<Wall, Wall> exitTeleport = getExitTeleport(lower);
        boolean isEntry = getTeleport(higher) != null;
        Position lastPosition = higher;
        if(exitTeleport != null){
            lastPosition = exitTeleport.getKey().getbPos();
        }else if(!isEntry){
            return false;
        }
        if(lastPosition != null) {
            // Walks toward column 0. The first jewel decides: true if it is not shiftable. An
            // empty cell with a wall between it and column c-1 gives true, and reaching the end
            // gives false.
            for (int c = lastPosition.getColoumn(); c >= 0; c--) {
                Jewel jewel = getGameField().elementWithIndex(lastPosition.getRow(), c);
                if (jewel != null) {
                    return !jewel.isShiftable();
                }else{
                    Position b1Position = Position.withIndexes(lastPosition.getRow(), c-1);
                    Position b2Position = Position.withIndexes(lastPosition.getRow(), c);
                    if(SwapCoordinator.checkOnWalls(gameField, b1Position, b2Position)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With toColumn equal to fromColumn, every check call pairs two cells of the 2x2 block
     * spanning rows fromRow and toRow and columns fromColumn and fromColumn+1. The result is true,
     * which rejects the move, when the fromRow pair holds together with the toRow pair or the
     * fromColumn pair, or when the fromColumn+1 pair holds together with the fromColumn pair or
     * the toRow pair.
     */
    public boolean searchRestrictionElements(int toRow, int toColumn, int fromRow, int fromColumn){
        return (check(fromRow, toColumn, fromRow, toColumn + 1) && (check(toRow, toColumn, toRow, toColumn + 1)
                || check(fromRow, fromColumn, toRow, fromColumn)))
                || (check(toRow, toColumn + 1, fromRow, toColumn + 1) &&
                (check(toRow, fromColumn, fromRow, fromColumn) || check(toRow, fromColumn, toRow, toColumn + 1)));
    }

    /**
     * A path is straight when it starts and ends in the same row. It needs at least one position,
     * because List.get(0) throws on an empty list.
     */
    @Override
    public boolean isStraightDrop(List<Position> path){
        return path.get(0).getRow() == path.get(path.size()-1).getRow();
    }


    /**
     * Tests the next cell in the direction of travel, (row, column+1).
     */
    @Override
    protected boolean isNullUnder(int row, int column){
        return gameField.elementWithIndex(row, column+1) == null;
    }

}
