/*
 * Extends ParticleEmitter only to keep a public reference to its particle array, and reads that
 * reference again whenever the emitter builds a new array.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A particle emitter whose particles are open to its users, so that scrolling screens can shift
 * the particles already emitted along with their content.
 */
public class FixedParticleEmitter extends ParticleEmitter {
    /**
     * The emitter's own array, not a copy, so changing a particle here changes what the emitter
     * draws.
     */
    public Particle[] particles;

    public FixedParticleEmitter(BufferedReader reader) throws IOException {
        super(reader);
        particles = getParticles();
    }

    public FixedParticleEmitter(ParticleEmitter emitter) {
        super(emitter);
        particles = getParticles();
    }

    @Override
    public void setMaxParticleCount(int maxParticleCount) {
        super.setMaxParticleCount(maxParticleCount);
        // A new maximum makes the emitter allocate a fresh array, so the reference is read again.
        particles = getParticles();
    }
}
