/*
 * Moves jewels along the rows of a 9-row, 8-column field toward lower column indices, with new
 * jewels entering each row from column 8. drop() sweeps columns 0 to 7, each from row 8 to row 0,
 * and passes each jewel to the inherited drop(Jewel), trying tryLaunchTeleport when that fails.
 * fill() feeds the highest playable cell of every row. dropFrom finds straight moves along a row,
 * and slideFrom with its private helpers allows a diagonal move one column lower into row+1 or
 * row-1 when checks on walls, teleports and neighbouring jewels permit it. Per-row delays live in
 * delaySizes.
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
 * Drop elements to the left.
 */
public class DropRight extends Drop {

    /**
     * Only the x amplitudes are non-zero. delaySizes has one slot per row 0..8, which is the index
     * delayIndexForPosition returns.
     */
    public DropRight(GameField gameField, List<Position> emptyTiles, DropElementsManager manager, Pool<Jewel> jewelPool) {
        super(emptyTiles, manager, jewelPool, gameField);
        xAmplitudes = new int [2];
        xAmplitudes[0] = -5;
        xAmplitudes[1] = 3;
        yAmplitudes = new int [2];
        yAmplitudes[0] = 0;
        yAmplitudes[1] = 0;
        delaySizes = new int [9];
    }

    /**
     * Grouping by row keeps this index, hasSameIndex and the nine-slot delaySizes consistent.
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
     * Each call shifts one row's delay by at most one step in the direction of value's sign, kept
     * within 0..16. For example, a delay of 7 with value -4 becomes 6, and a delay of 0 with value
     * -4 stays 0.
     */
    @Override
    public void updateDelayOn(int index, int targetIndex, int value) {
        int direction = MathUtils.clamp(value, -1, 1);
        delaySizes[index] = MathUtils.clamp(delaySizes[index] + direction, 0, 16);
    }

