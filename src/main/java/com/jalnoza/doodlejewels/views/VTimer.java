/*
 * Draws a countdown as one minute digit, a colon-like dots image, and two second digits. Each
 * digit is a separate Numeric using the large-number frames. setTime splits seconds into the three
 * digits, and setPosition lays them out left to right using the width of the first digit frame and
 * the dots width. Subclasses extend it through the getters and by overriding setPosition, setTime
 * and draw.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.tools.Numeric;

public class VTimer extends Actor {

	private TextureAtlas.AtlasRegion dots;
	private Numeric minutes, secondsTens, secondsDigit;
	private float widthDigit, heightDigit;

	public VTimer() {
		super();
		dots = Resources.getAtlas().get("timer_dots");
		minutes = new Numeric(Resources.getAnimations().get(RBaseLoader.ENumbers.BIG_NUMBERS.toString()));
		minutes.setAnchor(Numeric.AnchorMode.CENTER);

		widthDigit = Resources.getAnimations().get(RBaseLoader.ENumbers.BIG_NUMBERS.toString())[0].getRegionWidth();
		heightDigit = Resources.getAnimations().get(RBaseLoader.ENumbers.BIG_NUMBERS.toString())[0].getRegionHeight();

		secondsTens = new Numeric(Resources.getAnimations().get(RBaseLoader.ENumbers.BIG_NUMBERS.toString()));
		secondsTens.setAnchor(Numeric.AnchorMode.CENTER);

		secondsDigit = new Numeric(Resources.getAnimations().get(RBaseLoader.ENumbers.BIG_NUMBERS.toString()));
		secondsDigit.setAnchor(Numeric.AnchorMode.CENTER);

		// The width reserves one dots image plus three digit widths.
		this.setWidth(dots.getRegionWidth() + 3 * widthDigit);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		minutes.setPosition(x, y);
		// The tens digit follows the minute digit, scaled by the actor's X scale, plus the dots
		// width.
		secondsTens.setPosition(minutes.getX() + widthDigit * getScaleX() + dots.getRegionWidth(), y);
		secondsDigit.setPosition(secondsTens.getX() + widthDigit * getScaleX(), y);
	}

	public void setTime(int time) {
		// Negative times are ignored and the last digits stay. Minutes wrap at 10, so 125 seconds
		// shows 2:05 and 754 seconds shows 2:34.
		if (time >= 0) {
			minutes.setNumber((time / 60) % 10);
			secondsDigit.setNumber( time % 10);
			secondsTens.setNumber(( time % 60) / 10);
		}
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		minutes.present((SpriteBatch) spriteBatch);
		// The dots are centred vertically against the digit height and placed one unscaled digit
		// width after the minute digit.
		spriteBatch.draw(dots, minutes.getX() + widthDigit, getY() + (heightDigit - dots.getRegionHeight()) / 2);
		secondsTens.present((SpriteBatch) spriteBatch);
		secondsDigit.present((SpriteBatch) spriteBatch);
	}

	public Numeric getMinutes() {
		return minutes;
	}

	public Numeric getSecondsTens() {
		return secondsTens;
	}

	public Numeric getSecondsDigit() {
		return secondsDigit;
	}

	public TextureAtlas.AtlasRegion getDots() {
		return dots;
	}

	public float getWidthDigit() {
		return widthDigit;
	}

	public float getHeightDigit() {
		return heightDigit;
	}

}
