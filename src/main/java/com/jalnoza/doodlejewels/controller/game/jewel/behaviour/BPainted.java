/*
 * Draws a painted overlay on a jewel, adding a second layer while two coats remain. setType picks
 * one coat for the Painted type and two for any other, and getRealType reports PaintedDouble or
 * Painted to match.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BPainted extends BaseBehaviour {

    private int count = 2;
    private TextureAtlas.AtlasRegion texture;
    private TextureAtlas.AtlasRegion texture2;
    public BPainted(Jewel gameObject) {
        super(gameObject);
        texture = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Painted);
        texture2 = Resources.getAtlas().get("Painted2");

    }

    @Override
    public void setType(JewelType type) {
        // Example: setType(Painted) gives count 1, so only the base texture is drawn; any other
        // type gives 2 and Painted2 is drawn on top.
        if (type == JewelType.Painted) {
            count = 1;
        } else {
            count = 2;
        }
    }

    @Override
    public void drawGameObject(Batch batch) {
        // Only the overlay textures are drawn here; the base jewel drawing is not called.
        batch.draw(texture, gameObject.getX(), gameObject.getY());
        if (count > 1) {
            batch.draw(texture2, gameObject.getX(), gameObject.getY());
        }
    }

    public int getCount() {
        return count;
    }

	@Override
	public JewelType getRealType() {
		return count == 2 ? JewelType.PaintedDouble : JewelType.Painted;
	}
}
