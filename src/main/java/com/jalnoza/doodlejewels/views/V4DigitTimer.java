/*
 * Extends the one-digit-minute timer with a leading tens-of-minutes digit drawn one digit width to
 * the left, so times read as MM:SS.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.tools.Numeric;

public class V4DigitTimer extends VTimer {

	private Numeric decimalMinutes;

	public V4DigitTimer() {
		super();
		decimalMinutes = new Numeric(Resources.getAnimations().get(RBaseLoader.ENumbers.BIG_NUMBERS.toString()));
		decimalMinutes.setAnchor(Numeric.AnchorMode.CENTER);
		setWidth(getWidth() + getWidthDigit());
	}

	@Override
	public void setPosition(float x, float y) {
		// Shift the parent's digits right by one digit width, leaving x free for the tens digit.
		super.setPosition(x + getWidthDigit(), y);
		decimalMinutes.setPosition(x, y);
	}

	@Override
	public void setTime(int time) {
		super.setTime(time);
		// 754 seconds gives 1 here while the parent shows 2, 3 and 4, so the display reads 12:34.
		decimalMinutes.setNumber((time) / 600);
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		decimalMinutes.present((SpriteBatch) spriteBatch);
		super.draw(spriteBatch, parentAlpha);
	}

}
