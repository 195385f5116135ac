/*
 * Draws a squirrel jewel as its body texture with a separately animated head on top. It reports
 * Squirrel as its real type, whatever the jewel's own type is.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.game.animations.actions.CircularAction;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;

/**
 * Модель поведения белки
 */
public class BSquirrel extends BaseBehaviour {
    /**
     * Head image with an endless circular motion. It is advanced in act, and positioned and drawn
     * in drawGameObject.
     */
    private final Image head;

    public BSquirrel(Jewel jewel){
        super(jewel);
        head = new Image((TextureRegion) Resources.getAtlas().get("Squirrel_head"));
        head.addAction(Actions.forever(CircularAction.actionCircle(  head.getWidth()/2, head.getHeight()/2, 3, 1f, false, 3)));
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        head.act(delta);
    }

    @Override
    public void drawGameObject(Batch batch)
    {
        // The body is centred horizontally in the 70-unit cell, nudged 1 unit left, and scaled and
        // rotated around its own centre.
        batch.draw(gameObject.getTexture(), gameObject.getX() + (70-gameObject.getWidth())/2-1, gameObject.getY(), gameObject.getWidth()/2, gameObject.getHeight()/2, gameObject.getWidth(), gameObject.getHeight(), gameObject.getScaleX(), gameObject.getScaleY(), gameObject.getRotation());
        // The head is re-placed before every draw, centred and 20 units higher, so it follows the
        // jewel. It is drawn with a parent alpha of 1.
        head.setPosition(gameObject.getX() + (70 - head.getWidth())/2, gameObject.getY() + (70 - head.getHeight())/2 + 20);
        head.draw(batch, 1);
    }

    @Override
    public JewelType getRealType() {
        return JewelType.Squirrel;
    }
}
