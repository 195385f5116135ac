/*
 * Static helpers that dismiss jewels from the field: combinations through their own dismiss,
 * walked from last to first with null entries skipped, and a list of selected jewels one by one in
 * order.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

import java.util.ArrayList;
import java.util.List;

public class GameFieldCleaner {

    public static void removeCombinations(List<Combination> combinations) {
        for (int i = combinations.size() - 1; i >= 0; i--) {
            removeCombination(combinations.get(i));
        }
    }

    /**
     * Убирает элементы с поля
     */
    public static void removeCombination(Combination combination) {
        if (combination != null) {
            combination.dismiss();
        }
    }

    public static void dismissSelected(ArrayList<Jewel> selected) {
        for (int i = 0; i < selected.size(); i++) {
            selected.get(i).dismiss();
        }

    }
}
