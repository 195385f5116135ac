/*
 * Lets a star jewel survive hits until allowDismiss is called. Before that, a dismiss only clears
 * the dismissing flag and returns the jewel to NORMAL; afterwards the base dismissal runs.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelState;

/**
 * Модель поведения звезды
 */
public class BStar extends BaseBehaviour {
    private boolean isDismissAllowed = false;

    public BStar(Jewel jewel) {
        super(jewel);
    }

    public void allowDismiss(){
        isDismissAllowed = true;
    }

    @Override
    public void doDismiss() {
        if (isDismissAllowed){
            super.doDismiss();
        } else {
            setDismissing(false);
            gameObject.setState(JewelState.NORMAL);
        }
    }
}
