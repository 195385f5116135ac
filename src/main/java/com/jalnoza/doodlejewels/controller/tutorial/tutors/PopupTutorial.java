/*
 * Plays a configured list of steps in a loop until the popup part is completed.
 * updateCurrentAction runs the step at index, then increments it. A DelayStep schedules the next
 * call after its delay. An ActionStep with a position calls its completion on that jewel and
 * advances after 0.05 s. Any other step sets up a hand swap, whose end reaches stepDidEnd and
 * advances again. Past the last step it waits 1 s, resets index and silently restarts;
 * popupTutorialCompleted clears pending actions and sets the flag that halts the loop.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.SwapCoordinator;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.controllers.Tutorial;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.Position;

/**
 * Tutorial shown in a popup; plays its configured steps and replays them
 * until the popup tutorial is completed.
 */
public class PopupTutorial extends Tutorial {
    /**
     * Index of the next step to run. It can go one past stepsCount, which makes further calls
     * return until the restart resets it.
     */
    private int index = 0;

    public PopupTutorial(SGame gameScene, ITutorialListener listener, LevelObject config, TutorialConfig steps) {
        super(gameScene, listener, config, steps);
        setSteps(steps.getSteps());
        setPopupActive(true);
    }


    public void startTutorial() {
        super.startTutorial();
        getGameField().getDropElementsManager().setPreventMatchesMode(true);
        if(this.config.isLockRegeneration()) {
            getGameField().lockRegeneration(true);
        }

        updateCurrentAction();
    }


    private void updateCurrentAction() {

        // Trace with a delay step and a swap step (stepsCount 2). The first call schedules the
        // delay and sets index to 1. The timer's call sets up the swap and sets index to 2. The
        // swap's stepDidEnd schedules the restart and sets index to 3. Later calls return here
        // until the restart sets index back to 0.
        if(popupTutorCompleted || index > stepsCount) {
            return;
        }

        // Drops any pending delay so that only one scheduled advance exists.
        tutor.clearActions();

        if (index == stepsCount) {

            tutor.addAction(Actions.delay(1f, new RunnableAction() {
                @Override
                public void run() {
                    // Checked again because completion may arrive during the one-second wait.
                    if(!popupTutorCompleted) {
                        index = 0;
                        gameScene.silentRestartTutorial();
                    }
                }
            }));


        } else if (index < stepsCount) {
            step = steps.get(index);

            if (step instanceof DelayStep) {

                tutor.addAction(Actions.delay(((DelayStep) step).getDelay(), new RunnableAction() {
                    @Override
                    public void run() {
                        updateCurrentAction();
                    }
                }));

            } else if (step instanceof ActionStep) {

                Position p = ((ActionStep) step).getTargetPosition();
                // An ActionStep without a position schedules nothing, so the sequence waits for a
                // stepDidEnd call.
                if(p != null) {
                    Jewel jewel = gameScene.getGameField().elementWithIndex(p.getRow(), p.getColoumn());
                    PowerUp.ICompletion c = ((ActionStep) step).getCompletion();
                    c.onComplete(jewel);

                    tutor.addAction(Actions.delay(0.05f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            updateCurrentAction();
                        }
                    })));
                }

            } else {
                updateHandTargets(step.getP1(), step.getP2());
                // The hand calls this when its gesture ends; the hand is hidden and the jewels
                // held in firstJewel and secondJewel are swapped on the field.
                hand.setCompletion(new PowerUp.ICompletion() {
                    @Override
                    public void onComplete(Object object) {
                        stopHand();
                        hand.getColor().a = 0;
                        SwapCoordinator.swapJewels(gameScene.getGameField(), firstJewel, secondJewel);
                    }
                });
            }
        }
        // This runs after scheduling, so scheduled callbacks see the next index.
        index++;
    }


    public void stepDidEnd() {
        if(!steps.isEmpty()) {
            updateCurrentAction();
        }
    }


    public void gameDidStart() {
        super.gameDidStart();
        // Once the game starts, this tutorial reports its end at once.
        getListener().didEndTutorial();
        setPopupActive(false);
    }

    @Override
    public void popupTutorialCompleted() {
        // Cancels any pending step or restart before undoing the match prevention and regeneration
        // lock taken in startTutorial.
        tutor.clearActions();
        getGameField().getDropElementsManager().setPreventMatchesMode(false);
        if(this.config.isLockRegeneration()) {
            getGameField().lockRegeneration(false);
        }
        popupTutorCompleted = true;
        super.popupTutorialCompleted();
    }

}
