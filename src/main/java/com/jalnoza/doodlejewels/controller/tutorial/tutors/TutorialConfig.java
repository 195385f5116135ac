/*
 * Holds a tutorial's step list and whether regeneration is locked, which is true by default.
 * getSteps returns the stored list itself, so steps are added through it.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors;

import java.util.ArrayList;

public class TutorialConfig {

    private boolean lockRegeneration = true;
    private ArrayList<StepData> steps;


    public TutorialConfig() {
        steps = new ArrayList<StepData>();
    }

    public ArrayList<StepData> getSteps() {
        return steps;
    }

    public boolean isLockRegeneration() {
        return lockRegeneration;
    }

    public void setLockRegeneration(boolean lockRegeneration) {
        this.lockRegeneration = lockRegeneration;
    }
}
