/*
 * Highlights a fixed screen area, then a board area, and ends on the first touch. gameDidStart
 * opens a 200x200 hole at the screen point (70, 860) with a tap animation. After 2.5 seconds it
 * runs two sequences in parallel. One starts the blackout animation and, 0.3 seconds later, moves
 * the hole to cell (8, 0) at 560x641 and darkens again. The other slides the hand to (384, 512)
 * over one second and turns its tap animation back on. draw renders the hole with whatever w and h
 * hold at the time.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.TutorialHelper;
import com.jalnoza.doodlejewels.controller.tutorial.controllers.Tutorial;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

public class TimerTutorial extends Tutorial {

    public TimerTutorial(SGame gameScene, Tutorial.ITutorialListener listener, LevelObject step) {
        super(gameScene, listener, step);
        holePoint = new Vector2(70, 860);
    }

    @Override
    public void gameDidStart() {
        super.gameDidStart();
        currentStep = 1;
        hand.getColor().a = 1;
        startBlackoutAlphaAnimation(0, 0.65f, 1f);
        w = 200;
        h = 200;
        // The tap sits at the horizontal middle of the hole: 70 + 200 / 2 = 170, at y 860.
        hand.showTapAniamtionOnPoint(holePoint.x + w / 2f, holePoint.y);
        hand.addAction(Actions.delay(2.5f,
                Actions.parallel(Actions.sequence(
                        new RunnableAction() {
                            @Override
                            public void run() {
                                hand.setDrawClickAniamtion(false);
                                startBlackoutAlphaAnimation(0, 0.3f);
                            }
                        },
                        Actions.delay(0.3f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // Position and size change together inside one runnable, so draw
                                // never pairs the old position with the new size.
                                holePoint = Position.getCoordinatesFor(8, 0);
                                w = 560;
                                h = 641;
                                startBlackoutAlphaAnimation(0, 0.65f, 0.7f);
                            }
                        }
                ), Actions.sequence(
                        Actions.moveTo(384, 512, 1f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                hand.setDrawClickAniamtion(true);
                            }
                        }
                ))
        ));

    }

    @Override
    public void touchDown(Jewel touchedJewel) {
        getListener().didEndTutorial();
        UserInterfaceController.getInstance().unlockUserInterface();
    }


    @Override
    public void draw(Batch batch) {
        // The delayed action changes w and h, so this one call draws both the first and the second
        // hole.
        if (currentStep == 1) {
            TutorialHelper.draw(batch, holePoint.x, holePoint.y, w, h, alphaActor.getColor().a);
        }
    }
}
