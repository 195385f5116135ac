/*
 * Runs the board's game mechanics in ordered groups at the end of each movement step. The
 * constructor splits the mechanic list once into base groups. resetQueue, called at each step
 * start, copies those groups into a working queue and then appends a list of mechanics re-enqueued
 * during play. onStepEnded drains that queue and stops at the first group that has a post action.
 * It holds the step until every member of that group reports back through onComplete, which then
 * refreshes the game field.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Queue;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.mechanics.GameMechanic;

import java.util.ArrayList;
import java.util.List;

public class MechanicsController implements PowerUp.ICompletion {

    /**
     * Supplied by the owner; when it reports true, post-action groups whose first mechanic is not
     * valid for a booster-impacted step end are skipped.
     */
    public interface Impact {
        boolean isImpacted();
    }

    private final IGameField gameField;
    private final Queue<List<GameMechanic>> baseMechanicsQueues;
    private final Queue<List<GameMechanic>> mechanicsQueues;
    private final Impact impact;

    private List<GameMechanic> currentlyExecutingMechanics;
    /**
     * Mechanics added through enqueue; this same list object is placed last in the working queue,
     * so additions made after a reset are still run when it is dequeued.
     */
    private List<GameMechanic> consequentlyRestartedMechanics;

    private Actor temp = Pools.obtain(Actor.class);

    public MechanicsController(GameField gameField, List<GameMechanic> mechanics, Impact impact) {
        this.gameField = gameField;
        this.baseMechanicsQueues = new Queue<>();
        this.mechanicsQueues = new Queue<>();
        this.currentlyExecutingMechanics = new ArrayList<>();
        this.consequentlyRestartedMechanics = new ArrayList<>();
        this.impact = impact;

        constructBaseQueue(mechanics);
        resetQueue();
    }

    /**
     * Example with distinct objects: [A1, A2 (no post actions), B1, B2, C1, B3] gives [A1, A2],
     * [B1, B2], [C1], [B3]. The first group is added even when empty. After it, runs are split
     * only by class, whether or not their members have post actions.
     */
    private void constructBaseQueue(List<GameMechanic> mechanics) {
        List<GameMechanic> nonPostActionsList = new ArrayList<>();
        nonPostActionsList.addAll(mechanics);
        List<GameMechanic> subList = new ArrayList<>();

        List<GameMechanic> firstQueue = new ArrayList<>();
        // Process non post actions mechanics
        while (!nonPostActionsList.isEmpty() && !nonPostActionsList.get(0).hasPostAction()) {
            firstQueue.add(nonPostActionsList.remove(0));
        }
        baseMechanicsQueues.addLast(firstQueue);

        // Group the remaining mechanics into queues of consecutive mechanics of the same class
        while (!nonPostActionsList.isEmpty()) {
            subList.clear();
            GameMechanic previousMechanic = null;

            List<GameMechanic> nextQueue = new ArrayList<>();

            for (int i = 0; i < nonPostActionsList.size(); i++) {
                if (previousMechanic == null) {
                    previousMechanic = nonPostActionsList.get(i);
                    subList.add(nonPostActionsList.get(i));
                } else if (previousMechanic.getClass().equals(nonPostActionsList.get(i).getClass())) {
                    subList.add(nonPostActionsList.get(i));
                } else {
                    break;
                }
            }

            if (!subList.isEmpty()) {
                // Removes the run just collected so that the next pass of the outer loop starts at
                // the following class.
                nonPostActionsList.removeAll(subList);
                nextQueue.addAll(subList);
                baseMechanicsQueues.addLast(nextQueue);
            }
        }
    }

    public void resetQueue() {
        consequentlyRestartedMechanics.clear();
        currentlyExecutingMechanics.clear();
        mechanicsQueues.clear();
        for (int i = 0; i < baseMechanicsQueues.size; i++) {
            mechanicsQueues.addLast(baseMechanicsQueues.get(i));
        }

        // Appended after the base groups, so re-enqueued mechanics run last in each step.
        mechanicsQueues.addLast(consequentlyRestartedMechanics);
    }

    public void onStepStarted() {
        resetQueue();
    }

    // Return true if game field should continue movement steps calculations
    public boolean onStepEnded() {
        // A post-action group is still running, so the step may not advance yet.
        if (currentlyExecutingMechanics != null && !currentlyExecutingMechanics.isEmpty()) {
            return false;
        }

        boolean wasSuchMechanic = false;

        while (mechanicsQueues.size > 0 && !wasSuchMechanic) {
            List<GameMechanic> mechanics = dequeue();
            if (mechanics == null || mechanics.isEmpty()) {
                continue;
            }

            // Only the first mechanic decides how the whole group is handled, which fits the
            // same-class grouping; the appended re-enqueued list may mix classes.
            if (mechanics.get(0).hasPostAction()) {

                if (impact.isImpacted() && !mechanics.get(0).isValidForBoosterImpactedStepEnd()) {
                    continue;
                } else {
                    // Recorded before finishStep, so an onComplete that fires synchronously inside
                    // finishedStep finds the mechanic and removes it.
                    currentlyExecutingMechanics.addAll(mechanics);

                    finishStep(mechanics);
                    wasSuchMechanic = true;
                }
            } else {

                // Groups without post actions finish at once and the loop moves on to the next
                // group within the same call.
                finishStep(mechanics);
            }
        }

        // True only when the queue was drained without starting any post-action group.
        return !wasSuchMechanic;
    }

    public void finishStep(List<GameMechanic> mechanics) {
        // Runs in reverse order, so the last mechanic of the group finishes first.
        for (int i = mechanics.size() - 1; i >= 0; i--) {
            mechanics.get(i).finishedStep();
        }
    }

    public void enqueue(GameMechanic mechanic) {
        // Ignores duplicates, so a mechanic runs at most once in the re-enqueued group.
        if (!consequentlyRestartedMechanics.contains(mechanic)) {
            consequentlyRestartedMechanics.add(mechanic);
        }
    }

    private List<GameMechanic> dequeue() {
        return mechanicsQueues.size > 0 ? mechanicsQueues.removeFirst() : null;
    }

    @Override
    public void onComplete(Object object) {
        if (currentlyExecutingMechanics != null && object instanceof GameMechanic) {
            if (currentlyExecutingMechanics.contains((GameMechanic)object)) {
                currentlyExecutingMechanics.remove((GameMechanic)object);
            }

            if (consequentlyRestartedMechanics.contains((GameMechanic)object)) {
                consequentlyRestartedMechanics.remove((GameMechanic)object);
            }

            // To ensure that all mechanics which were grouped are already executed
            if (currentlyExecutingMechanics.isEmpty()) {
                temp.clearActions();
                gameField.updateGameField();
                gameField.getTechnicalLayer().remove(temp);
            }
        }
    }

    public boolean isReadyToProceed() {
        return currentlyExecutingMechanics.isEmpty();
    }

    public boolean isCompleted() {
        // The re-enqueued list is the last entry, so this turns true only after it has been
        // dequeued too.
        return mechanicsQueues.size == 0;
    }
}
