/*
 * Lazily loads a map of JewelType to float probability from configs/gift_probs.json into one
 * cached instance.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.HashMap;

public class GiftProbabilities {
    private static GiftProbabilities probabilities;
    private HashMap<JewelType, Float> map = new HashMap<>();

    public static GiftProbabilities getInstance() {
        if (probabilities == null) {
            final FileHandle fileHandle = Gdx.files.internal("configs/gift_probs.json");
            final String json = fileHandle.readString();
            probabilities = new Json().fromJson(GiftProbabilities.class, json);
        }
        return probabilities;
    }

    /**
     * Replaces a null map with an empty one; otherwise it turns any String keys into JewelType
     * keys in place, so the first call converts them and later calls find none. Each String key
     * must be an exact JewelType name.
     */
    public HashMap<JewelType, Float> getMap() {
        if (map == null) {
            map = new HashMap<>();
        } else {
            Object[] keys = map.keySet().toArray();

            for (int i = keys.length - 1; i >= 0; i--) {
                Object key = keys[i];

                if (key instanceof String) {
                    map.put(JewelType.valueOf((String) key), map.get(key));
                    map.remove(key);
                }
            }
        }
        return map;
    }
}
