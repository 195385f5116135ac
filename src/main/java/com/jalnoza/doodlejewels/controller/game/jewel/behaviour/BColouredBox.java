/*
 * Makes a jewel act as a box showing a small glass gem of the colour it had when it was created.
 * Only a jewel of that same type can crush the box. The constructor fixes targetType and picks the
 * icon texture once, so later calls to setType change only the dismiss animation. A dismiss runs
 * the base dismissal and then plays the stone sound, and didDismiss passes the finished dismissal
 * to the game field.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

public class BColouredBox extends BaseBehaviour {

	private final JewelType targetType;
	private TextureAtlas.AtlasRegion tBox;
	private TextureAtlas.AtlasRegion frameTexture;
	private TextureAtlas.AtlasRegion texture;


	public BColouredBox(Jewel jewel) {
		super(jewel);
		// Captured once; canBeCrushedBy compares against this value for the life of the box.
		targetType = jewel.getType();
		tBox = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Vistup_small);
		frameTexture = Resources.getAtlas().get("Frame");
		texture = smallGemTextureForType(jewel.getType());
		setShiftable(false);
	}

	/**
	 * Maps each of the seven colours to its glass texture, for example Violet to
	 * Fragile_glass_purple. Any other type falls through the switch to the blue glass.
	 */
	public static TextureAtlas.AtlasRegion smallGemTextureForType(JewelType type) {
		switch (type) {
			case Blue:
				return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Fragile_glass_blue);
			case Green:
				return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Fragile_glass_green);
			case Orange:
				return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Fragile_glass_orange);
			case Violet:
				return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Fragile_glass_purple);
			case Red:
				return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Fragile_glass_red);
			case Turquoise:
				return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Fragile_glass_turquoise);
			case Yellow:
				return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Fragile_glass_yellow);
		}
		return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Fragile_glass_blue);
	}

	@Override
	public void setType(JewelType type) {
		// Does not call the base method: the dismiss animation follows the new type, while
		// targetType and the gem icon keep the constructor's colour.
		getDismissAnimation().setAnimationTypeApropriedToJewelType(type);
	}

	@Override
	public void didDismiss() {
		getGameField().didDismiss(getGameObject());
	}

	@Override
	public void doDismiss() {
		super.doDismiss();
		SoundManager.play(SoundName.STONE_DESTROY);
	}

	@Override
	public JewelType getRealType() {
		return JewelType.ColorBox;
	}

	@Override
	public void drawGameObject(Batch batch) {
		batch.draw(tBox, gameObject.getX(), gameObject.getY());
		// Frame and gem are centred in a 70-unit square. For example, a 50-wide region is offset
		// by (70 − 50) / 2 = 10. The gem is also drawn one unit lower.
		batch.draw(this.frameTexture, gameObject.getX() + (70 - frameTexture.getRegionWidth()) / 2f, gameObject.getY() + (70 - frameTexture.getRegionHeight()) / 2f);

		if (texture != null) {
			batch.draw(texture, gameObject.getX() + (70 - texture.getRegionWidth()) / 2f, gameObject.getY() + (70 - texture.getRegionHeight()) / 2f - 1);
		}
	}

	@Override
	public boolean canBeCrushedBy(JewelType type) {
		// True only for a type equal to the one captured at construction.
		return targetType == type;
	}
}
