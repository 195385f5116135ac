/*
 * Callbacks that report a jewel's life on the board: the start and end of its dismissal, its
 * appearance, swaps, slides, downward shifts and shakes. startedDismiss also passes the JewelType,
 * and didSwapJewels carries no jewels at all.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public interface IJewelEvents {

	void startedDismiss(Jewel jewel, JewelType jewelType);

	void didDismiss(Jewel jewel);

	void didAppear(Jewel jewel);

	void didSwappedJewels(Jewel headItem, Jewel jewel);

	void didSwapJewels();

	void didSlide(Jewel jewel);

	void didShiftedDawn(Jewel jewel);

	void didShake(Jewel jewel);
}
