/*
 * Shared helpers for the engine's table work: clearing 2D tables in place so that fixed arrays can
 * be reused between searches, returning pooled Position objects to libGDX Pools, and writing a
 * table to standard output.
 */
package com.jalnoza.doodlejewels.controller.game.engine.advanced;

import com.badlogic.gdx.utils.Pools;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Generic functions used to process the data
 *
 */
public class DataProcessor {

    protected void reset(boolean[][] input) {
        for(int index = 0; index < input.length;index++) {
            Arrays.fill(input[index], false);
        }
    }

    protected void reset(int [][]input) {
        for(int index = 0; index < input.length;index++) {
            Arrays.fill(input[index], 0);
        }
    }

    /**
     * Frees and removes the head entry one at a time, so the list ends empty and can still be
     * used.
     */
    protected void poolBackList(LinkedList<Position> list) {
        while(!list.isEmpty()) {
            Pools.free(list.get(0));
            list.remove(0);
        }
    }

    /**
     * Prints one table row per line, framed by marker lines.
     */
    protected void print(int [][]table) {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>");
        for(int i = 0; i < table.length;i++) {
            for(int j = 0; j < table[i].length;j++) {
                System.out.print(table[i][j] + " ");
            }
            System.out.println();
        }
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>");
    }

}
