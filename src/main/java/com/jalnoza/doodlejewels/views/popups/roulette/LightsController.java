/*
 * Drives a ring of light actors through looping fade patterns. The sequences it builds run through
 * this actor's own act updates. Both animate methods build one sequence, wrap it in forever and
 * add it, so each call adds another endless loop. Every pattern step shares the single iterator
 * field, and a run action resets it at the start of each phase. Steps add fadeIn or fadeOut
 * actions to the light actors rather than setting their alpha directly.
 */
package com.jalnoza.doodlejewels.views.popups.roulette;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;

import java.util.List;

public class LightsController extends Actor {
    /**
     * Wait before each lamp step. It is slightly longer than the 0.1 s fade, so one lamp's fade
     * ends before the next step begins.
     */
    public static final float DELAY_DURATION = 0.11f;
    /**
     * Length of every fade, and of the pause between phases of the main animation.
     */
    public static final float FADE_IN_OUT_DURATION = 0.1f;

    /**
     * Shared cursor for every pattern. Each phase resets it before its first step, so it does not
     * start from the previous phase's leftover value.
     */
    private int iterator = 0;

    private final List<Actor> lights;

    /**
     * Every light starts fully transparent, so the first fade-ins and toggles begin from dark.
     */
    public LightsController(List<Actor> lights) {
        this.lights = lights;
        for (int i = 0; i < lights.size(); ++i) {
            lights.get(i).getColor().a = 0;
        }
    }

    /**
     * Loops the four-phase main animation only.
     */
    public void animate() {
        SequenceAction sequenceAction = Actions.sequence();
        addMainAnimation(sequenceAction);

        addAction(Actions.forever(sequenceAction));
    }

    /**
     * Loops two toggle sweeps around the ring, followed by the main animation.
     */
    public void animateComplex() {
        SequenceAction sequenceAction = Actions.sequence();
        sequenceAction.addAction(getSequentialLightingAction());
        sequenceAction.addAction(getSequentialLightingAction());
        addMainAnimation(sequenceAction);

        addAction(Actions.forever(sequenceAction));
    }

