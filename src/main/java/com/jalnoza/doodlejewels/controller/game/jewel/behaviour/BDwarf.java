/*
 * Adds nothing to the base behaviour; the constructor only hands the jewel up.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

public class BDwarf extends BaseBehaviour {

    public BDwarf(Jewel gameObject) {
        super(gameObject);
    }

}
