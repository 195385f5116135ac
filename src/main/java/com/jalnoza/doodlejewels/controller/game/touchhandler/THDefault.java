/*
 * Handles plain play. Touch-down passes the jewel straight to the tap manager, a drag first maps
 * the screen point to the jewel under it, and touchUp does nothing but return false.
 */
package com.jalnoza.doodlejewels.controller.game.touchhandler;

import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.SGame;

public class THDefault extends THBase{

	public THDefault(SGame gameScene) {
		super(gameScene);
	}
	
	public void touchDown(Jewel jewel) {
		gameScene.getGameField().getTapManager().jewelsWereTouched(jewel);
	}
	
	public void touchDragged(int x, int y) {
		Jewel jewel = PlaceManagerHelper.getTouchedJewel(gameScene.getGameField(),x, y);
		gameScene.getGameField().getTapManager().touchDragged(jewel);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public boolean touchUp(int x, int y) {
		return false;
	}
}
