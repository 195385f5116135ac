/*
 * Declares the callbacks a game scene exposes to game logic: checking whether the game has ended,
 * reacting to a dismissed jewel combination, refreshing the UI, and moving actors for flying
 * effects.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.ArrayList;

public interface IGame {

    public boolean isGameEnded();

    public void combinationDidDismiss(ArrayList<Jewel> jewels, Jewel byJewel, JewelType jewelType);

    public void updateUi();

    public void removeObjectFromTopLevel(Actor actor);

    public void prepareObjectForFlying(Actor actor);
}
