/*
 * Builds, for a 9 by 8 grid of values, a table that gives each cell the length of the longest
 * straight horizontal or vertical run of equal values passing through it. createCombinationsMap
 * clears three instance tables. It starts a run scan from every cell not yet marked checked and
 * counts equal neighbours for every cell. checkPosition calls check to walk both ways along each
 * axis, and check marks each visited cell as checked. The returned array is the instance table
 * itself, so the next call overwrites it.
 */
package com.jalnoza.doodlejewels.controller.game.engine.advanced;

import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.LinkedList;
import java.util.List;

public class CombinationSizeMapper extends DataProcessor{
    /**Mark down all checked positions*/
    private final boolean[][]checkedTable = new boolean[9][8];
    /***The max combination size for all the digits on the field.
     * */
    private final int[][] combinationsTable = new int[9][8];
    /**
     * Neighbour counts from calculateHeight; they are printed but not returned.
     */
    private final int[][] heights = new int[9][8];

    /**
     * Returns the table with the max combination size for every cell of the field.
     * */
    public int[][] createCombinationsMap(int[][]field) {
        // The tables are fixed at 9 by 8 while the loops follow the field's own size, so the field
        // must fit inside them.
        reset(checkedTable);
        reset(combinationsTable);
        reset(heights);
        LinkedList<Position>temp = new LinkedList<Position>();
        for(int row = 0; row < field.length; row++) {
            for(int coloumn = 0; coloumn  < field[row].length;coloumn++) {
                // A cell already reached by an earlier walk does not start a scan of its own.
                if(!checkedTable[row][coloumn]) {
                    checkPosition(field, temp, row, coloumn);
                }
                calculateHeight(row, coloumn, field);
            }
        }
        print(heights);
        return combinationsTable;
    }

    /**
     * Each axis is scored separately and a cell keeps only its largest score: a row of three equal
     * values crossing a column of four gives the shared cell 4 and the row-only cells 3.
     */
    public void checkPosition(int[][]field,LinkedList<Position> tempList,int row,int coloumn) {
        tempList.clear();
        int type1 = field[row][coloumn];
        int type2 = field[row][coloumn];
        check(row,coloumn,0,-1,type1,field,tempList);
        check(row,coloumn,0,1,type1,field,tempList);
        {
            for(Position item:tempList) {
                if(tempList.size() > combinationsTable[item.getRow()][item.getColoumn()]) {
                    combinationsTable[item.getRow()][item.getColoumn()] = tempList.size();
                }
            }
        }
        tempList.clear();
        check(row,coloumn,-1,0,type2,field,tempList);
        check(row,coloumn,1,0,type2,field,tempList);
        {
            for(Position item:tempList) {
                if(tempList.size() > combinationsTable[item.getRow()][item.getColoumn()]) {
                    combinationsTable[item.getRow()][item.getColoumn()] = tempList.size();
                }
            }
        }
    }

    /**
     * Counts equal neighbours to the left and right as w and above and below as h, each 0 to 2,
     * and stores the sum only for corners or more: w=1,h=1 stores 2, w=2,h=0 (the middle of a
     * straight line) leaves 0, and w=2,h=1 stores 3.
     */
    private void calculateHeight(int row, int coloumn, int[][] field) {
        int w = hasNeighbour(row, coloumn, 0, 1, field) + hasNeighbour(row, coloumn, 0, -1, field);
        int h = hasNeighbour(row, coloumn, 1, 0, field) + hasNeighbour(row, coloumn, -1, 0, field);
        int summator = w + h;
        if(summator > 2 || summator == 2 && w != 2 && h != 2) {
            heights[row][coloumn] = summator;
        }
    }

    private int hasNeighbour(int row, int coloumn, int h, int w, int[][] field) {
        // The bounds test comes first, so && skips the array read when the neighbour is off the
        // grid.
        return GameFieldConfiguration.isIndexValid((h + row), (w + coloumn)) && field[row][coloumn] == field[h + row][w + coloumn] ? 1 : 0;
    }

    /**
     * Walks from the start cell itself by (X,Y) until it reaches the grid edge or a different
     * value, so the start cell is included whenever it holds type.
     */
    private void check(int row,int coloumn,int X,int Y,int type,int [][]field,List<Position>temp){
        while(GameFieldConfiguration.isIndexValid(row, coloumn) && field[row][coloumn] == type) {
            Position instance = Position.withIndexes(row,coloumn);
            if(!temp.contains(instance)) {
                temp.add(instance);
            }
            checkedTable[row][coloumn] = true;
            row = row + X;
            coloumn = coloumn + Y;
        }
    }

}
