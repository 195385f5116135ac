/*
 * Bobs its target up and down along a sine curve over the duration, with a chosen number of cycles
 * and an amplitude that can change over time.
 */
package com.jalnoza.doodlejewels.controller.game.animations.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class MathSinAction extends TemporalAction {
    private float startAngle = 0.0f;
    private float prevY = 0.0f;
    private float amplitude, amplitudeSpeed = 0;
    private float cyclesCount = 1;

    public MathSinAction(float amplitude, float time, float start) {
        super();
        this.amplitude = amplitude;
        setDuration(time);
        this.startAngle = start;
    }

    public MathSinAction(float amplitude, float time, float start, float amplitudeSpeed, float cyclesCount) {
        this(amplitude, time, start);
        this.amplitudeSpeed = amplitudeSpeed;
        this.cyclesCount = cyclesCount;
    }

    protected void update(float percent) {
        float angle = (float) (cyclesCount * percent * Math.PI * 2) + startAngle;

        float y = amplitude * (float) Math.sin(angle);

        // Moving by prevY - y keeps the total offset at -y: with amplitude 10, one cycle and start
        // 0, at percent 0.25 the target sits 10 below its start.
        target.moveBy(0, prevY - y);
        prevY = y;

        // Scaled by frame time, so amplitudeSpeed is a change per second.
        amplitude += amplitudeSpeed * Gdx.graphics.getDeltaTime();
    }
}
