/*
 * Double-rocket combination: the first jewel fires five rockets through the normal rocket path,
 * and the second is simply dismissed without firing.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;

public class RocketRocket extends Rocket {
	
	public RocketRocket(GameField gameField, IGame game) {
		super(gameField, game);
	}

	@Override
	public boolean canApply(Jewel object, Jewel otherObject) {
		// Both jewels must pass the single rocket check.
		return canApply(object) && canApply(otherObject);
	}

	@Override
	public void apply(Jewel object, Jewel otherObject) {
		// Only object fires, so the order of the pair decides which rocket launches.
		use(object);
		otherObject.dismiss();
	}
	
	@Override
	public int rocketCount() {
		return 5;
	}

}
