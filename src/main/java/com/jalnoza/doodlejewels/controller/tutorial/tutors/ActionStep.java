/*
 * Holds one tutorial step made of a completion callback and a board cell. PopupTutorial calls the
 * callback with the jewel at that cell, while invoke calls it with the step itself.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors;

import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.tools.Position;

public class ActionStep extends StepData {
    private PowerUp.ICompletion completion;
    private Position targetPosition;

    public ActionStep(PowerUp.ICompletion listener, Position targetPosition) {
        super();
        this.targetPosition = targetPosition;
        this.completion = listener;
    }

    @Override
    public void invoke() {
        // A step built with a null listener does nothing when invoked.
        if(completion != null) {
            completion.onComplete(this);
        }
    }

    public PowerUp.ICompletion getCompletion() {
        return completion;
    }

    public Position getTargetPosition() {
        return targetPosition;
    }
}
