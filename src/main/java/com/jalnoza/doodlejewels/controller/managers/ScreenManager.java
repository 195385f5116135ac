/*
 * Derives, from the window size and the safe-area insets, three pixel rectangles for glViewport, a
 * large camera size, padding values and a scale factor, all held in static fields that other code
 * reads. The values hold only for the size last passed to resize. Before the first call every
 * rectangle field is zero, and the coordinate converters divide by those fields. The begin and end
 * helpers switch the camera projection and the GL viewport together between the 600x1024, 768x1024
 * and large-camera modes.
 */
package com.jalnoza.doodlejewels.controller.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.tools.Utils;

public class ScreenManager {

    public final static int WIN_WIDTH_MAX  = 768;
    public final static int WIN_HEIGHT_MAX = 1024;
    public final static int WIN_WIDTH_CONST = 600;
    public final static int WIN_HEIGHT_CONST = 1024;
    private final static float WIN_MAX_RATIO = WIN_WIDTH_CONST / (float) WIN_HEIGHT_CONST; // 0.5859375f

    public static int SAFE_INSET_TOP_BOTTOM;

    public static float RATIO_FACTOR;

    public static int CAMERA_WIDTH_LARG;
    public static int CAMERA_HEIGHT_LARG;

    public static int PADDING_X = 84;
    public static int PADDING_CONST_X = 84;
    public static int PADDING_Y;

    // 1. smartViewport// клиентская часть устройства (отображаемая часть экрана)
    // 2. commonViewport// клиентская часть устройства используемая для визуального позиционирования элементов текущей сцены
    // 3. customViewport// custom клиентская часть устройства, используемая во всех сценах

    public static int svW;// 1.
    public static int svH;// 1.
    public static int svX;// 1.
    public static int svY;// 1.

    public static int cmW;// 2.
    public static int cmH;// 2.
    public static int cmX;// 2.
    public static int cmY;// 2.

    public static int clW;// 3.
    public static int clH;// 3.
    public static int clX;// 3.
    public static int clY;// 3.

    /**
     * sv is the largest centred 600:1024 area that fits the window. cm has the same height but a
     * 3:4 shape, so it can be wider than the window and get a negative x. cl matches cm across but
     * spans the full window height.
     */
    public static void resize(int w, int h, Vector2 safeInset) {
        float currRatio = w / (float) h;
        // E.g. 1536x2048 (ratio 0.75): svW is 1200 at x 168 and cmW is 1536 at x 0, so the
        // 768x1024 scene fills the screen exactly; RATIO_FACTOR is 2.
        if (currRatio > WIN_MAX_RATIO) {// wider than the base ratio
            svH = h;
            svW = (int) (h * WIN_MAX_RATIO);
            svX = (w - svW) / 2;
            svY = 0;

            cmH = h;
            cmW = (int) (h * 0.75);
            cmX = (w - cmW) / 2;
            cmY = 0;

            CAMERA_WIDTH_LARG = WIN_WIDTH_MAX;
            CAMERA_HEIGHT_LARG = WIN_HEIGHT_MAX;

            clW = cmW;
            clH = h;
            clX = cmX;
            clY = 0;

            RATIO_FACTOR = (float) h / WIN_HEIGHT_CONST;
        } else if (currRatio < WIN_MAX_RATIO) {// taller than the base ratio
            svH = (int) (w / WIN_MAX_RATIO);
            svW = w;
            svX = 0;
            svY = (h - svH) / 2;

            cmH = svH;
            cmW = (int) (w / WIN_MAX_RATIO * 0.75f);
            cmX = (w - cmW) / 2;
            cmY = (h - svH) / 2;

            CAMERA_WIDTH_LARG = WIN_WIDTH_MAX;
            CAMERA_HEIGHT_LARG = (int) (WIN_WIDTH_CONST / currRatio);

            clW = cmW;
            clH = h;
            clX = cmX;
            clY = 0;

            RATIO_FACTOR = (float) w / WIN_WIDTH_CONST;
        } else {
            svH = h;
            svW = w;
            svX = 0;
            svY = 0;

            cmH = h;
            cmW = (int) (h * 0.75);
            cmX = (w - cmW) / 2;
            cmY = 0;

            CAMERA_WIDTH_LARG = WIN_WIDTH_MAX;
            CAMERA_HEIGHT_LARG = WIN_HEIGHT_MAX;

            clW = cmW;
            clH = h;
            clX = cmX;
            clY = 0;

            RATIO_FACTOR = (float) w / WIN_WIDTH_CONST;
        }

        // Converts the smaller inset from window pixels to large-camera units, e.g. 90 px on a
        // 1920 px window with camera height 1066 gives 49.
        float k = Math.min(safeInset.x, safeInset.y) * CAMERA_HEIGHT_LARG / (float) h;
        SAFE_INSET_TOP_BOTTOM = (int) k;

        // Half of the cm width that falls off screen, in 768-wide camera units; for 1080x1920 that
        // is 151 * 768 / 1382 = 83.
        if (cmW > w)
            PADDING_X = ((cmW - w) / 2) * CAMERA_WIDTH_LARG / cmW; // trans in Commom Viewport space
        else
            PADDING_X = 0;

        // Half the camera height above 1024, capped at 110. It is nonzero only after the taller
        // branch raised CAMERA_HEIGHT_LARG, e.g. 21 for 1080x1920.
        PADDING_Y = (int) ((CAMERA_HEIGHT_LARG - WIN_HEIGHT_MAX) * 0.5f);

        if (PADDING_Y > 110)
            PADDING_Y = 110;

        Utils.printLog("width: " + w + " height: " + h);
        Utils.printLog("CAMERA_WIDTH_LARG: " + CAMERA_WIDTH_LARG + " CAMERA_HEIGHT_LARG: " + CAMERA_HEIGHT_LARG);
        Utils.printLog("RATIO_FACTOR: " + RATIO_FACTOR);
        Utils.printLog("safeInset.x: " + safeInset.x + " :: " + safeInset.y);
        Utils.printLog("SAFE_INSET_TOP_BOTTOM: " + SAFE_INSET_TOP_BOTTOM);
        Utils.printLog("PADDING_X: " + PADDING_X);
        Utils.printLog("PADDING_Y: " + PADDING_Y);

        // Each resize leaves the 3:4 cm viewport active.
        setViewport768();
    }

