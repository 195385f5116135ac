/*
 * Tracks progress toward the shaker power-up by adding up moves against a threshold, pushing the
 * 0-1 fraction to a FillingDiamond and animating it once on reaching full. Levels below the
 * configured unlock level start locked and stay inactive.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.models.configs.Busters;
import com.jalnoza.doodlejewels.views.FillingDiamond;

public class ShufflingPowerupTracker {

	private float currentScore = 0;
	private float progress = 0;
	private boolean isActive = false;
	/**
	 * Gates whether update adds moves at all. isActive marks that full progress was reached.
	 */
	private boolean activated = true;
	private FillingDiamond diamond;
	private final float activationPercent;
    private final float activationScore;
    private int overallLevel;

	public ShufflingPowerupTracker( FillingDiamond diamond , int overallLevel, int levelMoves, int percentOfMox) {
		this.diamond = diamond;
		// For example, percentOfMox 25 and levelMoves 20 give 0.25 and an activation score of 5.
		this.activationPercent = ((float)percentOfMox / 100f);
		this.activationScore = levelMoves * this.activationPercent;
        this.overallLevel = overallLevel;

        if (overallLevel < Busters.getInstance().getShaker_lock_till_level()) {
            this.diamond.lockAnimations();
            isActive = false;
            activated = false;
        }

	}

	public void update(final int moves) {
        if (activated) {
            currentScore += (float) moves;
            // With an activation score of 5, a score of 3 gives 0.6 and a score of 7 clamps to
            // 1.0.
            progress = MathUtils.clamp(currentScore / activationScore, 0.0f, 1.0f);
            diamond.update(progress);
            // The animation plays only on the first crossing until isActive is cleared.
            if (progress >= 1 && !isActive) {
                isActive = true;
                diamond.animate();
            }
        }
	}

	public void reset() {
        // currentScore is not cleared, so an already full tracker stays isActive and does not
        // animate again.
        if (overallLevel >= Busters.getInstance().getShaker_lock_till_level()) {
            activated = true;
            update(10000000);  //To show animation only - reaching full progress
        }
	}

    public void dropProgress() {
        if (activated) {
            // update(0) runs while still activated so the diamond shows zero; deactivating first
            // would skip that update.
            currentScore = 0.0f;
            isActive = false;
            update(0);  //To update progress value
            activated = false;
        }
    }

	public float getProgress() {
		return progress;
	}

	public boolean isActive() {
		return isActive;
	}

	public boolean isActivated() {
        return activated;
    }
    public void setActivated(boolean activated) {
        this.activated = activated;
    }



}
