/*
 * Draws a fragile jewel as stacked shells, and each hit removes one shell. The level, from 1 to 3,
 * comes from the host type. updateSprites picks the current shell plus the one beneath it.
 * drawGameObject paints the lower shell at the jewel's scale and the current one scaled further by
 * scaleActor. doDismiss lowers the level and starts a 0.1 s shrink of the current shell on
 * scaleActor. The shrink's final action swaps sprites, reports to the field and updates the real
 * type, so act must keep running for that action to fire.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class BFragile extends BaseBehaviour {
    /**
     * Shells left; at 0 or below nothing is drawn and getTypeForLevel falls back to Fragile.
     */
    private int level = 0;
    private TextureAtlas.AtlasRegion currentSprite, nextSprite;
    /**
     * scaleActor carries only the shrink animation, and its scale multiplies the jewel's own scale
     * for the current shell.
     */
    private Actor fragileActor, scaleActor;

    public BFragile(Jewel host) {
        super(host);
        level = getLevelForType(host.getType());
        fragileActor = new Actor();
        scaleActor = new Actor();
        updateSprites();
        setRealType(host.getType());
    }

    private void updateSprites() {
        switch (level) {
            case 1:
                nextSprite = null;
                currentSprite = Resources.getAtlas().get(JewelType.Fragile.toString());
                break;
            case 2:
                nextSprite = Resources.getAtlas().get(JewelType.Fragile.toString());
                currentSprite = Resources.getAtlas().get(JewelType.Fragile_Hard.toString());
                break;
            case 3:
                nextSprite = Resources.getAtlas().get(JewelType.Fragile_Hard.toString());
                currentSprite = Resources.getAtlas().get(JewelType.Fragile3.toString());
                break;
            default:
                currentSprite = nextSprite = null;
                break;
        }
    }

    private JewelType getTypeForLevel() {
        switch (level) {
            case 1:
                return JewelType.Fragile;
            case 2:
                return JewelType.Fragile_Hard;
            case 3:
                return JewelType.Fragile3;
            default:
                return JewelType.Fragile;
        }
    }

    private int getLevelForType(JewelType type) {
        switch (type) {
            case Fragile:
                return 1;
            case Fragile_Hard:
                return 2;
            case Fragile3:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public void drawGameObject(Batch batch) {
        if (nextSprite != null) {
            drawSpriteWithScale(nextSprite, gameObject.getScaleX(), gameObject.getScaleY(), batch);
        }

        if (currentSprite != null)
            drawSpriteWithScale(currentSprite, scaleActor.getScaleX() * gameObject.getScaleX(), scaleActor.getScaleY() * gameObject.getScaleY(), batch);
    }

    public void drawSpriteWithScale(TextureAtlas.AtlasRegion current, float scaleX, float scaleY, Batch batch) {
        TextureAtlas.AtlasRegion texture = current;
        batch.draw(texture, getGameObject().getX() - 2, getGameObject().getY() - 2, texture.getRegionWidth() / 2, texture.getRegionHeight() / 2, texture.getRegionWidth(), texture.getRegionHeight(), scaleX, scaleY, getGameObject().getRotation());
    }

    /**
     * Nothing is drawn here while dismissing, so the shrinking shell is the only dismiss visual.
     */
    @Override
    public void drawDismiss(Batch batch) {
        //ignored
    }

    @Override
    public void doDismiss() {
        // Hits that arrive during a running shrink still lower the level but do not start a second
        // animation; the sprites catch up when the running one ends.
        level--;
        if (!isDismissing()) {
            dismiss();
        }
    }

    private void dismiss() {
        scaleActor.setScale(1);
        setDismissing(true);
        scaleActor.addAction(sequence(scaleTo(0, 0, 0.1f), new Action() {
            @Override
            public boolean act(float delta) {
                updateSprites();
                setDismissing(false);
                getGameObject().setState(JewelState.NORMAL);
                scaleActor.setScale(1);
                // Example: from level 3, one hit gives level 2 with Fragile_Hard over Fragile and
                // reports false; the field is told true only once the level reaches 0.
                getGameField().didDismiss(gameObject, level <= 0);
                setRealType(getTypeForLevel());
                // Returning true ends the action, so this callback runs once per shrink.
                return true;
            }
        }));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        fragileActor.act(delta);
        scaleActor.act(delta);
    }
}
