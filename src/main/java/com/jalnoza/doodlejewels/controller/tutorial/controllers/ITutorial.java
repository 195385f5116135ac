/*
 * Defines the contract a tutorial controller meets. It covers starting, stepping and resetting,
 * per-frame `act` and `draw`, hooks for bonus use, jewel swaps and field regeneration, and gates
 * on touch-mode changes and forced regeneration.
 */
package com.jalnoza.doodlejewels.controller.tutorial.controllers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.models.enums.TutorialType;

public interface ITutorial {
    void startTutorial();
    void bonusStartUsing(TouchHandler.ETouchMode mode);
    void didUsed(TouchHandler.ETouchMode mode);
    void didActivated(TouchHandler.ETouchMode mode);
    void didRegeneratedField();
    boolean forceRegenerationEnabled();
    void draw(Batch batch);
    void act(float delta);
    /**
     * The base Tutorial returns false here, which blocks every touch-mode switch.
     */
    boolean canChangeTouchHandlerOn(TouchHandler.ETouchMode mode);
    void swapped(Jewel jewelFromGroup, Jewel jewelToGroup);
    void stepDidEnd();
    TutorialType getType();
    void reset();
}
