/*
 * Callbacks, one per bonus kind, reporting which jewels a bonus was applied to. Bonuses used
 * through a swap receive both the touched and the swapping jewel, and the swipe bonus receives a
 * whole list of jewels instead of a single touched one.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

import java.util.ArrayList;

public interface IBonusResolver {
	void bombHasBeenUsed(Jewel touchedJewel);
	void randomHasBeenUsed(Jewel touchedJewel, int r);
	void superJewelHasBeenUsed(Jewel touchedJewel, Jewel swappingJewel);
	void hammerHasBeenUsed(Jewel touchedJewel);
	void crossHasBeenUsed(Jewel touchedJewel, Jewel swappingJewel);
	void lineHasBeenUsed(Jewel touchedJewel, Jewel swappingJewel);
	void swipeHasBeenUsed(ArrayList<Jewel> Jewels);
	void shakeJewelsHasBeenUsed(Jewel touchedJewel);
}
