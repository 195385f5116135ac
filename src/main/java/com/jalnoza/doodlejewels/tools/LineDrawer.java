/*
 * Draws single lines with one static ShapeRenderer, which is created when the class loads, so a GL
 * context must already exist then. Each call sets the global GL line width, begins and ends the
 * renderer around one line, and then changes the width back.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

public class LineDrawer {
    private static ShapeRenderer debugRenderer = new ShapeRenderer();

    public static void DrawDebugLine(Vector2 start,
                               Vector2 end, int lineWidth, Color color, Matrix4 projectionMatrix) {
        // glLineWidth is global GL state, so it is set just for this line and reset to 1
        // afterwards.
        Gdx.gl.glLineWidth(lineWidth);
        debugRenderer.setProjectionMatrix(projectionMatrix);
        debugRenderer.begin(ShapeRenderer.ShapeType.Line);
        debugRenderer.setColor(color);
        debugRenderer.line(start, end);
        debugRenderer.end();
        Gdx.gl.glLineWidth(1);
    }
    public static void DrawDebugLine(Jewel v1,
                                     Jewel v2, Matrix4 projection) {
        int lineWidth = 5;

        Gdx.gl.glLineWidth(lineWidth);
        debugRenderer.setProjectionMatrix(projection);
        debugRenderer.begin(ShapeRenderer.ShapeType.Line);
        debugRenderer.setColor(Color.WHITE);
        // The line joins the centers of the two jewels, at x + width/2 and y + height/2.
        debugRenderer.line(new Vector2(v1.getX() + v1.getWidth() / 2, v1.getY() + v1.getHeight() / 2),
                new Vector2(v2.getX() + v2.getWidth() / 2, v2.getY() + v2.getHeight() / 2));
        debugRenderer.end();
        // The GL line width is left at 4 for later line drawing.
        Gdx.gl.glLineWidth(4);
    }

}
