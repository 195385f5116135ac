/*
 * Makes a jewel a fixed mortar that stays on the board: each doDismiss puts it back to NORMAL,
 * then plays a fire animation and launches a cannonball unless the scene is already won. The
 * cannonball fades in on the scene's top layer and is then handed to the target collector. When
 * collection completes it goes back to a shared pool, is reported as a collected Cannonball, and
 * the field is updated.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.objects.AEImage;

public class BMortar extends BaseBehaviour {
    public static final int X = 420;
    public static final int Y = 970;

    private boolean isAnimating = false;
    private float deltaSum = 0;
    private Animation fire;
    /**
     * Static, so every mortar shares it; new images come from the Cannonball atlas region with
     * their origin at the centre, so scaling happens about the middle.
     */
    private static Pool<AEImage> cannonsPool = new Pool<AEImage>() {
        @Override
        protected AEImage newObject() {
            AEImage image = new AEImage((TextureRegion) Resources.getAtlas().get(JewelType.Cannonball.toString()));
            image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
            return image;
        }
    };

    public BMortar(Jewel gameObject) {
        super(gameObject);
        this.gameObject = gameObject;
        setShiftable(false);
        fire = AnimationData.getInstance().get(AnimationData.AnimationTitle.Mortair);
    }

    @Override
    public void drawDismiss(Batch batch) {
        super.drawDismiss(batch);
        // The frame is chosen by time since firing and centred in a 70 by 70 cell at the jewel's
        // position.
        if (isAnimating) {
            AnimationData.drawCentered(batch, (TextureAtlas.AtlasRegion) fire.getKeyFrame(deltaSum), getGameObject().getX(),  getGameObject().getY(), 70, 70, 1, 0);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isAnimating) {
            deltaSum += delta;
            // Stops and rewinds once the time passes the animation's length, so the next doDismiss
            // plays it from the start.
            if (fire.isAnimationFinished(deltaSum)) {
                isAnimating = false;
                deltaSum = 0;
            }
        }
    }

    @Override
    public void doDismiss() {
       setDismissing(false);
       gameObject.setState(JewelState.NORMAL);
        // After a win neither the flame nor the cannonball from animate is started.
        if (!getGameField().getGameScene().isWon()) {isAnimating = true;}
       deltaSum = 0;
        animate();
    }


    public void animate() {
        if (!getGameField().getGameScene().isWon()) {
            // A pooled image may still hold earlier actions, scale and alpha, so these are reset
            // before reuse.
            final AEImage cannon = cannonsPool.obtain();
            cannon.clearActions();
            cannon.setScale(.5f);
            cannon.getColor().a = 0f;
            cannon.setPosition(gameObject.getX() + 5, gameObject.getY() + 3);
            getGameField().getGameScene().getTopLayer().add(cannon);
            // After a 0.3 s delay and a 0.3 s fade-in, the image leaves the top layer and goes to
            // the target collector. It returns to the pool only in the completion callback.
            cannon.addAction(Actions.sequence(Actions.delay(.3f), Actions.fadeIn(.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    getGameField().getGameScene().getTopLayer().remove(cannon);
                    getGameField().getGameScene().getTargetCollector().collect(cannon, JewelType.Cannonball, new PowerUp.ICompletion() {
                        @Override
                        public void onComplete(Object argument) {
                            cannonsPool.free(cannon);
                            getGameField().getGameScene().reportType(JewelType.Cannonball);
                            getGameField().getGameScene().removeObjectFromTopLevel(cannon);
                            getGameField().updateGameField();
                        }
                    });
                }
            })));
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clears the pool shared by all mortars, not just this one's images.
        cannonsPool.clear();
    }

}
