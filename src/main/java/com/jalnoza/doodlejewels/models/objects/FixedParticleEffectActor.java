/*
 * Puts a FixedParticleEffect into a scene2d stage. The effect keeps its own position, which
 * moveBy, setPosition and the boxed draw write. act advances the particles and, for a continuous
 * actor, restarts them once complete, while draw renders them and tells the listener once they
 * have finished.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.animations.actions.CircularAction;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;

/**
 * Wraps a FixedParticleEffect in an actor; a continuous effect restarts when complete, and a
 * one-shot effect tells a listener.
 */
public class FixedParticleEffectActor extends Actor {
    /**
     * Told from draw whenever the effect is complete; it may be null.
     */
    private IAnimationEndListener listener;
    private FixedParticleEffect effect;
    /**
     * Decides in act whether a finished effect is reset; the default of true makes it loop.
     */
    private boolean isContinuous = true;

    public FixedParticleEffectActor(FixedParticleEffect effect) {
        this.effect = effect;

        // This constructor always lets emitters finish even though isContinuous starts true; act
        // still resets the effect once it completes.
        for(int i = effect.getEmitters().size -1;i >= 0;i--) {
            FixedParticleEmitter emitter = effect.getEmitters().get(i);
            emitter.allowCompletion();
        }
    }

    public FixedParticleEffectActor(FixedParticleEffect effect,boolean isContinuous) {
        this.effect = effect;
        this.isContinuous = isContinuous;

        // Only a one-shot actor lets its emitters finish here; a continuous one keeps them as they
        // were loaded.
        if(!isContinuous) {
            for(int i = effect.getEmitters().size -1;i >= 0;i--) {
                FixedParticleEmitter emitter = effect.getEmitters().get(i);
                emitter.allowCompletion();
            }
        }
    }

    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        // The effect is positioned apart from the actor and must be kept in step with every move.
        this.effect.setPosition(getX(),getY());
    }

    public void act(float delta) {
        super.act(delta);
        // The effect has no clock of its own, so without this call the particles would freeze.
        effect.update(delta);

        // Restarts a finished continuous effect so it loops.
        if(isContinuous && effect.isComplete()) {
            // reset starts the effect over and, through reset(false), keeps the scale given by
            // scaleEffect.
            effect.reset();
        }
    }

    /**
     * Keeps the effect at the actor's x and y. Only moveBy and this setPosition do so; setX and
     * setY are not caught here.
     */
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.effect.setPosition(getX(),getY());
    }

    public void draw(Batch batch, float parentAlpha) {
        Color c = batch.getColor();
        batch.setColor(c.r, c.g, c.b, c.a * getColor().a);

        float oldAlpha = getColor().a;

        // Draws at the effect's own position, as last set by moveBy, setPosition or the boxed
        // draw.
        effect.draw(batch);

        // Runs every frame while the effect stays complete, so the listener can be called many
        // times.
        if(effect.isComplete()) {
            if(listener != null) {
                listener.didEndAnimation();
            }
        }

        batch.setColor(c);
    }

    /**
     * Draws the effect with the actor's position taken as an offset from the centre of the given
     * box.
     */
    public void draw(Batch batch, float x, float y, float width, float height) {
        // Example: a 70 by 70 box at (100, 200) with the actor at (10, 0) puts the effect at (145,
        // 235). This replaces any position that setPosition gave the effect.
        effect.setPosition(x + width / 2 + getX(), y + height / 2 + getY());
        draw(batch, 1);
    }

    /**
     * Sends the actor round the box centre for ever, one turn every two seconds, on the circle
     * through its present offset.
     */
    public void circularMovement() {
        // The actor's x and y are read as an offset from the centre: an offset of (30, 40) gives a
        // radius of 50.
        float radius = (float) Math.hypot(getX(), getY());
        addAction(Actions.forever(CircularAction.actionCircle(0, 0, radius, 1, false, 2f)));
    }

    public void continious() {

    }

    public FixedParticleEffect getEffect() {
        return effect;
    }

    public void setListener(IAnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards to the effect; the actor never starts it by itself.
     */
    public void start() {
        effect.start();
    }

    /**
     * Calling this also lets every emitter finish when the actor is continuous.
     */
    public boolean isContinuous() {
        if(isContinuous) {
            for(int i = effect.getEmitters().size -1;i >= 0;i--) {
                FixedParticleEmitter emitter = effect.getEmitters().get(i);
                emitter.allowCompletion();
            }
        }

        return isContinuous;
    }

    /**
     * Only changes what act does with a completed effect; emitters already told to finish keep
     * doing so.
     */
    public void setContinuous(boolean continuous) {
        isContinuous = continuous;
    }

    /**
     * Restarts the particles at the effect's current scale, whatever isContinuous holds.
     */
    public void reset() {
        effect.reset();
    }
}
