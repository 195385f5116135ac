/*
 * Base for one step of the field's opening sequence: each subclass starts its animation in
 * appear() and ends it by passing its own FieldAppearance.State to the stored completion, which
 * FieldAppearance uses to pick the next step.
 */
package com.jalnoza.doodlejewels.controller.game.managers.appearance;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.scenes.SGame;

public abstract class AppearAnimation {

    private final PowerUp.ICompletion completion;
    private GameField gameField;

    public abstract void appear();

    public AppearAnimation(PowerUp.ICompletion completion, GameField gameField) {
        this.completion = completion;
        this.gameField = gameField;
    }

    public PowerUp.ICompletion getCompletion() {
        return completion;
    }

    public GameField getGameField() {
        return gameField;
    }

    /**
     * Resolves the scene through the field on every call.
     */
    public SGame getGameScene() {
        return getGameField().getGameScene();
    }


}
