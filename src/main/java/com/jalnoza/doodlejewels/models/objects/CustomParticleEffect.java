/*
 * A ParticleEffect that also records which ParticlesProvider pool type it belongs to. The copy
 * constructor duplicates an existing effect; the pool type stays null until setPoolType is called.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;

public class CustomParticleEffect extends ParticleEffect {

    private ParticlesProvider.Type poolType;

    public CustomParticleEffect() {
        super();
    }

    public CustomParticleEffect(ParticleEffect effect) {
        super(effect);
    }

    public void setPoolType(ParticlesProvider.Type poolType) {
        this.poolType = poolType;
    }

    public ParticlesProvider.Type getPoolType() {
        return poolType;
    }
}
