/*
 * Behaviour for teleport jewels that are neither shiftable nor dismissable.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BTeleport extends BaseBehaviour {

	public BTeleport(Jewel _parent) {
		super(_parent);
		setShiftable(false);
		setDismissable(false);
	}

	@Override
	public void setType(JewelType type) {
		// Does not call super.setType; only the dismiss animation is adjusted for the given type.
		getDismissAnimation().setAnimationTypeApropriedToJewelType(type);
	}
}
