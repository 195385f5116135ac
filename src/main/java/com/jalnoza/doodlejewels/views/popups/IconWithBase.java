/*
 * A scene2d actor that draws a base plate with a label and an icon on top, fading with the actor's
 * own alpha. It starts fully transparent, so it stays unseen until something raises that alpha.
 * Its bounds match the base region.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;

public class IconWithBase extends Actor {

	private TextureAtlas.AtlasRegion icon;
	private TextureAtlas.AtlasRegion base;
	private Label label;
	private Color color;

	public IconWithBase() {
		icon = Resources.getAnimations().get("Icon")[2];
		base = Resources.getAnimations().get("Button_popup")[2];
		Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());
		label = new Label("-1", labelStyle);
		// This position is replaced on every draw.
		label.setPosition(718 / 2f, 743f);
		label.setAlignment(Align.center, Align.center);
		label.setWidth(50);
		label.setWrap(true);


		getColor().a = 0f;
		setBounds(0, 0, base.getRegionWidth(), base.getRegionHeight());
	}


	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch colour's rgb is kept but its alpha is swapped for the actor's; the label also
		// uses the actor alpha rather than parentAlpha.
		color = batch.getColor();
		batch.setColor(color.r, color.g, color.b, getColor().a);

		batch.draw(base, getX(), getY());
		label.setPosition(getX() + 50, getY() + (getHeight() - label.getHeight()) / 2);
		label.draw(batch, getColor().a);

		// The icon sits 10 px left of the base centre and 3 px below vertical centre.
		batch
				.draw(icon, getX() - 10 + getWidth()/2, getY() - 3 + (getHeight() - icon.getRegionHeight()) / 2);

		batch.setColor(color);
	}

}
