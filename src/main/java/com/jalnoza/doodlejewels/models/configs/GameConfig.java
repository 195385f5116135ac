/*
 * Lazily loads general game options, a float speed and five integers, from
 * configs/general_game_options.json into one cached instance exposed by read-only getters.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class GameConfig {
    private static GameConfig instance;
    private float gameSpeed;
    private int lastAvailableZone;
    private int bonusStepsCount;
    private int bonusTimeCount;
    private int percentPreventMatches;
    private int gemsStartCount;

    /**
     * The file is parsed only on the first call, with JSON keys matched to field names; any key
     * the file omits leaves its field at 0.
     */
    public static GameConfig getInstance() {
        if (instance == null) {
            final FileHandle busterConfigFileHandle = Gdx.files.internal("configs/general_game_options.json");
            final String jsonString = busterConfigFileHandle.readString();
            instance = new Json().fromJson(GameConfig.class, jsonString);
        }
        return instance;
    }

    public float getGameSpeed() {
        return gameSpeed;
    }

    public int getLastAvailableZone() {
        return lastAvailableZone;
    }

    public int getBonusStepsCount() {
        return bonusStepsCount;
    }

    public int getBonusTimeCount() {
        return bonusTimeCount;
    }

    public int getPercentPreventMatches() {
        return percentPreventMatches;
    }

    public int getGemsStartCount() {
        return gemsStartCount;
    }
}
