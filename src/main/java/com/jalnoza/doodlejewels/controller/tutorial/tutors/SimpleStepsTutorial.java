/*
 * Walks through its steps one at a time, taking each from the front of the list. Each step moves
 * the highlighted hole to its cell, points the hand at the two jewels to swap and starts the
 * blackout animation. A valid swap hides the hand and starts another blackout animation. When a
 * step ends, the next one is taken; with none left, the listener is told the tutorial ended.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.TutorialHelper;
import com.jalnoza.doodlejewels.controller.tutorial.controllers.Tutorial;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.Position;

/**
 * Tutorial that walks through configured swaps between jewels, highlighting
 * a hole for each step, and ends once all steps are done.
 */
public class SimpleStepsTutorial extends Tutorial {

    public SimpleStepsTutorial(SGame gameScene, ITutorialListener listener, LevelObject config, TutorialConfig steps) {
        super(gameScene, listener, config);
        // The hole sits at cell (-1, -1) until the first step sets it.
        holePoint = Position.getCoordinatesFor(-1, -1);
        setSteps(steps.getSteps());
    }


    public void gameDidStart() {
        super.gameDidStart();
        updateCurrentAction();
    }


    public void swapped(Jewel first, Jewel second) {
        // Swaps in which either jewel fails validateElements are ignored.
        if(!validateElements(first) || !validateElements(second)) {
            return;
        }

        hand.dropSelection();
        hand.clearActions();
        hand.getColor().a = 0;

        startBlackoutAlphaAnimation(0.f, 0.30f);
    }


    public void stepDidEnd() {
        if(steps.isEmpty()) {
            getListener().didEndTutorial();
        } else {
            updateCurrentAction();
        }
    }


    private void updateCurrentAction() {
        step = steps.get(0);
        steps.remove(0);

        // Each step here needs a hole position.
        holePoint = Position.getCoordinatesFor(step.getWholePosition().getRow(), step.getWholePosition().getColoumn());

        updateHandTargets(step.getP1(), step.getP2());
        startBlackoutAlphaAnimation(0.f, 0.65f, 1.f);
    }


    public void draw(Batch batch) {
        if(step != null) {
            // The hole size is 70 per cell, so a step 3 wide and 1 high gives 210 by 70.
            TutorialHelper.draw(batch, holePoint.x, holePoint.y, step.getW() * 70, step.getH() * 70, alphaActor.getColor().a);
        }
    }

}
