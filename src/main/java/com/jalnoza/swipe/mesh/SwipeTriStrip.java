/*
 * Builds and renders a ribbon along a polyline as a GL triangle strip with per-vertex color and
 * one texture coordinate. update regenerates positions and texture coordinates for both halves of
 * the line and records in batchSize where the first half ends. draw streams the vertices into the
 * immediate-mode renderer, ending and restarting the strip at batchSize. Callers must call begin
 * before draw and end after. Width shrinks linearly toward the last point.
 */
package com.jalnoza.swipe.mesh;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SwipeTriStrip {

    // Triangle strip with a shape to have a ribbon effect.

    int batchSize;

    /**
     * Kept parallel to tristrip, one entry per vertex; only x is sent, as u.
     */
    Array<Vector2> texcoord = new Array<Vector2>();
    Array<Vector2> tristrip = new Array<Vector2>();

    public float thickness = 30.f;
    /**
     * Multiplier applied to the first or last segment vector to place a cap vertex beyond the
     * ends; zero or less uses the end points themselves.
     */
    public float endcap = 8.5f;

    public Color color = new Color(Color.WHITE);

    ImmediateModeRenderer20 gl20;

    public SwipeTriStrip() {
        // No normals, with per-vertex colors and one set of texture coordinates.
        gl20 = new ImmediateModeRenderer20(false, true, 1);
    }

    public void draw(Camera camera) {
        if (tristrip.size <= 0) return;

        for (int i = 0; i < tristrip.size; ++i) {
            // Ending here flushes the first half, so no triangle joins its last vertex to the
            // second half's first.
            if (i == batchSize) {
                gl20.end();
                gl20.begin(camera.combined, GL20.GL_TRIANGLE_STRIP);
            }
            Vector2 pos = tristrip.get(i);
            Vector2 texc = texcoord.get(i);

            gl20.color(color.r,
                    color.g,
                    color.b,
                    (i < 2 || i > tristrip.size - 3) ? 0 : color.a);

            // u is 0 on the offset edge and 1 on the centerline; v stays 0.
            gl20.texCoord(texc.x, 0);
            gl20.vertex(pos.x, pos.y, 0);
        }
    }

    public void begin(Camera camera) {
        gl20.begin(camera.combined, GL20.GL_TRIANGLE_STRIP);
    }

    public void end() {
        gl20.end();
    }

    public void dispose() {
        gl20.dispose();
    }

    /**
     * Scratch vector overwritten at every step of generate.
     */
    private Vector2 perp = new Vector2();

    /**
     * Appends one half: a cap vertex, an (edge, center) pair for each interior point, and an end
     * cap. It returns the number added, 2n-2 for n points; five points give eight vertices, and
     * two points give just the two caps.
     */
    private int generate(Array<Vector2> input, int side) {
        int offset = tristrip.size;

        if (endcap <= 0) {
            tristrip.add(input.get(0));
        } else {
            Vector2 p0 = input.get(0);
            Vector2 p1 = input.get(1);
            // The segment is not normalized, so cap length follows point spacing: p0 (0,0), p1
            // (10,0) and endcap 8.5 give (-85, 0).
            perp.set(p0).sub(p1).scl(endcap);
            tristrip.add(new Vector2(p0.x + perp.x, p0.y + perp.y));
        }
        texcoord.add(new Vector2(0, 0));

        for (int i = 1; i < input.size - 1; ++i) {
            Vector2 p0 = input.get(i);
            Vector2 p1 = input.get(i + 1);

            perp.set(p0).sub(p1).nor();
            // Rotating the unit direction by 90 degrees gives the normal to offset along.
            perp.set(-perp.y, perp.x);

            // Width falls linearly to zero at the second-to-last point: with six points and
            // thickness 30, the first interior point gets 30·(1−1/4) = 22.5, half on each side.
            float w = thickness * (1 - ((float) i / (input.size - 2)));
            perp.scl(w / 2);
            perp.scl(side);
            tristrip.add(new Vector2(p0.x + perp.x, p0.y + perp.y));
            texcoord.add(new Vector2(0, 0));

            tristrip.add(new Vector2(p0.x, p0.y));
            texcoord.add(new Vector2(1, 0));
        }

        if (endcap <= 0) {
            tristrip.add(input.get(input.size - 1));
        } else {
            Vector2 p0 = input.get(input.size - 2);
            Vector2 p1 = input.get(input.size - 1);
            perp.set(p1).sub(p0).scl(endcap);
            tristrip.add(new Vector2(p1.x + perp.x, p1.y + perp.y));
        }
        texcoord.add(new Vector2(0, 0));

        return tristrip.size - offset;
    }

    public void update(Array<Vector2> points) {
        tristrip.clear();
        texcoord.clear();

        // Fewer than two points leaves the strip empty, so draw returns at once; generate reads
        // the second point.
        if (points.size < 2) return;
        // Sides 1 and −1 mirror the two halves about the centerline.
        batchSize = generate(points, 1);
        generate(points, -1);
    }
}
