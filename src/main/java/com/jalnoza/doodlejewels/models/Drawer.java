/*
 * Bundles the shared rendering and input objects into one value that can be passed around. It
 * holds the input multiplexer, the camera, a world SpriteBatch, a separate GUI SpriteBatch and the
 * game configuration. All five references are final and set once in the constructor, and the
 * getters return those same instances. Callers therefore share, and must not dispose, objects
 * owned elsewhere.
 */
package com.jalnoza.doodlejewels.models;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Drawer {
    private final InputMultiplexer inputMultiplexer;
    private final OrthographicCamera mCamera;
    private final SpriteBatch batch;
    private final SpriteBatch batchGUI;
    private final IGameConfiguration gameManager;

    public Drawer(InputMultiplexer inputMultiplexer, OrthographicCamera mCamera, SpriteBatch batch,
                  SpriteBatch batchGui, IGameConfiguration gameManager) {
        this.inputMultiplexer = inputMultiplexer;
        this.mCamera = mCamera;
        this.batch = batch;
        this.batchGUI = batchGui;
        this.gameManager = gameManager;
    }

    public InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    public OrthographicCamera getmCamera() {
        return mCamera;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public SpriteBatch getBatchGUI() {
        return batchGUI;
    }

    public IGameConfiguration getGameManager() {
        return gameManager;
    }
}