    /**
     * Appends four phases, with a FADE_IN_OUT_DURATION pause after each of the first three. First,
     * lamps fade in from index 0 outward in mirrored pairs up to the middle, then fade out in the
     * same order. Next, they fade in from the middle back to index 0, then fade out in that order.
     * With 8 lamps the outward phases take 8/2+1 = 5 steps and the inward ones 8/2 = 4 plus one
     * extra step.
     */
    private void addMainAnimation(SequenceAction sequenceAction) {
        sequenceAction.addAction(getMainAnimation(false, lights.size() / 2 + 1, new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object actor) {
                ((Actor) actor).addAction(Actions.fadeIn(FADE_IN_OUT_DURATION));
            }
        }));
        sequenceAction.addAction(Actions.delay(FADE_IN_OUT_DURATION));
        sequenceAction.addAction(getMainAnimation(false, lights.size() / 2 + 1, new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object actor) {
                ((Actor) actor).addAction(Actions.fadeOut(FADE_IN_OUT_DURATION));
            }
        }));
        sequenceAction.addAction(Actions.delay(FADE_IN_OUT_DURATION));
        sequenceAction.addAction(getMainAnimation(true, lights.size() / 2, new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object actor) {
                ((Actor) actor).addAction(Actions.fadeIn(FADE_IN_OUT_DURATION));
            }
        }));
        sequenceAction.addAction(Actions.delay(FADE_IN_OUT_DURATION));
        sequenceAction.addAction(getMainAnimation(true, lights.size() / 2, new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object actor) {
                ((Actor) actor).addAction(Actions.fadeOut(FADE_IN_OUT_DURATION));
            }
        }));
    }

    /**
     * Sweeps twice around the ring, toggling one lamp per DELAY_DURATION step in index order, 2 ×
     * size steps in all. Starting from all dark, the first pass lights lamps 0 to n−1 and the
     * second darkens them in the same order.
     */
    private SequenceAction getSequentialLightingAction() {
        return Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        iterator = 0;
                    }
                }),
                Actions.repeat(lights.size() * 2,
                        Actions.delay(DELAY_DURATION,
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After the first pass iterator equals size, so the modulo
                                        // wraps it back. With 8 lamps, step 9 reads 8 % 8 = 0.
                                        iterator %= lights.size();
                                        Actor actor = lights.get(iterator);
                                        // Any nonzero alpha counts as lit, so a lamp still partway
                                        // through a fade-in is faded out.
                                        if (actor.getColor().a > 0) {
                                            actor.addAction(Actions.fadeOut(FADE_IN_OUT_DURATION));
                                        } else {
                                            actor.addAction(Actions.fadeIn(FADE_IN_OUT_DURATION));
                                        }

                                        ++iterator;
                                    }
                                }))));
    }

    /**
     * Builds one phase that hands light actors to listener, which adds the actual fade. If
     * isInterval is false, the phase walks from index 0 outward. If it is true, it walks from
     * index lamps back to 0 and repeats one extra step so that index 0 is reached.
     */
    private SequenceAction getMainAnimation(final boolean isInterval, final int lamps, final PowerUp.ICompletion listener) {
        return Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if(isInterval) {
                            iterator = lamps;
                        } else {
                            iterator = 0;
                        }
                    }
                }),
                Actions.repeat(lamps + (isInterval ? 1 : 0),
                        Actions.delay(DELAY_DURATION,
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Interval mode pairs iterator with its mirror 2·lamps −
                                        // iterator. With 8 lamps (lamps = 4) the steps are: 4
                                        // alone, since its mirror is itself; then 3 and 5, 2 and
                                        // 6, 1 and 7; and last 0 alone, because its mirror 8 is
                                        // out of range.
                                        if(isInterval) {
                                            iterator %= lights.size();
                                            Actor actor = lights.get(iterator);
                                            Actor actor2;
                                            if(iterator != (lamps + lamps) - iterator && (lamps + lamps) - iterator < lights.size()) {
                                                actor2 = lights.get((lamps + lamps) - iterator);
                                                listener.onComplete(actor2);
                                            }

                                            listener.onComplete(actor);
                                            --iterator;
                                        } else {
                                            // Outward mode pairs iterator with its mirror size −
                                            // iterator. With 8 lamps (lamps = 5) the steps are: 0
                                            // alone, since the iterator != 0 check skips index 8;
                                            // then 1 and 7, 2 and 6, 3 and 5; and last 4, whose
                                            // mirror 8 − 4 is the same actor.
                                            iterator %= lights.size();
                                            Actor actor = lights.get(iterator);

                                            if (iterator != lights.size() / 2.f + 1) {
                                                if (iterator != 0) {
                                                    Actor actor2 = lights.get(lights.size() - iterator);
                                                    listener.onComplete(actor2);
                                                }
                                                listener.onComplete(actor);
                                            } else {
                                                listener.onComplete(actor);
                                            }
                                            ++iterator;
                                        }
                                    }
                                }))));
    }

    private SequenceAction getLeftRightAction() {
        return Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        iterator = 0;
                    }
                }),
                Actions.repeat(lights.size(),
                        Actions.delay(0.150f,
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        iterator %= lights.size();

                                        Actor actor = lights.get(iterator);
                                        if (iterator != lights.size() / 2.f) {
                                            if (iterator != 0) {
                                                switchLight(lights.get(lights.size() - iterator));
                                            }
                                            switchLight(actor);
                                        } else {
                                            actor.addAction(Actions.sequence(
                                                    Actions.fadeIn(FADE_IN_OUT_DURATION),
                                                    Actions.delay(0.150f),
                                                    Actions.fadeOut(FADE_IN_OUT_DURATION))
                                            );
                                        }

                                        ++iterator;
                                    }

                                    private void switchLight(Actor actor) {
                                        if (actor.getColor().a > 0) {
                                            actor.addAction(Actions.fadeOut(FADE_IN_OUT_DURATION));
                                        } else {
                                            actor.addAction(Actions.fadeIn(FADE_IN_OUT_DURATION));
                                        }
                                    }
                                }))));
    }

}
