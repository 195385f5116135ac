/*
 * Light gelatin cover over a jewel: the jewel is drawn with a half-transparent overlay and cannot
 * be shifted. setType always selects the Protrusion_light dismiss animation whatever type is
 * passed. During dismissal the jewel is drawn without the overlay, and the dismiss animation is
 * drawn at half alpha. didDismiss then rebuilds the behaviour from the jewel's current type.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BLightGelatin extends BaseBehaviour {

    private TextureAtlas.AtlasRegion texture;

    public BLightGelatin(final Jewel gameObject) {
        super(gameObject);

        texture = JewelsFactory.getSharedInstance()
                .getTextureForJewelType(JewelType.Protrusion_light);

        this.setShiftable(false);
    }

    @Override
    public void setType(final JewelType type) {
        // The passed type is ignored.
        getDismissAnimation().setAnimationTypeApropriedToJewelType(JewelType.Protrusion_light);
    }

    @Override
    public void drawGameObject(final Batch batch) {
        super.drawGameObject(batch);
        if (!isDismissing()) {
            // Half-transparent gelatin overlay centered in the 70px cell
            Color c = batch.getColor();
            batch.setColor(c.r, c.g, c.b, 0.5f);
            batch.draw(texture, gameObject.getX() + (70 - texture.getRegionWidth()) / 2.0f, gameObject.getY() + (70 - texture.getRegionHeight()) / 2.0f);
            batch.setColor(c);
        }
    }

    @Override
    public void drawDismiss(final Batch batch) {
        if (isDismissing()) {
            // drawGameObject draws the jewel here, and its overlay branch is skipped because
            // dismissing is true.
            drawGameObject(batch);
            Color c = batch.getColor();
            batch.setColor(c.r, c.g, c.b, 0.5f);
            super.drawDismiss(batch);
            batch.setColor(c);
        }
    }

    @Override
    public void didDismiss() {
        resetJewel();
        gameObject.setState(JewelState.NORMAL);
        // Replaces this behaviour with the one for the jewel's type, which removes the gelatin.
        gameObject.updateBehaviourForType(gameObject.getType());
        getGameField().updateGameField();
    }
}
