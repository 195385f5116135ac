/*
 * Holds an immutable key and value. It does not override equals or hashCode, so two pairs compare
 * by identity.
 */
package com.jalnoza.doodlejewels.models;

/**
 * Two linked objects, such as the entry and exit walls of a teleport.
 */
public class PairedObject<K, V> {
    private final K key;
    private final V value;

    public PairedObject(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
