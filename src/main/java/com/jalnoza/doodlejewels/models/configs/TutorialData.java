/*
 * Tracks which tutorials have been seen and which may still be shown, persisted as booleans in the
 * "pref" preferences under "tutorial_" plus the type name. A stored true, which is also the
 * default, means the tutorial is not yet completed. checkoutTutorials must run first, because it
 * loads the level-to-tutorial table and fills both maps that the other methods read.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import com.jalnoza.doodlejewels.models.level.LevelObject;

import java.util.HashMap;

public class TutorialData {

    /**
     * Set when the class loads, so Gdx.app must already exist by then.
     */
    private static Preferences preferences = Gdx.app.getPreferences("pref");
    private static HashMap<TutorialType, Boolean> tutorialsAvalability = new HashMap();
    private static HashMap<TutorialType, Boolean> completedTutorsMap = new HashMap();

    private static TutorialsConfig config;

    public static final String TUTORIAL_PREFIX = "tutorial_";

    public static void checkoutTutorials() {
        //read json config
        FileHandle fh = Gdx.files.internal("configs/tutorials_data.json");
        String fileJson = fh.readString();
        Json json = new Json();
        // Tells Json that the elements of tutorsData are DataPair objects.
        json.setElementType(TutorialsConfig.class, "tutorsData", DataPair.class);
        config = json.fromJson(TutorialsConfig.class, fileJson);

        for (TutorialType tutorType : TutorialType.values()) {
            boolean isTutorialCompleted = preferences.getBoolean(TUTORIAL_PREFIX + tutorType.toString(), true);
            completedTutorsMap.put(tutorType, isTutorialCompleted);
            // Booster tutorials become unavailable once completed, while every other type stays
            // available.
            tutorialsAvalability.put(tutorType, !isBooster(tutorType) || isTutorialCompleted);
        }
    }

    public static boolean isBooster(TutorialType tutorType) {
        switch (tutorType) {
            case BusterBomb:
            case BusterDoubles:
            case BusterSwiper:
            case BusterRockets:
                return true;
            default:
                return false;
        }
    }

    public static boolean isFirstTimeSeeTutorial(TutorialType tutorType) {
        // True until didCompleteTutorial records the type. A type missing from the map throws when
        // its null value is unboxed.
        return completedTutorsMap.get(tutorType);
    }

    public static boolean isTutorialAvailable(TutorialType tutor) {
        if (tutor == null)
            return false;
        return tutorialsAvalability.get(tutor);
    }

    /**
     * Returns the first pair whose key equals the level's overall number, or null if none matches.
     */
    public static TutorialType getTutorialTypeForLevel(LevelObject level) {
        int overAllNumber = level.getOverAllNumber();
        for (int i = 0; i < config.getTutorsData().length; i++) {
            if (config.getTutorsData()[i].getKey() == overAllNumber)
                return config.getTutorsData()[i].getValue();
        }
        return null;
    }

    public static void didCompleteTutorial(TutorialType tutorType) {
        if (isBooster(tutorType))
            tutorialsAvalability.put(tutorType, false);
        completedTutorsMap.put(tutorType, false);
        preferences.putBoolean(TUTORIAL_PREFIX + tutorType.toString(), false);
        // Flushes the preferences so the completion survives a restart.
        preferences.flush();
    }
}
