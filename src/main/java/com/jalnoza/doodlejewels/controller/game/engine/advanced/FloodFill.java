/*
 * Finds groups of three or more orthogonally connected cells with equal values, in any shape.
 * searchClusters clears the result list and checkedTable. floodFillAlgorithm then starts a
 * recursive floodFill at each cell not yet checked. Because checkedTable is shared across the
 * whole scan, no cell joins two groups. Positions come from libGDX Pools, and groups that are too
 * small go straight back to the pool. prepare clears checkedTable for callers that call floodFill
 * directly.
 */
package com.jalnoza.doodlejewels.controller.game.engine.advanced;

import com.badlogic.gdx.utils.Pools;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FloodFill extends DataProcessor {

    //Data holder to store all possible combinations
    private final List<LinkedList<Position>>possibleCombos = new ArrayList<LinkedList<Position>>();
    //Mark down all checked positions
    private final boolean[][]checkedTable = new boolean[9][8];

    public FloodFill() {

    }

    /**
     * The returned list is the instance field, so the next search clears it.
     */
    protected List<LinkedList<Position>> searchClusters(int[][]field) {
        possibleCombos.clear();
        reset(checkedTable);
        floodFillAlgorithm(field);
        return possibleCombos;
    }

    private void floodFillAlgorithm(int[][]field) {
        for(int row = 0; row < field.length;row++) {
            for(int coloumn = 0; coloumn <field[row].length;coloumn++) {
                if(!checkedTable[row][coloumn]) {
                    LinkedList<Position> foundedPositions = new LinkedList<Position>();
                    floodFill(field, row, coloumn,field[row][coloumn],foundedPositions);
                    // For example, three equal cells in an L shape are kept, while an isolated
                    // pair is pooled back.
                    if(foundedPositions.size() >= 3) {
                        possibleCombos.add(foundedPositions);
                    } else {
                        poolBackList(foundedPositions);
                    }
                }
            }
        }
    }

    public void prepare() {
        reset(checkedTable);
    }

    /**
     * The bounds test runs first, so an off-grid neighbour ends that branch before any array read;
     * the recursion depth can reach the size of one group.
     */
    public void floodFill(int[][]field,int row, int coloumn, int combinationKeyCell, List<Position> mutualCombination) {
        if(!GameFieldConfiguration.isIndexValid(row, coloumn)) {
            return;
        }
        //Continue flood algorithm
        if(field[row][coloumn] == combinationKeyCell && !checkedTable[row][coloumn]) {
            // The cell is marked before recursing, which stops its neighbours from walking back
            // into it.
            checkedTable[row][coloumn] = true;
            Position position = Pools.obtain(Position.class);
            position.set(row, coloumn);
            mutualCombination.add(position);
            {//Search in all directions
                floodFill(field,row,coloumn + 1,combinationKeyCell,mutualCombination);//right
                floodFill(field,row,coloumn - 1,combinationKeyCell,mutualCombination);//left
                floodFill(field,row + 1,coloumn,combinationKeyCell,mutualCombination);
                floodFill(field,row - 1,coloumn,combinationKeyCell,mutualCombination);
            }
        }
    }

    /**
     * Sets every entry below 3 to 0, changing the field in place.
     */
    private void eliminateNeedlessCells(int[][] field) {
        for(int i = 0; i < field.length;i++) {
            for(int j = 0; j < field[i].length;j++) {
                if(field[i][j] < 3) {
                    field[i][j] = 0;
                }
            }
        }
    }

}