    public static void setViewport768() {
        Gdx.gl.glViewport(cmX, cmY, cmW, cmH);
    }

    public static void setViewport() {
        Gdx.gl.glViewport(svX, svY, svW, svH);
    }

    public static void setViewportLarg() {
        Gdx.gl.glViewport(clX, clY, clW, clH);
    }

    // ********************************************/
    // режим const(600, 1024) ==> режим windows
    // ********************************************/
    public static int getScreenX(int clickX) {
        // Scales the pixel offset inside sv onto 0..600, then adds 84, half of 768 minus 600; a
        // tap at the centre of sv gives about 384, the middle of 768.
        clickX = (clickX - svX) * WIN_WIDTH_CONST / svW;
        clickX += PADDING_CONST_X;
        return clickX;
    }

    public static int getScreenY(int clickY) {
        // Touch y grows downward and the camera's y grows upward, so the scaled value is flipped:
        // a tap on the top edge of sv gives 1024.
        clickY = (clickY - svY) * WIN_HEIGHT_CONST / svH;
        return WIN_HEIGHT_CONST - clickY;
    }

    // ********************************************/
    // режим CAMERA_WIDTH_LARG(768, CAMERA_HEIGHT_LARG) ==> режим fullScreen (include safeInsets)
    // ********************************************/
    public static int getLargeScreenX(int clX) {
        // The parameter hides the static clX, hence ScreenManager.clX here; in getLargeScreenY,
        // clH is the field itself.
        return (clX - ScreenManager.clX) * CAMERA_WIDTH_LARG / ScreenManager.clW;
    }

    public static int getLargeScreenY(int clY) {
        return CAMERA_HEIGHT_LARG - (clY - ScreenManager.clY) * CAMERA_HEIGHT_LARG / clH;
    }

    // if backgroundBatch
    public static void beginMaxBg(OrthographicCamera camera, Batch batch) {
        camera.setToOrtho(false, WIN_WIDTH_MAX, WIN_HEIGHT_MAX);
        batch.setProjectionMatrix(camera.combined);

        setViewport768();
    }

    /**
     * Returns to the 600x1024 projection and the sv viewport, the space that getScreenX and
     * getScreenY map into.
     */
    public static void endMaxBg(OrthographicCamera camera, SpriteBatch batch) {
        camera.setToOrtho(false, WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
        batch.setProjectionMatrix(camera.combined);

        setViewport();
    }

    //if largBackgroundBatch
    public static void beginLargBg(OrthographicCamera camera, Batch batch) {
        camera.setToOrtho(false, CAMERA_WIDTH_LARG, CAMERA_HEIGHT_LARG);
        batch.setProjectionMatrix(camera.combined);

        setViewportLarg();
    }

    /**
     * Falls back only to the 768x1024 mode of beginMaxBg, so endMaxBg is still needed to reach the
     * 600x1024 mode.
     */
    public static void endLargBg(OrthographicCamera camera, Batch batch) {
        beginMaxBg(camera, batch);
    }
}
