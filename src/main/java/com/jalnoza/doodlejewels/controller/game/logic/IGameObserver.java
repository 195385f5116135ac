/*
 * Checks a game state against a goal and reports progress toward it.
 */
package com.jalnoza.doodlejewels.controller.game.logic;

public interface IGameObserver {
    float getCurrentProgress(GameState state);
    void updateWithState(GameState state);
}
