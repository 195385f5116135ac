/*
 * A libGDX Array used as a list with the most recent item first, capped in length by insert(T).
 */
package com.jalnoza.swipe;

import com.badlogic.gdx.utils.Array;

/**
 * An ordered array of bounded length: new items go to the front and, once the list is full, the
 * oldest item at the end falls off.
 */
public class FixedList<T> extends Array<T> {
    private final int capacity;

    /**
     * capacity must be at least 1: with 0, the first insert calls removeIndex(-1), which throws.
     * add and the other inherited methods ignore the cap.
     */
    public FixedList(int capacity, Class<T> type) {
        super(true, capacity, type);
        this.capacity = capacity;
    }

    public void insert(T item) {
        if (size == capacity) {
            // Example with capacity 3: [c, b, a] plus d becomes [d, c, b].
            removeIndex(size - 1);
        }
        insert(0, item);
    }
}
