/*
 * Runs a tutorial that first shows a popup through the inherited PopupTutorial behaviour and then
 * switches to a guided swap on the board. The fieldPart flag splits the two phases. Until
 * gameDidStart sets it, stepDidEnd, swapped and draw all defer to the superclass; afterwards they
 * handle only step 3. gameDidStart picks the two jewels, points the hint and the hand at them, and
 * swapped ends the tutorial once both swapped jewels pass validateElements.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.HintManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.TutorialHelper;
import com.jalnoza.doodlejewels.controller.tutorial.controllers.Tutorial;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.PopupTutorial;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.TutorialConfig;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

public class Bottle extends PopupTutorial {

    /**
     * False during the popup phase; set once by gameDidStart and never cleared in this class.
     */
    private boolean fieldPart = false;

    public Bottle(SGame gameScene, Tutorial.ITutorialListener listener, LevelObject step, TutorialConfig config) {
        super(gameScene, listener, step, config);
        holePoint = Position.getCoordinatesFor(5, 3);
        setPopupActive(true);
    }

    @Override
    public void gameDidStart() {
        setPopupActive(false);
        UserInterfaceController.getInstance().unlockUserInterface();
        reportAllowed = true;
        stepsCount = 3;
        fieldPart = true;
        getGameField().getDropElementsManager().setPreventMatchesMode(false);
        currentStep = 3;

        Position first = Position.withIndexes(3, 4);
        Position second = Position.withIndexes(3, 3);
        firstJewel = gameScene.getGameField().getPlaceManager().getJewelWithPosition(first);
        secondJewel = gameScene.getGameField().getPlaceManager().getJewelWithPosition(second);
        gameScene.getHintManager().setHintJewel(new ObjectPair(first, second));
        resetHand(first, second);
        // Clearing the completion means no callback runs when the hand's gesture finishes, so the
        // hand only points and the player has to make the swap.
        hand.setCompletion(null);
        startBlackoutAlphaAnimation(0, 0.65f, 1f);
    }

    @Override
    public void stepDidEnd() {
        if (!fieldPart) {
            super.stepDidEnd();
        }
    }

    @Override
    public void swapped(Jewel fJewel, Jewel sJewel) {
        if (fieldPart) {
            if (currentStep == 3) {

                // A swap of any other jewels leaves the tutorial waiting at step 3.
                if (validateElements(fJewel) && validateElements(sJewel)) {
                    hand.dropSelection();
                    hand.clearActions();
                    hand.getColor().a = 0;

                    startBlackoutAlphaAnimation(0, 0.3f);
                    getListener().didEndTutorial();
                }
            }

        } else {
            super.swapped(fJewel, sJewel);
        }
    }

    @Override
    public void draw(Batch batch) {

        if (fieldPart) {
            if (currentStep == 3) {
                // Re-enabled on every frame, so the hint stays on for as long as this step draws.
                HintManager.setShowHint(true);
                TutorialHelper.draw(batch, holePoint.x, holePoint.y, 140, 210, alphaActor.getColor().a);

            }

        } else {

            super.draw(batch);
        }

    }
}
