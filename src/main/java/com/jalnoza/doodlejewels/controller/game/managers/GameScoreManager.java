/*
 * Derives scores from the config singletons LevelScoreEquation and GameScoreTable: a level's
 * target from a quadratic in its overall number, with one coefficient set below 50 and another
 * from 50 on, and jewel and power-up values from the table.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.configs.GameScoreTable;
import com.jalnoza.doodlejewels.models.configs.LevelScoreEquation;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;

import java.util.ArrayList;

public class GameScoreManager {

    /**
     * CALCULATE SCORE VALUE FOR LEVEL
     */

    public static int scoreForLevel(LevelObject level) {
        int levelNumber = level.getOverAllNumber();
        // Levels below 50 use A1, B1, C1; level 50 and up use A2, B2, C2.
        if (levelNumber < 50) {
            return valueAtLevel(levelNumber, LevelScoreEquation.getInstance().getA1(), LevelScoreEquation.getInstance().getB1(), LevelScoreEquation.getInstance().getC1());
        }
        return valueAtLevel(levelNumber, LevelScoreEquation.getInstance().getA2(), LevelScoreEquation.getInstance().getB2(), LevelScoreEquation.getInstance().getC2());
    }

    private static int valueAtLevel(int x, float a, float b, float c) {
        // a·x² + b·x + c rounded to the nearest int, e.g. a = 2, b = 3, c = 1 at level 10 give 200
        // + 30 + 1 = 231.
        return MathUtils.round(a * x * x + b * x + c);
    }

    /**
     * CALCULATE SCORE VALUE FOR JEWEL TYPE ( FOR DEFAULT JEWELS )
     */

    public static int scoreForType(JewelType jewelType) {
        // TODO: Использовать таблицу очков
        return GameScoreTable.getInstance().getDefault();
    }

    /**
     * CALCULATE SCORE VALUE FOR APPEARING POWER UP JEWELS
     */

    public static int scoreForAppearingBonus(JewelType jewelType) {
        // Wave shares the appearing-super value; any type without a case also falls through to it.
        switch (jewelType) {
            case Bomb:
                return GameScoreTable.getInstance().getAppearingBomb();
            case Wave:
                return GameScoreTable.getInstance().getAppearingSuper();
            case Cross:
                return GameScoreTable.getInstance().getAppearingCross();
            case Magnet:
                return GameScoreTable.getInstance().getAppearingMagnet();
            case Line:
                return GameScoreTable.getInstance().getAppearingLine();
            case Rocket:
                return GameScoreTable.getInstance().getAppearingRocket();

        }

        return GameScoreTable.getInstance().getAppearingSuper();
    }

    /**
     * CALCULATE SCORE VALUE FOR POWER UP JEWELS
     */
    public static int getEndGamePowerUpScore() {
        return GameScoreTable.getInstance().getEndGamePowerUp();
    }


    public static int getScoreForJewels(ArrayList<Jewel> jewels) {
        int score = 0;
        for (int i = 0; i < jewels.size(); i++) {
            // Power-ups add nothing; each other jewel adds the default value, since scoreForType
            // ignores its type.
            if (!jewels.get(i).getType().isPowerUp()) {
                score = score + scoreForType(jewels.get(i).getType());
            }
        }
        return score;
    }
}
