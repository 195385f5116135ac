/*
 * Closes any open popups and opens the targets popup when the field has a scene. The stage does
 * not report to the completion; FieldAppearance.showedTarget() continues the chain.
 */
package com.jalnoza.doodlejewels.controller.game.managers.appearance;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;

public class ShowingTargets extends AppearAnimation {
    public ShowingTargets(PowerUp.ICompletion completion, GameField gameField) {
        super(completion, gameField);

    }

    @Override
    public void appear() {
        // Without a scene, no popup opens.
        if (getGameField().getGameScene() != null) {
            getGameField().getGameScene().getGameView().getPopupController().closeAll();
            getGameField().getGameScene().getGameView().getPopupController().open(PopupController.EPopupsGameScene.Targets);
        }
    }
}
