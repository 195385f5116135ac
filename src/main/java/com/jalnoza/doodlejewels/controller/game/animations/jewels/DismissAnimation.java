/*
 * Draws the effect shown while a jewel is being removed. The caller attaches the jewel with
 * setGameObject and picks frames with setFireDissmiss or setAnimationTypeApropriedToJewelType. It
 * then calls draw each frame with the elapsed time, and isAnimationFinished to learn when the
 * effect is over. A private scene2d Actor, animated by startFloatingRing and advanced in
 * drawFloatingRing, drives a ring that grows and fades. The frames are shared Animation objects
 * from the AnimationData singleton, so changing one of them affects every user of that title.
 */
package com.jalnoza.doodlejewels.controller.game.animations.jewels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class DismissAnimation implements Disposable {
    /**
     * Used only when drawing the Fire effect.
     */
    private float randRotation = 0;
    private TextureAtlas.AtlasRegion ring;
    private BaseType baseType = BaseType.Standart;

    /**
     * Carries the ring's scale and alpha tween. It is never added to a stage, so drawFloatingRing
     * has to call act on it itself.
     */
    private Actor ringActor = new Actor();
    private Jewel jewel;

    private Animation dissmissAnimation;

    /**
     * Both ring regions are looked up once, when the instance is created.
     */
    private TextureAtlas.AtlasRegion blueRing = Resources.getAtlas().get(RBaseLoader.ETextureKeys.lighting_ring.toString());
    private TextureAtlas.AtlasRegion yellowRing = Resources.getAtlas().get(RBaseLoader.ETextureKeys.fire_ring.toString());

    public enum BaseType {
        Lighting,
        Fire,
        Super,
        Standart,
    }

    public void setFireDissmiss() {
        baseType = BaseType.Fire;
        dissmissAnimation = AnimationData.getInstance().get(AnimationData.AnimationTitle.FireBaseDismiss);
    }

    /**
     * Resets the type to Standart. An unmapped jewel type leaves dissmissAnimation null, and then
     * draw shows nothing and isAnimationFinished returns true at once. setPlayMode changes the
     * shared Animation held by AnimationData, not a copy.
     */
    public void setAnimationTypeApropriedToJewelType(JewelType type) {
        baseType = BaseType.Standart;
        dissmissAnimation = AnimationData.getInstance().getAnimationForType(type);
        if (dissmissAnimation != null)
            dissmissAnimation.setPlayMode(Animation.PlayMode.NORMAL);
    }

    /**
     * Starting from Actor defaults of scale 1 and alpha 1, the ring grows to 1.5 over 0.25s, waits
     * 0.2s and then fades to alpha 0 over 0.2s, 0.65s in all.
     */
    public void startFloatingRing() {
        ringActor.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.25f), Actions.delay(0.2f), Actions.fadeOut(0.2f)));
    }

    /**
     * Only lighting_ring selects the blue ring; any other key draws the yellow one.
     */
    public void drawFloatingRing(Batch batch, float deltaTime, RBaseLoader.ETextureKeys type) {
        ringActor.act(deltaTime);
        ring = (type == RBaseLoader.ETextureKeys.lighting_ring) ? blueRing : yellowRing;
        Color color = batch.getColor();
        // Multiplies the batch alpha by the actor's alpha, so the fade-out applies to the ring
        // only through this call.
        batch.setColor(color.r, color.g, color.b, color.a * ringActor.getColor().a);
        // With origin 0,0 the ring scales from its bottom-left corner, so half of the scaled size
        // is subtracted to keep it centered on the cell. Example: cell 70, ring 60, scale 1.5
        // gives (70 - 90)/2 = -10, so the 90-wide ring starts 10 units left of the cell.
        batch.draw(ring, ((getGameObject().getWidth() - ring.getRegionWidth() * ringActor.getScaleX()) / 2) + getGameObject().getCoordinatesFromPosition().getX() + getGameObject().getPadding(),
                ((getGameObject().getHeight() - ring.getRegionHeight() * ringActor.getScaleY()) / 2) + getGameObject().getCoordinatesFromPosition().getY() + getGameObject().getPadding(),
                0,
                0, ring.getRegionWidth(), ring.getRegionHeight(), ringActor.getScaleX(), ringActor.getScaleY(), 0);
        batch.setColor(color);
    }


    /**
     * LightingAdditional is set to LOOP, so time may run past one cycle. The frame is centered on
     * the jewel's own bounds, the same way as AnimationData.drawCentered but without its 2-unit
     * shift.
     */
    private void drawElectricThings(Batch batch, float time) {
        AtlasRegion keyFrame = (AtlasRegion) AnimationData.getInstance().get(AnimationData.AnimationTitle.LightingAdditional).getKeyFrame(time);
        float offsetX = keyFrame.offsetX;
        float offsetY = keyFrame.offsetY;
        float presevedWidth = keyFrame.originalWidth;
        float preservedHeight = keyFrame.originalHeight;
        batch.draw(keyFrame, getGameObject().getX() + (offsetX + ((getGameObject().getWidth() - presevedWidth) / 2)), getGameObject().getY() + (offsetY + ((getGameObject().getHeight() - preservedHeight) / 2)), presevedWidth / 2 - offsetX, preservedHeight / 2 - offsetY, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), 1, 1, 0);
    }

    /**
     * Of the super types, only Line draws anything; the rest draw nothing here.
     */
    public void draw(Batch batch, float stateTime) {
        if (getGameObject().getRealType().isSuperType()) {
            if (getGameObject().getRealType() == JewelType.Line)
                drawElectricThings(batch, stateTime);
        } else
            drawStandartAnimation(batch, stateTime);
    }

    /**
     * Gelatined jewels use a fixed 70 by 70 box shifted 10 left and 4 up, whatever the base type.
     * Fire centers on the jewel's bounds and applies randRotation. Any other non-gelatined case
     * draws nothing.
     */
    private void drawStandartAnimation(Batch batch, float time) {
        if (dissmissAnimation != null) {
            AtlasRegion keyFrame = (AtlasRegion) dissmissAnimation.getKeyFrame(time);
            float offsetX = keyFrame.offsetX;
            float offsetY = keyFrame.offsetY;
            float presevedWidth = keyFrame.originalWidth;
            float preservedHeight = keyFrame.originalHeight;
            if (getGameObject().isGelatined()) {
                batch.draw(keyFrame, getGameObject().getCoordinatesFromPosition().getX() + (offsetX + ((70 - presevedWidth) / 2)) - 10, 4 + getGameObject().getCoordinatesFromPosition().getY() + (offsetY + ((70 - preservedHeight) / 2)), presevedWidth / 2 - offsetX, preservedHeight / 2 - offsetY, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), 1, 1, 0);
            } else if (baseType == BaseType.Fire) {
                batch.draw(keyFrame, getGameObject().getX() + (offsetX + ((getGameObject().getWidth() - presevedWidth) / 2)), getGameObject().getY() + (offsetY + ((getGameObject().getHeight() - preservedHeight) / 2)), presevedWidth / 2 - offsetX, preservedHeight / 2 - offsetY, keyFrame.getRegionWidth(), keyFrame.getRegionHeight(), 1, 1, randRotation);
            }
        }
    }

    public void setRandRotation(float randRotation) {
        this.randRotation = randRotation;
    }

    public com.jalnoza.doodlejewels.controller.game.jewel.Jewel getGameObject() {
        return jewel;
    }

    public void setGameObject(com.jalnoza.doodlejewels.controller.game.jewel.Jewel jewel) {
        this.jewel = jewel;
    }

    /**
     * All three branches do the same thing. With no animation the result is true; otherwise libGDX
     * reports finished once the time reaches frames × frame time, e.g. 10 frames at .05 after
     * 0.5s.
     */
    public boolean isAnimationFinished(float time) {

        boolean result = !(dissmissAnimation != null);

        if (baseType == BaseType.Super) {
            if (dissmissAnimation != null)
                result = dissmissAnimation.isAnimationFinished(time);
        } else if (baseType == BaseType.Fire) {
            if (dissmissAnimation != null)
                result = dissmissAnimation.isAnimationFinished(time);
        } else {
            if (dissmissAnimation != null)
                result = dissmissAnimation.isAnimationFinished(time);
        }

        return result;
    }

    public BaseType getBaseType() {
        return baseType;
    }

    public void setBaseType(BaseType baseType) {
        this.baseType = baseType;
    }

    /**
     * Only references are dropped; the shared Animation stays in AnimationData. Afterwards
     * getGameObject returns null, so draw and drawFloatingRing cannot be used.
     */
    @Override
    public void dispose() {
        dissmissAnimation = null;
        blueRing = null;
        yellowRing = null;
        jewel = null;
    }
}
