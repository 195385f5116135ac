/*
 * Base class for the touch handlers tied to one game scene. The touch-down, drag, icon-drag, step
 * and dispose hooks do nothing unless a subclass overrides them, and each subclass must decide
 * what touchUp returns. Double-tap handling is shared by all of them here.
 */
package com.jalnoza.doodlejewels.controller.game.touchhandler;

import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public abstract class THBase implements Disposable {

	protected SGame gameScene;
	
	public THBase(SGame gameScene) {
		this.gameScene = gameScene;
	}

	public void touchDown(Jewel jewel) {
		
	}

	public void touchDragged(int x, int y) {
		
	}
	
	public abstract boolean touchUp(int x, int y);

	@Override
	public void dispose() {
		
	}

	public void dragIcon(int x, int y) {
		
	}
	
	/***
	 * Activates a double-tapped bonus or super jewel (stars excluded) and stops the aiming animation
	 * @param jewel the double-tapped jewel, may be null
	 */
	public void doubleTouchedJewel(Jewel jewel) {
		if(jewel != null && jewel.getType() != JewelType.Star_simple && jewel.getType() != JewelType.Star_hard ) {
			if(jewel.getType().isBonusType() || jewel.getType().isSuperType() ) {
				// The step is flagged as started before the bonus fires, with the jewel passed as
				// both arguments, and the step is reported after the bonus runs.
				gameScene.getGameField().setStepStarted(true);
				gameScene.getGameField().getBonusManager().use(jewel,jewel);
				gameScene.reportStep();
			}
		}
		// This runs on every double tap, including one with a null jewel or a jewel that was not
		// activated.
		gameScene.getGameField().getTapManager().stopAimingAnimation();
	}

	protected void reportStep() {
		
	}

	public SGame getGameScene() {
		return gameScene;
	}
}
