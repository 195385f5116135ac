/*
 * Gives every instance a private list of eighteen Position values created from fixed integer pairs
 * through Position.withIndexes.
 */
package com.jalnoza.doodlejewels.controller.managers;

import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class XMLManager {

    public XMLManager(){

    }

    /**
     * The field initializer must come before the block below, because instance initializers run in
     * source order and the block adds to this list.
     */
    private ArrayList<Position> levelsWithPredefinedPool = new ArrayList<Position>();
    {
        // Runs during each construction, before the empty constructor body, so every instance
        // fills its own list; no pair appears twice.
        levelsWithPredefinedPool.add(Position.withIndexes(1, 29));
        levelsWithPredefinedPool.add(Position.withIndexes(2, 3));
        levelsWithPredefinedPool.add(Position.withIndexes(2, 23));
        levelsWithPredefinedPool.add(Position.withIndexes(3, 21));
        levelsWithPredefinedPool.add(Position.withIndexes(4, 12));
        levelsWithPredefinedPool.add(Position.withIndexes(4, 21));
        levelsWithPredefinedPool.add(Position.withIndexes(4, 29));
        levelsWithPredefinedPool.add(Position.withIndexes(5, 16));
        levelsWithPredefinedPool.add(Position.withIndexes(6, 12));
        levelsWithPredefinedPool.add(Position.withIndexes(7, 2));
        levelsWithPredefinedPool.add(Position.withIndexes(7, 5));
        levelsWithPredefinedPool.add(Position.withIndexes(7, 6));
        levelsWithPredefinedPool.add(Position.withIndexes(7, 13));
        levelsWithPredefinedPool.add(Position.withIndexes(7, 16));
        levelsWithPredefinedPool.add(Position.withIndexes(7, 21));
        levelsWithPredefinedPool.add(Position.withIndexes(8, 9));
        levelsWithPredefinedPool.add(Position.withIndexes(8, 30));
        levelsWithPredefinedPool.add(Position.withIndexes(8, 15));
    }

}
