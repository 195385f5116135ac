/*
 * Plays a pooled particle effect directly at a jewel's position and grows it over time, using a
 * bare scene2d Actor only as a holder for scale actions. update copies the actor's scale change
 * into the effect and steps both, and while looping it restarts the effect whenever the effect
 * finishes. draw renders the effect. Once the effect has completed, draw stops the animation,
 * frees the effect to the ParticlesProvider pool and notifies the listener.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;

public class SuperBombAnimation extends FieldAnimation {
    private ParticleEffect effect;
    private Actor actor;
    private ParticlesProvider.Type poolType;
    private IAnimationEndListener listener;
    private boolean isContinuous = true;
    private float appliedScale = 1f;

    public SuperBombAnimation(Pool< ? > pool) {
        super(pool);
    }


    public void setup(Jewel jewel, ParticleEffect effect, ParticlesProvider.Type poolType) {
        this.poolType = poolType;
        this.effect = effect;
        effect.setPosition(jewel.getX(), jewel.getY());
        // Lets each emitter, including continuous ones, run out instead of emitting forever.
        for (int i = effect.getEmitters().size - 1; i >= 0; i--) {
            this.effect.getEmitters().get(i).allowCompletion();
        }
        actor = new Actor();
        appliedScale = 1f;

    }

    @Override
    public void update(float delta) {
        float scale = actor.getScaleX();
        // Applies only the change since the last frame, e.g. an actor scale of 3.5 after an
        // applied scale of 1 scales the effect by 3.5.
        effect.scaleEffect(scale / appliedScale);
        appliedScale = scale;
        effect.update(delta);
        actor.act(delta);
        // While looping, a finished effect is restarted here, so the end-of-run branch in draw is
        // meant for after setContinuous(false).
        if (isContinuous) {
            if (effect.isComplete())
                effect.reset();
        }
    }

    @Override
    public void draw(Batch batch) {
        effect.draw(batch);

        if (effect.isComplete()) {
            setAnimating(false);
            ParticlesProvider.getInstance().free(poolType, effect);
            if (listener != null)
                listener.didEndAnimation();
        }
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setListener(IAnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        setAnimating(true);
        effect.start();
        // Scale rises to 3.5 over 2.3 seconds, then to 5 over a further 4.6 seconds, and update
        // passes each step on to the effect.
        actor.addAction(Actions.sequence(
                Actions.scaleTo(3.5f, 3.5f, 2.3f),
                Actions.scaleTo(5f, 5f, 4.6f)
        ));
    }

    public boolean isContinuous() {
        // Besides reporting the flag, a true value also calls allowCompletion on every emitter
        // again.
        if (isContinuous)
            for (int i = effect.getEmitters().size - 1; i >= 0; i--) {
                effect.getEmitters().get(i).allowCompletion();
            }
        return isContinuous;
    }

    public void setContinuous(boolean continuous) {
        isContinuous = continuous;
    }
}
