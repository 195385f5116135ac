/*
 * Smooths a swipe's point list: resolve drops points within simplifyTolerance of the last kept
 * one, then applies the corner-cutting smooth pass iterations times into tar. The tmp buffer holds
 * simplify's output and each pass's copy, so smooth never reads and writes one array; tar must
 * differ from src, since it is cleared first.
 */
package com.jalnoza.swipe.simplify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.swipe.SwipeResolver;

public class ResolverRadialChaikin implements SwipeResolver{

    public static int iterations = 2;
    /**
     * Used as a squared distance: 35 becomes 1225, so a point within 35 units of the last kept
     * point is dropped.
     */
    public static float simplifyTolerance = 35;

    private Array<Vector2> tmp;

    public ResolverRadialChaikin() {
        tmp = new Array<Vector2>(Vector2.class);
    }

    @Override
    public void resolve(Array<Vector2> src, Array<Vector2> tar) {
        tar.clear();

        //no corner needing smoothing.
        if (src.size <= 2) {
            tar.addAll(src);
            return;
        }

        if (simplifyTolerance > 0 && src.size > 3) {
            simplify(src, simplifyTolerance * simplifyTolerance, tmp);
            src = tmp;
        }

        // local copy so the shared setting is not consumed by the loop below
        int iterations = ResolverRadialChaikin.iterations;

        //some reason we are zero.
        if (iterations <= 0) {
            tar.addAll(src);
            return;
        }

        //just 1 pass needed, render to target directly.
        if (iterations == 1) {
            smooth(src, tar);
            return;
        }

        // Each pass doubles the point count, so the default two passes turn n points into 4n;
        // copying tar back into tmp lets the next pass read it.
        do {
            smooth(src, tar);
            tmp.clear();
            tmp.addAll(tar);
            src = tmp;
        } while (--iterations > 0);
    }

    public static void smooth(Array<Vector2> src, Array<Vector2> tar) {
        tar.clear();
        tar.ensureCapacity(src.size * 2);

        tar.add(src.get(0));
        Vector2 p0;
        Vector2 p1;
        Vector2 q0;
        Vector2 q1;
        for (int i = 0; i < src.size - 1; i++) {
            p0 = src.get(i);
            p1 = src.get(i + 1);

            // Cuts each segment at one quarter and three quarters: (0,0)-(4,0) gives (1,0) and
            // (3,0), while both end points stay.
            q0 = new Vector2((0.75f * p0.x) + (0.25f * p1.x), (0.75f * p0.y) + (0.25f * p1.y));
            q1 = new Vector2((0.25f * p0.x) + (0.75f * p1.x), (0.25f * p0.y) + (0.75f * p1.y));

            tar.add(q0);
            tar.add(q1);
        }
        tar.add(src.get(src.size - 1));
    }

    public static void simplify(Array<Vector2> src, float tolSq, Array<Vector2> tar) {
        int sz = src.size;
        Vector2 pt = new Vector2();
        Vector2 old = src.get(0);
        tar.clear();
        tar.add(old);

        for (int i = 1; i < sz; i++) {
            pt = src.get(i);
            if (distSq(pt, old) > tolSq) {
                tar.add(pt);
                old = pt;
            }
        }

        // Keeps the final input point when the threshold skipped it, so the path still ends where
        // the swipe did.
        if (!old.equals(pt)) {
            tar.add(pt);
        }
    }

    public static float distSq(Vector2 p1, Vector2 p2) {
        float dx = p1.x - p2.x, dy = p1.y - p2.y;
        return dx * dx + dy * dy;
    }
}
