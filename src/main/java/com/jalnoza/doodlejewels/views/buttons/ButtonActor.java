/*
 * Gives actor-based buttons one base class that satisfies both IButton and InputProcessor with
 * defaults that do nothing. The layout position and the position come straight from the actor's x
 * and y. Every input callback returns false, so an input multiplexer passes the event on until a
 * subclass claims it.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.models.interfaces.IButton;

/**
 * Base of the actor buttons: a scene2d actor that is also an IButton and gets touches as an
 * InputProcessor. Subclasses override what they handle; the rest does nothing here. A button
 * that is scaled (for example while it appears) takes no touches.
 */
public class ButtonActor extends Actor implements IButton, InputProcessor {
    /**
     * Stored for subclasses; nothing in this class reads them.
     */
    protected float offsetX;
    protected float offsetY;

    public boolean isScaled() {
        // Exact comparison: any scale other than precisely 1, even 0.999 partway through an
        // animation, counts as scaled.
        return getScaleX() != 1f || getScaleY() != 1f;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * The layout position is the actor's own x and y; offsetX and offsetY are not added.
     */
    @Override
    public float getLayoutX() {
        return getX();
    }

    @Override
    public float getLayoutY() {
        return getY();
    }

    /**
     * Returns a new vector on each call, so callers may change it without moving the actor.
     */
    @Override
    public Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    @Override
    public InputAdapter getInputAdapter() {
        // Null means this button offers no adapter of its own.
        return null;
    }

    @Override
    public void setState(boolean state) {
    }

    @Override
    public void present(SpriteBatch batch, float parentAlpha) {
    }

    @Override
    public void drawWithScale(SpriteBatch batch, float scale) {
    }

    @Override
    public void resetButton() {
    }

    @Override
    public void setAnim(float to, float ratio) {
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * false leaves the touch unhandled, which lets the next processor see it.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
