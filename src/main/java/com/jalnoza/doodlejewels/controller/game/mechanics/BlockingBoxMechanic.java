/*
 * Moves a blocking box between board jewels on a fixed countdown of steps. The box starts on the
 * given jewel. After the set number of finished steps, it picks a random base jewel that is not
 * part of an available swap combination and restores the type of the jewel it leaves. It then
 * flies an image to the new jewel and turns that jewel into a box when the flight ends. Each
 * finishedStep ends in one onMechanicFinishedPostAction call, made either at once or at the end of
 * the flight.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;

import java.util.ArrayList;
import java.util.Collections;

public class BlockingBoxMechanic extends GameMechanic {

    /**
     * Number of steps between moves, and the value the timer restarts from.
     */
    private final int WAITING_STEPS;
    private Jewel current;
    private int timer = 0;
    /**
     * Type of the jewel under the box from before it became a box, restored when the box leaves.
     */
    private JewelType blockedType;
    /**
     * Copy of the middle layer taken at construction, so jewels added to that layer later are
     * never candidates.
     */
    private final ArrayList<Jewel> allJewels;

    public BlockingBoxMechanic(IReportable reportable, SGame game, int steps, Jewel target) {
        super(reportable, game);
        current = target;
        blockedType = target.getType();
        WAITING_STEPS = steps;
        allJewels = new ArrayList<>();
        allJewels.addAll(game.getGameField().getLayer(IGameField.Layer.Middle));
        resetTimer();
    }

    private void resetTimer() {
        timer = WAITING_STEPS;
    }

    @Override
    public void finishedStep() {
        // Example with 3 steps: the timer goes 2, 1, 0 and the move is tried on the third step.
        // While moves keep failing, the timer stays at or below zero and a move is retried every
        // step; a completed flight resets the timer to 3.
        timer = timer - 1;
        // Keep retrying on later steps if no target could be used when the timer ran out
        if (timer <= 0) {
            Jewel target = search();
            if (validate(target)) {
                fly(target);
            } else {
                getGame().getGameField().onMechanicFinishedPostAction(this);
            }
        } else {
            getGame().getGameField().onMechanicFinishedPostAction(this);
        }
    }

    @Override
    public boolean hasPostAction() {
        return true;
    }

    private void fly(final Jewel target) {
        if (current != null) {
            if (blockedType != null) {
                current.setType(blockedType);
            }
        }
        final Image flying = new Image(JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Blocking_box));
        getGame().prepareObjectForFlying(flying);
        // The flight starts from the old jewel's spot, read before current is switched to the
        // target.
        flying.setPosition(current.getX(), current.getY());
        current = target;
        blockedType = target.getRealType();
        // Locked for the 0.5 second flight and unlocked in the action that ends it.
        current.setLockedForDissmissing(true);
        flying.addAction(Actions.sequence(Actions.moveTo(current.getCoordinatesFromPosition().getX(), current.getCoordinatesFromPosition().getY(), 0.5f, Interpolation.exp5),
                new RunnableAction() {
                    @Override
                    public void run() {
                        current.setLockedForDissmissing(false);
                        current.updateBehaviourForType(JewelType.Blocking_box);
                        getGame().removeObjectFromTopLevel(flying);
                        resetTimer();
                        getGame().getGameField().onMechanicFinishedPostAction(BlockingBoxMechanic.this);
                    }
                }));
    }

    /**
     * Rejects a null or locked target, and any target once the game state is Ended.
     */
    public boolean validate(Jewel target) {
        if (target != null) {
            if (!target.isLockedForDissmissing()) {
                if (getGame().getStateManager().getGameState() == GameStatusManager.EGameState.Ended) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    private Jewel search() {
        // Shuffling makes the first match a random pick.
        Collections.shuffle(allJewels);
        ObjectPair pair = getGame().getGameField().getGameFieldGenerator().searchComboSwapWhenRegenerating(false);
        if (pair != null) {
            if (pair.getCombination() != null) {
                for (Jewel jewel : allJewels) {
                    if (jewel.getRealType().isBaseType()) {
                        // Skips both swap positions and the jewels of the found combination, so
                        // the box does not land on the move the search reported. When no swap is
                        // found, null is returned and no move happens this step.
                        if (!jewel.getPosition().equals(pair.getaPosition())) {
                            if (!jewel.getPosition().equals(pair.getbPosition())) {
                                if (pair != null && pair.getCombination() != null) {
                                    boolean found = false;
                                    for (Jewel j : pair.getCombination().getCombination()) {
                                        if (j.equals(jewel)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        return jewel;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
