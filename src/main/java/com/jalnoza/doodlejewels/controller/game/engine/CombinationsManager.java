/*
 * Finds the combinations on the board and expands them into the cells a power-up clears.
 * findAllCombinations asks the CombinationChecker for combinations again and again, keeping the
 * longest one each time and passing its jewels back as approved. It then reworks three-long
 * matches into square combinations. extractCombination walks the super jewel's row, column or both
 * through the GameField, collecting jewels, empty positions and walls. A checker must be supplied,
 * by the first constructor or the setter, before searching, and the GameField constructor is the
 * one that gives the extraction methods a board.
 */
package com.jalnoza.doodlejewels.controller.game.engine;

import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public class CombinationsManager implements Disposable {

    /**
     * Reused between searches: it is cleared, not replaced, at the start of each
     * findAllCombinations call, so callers get the same list object back.
     */
    private ArrayList<Combination> allCombinations;
    private CombinationChecker jewelCombinationChecker;

    private GameField gameField;

    /**
     * Count of combinations the checker returned on the latest pass; sortArray sets it and it ends
     * the search loop once it is zero.
     */
    private int combinationSize = 0;

    public CombinationsManager(CombinationChecker jewelCombinationChecker) {
        this.jewelCombinationChecker = jewelCombinationChecker;
        allCombinations = new ArrayList<>();
    }

    public CombinationsManager(GameField gameField) {
        this.allCombinations = new ArrayList<>();
        this.gameField = gameField;
    }

    public ArrayList<Combination> findAllCombinations() {
        ArrayList<Jewel> approvedJewels = new ArrayList<>();
        allCombinations.clear();
        findCombinations(approvedJewels);
        return allCombinations;
    }

    /**
     * The approved list grows with the jewels of each accepted combination, so the next checker
     * pass can leave them out. If the checker reports, say, a five and a three, the five is taken
     * on this pass and the three can come back on a later pass.
     */
    private void findCombinations(ArrayList<Jewel> approvedJewels) {
        do {
            jewelCombinationChecker.setApprovedJewels(approvedJewels);
            jewelCombinationChecker.checkGameFieldOnCombinations();

            // Only the first, longest entry is kept; the shorter ones are dropped and found again
            // on later passes.
            ArrayList<Combination> resultArray = sortArray();
            if (!resultArray.isEmpty()) {
                allCombinations.add(resultArray.get(0));
                approvedJewels.addAll(resultArray.get(0).getCombination());
            }
        } while (combinationSize > 0);

        fixSquaredCombinations(approvedJewels);
    }

    private void fixSquaredCombinations(ArrayList<Jewel> approvedJewels) {
        //free the jewels of threes so they can form squares
        for (Combination comb : allCombinations) {
            if (comb.getLength() == 3) {
                for (Jewel jewel : comb.getCombination()) {
                    approvedJewels.remove(jewel);
                }
            }
        }

        List<Combination> cubes = new ArrayList<>();
        // Anchors run over rows 0 to 7 and columns 0 to 6, one short of the 9 rows and 8 columns
        // walked in addJewelsInDirection.
        for (int j = 0; j < 8; j++) {
            for (int k = 0; k < 7; k++) {
                Combination combo = jewelCombinationChecker.searchSquareCombo(approvedJewels, j, k);
                if (combo != null && !combo.getCombination().isEmpty()) {
                    allCombinations.add(combo);
                    cubes.add(combo);
                }
            }
        }

        // Iterating backwards lets a combination be removed without skipping the one that follows
        // it.
        for (int i = allCombinations.size() - 1; i >= 0; i--) {
            Combination combo = allCombinations.get(i);
            if (combo.getLength() == 3) {
                for (Combination cube : cubes) {
                    if (jewelCombinationChecker.clearIntersection(combo, cube)) {
                        combo.getCombination().clear();
                        // The inner loop can match the same combo against a later cube; by then
                        // the combo is already gone and the second remove changes nothing.
                        allCombinations.remove(combo);
                    }
                }
            }
        }

        for (Combination cube : cubes) {
            jewelCombinationChecker.completeSquareCombo(cube);
        }

        cubes.clear();
    }

    /**
     * Sorts the checker's list in place by descending length with a selection sort; for lengths 3,
     * 5, 4 the swaps give 5, 4, 3. Equal lengths are never swapped ahead of each other.
     */
    private ArrayList<Combination> sortArray() {
        ArrayList<Combination> sortArray = jewelCombinationChecker.getCombinations();
        combinationSize = sortArray.size();
        int maxI = 0;
        for (int i = 0; i < combinationSize; i++) {

            maxI = i;

            for (int j = maxI; j < combinationSize; j++) {

                if (sortArray.get(j).getLength() > sortArray.get(maxI).getLength()) {
                    maxI = j;
                }

            }

            Combination combination = sortArray.get(i);
            sortArray.set(i, sortArray.get(maxI));
            sortArray.set(maxI, combination);

        }

        return sortArray;
    }

    /**
     * Each combination is expanded in place, and the same list is returned.
     */
    public ArrayList<Combination> extractCombinations(ArrayList<Combination> allCombinations) {
        for (Combination combo : allCombinations) {
            extractCombination(combo);
        }

        return allCombinations;
    }

    public void extractCombination(Combination combo) {
        // A combination without a super jewel has no line to clear and is left unchanged. A
        // cruciform one takes both its row and its column.
        if (combo != null && combo.getSuperJewel() != null) {
            if (combo.getCombinationType() == Combination.CombinationType.Horizontal
                    || combo.getCombinationType() == Combination.CombinationType.Vertical) {
                addJewelsInDirection(combo, combo.getSuperJewel(), combo.getCombinationType());

            } else if (combo.getCombinationType() == Combination.CombinationType.Сruciform) {
                addJewelsInDirection(combo, combo.getSuperJewel(), Combination.CombinationType.Horizontal);
                addJewelsInDirection(combo, combo.getSuperJewel(), Combination.CombinationType.Vertical);
            }
        }
    }

    //чтоб не доставать все, а только из направления, в котором совпало
    private void addJewelsInDirection(Combination combo, Jewel superJewel, Combination.CombinationType direction) {
        // Empty cells are recorded as affected positions rather than added as jewels. Each cell is
        // also checked for a wall of the matching orientation.
        int row = superJewel.getPosition().getRow();
        int coloumn = superJewel.getPosition().getColoumn();
        Jewel jewel;
        Wall wall;

        switch (direction) {
            case Vertical:
                // Rows 0 to 8 of the super jewel's column.
                for (int i = 0; i < 9; i++) {
                    jewel = gameField.elementWithIndex(i, coloumn);
                    particularExtraction(combo, jewel);

                    if (jewel == null)
                        combo.addAffectedPositions(Position.withIndexes(i, coloumn));

                    wall = searchWalls(i, coloumn, Combination.CombinationType.Vertical);

                    if (wall != null) {
                        combo.addAffectedElement(wall);
                    }
                }

                //wall before the first cell
                wall = searchWalls(-1, coloumn, Combination.CombinationType.Vertical);
                if (wall != null) {
                    combo.addAffectedElement(wall);
                }

                break;

            case Horizontal:
                // Columns 0 to 7 of the super jewel's row.
                for (int i = 0; i < 8; i++) {
                    jewel = gameField.elementWithIndex(row, i);
                    particularExtraction(combo, jewel);

                    if (jewel == null)
                        combo.addAffectedPositions(Position.withIndexes(row, i));

                    wall = searchWalls(row, i, Combination.CombinationType.Horizontal);

                    if (wall != null) {
                        combo.addAffectedElement(wall);
                    }
                }

                //wall before the first cell
                wall = searchWalls(row, -1, Combination.CombinationType.Horizontal);
                if (wall != null) {
                    combo.addAffectedElement(wall);
                }

                break;
        }
    }

    /**
     * Linear scan of every wall on the field. It returns the first whose aPos is this cell and
     * whose orientation matches the direction, or null.
     */
    private Wall searchWalls(int i, int coloumn, Combination.CombinationType direction) {
        for (Wall wall : gameField.getWalls()) {
            if (wall.getaPos().getRow() == i && wall.getaPos().getColoumn() == coloumn) {
                if ((direction == Combination.CombinationType.Horizontal
                        && wall.getOrientation() == Wall.Orientation.Horizontal)
                        || (direction == Combination.CombinationType.Vertical
                        && wall.getOrientation() == Wall.Orientation.Vertical)) {

                    return wall;
                }
            }
        }

        return null;
    }

    private void particularExtraction(Combination combo, Jewel jewel) {
        // Jewels that are bonus-appearing or in the UNITING state are skipped. Accepted jewels are
        // marked as power-upped before they join the combination.
        if (jewel != null
                && !jewel.isBonusAppearing()
                && jewel.getState() != JewelState.UNITING) {
            jewel.setPowerUpped(true);
            combo.add(jewel);
        }
    }

    public void setCombinationCheckersCombinationLength(int minimalLength) {
        jewelCombinationChecker.setMininalCombinationLength(minimalLength);
    }

    public void setJewelCombinationChecker(CombinationChecker jewelCombinationChecker) {
        this.jewelCombinationChecker = jewelCombinationChecker;
    }

    public CombinationChecker getJewelCombinationChecker() {
        return jewelCombinationChecker;
    }

    @Override
    public void dispose() {
        // Also disposes the checker this manager holds, so a checker shared elsewhere is unusable
        // afterwards.
        jewelCombinationChecker.dispose();
        allCombinations.clear();
    }

}
