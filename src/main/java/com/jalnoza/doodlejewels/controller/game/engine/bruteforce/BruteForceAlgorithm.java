/*
 * Picks non-overlapping matches on the grid, committing one per pass. The constructor fills an
 * ordered pattern list. searchMatches scans every cell, filters it with validateForSimplestMatch,
 * then asks the patterns in order for the first that fits, building a Match for each candidate.
 * After a scan it sorts the candidates through compare and commits the last one. It marks that
 * match's cells in checked and approved, which the patterns receive on the next scan. checked,
 * approved and finalCombinations are instance state reset at the start of each search.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BruteForceAlgorithm implements Comparator<Match> {

    /**
     * Cells that need no further scanning in this search: cells holding -1, cells no pattern
     * matched, and cells of committed matches.
     */
    private boolean[][] checked;
    /**
     * Cells already taken by a chosen match
     * */
    private final boolean[][] approved;
    /**
     * Candidates found in the current pass; cleared before each scan.
     */
    private final List<Match> combinations;
    /**
     * Committed matches, returned by searchMatches and cleared at the start of its next call.
     */
    private final List<Match> finalCombinations;
    /**
     * Scratch list reused for every cell; the patterns fill it, and the four-argument Match copies
     * it.
     */
    private LinkedList<Position> temp;

    /**
     * Patterns are tried in list order and the first match wins, so a cell that fits a five-cell
     * shape never reaches the shorter row patterns further down.
     */
    private List<Pattern> patterns;

    public BruteForceAlgorithm() {
        patterns = new ArrayList<>();
        //Add base powerUps
        //Try to find 5 digits
        patterns.add(new FiveInTheRowWithSpecialCenterPattern(JewelType.Magnet));
        patterns.add(new CrossPattern(JewelType.Magnet));
        //else looking for 5 in a row
        patterns.add(new FiveInARow(JewelType.Wave));
        //else
        patterns.add(new TFormPattern(JewelType.Cross));
        //else
        //Try find 3 + 1 not approved in a row
        patterns.add(new ElementsInRow(JewelType.Line, 3));
        //else
        //Search right angle
        patterns.add(new LPattern(JewelType.Bomb));
        {
            //Search for a square
            patterns.add(new SquarePattern(JewelType.Rocket));
        }
        {
            //3 in a row
            patterns.add(new ElementsInRow(JewelType.Empty, 2));
        }
        // Sized 9 by 8 to match the field that the scan indexes.
        checked = new boolean[9][8];
        approved = new boolean[9][8];
        combinations = new ArrayList<>();
        finalCombinations = new ArrayList<>();
        temp = new LinkedList<Position>();
    }

    public List<Match> searchMatches(int[][] field, boolean[][][] borders) {
        reset(checked);
        reset(approved);
        reset();
        {
            do {
                combinations.clear();
                for (int row = 0; row < field.length; row++) {
                    for (int coloumn = 0; coloumn < field[row].length; coloumn++) {
                        // Cells holding -1 are marked checked so that later passes skip them at
                        // once.
                        if (checked[row][coloumn] || field[row][coloumn] == -1) {
                            checked[row][coloumn] = true;
                            continue;
                        }
                        // Cells that fail the quick test stay unchecked and are tested again on
                        // the next pass.
                        if (!validateForSimplestMatch(field, borders, row, coloumn)) {
                            continue;
                        }
                        temp.clear();
                        JewelType powerUpCandidate = null;
                        Patterns pattern = null;
                        for (int numeratedTypes = 0; numeratedTypes < patterns.size(); numeratedTypes++) {
                            if (patterns.get(numeratedTypes).isMatchPattern(field, borders, approved, row, coloumn, temp)) {
                                powerUpCandidate = patterns.get(numeratedTypes).getPatternType();
                                pattern = patterns.get(numeratedTypes).getPattern();
                                break;
                            }
                        }
                        // An empty temp means no pattern fit, so the cell is marked checked and
                        // skipped from then on.
                        if (!temp.isEmpty()) {
                            Match combble;
                            if (powerUpCandidate != null) {
                                combble = new Match(powerUpCandidate, Position.withIndexes(row, coloumn), temp, pattern);
                            } else {
                                combble = new Match(temp);
                            }
                            combinations.add(combble);
                        } else {
                            checked[row][coloumn] = true;
                        }
                    }
                }
                if (!combinations.isEmpty()) {
                    // Collections.sort orders ascending by Patterns, so the last element is the
                    // candidate whose Patterns constant is declared latest.
                    Collections.sort(combinations, this);
                    Match data = combinations.get(combinations.size() - 1);
                    for (int index = 0; index < data.getCombination().size(); index++) {
                        // Combination entries are offsets from the power-up place: a place of
                        // (4,3) with an offset of (0,-2) marks cell (4,1).
                        int approvedIndexX = data.getPowerUpPlace().getRow() + data.getCombination().get(index).getRow();
                        int approvedIndexY = data.getPowerUpPlace().getColoumn() + data.getCombination().get(index).getColoumn();
                        checked[approvedIndexX][approvedIndexY] = true;
                        approved[approvedIndexX][approvedIndexY] = true;
                    }
                    combinations.remove(data);
                    finalCombinations.add(data);
                }
            } while (!combinations.isEmpty());
        }
        return finalCombinations;
    }

    private void reset() {
        finalCombinations.clear();
    }

    private void reset(boolean[][] data) {
        for (int i = 0; i < data.length; i++) {
            Arrays.fill(data[i], false);
        }
    }

    /**
     * Quick filter run before pattern matching. It returns true if the cell starts a run of three
     * to the right or downward, or is the middle of three in a row or column. It also returns true
     * if the cell is the top-left of a 2 by 2 square, or the corner of runs two cells up and two
     * cells left. Each isIndexValid call precedes its array read, so && stops an off-grid read.
     */
    private boolean validateForSimplestMatch(int[][] field, boolean[][][] borders, int row, int coloumn) {
        if (GameFieldConfiguration.isIndexValid(row, (coloumn + 1))) {
            //InRoww
            if (field[row][coloumn] == field[row][coloumn + 1]) {
                if (GameFieldConfiguration.isIndexValid(row, coloumn + 2) && field[row][coloumn] == field[row][coloumn + 2]) {
                    // For example, equal values at columns 0, 1 and 2 of a row pass here for the
                    // cell at column 0.
                    return true;
                }
            }
        }
        if (GameFieldConfiguration.isIndexValid((row + 1), coloumn)) {
            //InColoumn
            if (field[row][coloumn] == field[row + 1][coloumn]) {
                if (GameFieldConfiguration.isIndexValid(row + 2, coloumn) && field[row][coloumn] == field[row + 2][coloumn]) {
                    return true;
                }
            }
        }
        {//Check cross combination
            if (GameFieldConfiguration.isIndexValid(row, coloumn - 1) && field[row][coloumn] == field[row][coloumn - 1] &&
                    GameFieldConfiguration.isIndexValid(row, coloumn + 1) && field[row][coloumn] == field[row][coloumn + 1]) {
                return true;
            }
            if (GameFieldConfiguration.isIndexValid(row + 1, coloumn) && field[row][coloumn] == field[row + 1][coloumn] &&
                    GameFieldConfiguration.isIndexValid(row - 1, coloumn) && field[row][coloumn] == field[row - 1][coloumn]) {
                return true;
            }
        }
        {//TForm containsValue 3 positions
            if (GameFieldConfiguration.isIndexValid(row + 1, coloumn) && field[row][coloumn] == field[row + 1][coloumn] &&
                    GameFieldConfiguration.isIndexValid(row, coloumn + 1) && field[row][coloumn] == field[row][coloumn + 1] &&
                    GameFieldConfiguration.isIndexValid(row + 1, coloumn + 1) && field[row][coloumn] == field[row + 1][coloumn + 1]) {
                return true;
            }
            if (GameFieldConfiguration.isIndexValid(row - 1, coloumn) && field[row][coloumn] == field[row - 1][coloumn] &&
                    GameFieldConfiguration.isIndexValid(row + 1, coloumn) && field[row][coloumn] == field[row + 1][coloumn]) {
                return true;
            }
        }
        {//Search for L form
            if (GameFieldConfiguration.isIndexValid(row - 1, coloumn) && field[row][coloumn] == field[row - 1][coloumn] &&
                    GameFieldConfiguration.isIndexValid(row - 2, coloumn) && field[row][coloumn] == field[row - 2][coloumn] &&
                    GameFieldConfiguration.isIndexValid(row, coloumn - 1) && field[row][coloumn] == field[row][coloumn - 1] &&
                    GameFieldConfiguration.isIndexValid(row, coloumn - 2) && field[row][coloumn] == field[row][coloumn - 2]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int compare(Match data1, Match data2) {
        // Orders matches by their Patterns constants, which the enum's compareTo ranks by
        // declaration order.
        return data1.getPattern().compareTo(data2.getPattern());
    }
}
