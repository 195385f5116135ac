/*
 * Tests whether a shape of same-valued cells, given as row/column offsets from an anchor cell,
 * appears on the game field in any of its allowed rotations. For each rotation, isMatchPattern
 * rebuilds scratch copies of the offsets and of their per-offset wall masks. It turns them with
 * Rotator unless the rotation is Right, checks every offset cell, and then runs a subclass wall
 * hook. On success, the matched offsets and the anchor (0,0) are appended to the caller's marker
 * list.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public class Pattern {
    /**
     * Starts with Right alone, added in the initializer; subclasses append further directions,
     * which are tried in list order.
     */
    private List<SearchDirectionsEnum> rotations = new ArrayList<>();
    private List<Position> patternPositions;
    private Patterns pattern;
    /**
     * Scratch offsets, rebuilt and rotated for every rotation tried; these Position objects are
     * what a match appends to the marker.
     */
    protected List<Position> tempPatternPositions;
    /**
     * One four-flag mask per offset, indexed by SearchDirectionsEnum ordinal; a flag set here and
     * on the field cell at that offset rejects the match. currentlyCheckingWalls is its rotated
     * working copy.
     */
    private boolean[][] checkableWalls;
    private boolean[][] currentlyCheckingWalls;
    private JewelType patternType;

    {
        rotations.add(SearchDirectionsEnum.Right);
        patternPositions = new ArrayList<>();
        tempPatternPositions = new ArrayList<>();
    }

    public Pattern(Patterns pattern) {
        this.pattern = pattern;
    }

    public Pattern(JewelType jewelType, Patterns pattern) {
        this(pattern);
        this.patternType = jewelType;
    }

    protected boolean isMatchPattern(int[][] gameField, boolean[][][] walls, boolean markedWalls[][], int row, int coloumn, List<Position> marker) {
        for (int currentRotation = 0; currentRotation < getRotations().size(); currentRotation++) {
            tempPatternPositions.clear();
            for (int i = 0; i < getPatternPositions().size(); i++) {
                tempPatternPositions.add(Position.from(getPatternPositions().get(i)));
            }
            // getCheckableWalls also allocates currentlyCheckingWalls on first use, so calling it
            // here guarantees that array exists before the copy fills it.
            for (int e = 0; e < getCheckableWalls().length; e++) {
                System.arraycopy(getCheckableWalls()[e], 0, currentlyCheckingWalls[e], 0, getCheckableWalls()[e].length);
            }
            SearchDirectionsEnum direction = getRotations().get(currentRotation);
            if (direction != SearchDirectionsEnum.Right) {
                Rotator.rotate(tempPatternPositions, direction);
                Rotator.rotate(currentlyCheckingWalls, direction);
            }
            if (isCurrentDirectionMatchPattern(gameField, markedWalls, walls, row, coloumn) && isPassingAdditionalWallCheck(walls, row, coloumn)) {
                marker.addAll(tempPatternPositions);
                // Offsets stay relative and the anchor is added as (0,0), so a three-offset square
                // puts four entries into the marker.
                marker.add(Position.withIndexes(0, 0));
                return true;
            }
        }
        return false;
    }

    private boolean isCurrentDirectionMatchPattern(int[][] gameField, boolean[][] markedField, boolean[][][] walls, int row, int coloumn) {
        // The anchor's own value is what every offset cell must repeat; the anchor itself is not
        // tested against marks or walls.
        int patternTypeIndex = gameField[row][coloumn];
        for (int i = 0; i < tempPatternPositions.size(); i++) {
            Position tempPosition = tempPatternPositions.get(i);
            // The || chain short-circuits, so the bounds test guards the array reads after it.
            if (!GameFieldConfiguration.isIndexValid(tempPosition.getRow() + row, tempPosition.getColoumn() + coloumn)
                    || patternTypeIndex != gameField[tempPosition.getRow() + row][tempPosition.getColoumn() + coloumn]
                    || markedField[tempPosition.getRow() + row][tempPosition.getColoumn() + coloumn]
                    || haveIntersection(walls[tempPosition.getRow() + row][tempPosition.getColoumn() + coloumn], currentlyCheckingWalls[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs only after every offset has matched; the base accepts every placement, and subclasses
     * may narrow it.
     */
    protected boolean isPassingAdditionalWallCheck(boolean[][][] walls, int row, int coloumn) {
        return true;
    }

    /**
     * Loops over list1's length, so list2 must be at least as long; true as soon as one side is
     * flagged in both.
     */
    protected boolean haveIntersection(boolean[] list1, boolean[] list2) {
        for (int i = 0; i < list1.length; i++) {
            if (list1[i] && list2[i]) {
                return true;
            }
        }
        return false;
    }

    public boolean[][] getCheckableWalls() {
        // Sized from patternPositions on the first call, so subclasses must add every offset
        // before touching the masks, or later offsets get no mask row.
        if (checkableWalls == null) {
            checkableWalls = new boolean[patternPositions.size()][4];
            currentlyCheckingWalls = new boolean[patternPositions.size()][4];
        }
        return checkableWalls;
    }

    public JewelType getPatternType() {
        return patternType;
    }

    public List<SearchDirectionsEnum> getRotations() {
        return rotations;
    }

    public List<Position> getPatternPositions() {
        return patternPositions;
    }

    public Patterns getPattern() {
        return pattern;
    }
}
