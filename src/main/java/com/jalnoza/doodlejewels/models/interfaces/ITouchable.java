/*
 * Touch handlers for down, up, drag and double touch. doubleTouched takes float coordinates, while
 * the other three take int screen coordinates.
 */
package com.jalnoza.doodlejewels.models.interfaces;

public interface ITouchable {
    void touchDown(int screenX, int screenY, int pointer, int button);

    void touchUp(int screenX, int screenY, int pointer, int button);

    void doubleTouched(float screenX, float screenY, int pointer, int button);

    void touchDragged(int screenX, int screenY, int pointer);
}
