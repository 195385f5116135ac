/*
 * Builds the scripted step list for a tutorial type. Each call creates a fresh TutorialConfig and
 * appends StepData, DelayStep and ActionStep entries to the list its getSteps returns, in run
 * order. StepData comes in two shapes: three positions plus two integers, and two positions. In
 * every entry here, the last two positions of the first shape and both positions of the second
 * name cells that differ by one in exactly one index. IceTutorial and Spider interleave delays
 * with callbacks that change the field.
 */
package com.jalnoza.doodlejewels.controller.tutorial.controllers;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.mechanics.DestroyerMechanic;
import com.jalnoza.doodlejewels.controller.game.mechanics.GameMechanic;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.ActionStep;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.DelayStep;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.StepData;
import com.jalnoza.doodlejewels.controller.tutorial.tutors.TutorialConfig;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class TutorialStepsProvider {

    /**
     * TutorialController calls this for its popup, bottle and simple-step types, and each of those
     * has a case below. Every call builds new step objects, so no two configs share entries; only
     * the IceTutorial callback is shared, and only within its own config.
     */
    public static TutorialConfig getConfigFor (TutorialType type) {
        TutorialConfig c = new TutorialConfig();

        // Entries go straight into the list getSteps returns; nothing else passes them to the
        // config, and their order is the run order.
        ArrayList<StepData> data = c.getSteps();

        switch (type) {
            case Gifts: {
                // This is the five-argument form: three cells, then two integers. Here (0,3) and
                // (1,3) form the neighbouring pair, and the first cell (4,3) lies apart from them.
                data.add(new StepData(Position.withIndexes(4, 3), Position.withIndexes(0, 3), Position.withIndexes(1, 3), 2, 5));
                break;
            }

            case Bomb: {
                data.add(new StepData(Position.withIndexes(8, 1), Position.withIndexes(8, 4), Position.withIndexes(8, 3), 4, 3));
                // The second Bomb step reverses the first step's last pair: (8,4)->(8,3) becomes
                // (8,3)->(8,4).
                data.add(new StepData(Position.withIndexes(8, 3), Position.withIndexes(8, 3), Position.withIndexes(8, 4), 2, 1));
                break;
            }
            case Wave: {
                data.add(new StepData(Position.withIndexes(4, 2), Position.withIndexes(3, 4), Position.withIndexes(4, 4), 5, 2));
                // The second Wave step starts from (4,4), the cell on which the first step's pair
                // ends.
                data.add(new StepData(Position.withIndexes(5, 4), Position.withIndexes(4, 4), Position.withIndexes(5, 4), 1, 2));
                break;
            }

            case Line: {
                data.add(new StepData(Position.withIndexes(8, 3), Position.withIndexes(7, 4), Position.withIndexes(7, 3), 2, 4));
                // Unlike Wave, the Line pairs are not chained: (7,4)->(7,3) is followed by
                // (8,3)->(8,2).
                data.add(new StepData(Position.withIndexes(8, 2), Position.withIndexes(8, 3), Position.withIndexes(8, 2), 2, 1));
                break;
            }
            case LinePlusLine: {
                data.add(new StepData(Position.withIndexes(4, 3), Position.withIndexes(4, 4), Position.withIndexes(4, 3), 2, 1));
                break;
            }

            case Rocket: {
                data.add(new StepData(Position.withIndexes(2, 3), Position.withIndexes(2, 5), Position.withIndexes(2, 4), 3, 2));
                // The second pair starts from (2,4), where the first pair ended.
                data.add(new StepData(Position.withIndexes(3, 4), Position.withIndexes(2, 4), Position.withIndexes(3, 4), 1, 2));
                break;
            }

            case Diagonals: {
                data.add(new StepData(Position.withIndexes(5, 0), Position.withIndexes(2, 1), Position.withIndexes(3, 1), 3, 4));
                data.add(new StepData(Position.withIndexes(6, 1), Position.withIndexes(5, 1), Position.withIndexes(6, 1), 1, 2));
                break;
            }

            case Magnet: {
                data.add(new StepData(Position.withIndexes(6, 2), Position.withIndexes(6, 4), Position.withIndexes(5, 4), 5, 3));
                // The second Magnet pair continues the first along row index 4: (6,4)->(5,4), then
                // (5,4)->(4,4).
                data.add(new StepData(Position.withIndexes(5, 4), Position.withIndexes(5, 4), Position.withIndexes(4, 4), 1, 2));
                break;
            }
            case Bumps: {
                // This is the two-argument form: only a pair of neighbouring cells. Bumps needs a
                // single pair.
                data.add(new StepData(Position.withIndexes(2, 3), Position.withIndexes(3, 3)));
                break;
            }
            case DoubleJewel: {
                data.add(new StepData(Position.withIndexes(2, 5), Position.withIndexes(2, 4)));
                data.add(new StepData(Position.withIndexes(3, 4), Position.withIndexes(3, 3)));
                break;
            }
            case Painting: {
                data.add(new StepData(Position.withIndexes(3, 3), Position.withIndexes(4, 3)));
                break;
            }
            case Walls: {
                data.add(new StepData(Position.withIndexes(3, 3), Position.withIndexes(4, 3)));
                // The same pair is added twice, so (3,3) and (4,3) are scripted as two consecutive
                // steps.
                data.add(new StepData(Position.withIndexes(3, 3), Position.withIndexes(4, 3)));
                break;
            }
            case QuestGeneratorTutorial: {
                data.add(new StepData(Position.withIndexes(2, 1), Position.withIndexes(2, 2)));
                data.add(new StepData(Position.withIndexes(4, 5), Position.withIndexes(4, 4)));
                break;
            }
            case ColoredBox: {
                data.add(new StepData(Position.withIndexes(3, 5), Position.withIndexes(3, 4)));
                data.add(new StepData(Position.withIndexes(4, 2), Position.withIndexes(3, 2)));
                break;
            }
            case Stone: {
                data.add(new StepData(Position.withIndexes(4, 5), Position.withIndexes(4, 4)));
                data.add(new StepData(Position.withIndexes(5, 1), Position.withIndexes(5, 2)));
                break;
            }
            case Star: {
                data.add(new StepData(Position.withIndexes(3, 4), Position.withIndexes(3, 3)));
                data.add(new StepData(Position.withIndexes(5, 5), Position.withIndexes(5, 4)));
                break;
            }
            case Fragile: {
                data.add(new StepData(Position.withIndexes(3, 5), Position.withIndexes(3, 4)));
                break;
            }
            case GelatinCell: {
                data.add(new StepData(Position.withIndexes(3, 4), Position.withIndexes(3, 5)));
                data.add(new StepData(Position.withIndexes(5, 2), Position.withIndexes(4, 2)));
                break;
            }
            case HardBox: {
                data.add(new StepData(Position.withIndexes(1, 4), Position.withIndexes(2, 4)));
                data.add(new StepData(Position.withIndexes(3, 1), Position.withIndexes(3, 2)));
                break;
            }
            // Bottle falls through to EggTutorial, so both get the same three pairs, although the
            // controller hands Bottle's config to its own Bottle tutor rather than to
            // PopupTutorial.
            case Bottle:
            case EggTutorial: {
                data.add(new StepData(Position.withIndexes(1, 4), Position.withIndexes(2, 4)));
                data.add(new StepData(Position.withIndexes(1, 2), Position.withIndexes(2, 2)));
                data.add(new StepData(Position.withIndexes(5, 2), Position.withIndexes(4, 2)));
                break;
            }
            case GelatinBomb: {
                data.add(new StepData(Position.withIndexes(1, 3), Position.withIndexes(2, 3)));
                break;
            }
            case QuestElementsGenerator: {
                data.add(new StepData(Position.withIndexes(4, 5), Position.withIndexes(4, 4)));
                data.add(new StepData(Position.withIndexes(5, 2), Position.withIndexes(4, 2)));
                break;
            }
            case Chains: {
                data.add(new StepData(Position.withIndexes(2, 4), Position.withIndexes(3, 4)));
                break;
            }
            case GoldTutorial: {
                data.add(new StepData(Position.withIndexes(1, 3), Position.withIndexes(2, 3)));
                data.add(new StepData(Position.withIndexes(2, 5), Position.withIndexes(3, 5)));
                data.add(new StepData(Position.withIndexes(5, 3), Position.withIndexes(4, 3)));
                break;
            }
            case EncrustedTutorial: {
                data.add(new StepData(Position.withIndexes(3, 3), Position.withIndexes(4, 3)));
                data.add(new StepData(Position.withIndexes(4, 3), Position.withIndexes(5, 3)));
                break;
            }
            case IceTutorial: {
                // One callback instance serves all three ActionSteps. It ignores any target that
                // is not a Jewel, null included, and otherwise marks that jewel iced.
                PowerUp.ICompletion freeze = new PowerUp.ICompletion() {

                    @Override
                    public void onComplete(Object targetObject) {
                        if (targetObject != null && targetObject instanceof Jewel) ((Jewel)targetObject).setIced(true);
                    }

                };

                // Delays alternate with freezes, so (4,3), (4,2) and (4,4) are iced one at a time.
                // A final delay comes before the only StepData, (2,3)->(3,3).
                data.add(new DelayStep(1));
                data.add(new ActionStep(freeze, Position.withIndexes(4, 3)));
                data.add(new DelayStep(1));
                data.add(new ActionStep(freeze, Position.withIndexes(4, 2)));
                data.add(new DelayStep(1));
                data.add(new ActionStep(freeze, Position.withIndexes(4, 4)));
                data.add(new DelayStep(1));
                data.add(new StepData(Position.withIndexes(2, 3), Position.withIndexes(3, 3)));
                break;
            }

            case MetalWall: {
                data.add(new StepData(Position.withIndexes(1, 2), Position.withIndexes(2, 2)));
                data.add(new StepData(Position.withIndexes(2, 2), Position.withIndexes(3, 2)));
                break;
            }
            case WoodenGem:
                // Both WoodenGem pairs end on (3,4), one arriving from (2,4) and the other from
                // (4,4).
                data.add(new StepData(Position.withIndexes(2, 4), Position.withIndexes(3, 4)));
                data.add(new StepData(Position.withIndexes(4, 4), Position.withIndexes(3, 4)));
                break;
            case Spider:
                // Spider waits 0.6, runs the callback on (4,4), waits 2.0, and only then lists its
                // two pairs.
                data.add(new DelayStep(0.6f));
                data.add(new ActionStep(new PowerUp.ICompletion() {

                    @Override
                    public void onComplete(Object object) {
                        // A null or non-Jewel target ends the callback without changes.
                        if (object == null) return;
                        if (!(object instanceof Jewel)) return;

                        DestroyerMechanic mechanic = null;
                        ArrayList<GameMechanic> mechanics = ((Jewel) object).getGameField().getMechanics();
                        // Scans the jewel's field mechanics in order and keeps only the first
                        // DestroyerMechanic; any later ones are left alone.
                        for (int i = 0; i < mechanics.size(); i++) {
                            if (mechanics.get(i) instanceof DestroyerMechanic) {
                                mechanic = (DestroyerMechanic)mechanics.get(i);
                                break;
                            }
                        }

                        // With no DestroyerMechanic on the field nothing happens; otherwise the
                        // mechanic is started through onGameStart and then locked, in that order.
                        if (mechanic != null) {
                            mechanic.onGameStart();
                            mechanic.setLocked(true);
                        }
                    }
                }, Position.withIndexes(4, 4)));
                data.add(new DelayStep(2.0f));
                data.add(new StepData(Position.withIndexes(5, 5), Position.withIndexes(4, 5)));
                data.add(new StepData(Position.withIndexes(1, 3), Position.withIndexes(2, 3)));
                break;
            case Teleport: {
                // The two Teleport pairs run the same way, from index 2 to 3, in neighbouring
                // columns 5 and 6.
                data.add(new StepData(Position.withIndexes(2, 5), Position.withIndexes(3, 5)));
                data.add(new StepData(Position.withIndexes(2, 6), Position.withIndexes(3, 6)));
                break;
            }
        }

        // The config is returned even when the switch added nothing.
        return c;
    }
}
