/*
 * Lazily loads editor and test switches plus starting resource amounts from configs/editor.json
 * into one cached instance. libgdx Json fills the fields by name, so any key absent from the file
 * leaves its field at false or zero.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class EditorConfig {
    private static EditorConfig instance;
    private boolean isActive;
    private boolean isUnlimitedResources;
    private boolean isUnlockedLevels;
    private boolean isTestPurchases;
    private boolean isTestAnalytics;
    private boolean logsEnabled;
    /**
     * The JSON key is setResourcesToDefault, while the getter that reads it is named
     * isDropResourcesToDefault.
     */
    private boolean setResourcesToDefault;
    private boolean isFirstLaunch;
    /**
     * The fields from gems through completeLevels are plain integers read from the file; this
     * class applies no range checks.
     */
    private int gems;
    private int lifes;
    private int hummers;
    private int doubles;
    private int swipers;
    private int rockets;
    private int completeLevels;

    /**
     * No constructor is declared, so Json uses the implicit public no-argument one; the file is
     * read once and the object is reused.
     */
    public static EditorConfig getInstance() {
        if (instance == null) {
            final FileHandle configFile = Gdx.files.internal("configs/editor.json");
            final String jsonString = configFile.readString();
            instance = new Json().fromJson(EditorConfig.class, jsonString);
        }
        return instance;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isUnlimitedResources() {
        return isUnlimitedResources;
    }

    public boolean isUnlockedLevels() {
        return isUnlockedLevels;
    }

    public boolean isTestPurchases() {
        return isTestPurchases;
    }

    public boolean isTestAnalytics() {
        return isTestAnalytics;
    }

    public boolean isLogsEnabled() {
        return logsEnabled;
    }

    public boolean isDropResourcesToDefault() {
        return setResourcesToDefault;
    }

    public int getGems() {
        return gems;
    }

    public int getLifes() {
        return lifes;
    }

    public int getHummers() {
        return hummers;
    }

    public int getDoubles() {
        return doubles;
    }

    public int getSwipers() {
        return swipers;
    }

    public int getRockets() {
        return rockets;
    }

    public int getCompleteLevels() {
        return completeLevels;
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }
}
