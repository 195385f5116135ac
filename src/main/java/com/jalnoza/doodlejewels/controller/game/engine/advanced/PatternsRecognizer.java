/*
 * Orders lists of positions largest first through compare. It also walks clusters of positions
 * against a colour matrix and a combination-size table, both indexed by row and column.
 */
package com.jalnoza.doodlejewels.controller.game.engine.advanced;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class PatternsRecognizer extends DataProcessor implements Comparator<LinkedList<Position>>{

    public List<Combination>getAllPossibleCombinations(List<LinkedList<Position>>inputCombinations,int[][]colorsMatrix,int[][]combinationSize) {
        for(int i = 0; i < inputCombinations.size(); i++) {
            LinkedList<Position> mutualCombination = inputCombinations.get(i);
            Position powerUpPlace = null;
            for(int j = 0; j < mutualCombination.size();j++) {
                Position data = mutualCombination.get(j);
                int magnetCircleSize = combinationSize[data.getRow()][data.getColoumn()];
                // Only the first position in a cluster whose colour value is 5 is kept as
                // powerUpPlace.
                if(colorsMatrix[data.getRow()][data.getColoumn()] == 5 && powerUpPlace == null) {
                    powerUpPlace = data;
                }
            }
        }
        return null;
    }

    private void searchMagnet(int row, int coloumn, int xStep, int yStep) {

    }

    @Override
    public int compare(LinkedList<Position> t1, LinkedList<Position> t2) {
        if(t1.size() > t2.size()) {
            return -1;
        } else if(t1.size() < t2.size()) {
            return 1;
        }
        return 0;
    }


}
