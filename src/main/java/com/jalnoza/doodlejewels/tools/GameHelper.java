/*
 * Static UI helpers: measuring label text by summing the bitmap font's glyph advances, shrinking a
 * font scale so text fits a width, centering one actor over another, per-zone constants for level
 * selection, and converting 0–255 colour channels to floats. The measurements skip characters the
 * font has no glyph for and apply no kerning, so they approximate the width of a single run of
 * text.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;

public class GameHelper {

    /**
     * Returns a scale that fits the label's text into maxWidth, never enlarging it. The width is
     * summed at the current X scale, and if it is too wide the scale shrinks proportionally.
     * Example: scale 1, width 300, maxWidth 200 gives 1 × 200/300 ≈ 0.667. Empty text gives width
     * 0, so the current scale is returned.
     */
    public static float getTextScale(Label tf, float maxWidth) {
        float w = 0f;
        float scaleValueX = tf.getFontScaleX();
        for (int i = 0; i < tf.getText().length(); i++) {
            if (tf.getStyle().font.getData().getGlyph(tf.getText().charAt(i)) != null) {
                w += scaleValueX * tf.getStyle().font.getData().getGlyph(tf.getText().charAt(i)).xadvance;
            }
        }
        return (w > maxWidth) ? scaleValueX * (maxWidth / w) : scaleValueX;
    }

    /**
     * Same fitting as above, but it measures a bare string at scale 1 with the given style, so the
     * result is an absolute scale.
     */
    public static float getTextScale(Label.LabelStyle style, String text, float maxWidth) {
        float w = 0f;
        float scaleValueX = 1f;
        for (int i = 0; i < text.length(); i++) {
            if (style.font.getData().getGlyph(text.charAt(i)) != null) {
                w += scaleValueX * style.font.getData().getGlyph(text.charAt(i)).xadvance;
            }
        }
        return (w > maxWidth) ? scaleValueX * (maxWidth / w) : scaleValueX;
    }

    /**
     * Plain width at the given scale, with no fitting; 0 for an empty string.
     */
    public static float getWidth(Label.LabelStyle style, String text, float fontScale) {
        float w = 0f;
        float scaleValueX = fontScale;
        for (int i = 0; i < text.length(); i++) {
            if (style.font.getData().getGlyph(text.charAt(i)) != null) {
                w += scaleValueX * style.font.getData().getGlyph(text.charAt(i)).xadvance;
            }
        }
        return w;
    }

    /**
     * Height is the tallest glyph's height times the Y scale, not a sum, so "ag" takes whichever
     * of the two glyphs is taller.
     */
    public static float getHeight(Label tf) {
        float h = 0f;
        float scaleValueY = tf.getFontScaleY();
        for (int i = 0; i < tf.getText().length(); i++) {
            if (tf.getStyle().font.getData().getGlyph(tf.getText().charAt(i)) != null) {
                float tmp = scaleValueY * tf.getStyle().font.getData().getGlyph(tf.getText().charAt(i)).height;
                if (tmp > h) h = tmp;
            }
        }
        return h;
    }

    public static float getWidth(Label tf) {
        float w = 0f;
        float scaleValueX = tf.getFontScaleX();
        for (int i = 0; i < tf.getText().length(); i++) {
            if (tf.getStyle().font.getData().getGlyph(tf.getText().charAt(i)) != null) {
                w += scaleValueX * tf.getStyle().font.getData().getGlyph(tf.getText().charAt(i)).xadvance;
            }
        }
        return w;
    }

    /**
     * Centers with margins enabled but zero offsets.
     */
    public static void centralizeActor(Actor parent, Actor actor) {
        centralizeActor(parent, actor, true, 0, 0);
    }

    /**
     * With margin false the actor is placed at the parent's own x and y, not centered. Otherwise
     * only the parent's size is used, not its position, so the result is relative to the parent's
     * lower-left corner. Example: a parent 400 wide, an actor 100 wide and marginX 10 give x = 10
     * + 150 = 160.
     */
    public static void centralizeActor(Actor parent, Actor actor, boolean margin, float marginX, float marginY) {
        if (parent == null || actor == null) return;
        actor.setPosition(
                (!margin) ? (parent.getX()) : (marginX + 0) + (parent.getWidth() - actor.getWidth()) / 2f,
                (!margin) ? (parent.getY()) : (marginY + 0) + (parent.getHeight() - actor.getHeight()) / 2f
        );
    }

    /**
     * Any zone not listed, including SPACE and UFO, gets full opacity 1.
     */
    public static float getAlphaForLevelSelection(int zoneNumber) {
        Zone zone = Zone.getZoneWithNumber(zoneNumber);
        switch (zone) {
            case BAROCCO:
                return 0.8f;
            case STONE:
                return 0.23f;
            case MOSS:
                return 0.35f;
            case TECHNO:
                return 0.25f;
            case PAPER:
                return 0.4f;
            case CANDY:
                return 0.35f;
            case WOOD:
                return 0.3f;
            case LAS_VEGAS:
                return 0.35f;
            default:
                return 1;
        }
    }

    /**
     * A new Vector2 is returned on each call, so callers may change it freely; unlisted zones get
     * (0, 0).
     */
    public static Vector2 getOffsetValuesForLevelSelection(int zoneNumber) {
        Zone zone = Zone.getZoneWithNumber(zoneNumber);
        switch (zone) {
            case BAROCCO:
                return new Vector2(-35, -5);
            case LAS_VEGAS:
                return new Vector2(-33, 18);
            case STONE:
                return new Vector2(-40, -7);
            case MOSS:
                return new Vector2(0, -5);
            case TECHNO:
                return new Vector2(-38, 3);
            case PAPER:
                return new Vector2(-25, -3);
            case CANDY:
                return new Vector2(-16, 0);
            case WOOD:
                return new Vector2(-40, 5);
            case SPACE:
                return new Vector2(-32, -10);
            case UFO:
                return new Vector2(-35, -3);
            default:
                return new Vector2(0, 0);

        }
    }

    /**
     * Each channel is divided by 255f, so 255 maps to 1.0. Nothing clamps the result, so inputs
     * outside 0–255 give components outside 0–1.
     */
    public static Vector3 rgbToVector(int r, int g, int b) {
        return new Vector3(r / 255f, g / 255f, b / 255f);
    }

    public static Color toRGBColor(int r, int g, int b, int a) {
        return new Color(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    /**
     * Alpha defaults to fully opaque.
     */
    public static Color toRGBColor(int r, int g, int b) {
        return new Color(r / 255f, g / 255f, b / 255f, 1f);
    }
}
