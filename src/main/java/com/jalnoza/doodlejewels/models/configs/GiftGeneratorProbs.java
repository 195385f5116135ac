/*
 * Lazily loads gift generator settings from configs/gift_generators.json: two level thresholds and
 * a map from JewelType to a float probability.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.HashMap;

public class GiftGeneratorProbs {
    private static GiftGeneratorProbs instance;
    /**
     * These initial values stay in force when the JSON omits the key, e.g. activeAfterLevel
     * remains 30.
     */
    private int activeAfterLevel = 30;
    private int megaBonusAvailableAfterLevel = 75;
    private HashMap<JewelType, Float> probs = new HashMap<>();

    private GiftGeneratorProbs() {

    }

    public static GiftGeneratorProbs getInstance() {
        if (instance == null) {
            final FileHandle fileHandle = Gdx.files.internal("configs/gift_generators.json");
            final String jsonString = fileHandle.readString();
            instance = new Json().fromJson(GiftGeneratorProbs.class, jsonString);
        }
        return instance;
    }

    /**
     * Null yields false; otherwise the result is true only if the type is a key of the normalized
     * map, whatever its probability.
     */
    public static boolean canGenerateGift(JewelType jewelType) {
        if (jewelType == null) {
            return false;
        }

        return getInstance().getProbs().keySet().contains(jewelType);
    }

    public int getActiveAfterLevel() {
        return activeAfterLevel;
    }

    public int getMegaBonusAvailableAfterLevel() {
        return megaBonusAvailableAfterLevel;
    }

    public HashMap<JewelType, Float> getProbs() {
        if (probs == null) {
            probs = new HashMap<>();
        } else {
            // keys read from json may be strings; replace them with JewelType keys
            Object[] keys = probs.keySet().toArray();
            for (int i = keys.length - 1; i >= 0; i--) {
                Object key = keys[i];

                if (key instanceof String) {
                    probs.put(JewelType.valueOf((String) key), probs.get(key));
                    probs.remove(key);
                }
            }
        }
        return probs;
    }
}
