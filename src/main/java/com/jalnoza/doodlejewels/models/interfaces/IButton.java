/*
 * Contract for an on-screen button. It exposes its layout coordinates and position, supplies its
 * own libGDX InputAdapter and on/off state, draws itself with a SpriteBatch using either a parent
 * alpha or a scale, and can be reset, moved or animated toward a target.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public interface IButton {
    float getLayoutX();

    Vector2 getPosition();

    float getLayoutY();

    InputAdapter getInputAdapter();

    void setState(boolean state);

    void present(SpriteBatch batch, float parentAlpha);

    void drawWithScale(SpriteBatch batch, float scale);

    void resetButton();

    void setPosition(float x, float y);

    void setAnim(float to, float ratio);
}
