/*
 * Reports the cell paint level a task asks for: the first Painted, PaintedDouble or PaintedTriple
 * entry in list order gives 1, 2 or 3, and a task with none of them gives 0.
 */
package com.jalnoza.doodlejewels.models.level;

import com.jalnoza.doodlejewels.models.enums.JewelType;

public class LevelTaskHelper {
    public static int getMaxPaintLevelForCell(LevelTask task) {
        for (SpecialGameData data : task.getSpecialColorWithCount()) {
            if (data.getType() == JewelType.Painted) {
                return 1;
            } else if (data.getType() == JewelType.PaintedDouble) {
                return 2;
            } else if (data.getType() == JewelType.PaintedTriple) {
                return 3;
            }
        }
        return 0;
    }
}
