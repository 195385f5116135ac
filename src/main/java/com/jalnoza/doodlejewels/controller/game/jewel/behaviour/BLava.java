/*
 * Lava cell run by a small state machine: appear plays an intro animation, then a looping base
 * animation is shown. dropLavaOnJewel plays a preparing animation and then sends a drop actor down
 * onto a target jewel, which is marked as lava on arrival. act advances the clocks, and
 * drawGameObject both draws and performs the frame-based state changes. didDismiss clears the lava
 * and rebuilds the jewel's behaviour from its current type.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

/**
 * Lava cell
 */
public class BLava extends BaseBehaviour {
    private LavaState state = LavaState.Normal;

    /**
     * True from appear until didDismiss; gates the looping base animation.
     */
    private boolean isLava = false;

    private Animation appearingAnimation = AnimationData.getInstance().get(AnimationData.AnimationTitle.LavaAppear);
    private Animation lavaBaseAnimation;
    private Animation lavaPreparingDrop;

    private TextureAtlas.AtlasRegion drop;
    private Actor dropLava;
    /**
     * sumBase is the clock for the looping base animation. preparingTime is shared by the intro
     * and drop-preparation animations and is reset before each.
     */
    private float sumBase, preparingTime;

    /**
     * Set by dropLavaOnJewel and read by realDrop.
     */
    private Jewel targetJewel;

    public BLava(final Jewel gameObject) {
        super(gameObject);

        appearingAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        lavaBaseAnimation = AnimationData.getInstance().get(AnimationData.AnimationTitle.Lava);
        lavaBaseAnimation.setPlayMode(Animation.PlayMode.LOOP);
        lavaPreparingDrop = AnimationData.getInstance().get(AnimationData.AnimationTitle.LavaDropping);
        lavaPreparingDrop.setPlayMode(Animation.PlayMode.NORMAL);
        drop = Resources.getAtlas().get(RBaseLoader.EJAnimations.lava_drop.toString());

        dropLava = new Actor();

        this.setShiftable(false);
    }

    public void dropLavaOnJewel(final Jewel targetJewel) {
        state = LavaState.PreparingDrop;
        preparingTime = 0;
        // Brings the jewel to the front so the drop and preparing frames are drawn over
        // neighbouring cells.
        gameObject.toFront();

        this.targetJewel = targetJewel;
    }

