/*
 * Makes a jewel a fixed, indestructible metal cross that cannot be shifted and refuses dismissal
 * by clearing the dismissing flag; setType only picks the dismiss animation.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BMetalCross extends BaseBehaviour {

    public BMetalCross(Jewel gameObject) {
        super(gameObject);
        setShiftable(false);
        setDestructible(false);
    }

    @Override
    public void doDismiss() {
        setDismissing(false);
    }

    @Override
    public void setType(JewelType type) {
        getDismissAnimation().setAnimationTypeApropriedToJewelType(type);
    }

	@Override
	public JewelType getRealType() {
		return JewelType.Metal_cross;
	}
}
