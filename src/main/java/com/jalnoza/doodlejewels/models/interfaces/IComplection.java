/*
 * Single-method callback whose one method marks the end of an animation.
 */
package com.jalnoza.doodlejewels.models.interfaces;

public interface IComplection {
	void animationDidEnd();
}
