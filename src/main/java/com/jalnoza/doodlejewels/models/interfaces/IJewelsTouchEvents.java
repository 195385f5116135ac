/*
 * Single-method callback that receives the jewel the player touched.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

public interface IJewelsTouchEvents{
	void hasBeenTouched(Jewel touchedJewel);
}
