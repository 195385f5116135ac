/*
 * Contract for an effect that first checks a jewel and then acts on it.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

public interface IApplicable {

    void apply(Jewel jewel);

    boolean canApply(Jewel jewel);
}
