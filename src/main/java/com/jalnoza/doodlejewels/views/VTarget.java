/*
 * Base actor for one level-target entry: a target icon plus a digit counter, with a tick image
 * that animates in once the count reaches zero. Subclasses supply the icon and number scales and
 * do the actual drawing, using the fields prepared here.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Numeric;

public abstract class VTarget extends Actor {

	protected TextureAtlas.AtlasRegion icon;
	protected Image iconAnimator;
	protected boolean drawDoneIcon;
	protected UILayoutData layout;
	protected ImageWithCount imageWithCount;
	protected float numberWidth, numberHeight;
	protected Numeric number;
	protected Group numberGroup;

	/**
	 * The digit size comes from the first digit region. The abstract scale getters run inside this
	 * constructor, before subclass fields are set, so they must not depend on those fields.
	 */
	public VTarget(TextureAtlas.AtlasRegion[] numbers, TextureAtlas.AtlasRegion icon, ImageWithCount imageWithCount, UILayoutData layout) {
		drawDoneIcon = false;
        numberWidth = 0;
        numberHeight = 0;
		this.icon = icon;
		this.imageWithCount = imageWithCount;
		this.layout = layout;
		this.setWidth(icon.getRegionWidth());
		this.numberWidth = numbers[0].getRegionWidth();
		this.numberHeight = numbers[0].getRegionHeight();
		iconAnimator = new Image((TextureRegion) Resources.getAtlas().get("Galka"));
		this.numberGroup = new Group();
		this.number = new Numeric(numbers);
		this.number.setNumber(imageWithCount.getCount());
		this.number.setDelta(1);
		this.numberGroup.addActor(number);
		this.numberGroup.setScale(getNumberScale());
		this.setScale(getIconScale());
	}

	public void setNumber(int newValue) {
		number.setNumber(newValue);
		// Runs the tick animation only once per target, whenever the value drops to zero or below.
		// The tick starts invisible at triple size, fades in while shrinking to 0.87 over 0.3 s,
		// then settles at 1 over 0.2 s. setDrawDoneIcon(false) allows it to run again.
		if (newValue <= 0 && !drawDoneIcon) {
			drawDoneIcon = true;
			iconAnimator.getColor().a = 0;
			iconAnimator.setScale(3);
			iconAnimator.addAction(Actions.sequence(
					Actions.parallel(
							Actions.alpha(1, 0.3f),
							Actions.scaleTo(0.87f, 0.87f, 0.3f)
						),
					Actions.scaleTo(1, 1, 0.2f)
					));
		}
	}

	public abstract float getIconScale();

	public abstract float getNumberScale();

	public JewelType getType() {
		return imageWithCount.getType();
	}

	public int getCount() {
		return imageWithCount.getCount();
	}

	public void setDrawDoneIcon(boolean setValue) {
		this.drawDoneIcon = setValue;
	}

}
