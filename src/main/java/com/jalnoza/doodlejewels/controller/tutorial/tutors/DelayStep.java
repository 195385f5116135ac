/*
 * Holds one step that only waits: PopupTutorial pauses for its delay in seconds before advancing.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors;

public class DelayStep extends StepData {

    private float delay;

    public DelayStep(float delay) {
        super();
        this.delay = delay;
    }

    public float getDelay() {
        return delay;
    }
}
