/*
 * Contract for turning raw swipe points into a drawable path written into a caller-supplied output
 * array.
 */
package com.jalnoza.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public interface SwipeResolver {
    void resolve(Array<Vector2> input, Array<Vector2> output);
}
