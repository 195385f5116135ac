/*
 * Immovable hard stone that survives standard matches and breaks only for powered-up jewels or
 * non-standard dismiss animations. Its cover texture is drawn until dismissal begins. setType is a
 * no-op and getRealType is fixed at Hard_stone, so the stone cannot be turned into another type
 * through this behaviour.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.DismissAnimation;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

public class BHardStone extends BaseBehaviour {
    private boolean covered = true;
    private TextureAtlas.AtlasRegion coverTexture = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Hard_stone);

    public BHardStone(final Jewel jewel) {
        super(jewel);
        setShiftable(false);
    }

    @Override
    public void doDismiss() {
        // A standard-animation hit without a power-up only puts the state back to NORMAL, so the
        // stone stays on the board.
        if (gameObject.getDismissAnimation().getBaseType() == DismissAnimation.BaseType.Standart
                && !gameObject.isPowerUpped())
            gameObject.setState(JewelState.NORMAL);
        else {
            super.doDismiss();
            setDismissing(true);
            // The break sound plays only on the branch that actually dismisses the stone.
            SoundManager.play(SoundName.STONE_DESTROY);
        }
    }

    @Override
    public void didDismiss() {
        // The field removes the cell and is then refreshed.
        getGameField().didDismiss(gameObject);
        getGameField().updateGameField();
    }

    @Override
    public void drawGameObject(final Batch batch) {
        // Nothing is drawn once dismissing begins, leaving the cell to the dismiss animation.
        if (covered && !isDismissing())
            batch.draw(coverTexture, gameObject.getX(), gameObject.getY(),
                    coverTexture.getRegionWidth() / 2, coverTexture.getRegionHeight() / 2,
                    coverTexture.getRegionWidth(), coverTexture.getRegionHeight(),
                    1.0f, 1.0f, 0.0f);
    }

    @Override
    public JewelType getRealType() {
        return JewelType.Hard_stone;
    }

    @Override
    public void setType(final JewelType type) {
    }
}
