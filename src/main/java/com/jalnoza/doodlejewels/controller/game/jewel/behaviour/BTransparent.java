/*
 * Draws an ice cube over a jewel and removes one layer per hit: level 2 shows IceClear2, level 1
 * shows IceClear, and level 0 shows nothing. Each hit starts a 0.1 s timed step on a helper actor.
 * When the step fires, the sprites are refreshed for the new level and the field is told through
 * didDismiss whether the ice is gone. The jewel's type is then set to match the remaining level.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

/**
 * Модель поведения для ице кубов
 */
public class BTransparent extends BaseBehaviour {

    /**
     * The sprite drawn for the current level, or null when no ice is left.
     */
    private TextureAtlas.AtlasRegion currentSprite;
    private TextureAtlas.AtlasRegion nextSprite;

    /**
     * Helper actors that draw nothing. Both are advanced in act, and scaleActor's actions schedule
     * the end of a dismissal.
     */
    private Actor fragileActor, scaleActor;
    /**
     * Taken from the jewel's type in the constructor: 2 for IceClear2, 1 for IceClear, 0
     * otherwise.
     */
    private int level = 0;

    public BTransparent(Jewel jewel, int level) {
        super(jewel);
        this.level = getLevelForType(jewel.getType());
        fragileActor = new Actor();
        scaleActor = new Actor();
        updateSprites();
        setRealType(jewel.getType());
    }

    /**
     * Any level other than 1 or 2, including 0 and negative values, clears both sprites so nothing
     * is drawn.
     */
    private void updateSprites(){
        switch (level){
            case 0:
                currentSprite = null;
                nextSprite = null;
                break;

            case 1:
                currentSprite = Resources.getAtlas().get(JewelType.IceClear.toString());
                nextSprite = null;
                break;

            case 2:
                currentSprite = Resources.getAtlas().get(JewelType.IceClear2.toString());
                nextSprite = Resources.getAtlas().get(JewelType.IceClear.toString());
                break;

            default:
                currentSprite = null;
                nextSprite = null;
                break;
        }
    }

    /**
     * Every level other than 2 maps to IceClear, so even at level 0 the jewel's type is set to
     * IceClear.
     */
    private JewelType getTypeForLevel() {
        switch (level){
            case 1:
                return JewelType.IceClear;

            case 2:
                return JewelType.IceClear2;

            default:
                return JewelType.IceClear;
        }
    }

    private int getLevelForType(JewelType type){
        switch (type){
            case IceClear:
                return 1;
            case IceClear2:
                return 2;
        }
        return 0;
    }

    @Override
    public void drawGameObject(Batch batch)
    {
        if (currentSprite != null)
            drawSpriteWithScale(currentSprite, 1.0f, 1.0f, batch);
    }

    /**
     * Draws the region at its own pixel size, 2 units down and left of the jewel, rotated with the
     * jewel around the region's centre.
     */
    public void drawSpriteWithScale(TextureAtlas.AtlasRegion sprite, float hScale, float vScale, Batch batch){
        batch.draw(sprite, getGameObject().getX() - 2, getGameObject().getY() - 2,
                (sprite.getRegionWidth() / 2), (sprite.getRegionHeight() / 2),
                (sprite.getRegionWidth()), (sprite.getRegionHeight()), hScale, vScale, getGameObject().getRotation());
    }

    @Override
    public void doDismiss()
    {
        // The level drops on every hit, including hits that arrive while a dismissal is running.
        // Only the first hit starts the timed step, which reads the level when it fires. Example:
        // two quick hits on level 2 leave level 0, so the single callback reports the ice as gone.
        level--;
        if (!isDismissing()) {
            dismiss();
        }
    }
    
    private void dismiss() {
        scaleActor.setScale(1);
            
        setDismissing(true);

        // scaleActor is never drawn, so its scale to 0 over 0.1 s only delays the callback. The
        // custom action returns true, so it runs once.
        scaleActor.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action() {

            @Override
            public boolean act(float delta) {
                updateSprites();
                setDismissing(false);
                getGameObject().setState(JewelState.NORMAL);
                scaleActor.setScale(1);

                // The second argument is true once no level is left, for example after a level-1
                // cube is hit down to 0.
                getGameField().didDismiss(gameObject, level <= 0);
                // The type is set after the field call and follows getTypeForLevel, so a cleared
                // cube is written as IceClear.
                gameObject.setDirectlyType(getTypeForLevel());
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

    /**
     * Left empty, so no dismiss animation is drawn; the sprite change after the timed step is the
     * only visible change.
     */
    @Override
    public void drawDismiss(Batch batch) {
    }
}
