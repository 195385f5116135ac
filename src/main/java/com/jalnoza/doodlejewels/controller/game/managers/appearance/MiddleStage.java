/*
 * Scales every jewel of the AboveBottom layer to full size over .3 s and reports Middle once the
 * last of them finishes, using each jewel's animating flag to track which scales are still
 * running.
 */
package com.jalnoza.doodlejewels.controller.game.managers.appearance;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;

public class MiddleStage extends AppearAnimation {
    public MiddleStage(PowerUp.ICompletion completion, GameField gameField) {
        super(completion, gameField);
    }

    @Override
    public void appear() {
        for (final Jewel jewel : getGameField().getLayer(IGameField.Layer.AboveBottom)) {
            jewel.setAnimating(true);
            // Each jewel clears its own flag and then checks the whole layer, so only the jewel
            // finishing last sees all done; the action returns true to run once.
            jewel.addAction(Actions.sequence(Actions.scaleTo(1, 1, .3f), new Action() {
                @Override
                public boolean act(float delta) {
                    jewel.setAnimating(false);
                    boolean allAppeared = true;
                    for (Jewel j : getGameField().getLayer(IGameField.Layer.AboveBottom)) {
                        if (j.isAnimation()) {
                            allAppeared = false;
                            break;
                        }
                    }
                    if (allAppeared) {
                        getCompletion().onComplete(FieldAppearance.State.Middle);
                    }
                    return true;
                }
            }));
        }
    }
}
