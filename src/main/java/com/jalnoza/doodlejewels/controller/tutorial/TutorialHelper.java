/*
 * Dims the screen with a translucent black texture, either everywhere except a rectangular hole or
 * over one plain rectangle. `setup` must run before either draw call, because it stores the
 * texture and the large-camera size that `draw` uses to lay out four strips around the hole.
 */
package com.jalnoza.doodlejewels.controller.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;

public class TutorialHelper {

    private static Texture blackTexture;
    private static float deltaY;
    private static int width;
    private static int height;
    private static Color color;

    public static void setup(Texture texture) {
        blackTexture = texture;
        // The hole's y values are shifted up by half the difference between the large camera
        // height and 1024. For example, a camera height of 1280 gives a shift of 128.
        deltaY = (ScreenManager.CAMERA_HEIGHT_LARG - 1024) / 2f;
        width = ScreenManager.CAMERA_WIDTH_LARG;
        height = ScreenManager.CAMERA_HEIGHT_LARG;
    }

    public static void draw(Batch batch, float x, float y, float w, float h, float alpha) {
        // Darkens the whole screen except the rectangle (x, y, w, h)
        color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, alpha);
        ScreenManager.beginLargBg(GameManager.getmCamera(), batch);
        // Draws the strip below the hole, from the bottom edge up to the hole's shifted bottom.
        batch.draw(blackTexture,0, 0, width, y + deltaY);
        // Draws the strip left of the hole, exactly as tall as the hole.
        batch.draw(blackTexture,0, y + deltaY, x, h);
        // Draws the strip right of the hole, running from its right edge to the full camera width.
        batch.draw(blackTexture, x + w, y + deltaY, width - (x + w), h);
        // Draws the strip above the hole, up to the full camera height.
        batch.draw(blackTexture,0, y + h + deltaY, width, height - y - h);
        batch.setColor(color);
        ScreenManager.endLargBg(GameManager.getmCamera(), batch);
    }

    /**
     * Unlike `draw`, this does not switch to the large background camera, so it paints (0, 0, w,
     * h) in whatever projection the batch already uses.
     */
    public static void blackOutScreen(Batch batch, float w, float h, float alpha) {
        color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, alpha);
        batch.draw(blackTexture, 0,0, w, h);
        batch.setColor(color);
    }
}
