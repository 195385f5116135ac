/*
 * Turns a fling gesture into a speed fraction between 0.25 and 1 and passes it to the completion
 * listener. Every other gesture callback is a no-op.
 */
package com.jalnoza.doodlejewels.views.popups.roulette;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;

public class GestureListener implements GestureDetector.GestureListener{
    /**
     * Slowest counted speed. Slower flings are raised to this value, so the smallest fraction
     * reported is 2500 / 10000 = 0.25.
     */
    public static final int MIN_SPEED = 2500;
    public static final int MAX_SPEED = 10000;
    private Vector2 velocity;
    private PowerUp.ICompletion listener;

    public GestureListener(PowerUp.ICompletion completion){
        velocity = new Vector2();
        listener = completion;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        velocity.set(velocityX, velocityY);
        // This uses the vector's length, so direction is ignored. For example, (3000, 4000) has
        // length 5000 and gives 0.5, and a 20000 fling is capped at 10000 and gives 1.
        float velocityPercent = MathUtils.clamp(velocity.len(), MIN_SPEED, MAX_SPEED)/MAX_SPEED;
        if(listener != null){
            listener.onComplete(velocityPercent);
        }
        // Returning false leaves the fling unhandled for the GestureDetector.
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }
}
