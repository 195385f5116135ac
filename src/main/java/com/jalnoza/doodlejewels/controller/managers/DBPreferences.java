/*
 * Persists level progress in a libGDX Preferences store named "db", one string per zone and level,
 * and parses those strings back into DBLevel objects. Every write flushes at once. Reads expect
 * createInitialContent to have seeded zones 1 to 10, levels 0 to 49, in the "s<stars> hs:<score>"
 * form. Completed counts, the current zone and the total score are all worked out by parsing those
 * entries again.
 */
package com.jalnoza.doodlejewels.controller.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalnoza.doodlejewels.controller.GameManager;

import java.util.ArrayList;

public class DBPreferences {
    //THESE CONSTS ARE USED TO PARSE
    public final static String STARS = "s";
    public final static String HIGHSCORES = "hs:";
    public final static String ZONE = "z:";
    public final static String LEVEL = "l:";

    public final static int LEVELS_COUNT_PER_ZONE = 50;

    /**
     * Set when the class first loads, so Gdx.app must already exist by then.
     */
    private static Preferences preferences = Gdx.app.getPreferences("db");

    public static void createInitialContent() {
        for (int i = 1; i < 11; i++) {
            for (int j = 0; j < LEVELS_COUNT_PER_ZONE; j++) {
                preferences.putString(ZONE + i + LEVEL + j, "s0 hs:0");
            }
        }
        preferences.flush();
    }

    /**
     * Only levelToReplace's zone and level choose the key; newLevel supplies just the stars and
     * the score.
     */
    public static void updateLevelInfo(DBLevel levelToReplace, DBLevel newLevel) {
        preferences.putString(levelToReplace.toKey(), newLevel.toValue());
        preferences.flush();
    }

    public static void clearAndCompleteLevelsUpTo(int levelsCount) {
        clear();
        createInitialContent();
        // Index i runs through levels in order across zones: with 120 levels, zones 1 and 2 are
        // filled and zone 3 gets levels 0 to 19, each with 3 stars and score 1234.
        for (int i=0; i<levelsCount; ++i) {
            int level = i%DBPreferences.LEVELS_COUNT_PER_ZONE;
            int zone = 1 + i/DBPreferences.LEVELS_COUNT_PER_ZONE;
            DBLevel dbLevel = new DBLevel(zone, level, 1234, 3);
            saveLevelInfo(dbLevel);
        }
    }

    public static void clear() {
        preferences.clear();
        preferences.flush();
    }

    public static void saveLevelInfo(DBLevel updLevel) {
        preferences.putString(updLevel.toKey(), updLevel.toValue());
        preferences.flush();
    }

    public static ArrayList<DBLevel> getLevelsDataForGameZon(int zone) {
        ArrayList<DBLevel> levelsArrayList = new ArrayList<>();

        for (int i = 0; i < LEVELS_COUNT_PER_ZONE; i++) {
            levelsArrayList.add(getLevel(zone, i));
        }
        return levelsArrayList;
    }

    private static DBLevel getLevel(int zone, int i) {
        String levelKey = ZONE + zone + LEVEL + i;
        String str = preferences.getString(levelKey);

        // E.g. "s3 hs:1500": the space is at index 2, so stars come from index 1 up to it ("3")
        // and the score starts at 2+1+3=6 ("1500"); the key must already hold a string in this
        // form.
        int start = str.indexOf(" ");
        int stars = Integer.parseInt(str.substring(1, start));
        int highScores = Integer.parseInt(str.substring(start + 1 + HIGHSCORES.length(), str.length()));
        return new DBLevel(zone, i, highScores, stars);
    }

    public static int getCountOfCompletedLevelsInZone(int zone) {
        int countOfCom = 0;
        for (int i = 0; i < LEVELS_COUNT_PER_ZONE; i++) {
            // A level counts as completed once it has at least one star.
            if (getLevel(zone, i).getAchievedStarsCount() > 0) {
                countOfCom++;
            }
        }
        return countOfCom;

    }

    /**
     * Returns the first zone from 1 to 10 whose 50 levels are not all starred, or 1 when every
     * zone is complete.
     */
    public static int getLastZone() {
        for (int i = 1; i < 11; i++) {
            if (getCountOfCompletedLevelsInZone(i) != LEVELS_COUNT_PER_ZONE) {
                return i;
            }
        }
        return 1;
    }

    public static Preferences getPreferences() {
        return preferences;
    }

    public static long getAllLevelsScore() {
        long allHighScores = 0;
        // The literal 50 matches LEVELS_COUNT_PER_ZONE when mapping i to zone and level; the total
        // is summed in a long.
        for (int i = 0; i < GameManager.LAST_AVAILABLE_ZONE * 50; i++) {
            int zone = 1 + i / 50;
            allHighScores += getLevel(zone, i % 50).getHighScore();
        }
        return allHighScores;
    }
}
