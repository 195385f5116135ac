/*
 * Tracks scroll offsets for a draggable view with fling, smoothing and rubber-band overscroll.
 * Gesture calls (touchDown, pan, panStop, fling, touchUp) change target amounts; update, called
 * each frame, applies fling decay, moves the visual amounts toward the targets and pulls
 * overscrolled targets back. X is valid from 0 to maxX, Y from -maxY to 0. touchDown must set
 * isContains before pan or fling take effect. Every gesture method returns false.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.models.interfaces.IScrollListener;

public class Scroll {
    private float velocityX, velocityY;
    /**
     * Smoothing factor for the visual catch-up: 5 when released, 15 while panning. It stays 0
     * until reset or pan, leaving only the 500 px/s minimum.
     */
    private int SPEED_FLING;
    public final int SPEED_FLING_MIN = 5;
    private final int SPEED_FLING_MAX = 15;
    public  boolean isContains = false;

    private float flingTimer;
    /**
     * A fling lasts 1 s, with its velocity scaled from full to zero over that time.
     */
    private float flingTime = 1;

    private float maxX,maxY;//max straint on scrolling
    private boolean clamp = true;

    private float overscrollDistance;
    private boolean overscrollX,overscrollY;
    private float overscrollSpeedMin = 30, overscrollSpeedMax = 300;

    private boolean panning = false;

    private float visualAmountX, visualAmountY;//smoothed values that follow the target amounts
    private float amountX, amountY;//target scroll amounts


    private boolean animating = false;
    /**
     * Holds the last fling step on X; stopFling sets it back to this large value.
     */
    private float amountDelta = Integer.MAX_VALUE;
    protected IScrollListener listener;

    public Scroll(float maxX, float maxY, boolean overScroll,float overscrollDistance) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.overscrollX = overScroll;
        this.overscrollY = overScroll;
        this.overscrollDistance = overscrollDistance;
    }

    public void update(float deltaTime) {

        // Recomputed each frame; any stage that still moves something sets it true.
        animating = false;
        flingCase(deltaTime);
        updateVisualScrollingValues(deltaTime);
        figureOutOverscrolling(deltaTime);
    }

    private void updateVisualScrollingValues(float deltaTime) {

        if (visualAmountX != amountX) {
            if (visualAmountX < amountX)
                visualScrollX(Math.min(amountX,
                        visualAmountX + Math.max(deltaTime * 500F, (amountX - visualAmountX) * SPEED_FLING * deltaTime)));
            else
                visualScrollX(Math.max(amountX,
                        visualAmountX - Math.max(deltaTime * 500F, (visualAmountX - amountX) * SPEED_FLING * deltaTime)));
            animating = true;
        }
        if (visualAmountY != amountY) {
            // Visual Y follows the target the same way as X.
            if (visualAmountY < amountY)
                visualScrollY(Math.min(amountY,
                        visualAmountY + Math.max(deltaTime * 500F, (amountY - visualAmountY) * SPEED_FLING * deltaTime)));
            else
                visualScrollY(Math.max(amountY,
                        visualAmountY - Math.max(deltaTime * 500F, (visualAmountY - amountY) * SPEED_FLING * deltaTime)));
            animating = true;
        }
    }

    public float getAlpha() {
        // Runs from 1 at the start of a fling to 0 at its end.
        return flingTimer / flingTime;
    }

    private void flingCase(float deltaTime) {
        if (flingTimer <= 0) return;

        // Velocity decays linearly; 1000 px/s at alpha 0.5 and dt 0.016 moves the target 8 px.
        float alpha = flingTimer / flingTime;
        amountX -= velocityX * alpha * deltaTime;
        amountY -= velocityY * alpha * deltaTime;
        amountDelta = velocityX * alpha * deltaTime;
        clamp();

        // After clamp pins an axis at its outer limit, that axis's velocity is zeroed so the fling
        // stops pushing.
        if (amountX == -overscrollDistance) velocityX = 0;
        if (amountX >= maxX + overscrollDistance) velocityX = 0;
        if (amountY == overscrollDistance) velocityY = 0;
        if (amountY <= -maxY - overscrollDistance) velocityY = 0;

        //do animating processing
        flingTimer -= deltaTime;

        if (flingTimer <= 0) {
            flingTimer = 0;
            velocityX = 0;
            velocityY = 0;
        }
        animating = true;

    }

    private void figureOutOverscrolling(float deltaTime) {
        // No pull-back while dragging, so a held overscroll stays where the finger puts it.
        if (!panning) {
            if (overscrollX)
                figureOutOverscrollingX(deltaTime);
            if (overscrollY)
                figureOutOverscrollingY(deltaTime);
        }
    }

    private void figureOutOverscrollingX(float deltaTime) {
        if (amountX < 0) {
            // Speed grows from 30 to 300 px/s with overscroll depth; with distance 100 and amountX
            // -50, speed is 30 + 270 × 0.5 = 165 px/s. An overshoot snaps to 0.
            amountX += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -(amountX) / overscrollDistance) * deltaTime;
            if (amountX > 0) scrollX(0);
            animating = true;
        } else if (amountX > maxX) {
            // Same pull-back on the far side; the depth is amountX minus maxX.
            amountX -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -(maxX - amountX) / overscrollDistance) * deltaTime;
            if (amountX < maxX) scrollX(maxX);
            animating = true;
        }
    }

    private void figureOutOverscrollingY(float deltaTime) {
        // Y uses the mirrored range, so the limits are -maxY and 0.
        if (amountY < -maxY) {
            amountY += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * (-maxY - amountY) / overscrollDistance) * deltaTime;
            if (amountY > -maxY) scrollY(-maxY);
            animating = true;
        } else if (amountY > 0) {
            amountY -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * (amountY) / overscrollDistance) * deltaTime;
            if (amountY < 0) scrollY(0);
            animating = true;
        }
    }

    /**
     * With overscroll on, each bound widens by overscrollDistance; otherwise the amount is held to
     * the plain range.
     */
    void clamp() {
        if (!clamp) return;

        scrollX(overscrollX
                ? MathUtils.clamp(amountX, -overscrollDistance, maxX + overscrollDistance)
                : MathUtils.clamp(amountX, 0, maxX));
        scrollY(overscrollY
                ? MathUtils.clamp(amountY, -maxY - overscrollDistance, overscrollDistance)
                : MathUtils.clamp(amountY, -maxY, 0));
    }

    protected void visualScrollX(float pixelsX) {
        this.visualAmountX = pixelsX;
    }

    protected void visualScrollY(float pixelsY) {
        this.visualAmountY = pixelsY;
    }

    protected void scrollX(float pixelsX) {
        this.amountX = pixelsX;
    }

    protected void scrollY(float pixelsY) {
        this.amountY = pixelsY;
    }

    public float getVisualAmountX() {
        return visualAmountX;
    }

    /**
     * Sets target and visual together so the view jumps without smoothing; the Y setter does the
     * same.
     */
    public void setVisualAmountX(float visualAmountX) {
        this.visualAmountX = visualAmountX;
        this.amountX = visualAmountX;
    }

    public float getVisualAmountY() {
        return visualAmountY;
    }

    public void setVisualAmountY(float visualAmountY) {
        this.visualAmountY = visualAmountY;
        this.amountY = visualAmountY;
    }

    /**
     * Limits visualAmountY to the range 0 to maxY.
     */
    public float getYButtonScroll() {
        float res;
        if (visualAmountY > maxY)
            res = maxY;
        else if (visualAmountY < 0)
            res = 0;
        else
            res = visualAmountY;

        return res;
    }

    public float getHeight() {
        return maxY;
    }

    public void setHeight(float maxY) {
        this.maxY = maxY;
    }

    public void setOverscroll(boolean overscroll) {
        this.overscrollX = overscroll;
        this.overscrollY = overscroll;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean getPanning() {
        return panning;
    }

    public void setPanning(boolean panning) {
        this.panning = panning;
    }

    /**
     * SPEED_FLING returns to the minimum and any fling is cancelled.
     */
    public void reset() {
        amountX = 0;
        amountY = 0;
        visualAmountX = 0;
        visualAmountY = 0;
        isContains = false;
        flingTimer = 0;
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;
    }

    /**
     * Only axes faster than 90 start the 1 s fling. isContains is consumed, so one touch yields at
     * most one fling.
     */
    public boolean fling(float velocityX, float velocityY, int pointer) {
        if (!isContains) return false;
        if (Math.abs(velocityX) > 90) {
            flingTimer = flingTime;
            this.velocityX = velocityX;
        }
        if (Math.abs(velocityY) > 90) {
            flingTimer = flingTime;
            this.velocityY = velocityY;
        }
        isContains = false;

        return false;
    }

    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (!isContains)
            return false;


        panning = true;
        // Dragging tightens the visual follow; subtracting the delta moves content with the
        // finger.
        SPEED_FLING = SPEED_FLING_MAX;

        amountX -= deltaX;
        amountY -= deltaY;
        clamp();

        return false;
    }


    public boolean panStop(float x, float y, int pointer, int button) {
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;


        return false;
    }


    public boolean touchDown(float x, float y, int pointer, int button) {
        isContains = true;
        // A new touch stops any running fling at once.
        flingTimer = 0;
        return false;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        isContains = false;
        return false;
    }

    public float getWidth() {
        return maxX;
    }

    public void setWidth(float maxX) {
        this.maxX = maxX;
    }

    public IScrollListener getListener() {
        return listener;
    }

    public void setListener(IScrollListener listener) {
        this.listener = listener;
    }

    public float getAmountY() {
        return amountY;
    }

    public void setAmountY(float amountY) {
        this.amountY = amountY;
    }

    public boolean isFlying() {
        return flingTimer > 0;
    }

    public void setOverscrollX(boolean value) {
        overscrollX = value;
    }

    public boolean isOverscrollY() {
        return overscrollY;
    }

    public void setOverscrollY(boolean value) {
        overscrollY = value;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public float getAmountX() {
        return amountX;
    }

    public void setAmountX(float amountX) {
        this.amountX = amountX;
    }

    /**
     * Cancels the fling and returns amountDelta to its starting value.
     */
    public void stopFling() {
        flingTimer = 0;
        amountDelta = Integer.MAX_VALUE;
        velocityX = 0;
        velocityY = 0;
    }

    public float getAmountDelta() {
        return amountDelta;
    }

    public void setAmountDelta(float amountDelta) {
        this.amountDelta = amountDelta;
    }

    public void setSPEED_FLING(int SPEED_FLING) {
        this.SPEED_FLING = SPEED_FLING;
    }

    public int getSPEED_FLING_MIN() {
        return SPEED_FLING_MIN;
    }
}