    private void realDrop() {
        // dropLava's y is an offset from this jewel. It starts 50 below and moves to the target's
        // vertical centre. With this jewel at y 300 and a target at 230 with height 70, it moves
        // by +15 to -35, drawn at 265, the target's centre.
        dropLava.setY(-50);
        dropLava.addAction(Actions.sequence(
                Actions.moveBy(0, -(gameObject.getY() - 50f - targetJewel.getY() - (targetJewel.getHeight() / 2.0f)), 0.3f, Interpolation.fade),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // On arrival the drop ends, the cell returns to Normal and the target
                        // becomes lava.
                        state = LavaState.Normal;
                        targetJewel.setLava(true);
                        return true;
                    }
                }
        ));
    }

    @Override
    public void appear() {
        // Both clocks restart so the intro plays from its first frame.
        sumBase = 0;
        preparingTime = 0;
        isLava = true;
        state = LavaState.Appearing;
    }

    @Override
    public void doDismiss() {
        // The base doDismiss is not called; only the flag is set and the jewel is raised.
        setDismissing(true);
        gameObject.toFront();
    }

    @Override
    public void drawGameObject(final Batch batch) {
        super.drawGameObject(batch);
        // Frame 12 (or a later one, after a long frame) is checked during drawing, so the drop begins only on a frame that is actually
        // drawn.
        if (state == LavaState.PreparingDrop && lavaPreparingDrop.getKeyFrameIndex(preparingTime) >= 12) {
            state = LavaState.Dropping;
            realDrop();
        }
        // The preparing frames are drawn through PreparingDrop and Dropping until their animation
        // ends. Each frame is centred horizontally, with its untrimmed top placed at the jewel's
        // bottom edge.
        if (state != LavaState.Normal && state != LavaState.Appearing && !lavaPreparingDrop.isAnimationFinished(preparingTime)) {
            TextureAtlas.AtlasRegion fireFrame = (TextureAtlas.AtlasRegion) lavaPreparingDrop.getKeyFrame(preparingTime);
            float oX = fireFrame.offsetX, oY = fireFrame.offsetY;
            float width = fireFrame.originalWidth, height = fireFrame.originalHeight;
            batch.draw(fireFrame, getGameObject().getX() + gameObject.getPadding() + (gameObject.getWidth() - width) / 2.0f + oX, getGameObject().getY() - height + oY,
                    width / 2.0f - oX, height / 2.0f - oY, fireFrame.getRegionWidth(), fireFrame.getRegionHeight(), 1.0f, 1.0f, 0.0f);
        }
        if (state == LavaState.Dropping) {
            // The drop is centred horizontally and follows dropLava's y offset.
            batch.draw(drop, getGameObject().getX() + (getGameObject().getWidth() - drop.getRegionWidth()) / 2.0f + gameObject.getPadding(), getGameObject().getY() + dropLava.getY());
        }
        if (state == LavaState.Appearing) {
            // When the intro finishes, the state becomes Normal, the clock resets and the field is
            // told the lava has appeared.
            if (!appearingAnimation.isAnimationFinished(preparingTime))
                drawAnimation(batch, appearingAnimation, preparingTime, getGameObject().getX(), getGameObject().getY(), 0.0f, 0.0f);
            else {
                state = LavaState.Normal;
                preparingTime = 0;
                getGameField().didAppear(gameObject, true);
            }
        }

        // The base loop is also drawn during drop preparation and dropping, but not during the
        // intro or while dismissing.
        if (state != LavaState.Appearing && isLava && !isDismissing())
            drawAnimation(batch, lavaBaseAnimation, sumBase, getGameObject().getX(), getGameObject().getY(), 0.0f, 0.0f);
    }

    /**
     * Adds the atlas whitespace offsets so trimmed regions line up with the untrimmed frame. The
     * origin is the centre of the original frame.
     */
    private void drawAnimation(final Batch batch, Animation animation, final float time, final float x, final float y, final float offsetX, final float offsetY) {
        TextureAtlas.AtlasRegion fireFrame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(time);
        float oX = fireFrame.offsetX, oY = fireFrame.offsetY;
        batch.draw(fireFrame, x + oX + offsetX, y + oY + offsetY,
                fireFrame.originalWidth / 2.0f - oX, fireFrame.originalHeight / 2.0f - oY,
                fireFrame.getRegionWidth(), fireFrame.getRegionHeight(), 1.0f, 1.0f, 0.0f);
    }

    @Override
    public void didDismiss() {
        resetJewel();
        getGameField().didDismiss(gameObject, false);

        isLava = false;
        gameObject.setState(JewelState.NORMAL);
        // The behaviour is rebuilt from the current type, which replaces this lava behaviour.
        gameObject.updateBehaviourAccordingToCurrenttype();
        getGameField().updateGameField();
    }

    @Override
    public void setType(final JewelType type) {
        // The argument is ignored: the type is always Lava, and the z-index is raised to 200.
        super.setType(JewelType.Lava);
        gameObject.setZIndex(200);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        dropLava.act(delta);
        sumBase += delta;
        // preparingTime advances only in timed states, so in Normal it stays at the value last
        // reset.
        if (state == LavaState.PreparingDrop || state == LavaState.Dropping || state == LavaState.Appearing)
            preparingTime += delta;
    }

    @Override
    public JewelType getRealType() {
        return JewelType.Lava;
    }

    private enum LavaState {
        PreparingDrop,
        Dropping,
        Dismissing,
        Appearing,
        Normal
    }
}
