/*
 * Prepares a game field for a level. It restores each special-colour entry of the level's task to
 * its default, then generates a field without combinations from the level object, so generation
 * starts from those defaults.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

public class GameFieldLevelConfigurator {
    public static void generateGameFieldForLevel(GameField gameField, LevelObject obj) {

        for (SpecialGameData data : obj.getTask().getSpecialColorWithCount()) {
            data.restoreDefault();
        }
        gameField.generateFieldWithoutCombinations(obj);
    }
}
