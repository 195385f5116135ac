/*
 * Lets combo dismissals damage quest-element generators that lie in straight lines from the
 * combo's jewels, and makes the generators spread at the end of a step. The constructor registers
 * this object as the listener of each generator whose behaviour is a BQuestElementsGenerator.
 * Either comboDismissed overload fills temporalElements, tryToHitGenerators walks it, and
 * hitGenerators calls doDismiss on each generator it reaches, at most once per combo. finishedStep
 * then calls spread on the generators, and the onComplete callback tells the game field that the
 * post action is finished.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BQuestElementsGenerator;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.scenes.SGame;

import java.util.ArrayList;

public class QuestElementGeneratorMechanic extends GameMechanic implements PowerUp.ICompletion {

    /**
     * All generator jewels given to the constructor; a neighbour is hit only if it is in this
     * list.
     */
    private final ArrayList<Jewel> generators;
    private final ArrayList<Jewel> foundedGenerators;
    private ArrayList<Jewel> temporalElements;
    private Jewel currentJewel;

    public QuestElementGeneratorMechanic(IReportable reportable, SGame game, ArrayList<Jewel> generators) {
        super(reportable, game);
        this.generators = generators;
        for (int i = 0; i < generators.size(); i++) {
            if (generators.get(i).getBehaviour() instanceof BQuestElementsGenerator) {
                ((BQuestElementsGenerator) generators.get(i).getBehaviour()).setListener(this);
            }
        }
        foundedGenerators = new ArrayList<Jewel>();
        temporalElements = new ArrayList<Jewel>();
    }


    @Override
    public void comboDismissed(ArrayList<Jewel> respectibleCombination, Jewel powerUp) {
        // Cleared on every combo event, so it holds no state between calls.
        foundedGenerators.clear();
        // Aliases the caller's list, so the power-up added next joins the scan and is visible to
        // the caller until it is removed again after tryToHitGenerators returns.
        temporalElements = respectibleCombination;
        respectibleCombination.add(powerUp);
        tryToHitGenerators();
        temporalElements.remove(powerUp);
    }


    @Override
    public void comboDismissed(Combination combination) {
        foundedGenerators.clear();
        temporalElements = combination.getCombination();
        tryToHitGenerators();
    }


    private void tryToHitGenerators() {
        for (int i = 0; i < temporalElements.size(); i++) {
            currentJewel = temporalElements.get(i);
            // Power-upped jewels are skipped, so lines drawn from their own position never hit a
            // generator.
            if (currentJewel.isPowerUpped()) {
                continue;
            }

            ArrayList<Jewel> list = PlaceManagerHelper.getJewelsInStraigthDirections(currentJewel);

            if (!list.isEmpty()) {
                hitGenerators(list);
            }
            list.clear();
        }
    }

    private void hitGenerators(ArrayList<Jewel> jewels) {
        for (int i = 0; i < jewels.size(); i++) {
            // A generator reached from several combo elements is hit once per combo.
            if (generators.contains(jewels.get(i)) && !foundedGenerators.contains(jewels.get(i))) {
                foundedGenerators.add(jewels.get(i));
                jewels.get(i).getBehaviour().doDismiss();
            }
        }
    }


    @Override
    public void finishedStepProgrammatically() {
        finishedStep();
    }

    @Override
    public void finishedStep() {
        for (int i = 0; i < generators.size(); i++) {
            if (generators.get(i).getBehaviour() instanceof BQuestElementsGenerator) {
                ((BQuestElementsGenerator) generators.get(i).getBehaviour()).spread();
            }
        }
    }

    /**
     * Called back by the generator behaviours registered in the constructor; it ends the post
     * action that hasPostAction announces by handing this mechanic to
     * onMechanicFinishedPostAction.
     */
    @Override
    public void onComplete(Object object) {
        getGame().getGameField().onMechanicFinishedPostAction(this);
    }

    @Override
    public boolean hasPostAction() {
        return true;
    }

    @Override
    public boolean isValidForBoosterImpactedStepEnd() {
        return true;
    }
}
