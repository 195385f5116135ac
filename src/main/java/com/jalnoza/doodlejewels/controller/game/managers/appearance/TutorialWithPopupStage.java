/*
 * Shows the field at once, locks the user interface, opens the tutorial popup set up for the
 * current tutorial type, and starts the tutorial. The stage never reports to the completion;
 * FieldAppearance waits until proceed() starts the tiles.
 */
package com.jalnoza.doodlejewels.controller.game.managers.appearance;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;
import com.jalnoza.doodlejewels.views.popups.PTutorial;

public class TutorialWithPopupStage extends AppearAnimation {
    private LevelObject tutorialLevel;
    public TutorialWithPopupStage(PowerUp.ICompletion completion, GameField gameField) {
        super(completion, gameField);
    }

    @Override
    public void appear() {
        getGameField().quickAppearance();
        UserInterfaceController.getInstance().lockUserInterface();
        // The cast needs the Tutorial popup entry to be a PTutorial; obtain fetches it so setup
        // runs before open shows it.
        PTutorial popupTutorial = (PTutorial) getGameScene().getGameView().getPopupController().obtain(PopupController.EPopupsGameScene.Tutorial);
        popupTutorial.setup(getGameScene().getTutorialController().getType());
        getGameScene().getGameView().getPopupController().open(PopupController.EPopupsGameScene.Tutorial);
        getGameScene().activateTutorial();
    }
}
