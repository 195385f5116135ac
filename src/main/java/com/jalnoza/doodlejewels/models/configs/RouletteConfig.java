/*
 * Holds the roulette settings, a primary and a further set of lots plus a lock time in hours. They
 * are parsed once from configs/roulette.json by libGDX Json into a single shared instance that
 * getInstance returns.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class RouletteConfig {
    private LotteryLot[] primaryLots;
    private LotteryLot[] lots;
    private int lockTimeInHours;

    private static RouletteConfig instance;

    public static RouletteConfig getInstance() {
        if (instance == null) {
            FileHandle fh = Gdx.files.internal("configs/roulette.json");
            String fileJson = fh.readString();
            Json json = new Json();
            instance = json.fromJson(RouletteConfig.class, fileJson);
        }
        return instance;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public LotteryLot[] getPrimaryLots() {
        return primaryLots;
    }

    public LotteryLot[] getLots() {
        return lots;
    }

    public int getLockTimeInHours() {
        return lockTimeInHours;
    }
}
