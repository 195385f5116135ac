/*
 * Gives a jewel a fixed, indestructible metal box overlay that refuses dismissal, since doDismiss
 * only clears the dismissing flag. A plain Actor holds the overlay's size, scale and rotation, and
 * act advances it so actions on it can animate the drawing. didDismiss hides the overlay, puts the
 * jewel back to NORMAL, has it pick a behaviour from its current type, and refreshes the field.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BMetal extends BaseBehaviour {
    private TextureAtlas.AtlasRegion texture;
    private boolean isDrawing = true;
    private Actor actor;
    public BMetal(Jewel gameObject) {
        super(gameObject);
        texture = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Blocking_box);
        actor = new Actor();
        setShiftable(false);
        setDestructible(false);
        appear();
    }

    @Override
    public void drawGameObject(Batch batch) {
        super.drawGameObject(batch);
        // The overlay sits at the jewel's position, and the actor supplies size, scale and
        // rotation about its centre. It is skipped while dismissing and after didDismiss hides it.
        if (!isDismissing() && isDrawing) {
            batch.draw(texture,
                    gameObject.getX(),
                    gameObject.getY(),
                    actor.getWidth() / 2,
                    actor.getHeight() / 2,
                    actor.getWidth(),
                    actor.getHeight(),
                    actor.getScaleX(),
                    actor.getScaleY(),
                    actor.getRotation());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        actor.act(delta);
    }

    @Override
    public void doDismiss() {
        setDismissing(false);
    }

    @Override
    public void didDismiss() {
        resetJewel();
        isDrawing = false;
        gameObject.setState(JewelState.NORMAL);
        gameObject.updateBehaviourAccordingToCurrenttype();
        getGameField().updateGameField();
    }

    /**
     * Only passes the type on to the dismiss animation; the overlay texture stays the Blocking_box
     * one.
     */
    @Override
    public void setType(JewelType types) {
        getDismissAnimation().setAnimationTypeApropriedToJewelType(types);
    }

    public void setDrawing(boolean isDrawing) {
        this.isDrawing = isDrawing;
    }

    @Override
    public void appear() {
        isDrawing = true;
        // Sizes the actor from the texture region; the x and y set here are not used when drawing,
        // which takes the jewel's position.
        actor.setBounds(getGameObject().getX(), getGameObject().getY(), texture.getRegionWidth(), texture.getRegionHeight());
    }

	@Override
	public JewelType getRealType() {
		return JewelType.Blocking_box;
	}
}
