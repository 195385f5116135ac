/*
 * Holds one found match: its cells, the Patterns constant that found it, and optionally a power-up
 * type and place. The four-argument constructor copies the given list into a new ArrayList. The
 * single-list constructor keeps the caller's list itself, sets ThreeInTheRow and leaves the type
 * and place null. Through Combinatable the class is Poolable, and reset clears the cell list and
 * nulls the power-up fields.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public class Match implements Combinatable {

    private JewelType powerUpType;
    private Position powerUpPosition;
    /**
     * When built with a place, these are offsets from powerUpPosition, which BruteForceAlgorithm
     * adds to the place to locate cells.
     */
    private List<Position> combination;
    private Patterns pattern;

    public Match(JewelType combinationType, Position mainPositionValue, List<Position> combinationData, Patterns pattern) {
        this.powerUpType = combinationType;
        this.powerUpPosition = mainPositionValue;
        this.combination = new ArrayList<Position>();
        // Copying means later clears of the caller's scratch list leave this match intact.
        this.combination.addAll(combinationData);
        this.pattern = pattern;
    }

    public Match(List<Position> combination) {
        // The list is not copied, so reset here also empties the caller's list.
        this.combination = combination;
        this.pattern = Patterns.ThreeInTheRow;
    }

    @Override
    public int getSize() {
        // Gives 0 when no list is held.
        return combination != null ? combination.size() : 0;
    }

    @Override
    public JewelType getPowerUpType() {
        return powerUpType;
    }

    @Override
    public Position getPowerUpPlace() {
        return powerUpPosition;
    }

    @Override
    public List<Position> getCombination() {
        return combination;
    }

    @Override
    public void reset() {
        combination.clear();
        powerUpPosition = null;
        powerUpType = null;
    }

    public Patterns getPattern() {
        return pattern;
    }

    @Override
    public String toString() {
        // Always returns an empty string.
        return "";
    }
}
