/*
 * Runs a glint animation across the board on a repeating timer. The constructor starts the timer.
 * restartTimer replaces any pending action with an endless loop of a 12-second delay followed by a
 * glint wave, and stopTimer clears it. As a libGDX Actor, its actions only advance while it is
 * being acted on, usually as part of a stage.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

public class GFGlintController extends Actor {
    private GameField gameField;

    public GFGlintController(GameField gameField) {
        this.gameField = gameField;
        restartTimer();
    }

    public void makeGlintAnimation() {
        for (int row = 0; row < GameFieldConfiguration.getActualRowCount(); row++) {
            for (int col = 0; col < GameFieldConfiguration.COLOUMN_COUNT; col++) {
                Jewel jewel = gameField.elementWithIndex(row, col);
                if (jewel != null) {
                    // The delay grows with row plus column, so the glint sweeps diagonally. For
                    // example, cell (2,3) starts after 5 × 0.048 = 0.24 seconds.
                    jewel.getBehaviour().animateGlint((row + col) * 0.048f);
                }
            }
        }
    }

    public void restartTimer() {
        // Clearing first keeps repeated calls from stacking several timers.
        clearActions();
        addAction(Actions.forever(Actions.delay(DELAY_BEFORE_START_GLINT, new RunnableAction() {

            @Override
            public void run() {
                makeGlintAnimation();
            }
        })));
    }

    public void stopTimer() {
        clearActions();
    }

    private static final int DELAY_BEFORE_START_GLINT = 12;

}
