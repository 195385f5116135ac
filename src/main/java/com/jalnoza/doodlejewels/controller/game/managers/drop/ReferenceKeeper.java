/*
 * Wraps a HashMap so each key holds at most one value; put replaces any earlier entry, and get
 * returns null for unknown keys.
 */
package com.jalnoza.doodlejewels.controller.game.managers.drop;

import java.util.HashMap;
import java.util.Map;

public class ReferenceKeeper<K, V> {

    private final Map<K, V> referenceStorage = new HashMap<>();

    public void put(K key, V object) {
        if (referenceStorage.get(key) != null) {
            referenceStorage.remove(key);
        }
        referenceStorage.put(key, object);
    }

    public V get(final K key) {
        return referenceStorage.get(key);
    }
}
