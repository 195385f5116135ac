/*
 * Demonstrates a change of gravity with a looping demo that plays itself, then has the player make
 * one guided swap. startTutorial puts the gravitation views in tutor mode, blocks new matches and
 * gives the hand a completion callback that performs the swap itself. Each end of a step moves the
 * demo on: step 1 turns the drop direction to Bottom and reverses the hand targets, and step 2
 * waits a second and silently restarts at step 1. gameDidStart leaves the loop by jumping to step
 * 3, where the player's own swap starts the blackout animation and the next end of a step finishes
 * the tutorial.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.HintManager;
import com.jalnoza.doodlejewels.controller.game.managers.SwapCoordinator;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.TutorialHelper;
import com.jalnoza.doodlejewels.controller.tutorial.controllers.Tutorial;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import com.jalnoza.doodlejewels.tools.Position;

public class Gravitation extends Tutorial {

    public Gravitation(SGame gameScene, Tutorial.ITutorialListener listener, LevelObject step) {
        super(gameScene, listener, step);
        stepsCount = 3;
        holePoint = Position.getCoordinatesFor(5, 3);
        setPopupActive(true);
    }

    @Override
    public void popupTutorialCompleted() {
        // The base work runs first; after it the scene fades out and stops drawing the gravitation
        // overlay.
        super.popupTutorialCompleted();

        gameScene.fadeOut();
        gameScene.setGravitationDrawEnabled(false);
    }

    @Override
    public void gameDidStart() {
        super.gameDidStart();

        getGameField().getDropElementsManager().setPreventMatchesMode(false);
        currentStep = 3;

        Position first = Position.withIndexes(4, 4);
        Position second = Position.withIndexes(4, 3);
        firstJewel = gameScene.getGameField().getPlaceManager().getJewelWithPosition(first);
        secondJewel = gameScene.getGameField().getPlaceManager().getJewelWithPosition(second);
        gameScene.getHintManager().setHintJewel(new ObjectPair(first, second));

        resetHand(first, second);
        // Removes the auto-swap callback set in startTutorial, so from here on the hand only
        // points and the player makes the swap.
        hand.setCompletion(null);

        startBlackoutAlphaAnimation(0, 0.65f, 1f);
        setPopupActive(false);
    }

    @Override
    public void startTutorial() {
        super.startTutorial();
        gameScene.getGameView().getGravitationView().setTutorMode(true);
        gameScene.getGameView().getGravitationWindView().setTutorMode(true);
        // Prevent-matches mode stays on through the demo; gameDidStart turns it off again for the
        // player's swap.
        getGameField().getDropElementsManager().setPreventMatchesMode(true);

        gameScene.animateGravitation();
        updateHandTargets(Position.withIndexes(3, 3), Position.withIndexes(4, 3));
        // When the hand finishes its gesture it hides itself and swaps the two target jewels in
        // code, so the demo plays without input.
        hand.setCompletion(new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object sender) {
                hand.dropSelection();
                hand.clearActions();
                hand.getColor().a = 0;

                SwapCoordinator.swapJewels(gameScene.getGameField(), firstJewel, secondJewel);
            }
        });
    }

    @Override
    public void stepDidEnd() {
        switch (currentStep) {
            case 1: {
                // Step 1 to step 2: with the drop direction now Bottom, the same pair is swapped
                // back, so the hand targets go from (3,3)->(4,3) to (4,3)->(3,3).
                currentStep++;
                gameScene.getGameField().rotateDropDirectionTo(DropDirection.Bottom);

                gameScene.animateGravitation();


                // The retarget runs on the tutor actor one second after the gravitation animation
                // is started.
                tutor.addAction(Actions.delay(1, new RunnableAction() {
                    @Override
                    public void run() {
                        updateHandTargets(
                                Position.withIndexes(4, 3),
                                Position.withIndexes(3, 3)
                        );
                    }
                }));
                break;
            }

            case 2: {

                tutor.addAction(Actions.delay(1, new RunnableAction() {
                    @Override
                    public void run() {
                        // Resetting to 1 before the silent restart closes the loop: swap, rotate
                        // the gravity, swap back, restart.
                        currentStep = 1;

                        gameScene.fadeOut();
                        gameScene.silentRestartTutorial();
                    }
                }));

                break;
            }

            // Step 3 is the player's step, set by gameDidStart; its end closes the tutorial. Any
            // step value not listed does nothing.
            case 3: {
                getListener().didEndTutorial();
            }
        }
    }

    @Override
    public void swapped(Jewel fJewel, Jewel sJewel) {

        // Unlike Bottle, a valid swap here does not end the tutorial. It only hides the hand and
        // starts the blackout animation; the end comes from stepDidEnd case 3.
        if (currentStep == 3) {

            if (validateElements(fJewel) && validateElements(sJewel)) {
                hand.dropSelection();
                hand.clearActions();
                hand.getColor().a = 0;

                startBlackoutAlphaAnimation(0, 0.3f);
            }
        }
    }

    @Override
    public void draw(Batch batch) {
        // Nothing is drawn during demo steps 1 and 2; the hole overlay and the hint appear only
        // for the player's step.
        if (currentStep == 3) {
            HintManager.setShowHint(true);
            TutorialHelper.draw(batch, holePoint.x, holePoint.y, 140, 210, alphaActor.getColor().a);
        }
    }
}
