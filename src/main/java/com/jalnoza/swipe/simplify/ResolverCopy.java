/*
 * Replaces the target points with the source points unchanged, the same Vector2 objects, with no
 * smoothing.
 */
package com.jalnoza.swipe.simplify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.swipe.SwipeResolver;

public class ResolverCopy implements SwipeResolver {

    public void resolve(Array<Vector2> src, Array<Vector2> tar){
        tar.clear();
        tar.addAll(src);
    }
}
