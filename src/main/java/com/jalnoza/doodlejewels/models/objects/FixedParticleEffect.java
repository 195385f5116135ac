/*
 * Wraps a libGDX ParticleEffect whose emitters are all FixedParticleEmitters, and keeps them in a
 * typed list so users can reach their particle arrays. load and the copy constructor build the
 * emitters through the inner Effect's factory methods, and collectEmitters then refreshes the
 * typed list. The other methods forward to the effect.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A particle effect made of FixedParticleEmitters. Restarting it keeps the scale it was given.
 */
public class FixedParticleEffect implements Disposable {
    private final Effect effect;
    /**
     * Mirrors effect.getEmitters() with the subclass type. Only collectEmitters fills it, so
     * emitters added to the effect some other way do not appear here.
     */
    private final Array<FixedParticleEmitter> emitters = new Array<>();

    public FixedParticleEffect() {
        effect = new Effect();
    }

    public FixedParticleEffect(FixedParticleEffect other) {
        // ParticleEffect's copy constructor copies each emitter through
        // newEmitter(ParticleEmitter), so the copy gets its own FixedParticleEmitters and
        // particles.
        effect = new Effect(other.effect);
        collectEmitters();
    }

    public void load(FileHandle effectFile, TextureAtlas atlas) {
        effect.load(effectFile, atlas);
        collectEmitters();
    }

    private void collectEmitters() {
        emitters.clear();
        for (ParticleEmitter emitter : effect.getEmitters()) {
            // The cast holds because Effect creates every emitter, whether it is read from a file
            // or copied.
            emitters.add((FixedParticleEmitter) emitter);
        }
    }

    public Array<FixedParticleEmitter> getEmitters() {
        return emitters;
    }

    public void start() {
        effect.start();
    }

    public void reset() {
        // false tells ParticleEffect.reset not to undo scaleEffect; with true, each restart would
        // go back to the sizes that were loaded.
        effect.reset(false);
    }

    public boolean isComplete() {
        return effect.isComplete();
    }

    public void update(float delta) {
        effect.update(delta);
    }

    public void draw(Batch batch) {
        effect.draw(batch);
    }

    public void setPosition(float x, float y) {
        effect.setPosition(x, y);
    }

    public void scaleEffect(float scaleFactor) {
        effect.scaleEffect(scaleFactor);
    }

    @Override
    public void dispose() {
        effect.dispose();
    }

    /**
     * Exists only to override ParticleEffect's emitter factories; the no-argument constructor
     * leaves it empty until load.
     */
    private static class Effect extends ParticleEffect {
        Effect() {
        }

        Effect(Effect effect) {
            super(effect);
        }

        /**
         * Called once for each emitter block while load reads the effect file.
         */
        @Override
        protected ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
            return new FixedParticleEmitter(reader);
        }

        /**
         * Called by the copy constructor for each emitter of the source.
         */
        @Override
        protected ParticleEmitter newEmitter(ParticleEmitter emitter) {
            return new FixedParticleEmitter(emitter);
        }
    }
}
