/*
 * Reads lottery settings from configs/lottery.json into one shared object. The first getInstance
 * call builds it with libGDX Json, which fills each private field from the JSON key of the same
 * name, and the getters then expose those values.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class LotteryConfig {
    private int probHummer;
    private int probSwiper;
    private int probDoubles;
    private int probRockets;
    private LotteryLot[] lots;

    private static LotteryConfig instance;

    public static LotteryConfig getInstance() {
        if (instance == null) {
            FileHandle fh = Gdx.files.internal("configs/lottery.json");
            String fileJson = fh.readString();
            Json json = new Json();
            instance = json.fromJson(LotteryConfig.class, fileJson);
        }
        return instance;
    }

    /**
     * Returns the stored array itself rather than a copy, so changes to its elements affect every
     * caller.
     */
    public LotteryLot[] getLots() {
        return lots;
    }

    public int getProbHummer() {
        return probHummer;
    }

    public int getProbSwiper() {
        return probSwiper;
    }

    public int getProbDoubles() {
        return probDoubles;
    }

    public int getProbRockets() {
        return probRockets;
    }
}