    /**
     * An empty path is rejected at once. Otherwise it scans the last position's row at the columns
     * below it, down to 0, passing over empty cells; a jewel failing isValidState clears the path
     * in place and gives false.
     */
    protected boolean validatePath(List<Position> path){
        if (path.isEmpty()){
            return false;
        }
        Position lastInPath = path.get(path.size()-1);
        for(int c = lastInPath.getColoumn()-1; c >= 0; c--){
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
     * Column 0, the far end in the drop direction, is handled first, and within each column rows
     * go from 8 down to 0.
     */
    protected void drop(){
        for(int c = 0; c < 8; c++)
            for(int r = 8; r >= 0; r--){
                Jewel jew = gameField.elementWithIndex(r, c);
                if(jew == null || !GameFieldConfiguration.isValidPosition(jew.getPosition()))
                    continue;
                if(!drop(jew)){
                    tryLaunchTeleport(jew);
                }
            }
    }

    /**
     * Read-only form of the validatePath scan, starting from fromPosition instead of a path end.
     */
    protected boolean isPossibleDrop(Position fromPosition){
        int row = fromPosition.getRow();
        for(int c = fromPosition.getColoumn()-1; c >= 0; c--){
            Jewel jewel = getGameField().elementWithIndex(row,c);
            if(jewel == null){
                continue;
            }else if(!isValidState(jewel)){
                return false;
            }
        }
        return true;
    }

    /**
     * Rows are fed in order 0 to 8 from spawn column 8, and only the highest column not in
     * emptyTiles is considered. When that cell is empty, it takes jewels until searchPath yields
     * no path of two or more positions; if it is still empty, the listener, when set, gets
     * onEmptyDemanded.
     */
    protected void fill(){
        for (int r = 0; r < 9; r++)
            for (int c = 7; c >= 0; c--) {
                if(gameField.getEmptyTiles().contains(Position.withIndexes(r, c)))
                    continue;
                if (gameField.elementWithIndex(r, c) == null) {
                    List<Position> path; // get a list of element positions, which have to fall
                    // Each obtain launches one jewel, so the loop lets several enter in one fill.
                    // It ends when searchPath returns one position or none.
                    do {
                        path = searchPath(Position.withIndexes(r, 8));
                        if (path.size() > 1)
                            obtain(path, r, 8, path.get(path.size() - 1)); // start fall element
                    } while (path.size() > 1);
                    if (gameField.elementWithIndex(r, c) == null && getListener() != null) {
                        onEmptyDemanded(r, c);
                    }
                }
                // Reached at the first playable column whether or not it was empty, so the lower
                // columns of the row are not examined here.
                break;
            }
    }

    /**
     * Finds the empty position on fromPosition row the jewel can drop to.
     * @param fromPosition from position.
     * @return  the destination position, or same position if the jewel can't drop.
     */
    protected Position dropFrom(Position fromPosition){
        int fromRow = fromPosition.getRow();
        for(int c = 0; c < 8; c++) {
            // Scans up from column 0 for a free playable cell, then walks cc up to the jewel
            // through empty cells. Example from (5,4), with (5,0) taken and (5,1)-(5,3) empty:
            // c=1, cc climbs 1,2,3,4 and (5,1) is returned. With a jewel at (5,2), c jumps to 2,
            // the next pass starts at 3, and the call returns (5,3).
            if (gameField.elementWithIndex(fromRow, c) == null &&
                    !gameField.getEmptyTiles().contains(Position.withIndexes(fromRow, c))) {
                int cc = c;
                while (cc <= fromPosition.getColoumn()) {
                    if (gameField.elementWithIndex(fromRow, cc) == null
                            || fromPosition.getColoumn() == cc) {
                        // The jewel's own cell passes only because cc equals its column. Arriving
                        // there means every cell from c up to the jewel is clear.
                        if (fromPosition.getRow() == fromRow && fromPosition.getColoumn() == cc) {
                            return Position.withIndexes(fromRow, c);
                        }
                        // A wall between cc and cc+1 stops the walk as a jewel would.
                        if (!SwapCoordinator.checkOnWalls(gameField,Position.withIndexes(fromRow, cc+1), Position.withIndexes(fromRow, cc))) {
                            cc++;
                            continue;
                        }
                    }
                    // blocked: continue the search after the blocking cell
                    c = cc;
                    break;
                }
            }
        }
        return fromPosition;
    }

    /**
     * Attempts to slide a jewel from position to the next one (left-top or left-bottom).
     * @param fromPosition from position, occupied by a jewel.
     * @return  position to fall in.
     */
    protected Position slideFrom(Position fromPosition){
        // Row+1 is tried before row-1, and both targets are one column lower. An invalid start, or
        // no permitted slide, returns fromPosition unchanged.
        if(GameFieldConfiguration.isValidPosition(fromPosition)){
            if(canMoveToColumn(fromPosition.getRow() + 1, fromPosition.getColoumn(),
                    fromPosition.getRow(), fromPosition.getColoumn())){
                return Position.withIndexes(fromPosition.getRow() + 1, fromPosition.getColoumn() - 1);
            }else if(canMoveToColumn(fromPosition.getRow() - 1, fromPosition.getColoumn(),
                    fromPosition.getRow(), fromPosition.getColoumn())){
                return Position.withIndexes(fromPosition.getRow() - 1, fromPosition.getColoumn() - 1);
            }
        }
        return fromPosition;
    }


    /**
     * slideFrom passes toColumn equal to fromColumn, so the target is (toRow, fromColumn-1). It
     * must be on the board, outside emptyTiles, not rejected by searchRestrictionElements, and
     * empty per isNullUnder, and isThereStuck must accept it.
     */
    private boolean canMoveToColumn(int toRow, int toColumn, int fromRow, int fromColumn) {
        if(validateMovementTo(toRow, toColumn, fromRow, fromColumn) &&
                isNullUnder(toRow, toColumn)){
            return isThereStuck(fromRow, fromColumn, toRow, toColumn);
        }
        return false;

    }

    private boolean validateMovementTo(int toRow, int toColumn, int fromRow, int fromColumn) {
       return GameFieldConfiguration.isIndexValid(toRow, fromColumn - 1) &&
               !gameField.getEmptyTiles().contains(Position.withIndexes(toRow, fromColumn - 1)) &&
               !searchRestrictionElements(toRow, toColumn, fromRow, fromColumn);
    }

    /**
     * Inspects (toRow, fromColumn), the cell just before the target along toRow. A slide is
     * granted when it holds a NORMAL, unlocked jewel that cannot be shifted down, when it is empty
     * and slideBlocked returns false, or when a wall separates it from the target.
     */
    private boolean isThereStuck(int fromRow, int fromColumn, int toRow, int toColumn) {
        Jewel jewel = gameField.elementWithIndex(toRow, fromColumn);
        if( jewel != null && (jewel.getState() == JewelState.NORMAL && !jewel.isLockedForDissmissing() && !DropElementsManager.canBeShiftedDown(jewel))
            || jewel == null && !slideBlocked(toRow, fromColumn)
            || SwapCoordinator.checkOnWalls(gameField, Position.withIndexes(toRow, fromColumn), Position.withIndexes(toRow, fromColumn - 1))){
            return true;
        }else if(jewel != null && !jewel.isLockedForDissmissing() && DropElementsManager.canBeShiftedDown(jewel)){
            return false; // slide
        }
        return false;
    }

    /**
     * Scans from column+1 up to the spawn column 8, checking the wall before the jewel at each
     * column. The first wall returns false unless it is a Teleport failing validateTeleport. The
     * first jewel returns true if its state is not NORMAL, and otherwise only if it is shiftable
     * and can be shifted down. With no wall and no jewel, the result is true.
     */
    private boolean slideBlocked(int row, int column){
        for(int c = column + 1; c <= 8; c++){
            Jewel jewel = gameField.elementWithIndex(row, c);
            Position higher = Position.withIndexes(row, c);
            Position lower = Position.withIndexes(row, c - 1);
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
                // Same as canBeShiftedDown(jewel) && jewel.isShiftable().
                return !(!DropElementsManager.canBeShiftedDown(jewel) || !jewel.isShiftable());
            }
        }
        return true;
    }

    /**
     * The start point is the bPos of the key of lower's exit teleport, or higher when only higher
     * has a teleport; without either, the result is false. A true result makes slideBlocked treat
     * the teleport as a wall.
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
            // Walks toward column 7. An unshiftable first jewel gives true, and so does a wall
            // between an empty cell and column c+1. A shiftable first jewel, or reaching the end,
            // gives false.
            for (int c = lastPosition.getColoumn(); c < 8; c++) {
                Jewel jewel = getGameField().elementWithIndex(lastPosition.getRow(), c);
                if (jewel != null) {
                    return !jewel.isShiftable();
                }else{
                    Position b2Position = Position.withIndexes(lastPosition.getRow(), c+1);
                    Position b1Position = Position.withIndexes(lastPosition.getRow(), c);
                    if(SwapCoordinator.checkOnWalls(gameField, b2Position, b1Position)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With toColumn equal to fromColumn, every check call pairs two cells of the 2x2 block
     * spanning rows fromRow and toRow and columns fromColumn-1 and fromColumn. True rejects the
     * move when the fromRow pair holds with the toRow or fromColumn pair, or when the fromColumn-1
     * pair holds with the fromColumn or toRow pair.
     */
    public boolean searchRestrictionElements(int toRow, int toColumn, int fromRow, int fromColumn){
        return (check(fromRow, toColumn, fromRow, toColumn - 1) && (check(toRow, toColumn, toRow, toColumn - 1)
                || check(fromRow, fromColumn, toRow, fromColumn)))
                || (check(toRow, toColumn - 1, fromRow, toColumn - 1) &&
                (check(toRow, fromColumn, fromRow, fromColumn) || check(toRow, fromColumn, toRow, toColumn - 1)));
    }

    /**
     * A path is straight when its first and last positions share a row. An empty path makes
     * List.get(0) throw.
     */
    @Override
    public boolean isStraightDrop(List<Position> path){
        return path.get(0).getRow() == path.get(path.size()-1).getRow();
    }

    /**
     * Tests the next cell in the direction of travel, (row, column-1).
     */
    @Override
    protected boolean isNullUnder(int row, int column){
        return gameField.elementWithIndex(row, column-1) == null;
    }

}
