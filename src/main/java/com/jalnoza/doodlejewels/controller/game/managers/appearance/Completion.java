/*
 * Final step of the opening sequence: starts a non-popup tutorial if one is active, then reports
 * End so FieldAppearance can notify its listener.
 */
package com.jalnoza.doodlejewels.controller.game.managers.appearance;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;

public class Completion extends AppearAnimation {
    public Completion(PowerUp.ICompletion completion, GameField gameField) {
        super(completion, gameField);
    }

    @Override
    public void appear() {
        // Popup tutorials are started earlier by TutorialWithPopupStage, so only the active
        // non-popup kind is started here.
        if (!getGameScene().getTutorialController().hasPopupTutorial() && getGameScene().getTutorialController().isActive()) {
            getGameScene().activateTutorial();
        }
        getCompletion().onComplete(FieldAppearance.State.End);
    }
}
