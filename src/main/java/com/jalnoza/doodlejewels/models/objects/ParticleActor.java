/*
 * Wraps a libGDX ParticleEffect as a scene2d actor so a stage can position, update and draw it.
 * Position changes are copied to the effect. act advances the effect and, in continuous mode,
 * resets it once it is complete so it plays again. draw tints it with the actor's alpha and
 * notifies an optional listener when the effect reports complete.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;

public class ParticleActor extends Actor {
    private ParticleEffect effect;
    private boolean isContinuous = true;
    private IAnimationEndListener listener;

    public ParticleActor(ParticleEffect effect) {
        this.effect = effect;
        // Every emitter is allowed to complete, so isComplete can become true even for emitters
        // set to loop. act depends on that before it can restart the effect.
        for (int i = effect.getEmitters().size - 1; i >= 0; i--) {
            ParticleEmitter emitter = effect.getEmitters().get(i);
            emitter.allowCompletion();
        }
    }

    public ParticleActor(ParticleEffect effect, boolean isContinuous) {
        this.effect = effect;
        this.isContinuous = isContinuous;
        // When continuous is requested here, the emitters keep their own settings and are not told
        // to allow completion.
        if (!isContinuous) {
            for (int i = effect.getEmitters().size - 1; i >= 0; i--) {
                ParticleEmitter emitter = effect.getEmitters().get(i);
                emitter.allowCompletion();
            }
        }
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        effect.setPosition(getX(), getY());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.update(delta);
        // A continuous actor is reset as soon as the effect completes, which starts the emitters
        // over and replays the effect.
        if (isContinuous)
            if (effect.isComplete()) {
                effect.reset();
            }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        effect.setPosition(getX(), getY());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = batch.getColor();
        // Multiplies the batch alpha by the actor's own alpha, so fading the actor through its
        // color also fades the particles.
        batch.setColor(color.r, color.g, color.b, color.a * getColor().a);
        float alpha = getColor().a;
        effect.draw(batch);
        // The listener is called on every draw for as long as the effect stays complete, not just
        // once.
        if (effect.isComplete()) {
            if (listener != null)
                listener.didEndAnimation();
        }
        batch.setColor(color);
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setListener(IAnimationEndListener listener) {
        this.listener = listener;
    }

    public void start() {
        effect.start();
    }

    public void continious() {
    }


    public boolean isContinuous() {
        if (isContinuous)
            for (int i = effect.getEmitters().size - 1; i >= 0; i--) {
                ParticleEmitter emitter = effect.getEmitters().get(i);
                emitter.allowCompletion();
            }
        return isContinuous;
    }

    public void setEffect(ParticleEffect effect) {
        this.effect = effect;
        for (int i = effect.getEmitters().size - 1; i >= 0; i--) {
            ParticleEmitter emitter = effect.getEmitters().get(i);
            emitter.allowCompletion();
        }
    }

    public void setContinuous(boolean continuous) {
        isContinuous = continuous;
    }

    public void reset() {
        effect.reset();
    }

}
