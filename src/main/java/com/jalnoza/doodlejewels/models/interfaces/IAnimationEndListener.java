/*
 * Single-method callback that an implementer uses to react when an animation ends.
 */
package com.jalnoza.doodlejewels.models.interfaces;

public interface IAnimationEndListener {
	void didEndAnimation();
}
