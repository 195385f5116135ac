/*
 * Ice overlay that wraps whatever behaviour the jewel had when this was created. appear animates
 * the ice in with scene2d actions on iceActor, whose scale, rotation and size are read at draw
 * time. The first dismiss after that animation breaks the ice, and didDismiss restores the saved
 * behaviour. iced controls drawing, and animating blocks hits while the ice is still forming.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

/**
 * Ice (frozen) cell
 */
public class BIce extends BaseBehaviour {

    /**
     * True from appear until the ice is broken.
     */
    private boolean iced = false;
    /**
     * True while the appear animation runs; dismiss requests are ignored during that time.
     */
    private boolean animating = false;

    private TextureAtlas.AtlasRegion iceTexture;
    private Actor iceActor;

    private final BaseBehaviour previousBehaviour;

    public BIce(final Jewel gameObject) {
        // Sets the jewel link and the dismiss animation itself, not through a superclass
        // constructor taking the jewel.
        this.setGameObject(gameObject);
        this.setupDimissAnimation(gameObject);

        iceTexture = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Ice);

        iceActor = new Actor();
        iceActor.setPosition(this.getGameObject().getX(), this.getGameObject().getY());
        iceActor.setSize(iceTexture.getRegionWidth(), iceTexture.getRegionHeight());

        // Saved here and reinstated by didDismiss.
        previousBehaviour = gameObject.getBehaviour();

        this.setRealType(JewelType.Ice);
        this.setShiftable(false);
    }

    @Override
    public void drawGameObject(final Batch batch) {
        // While dismissing, the base draws the jewel and the ice is hidden.
        if (isDismissing())
            super.drawGameObject(batch);
        if (!isDismissing() && iced)
            batch.draw(iceTexture, gameObject.getX(), gameObject.getY(),
                    iceActor.getWidth() / 2.0f, iceActor.getHeight() / 2.0f,
                    iceActor.getWidth(), iceActor.getHeight(),
                    iceActor.getScaleX(), iceActor.getScaleY(),
                    iceActor.getRotation());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        iceActor.act(delta);
    }

    @Override
    public void doDismiss() {
        // A hit during the forming animation is dropped: the state is reset to NORMAL and the ice
        // stays.
        if (!animating) {
            SoundManager.play(SoundName.JEWEL_ICE_BREAK);
            super.doDismiss();
            setDismissing(true);
        } else {
            getGameObject().setState(JewelState.NORMAL);
        }
    }

    @Override
    public void didDismiss() {
        resetJewel();
        animating = false;
        iced = false;
        gameObject.setState(JewelState.NORMAL);
        getGameField().didDismiss(gameObject, false);
        // The old behaviour is restored before updateGameField, so the refresh sees the unfrozen
        // jewel.
        gameObject.setBehaviour(previousBehaviour);
        getGameField().updateGameField();
    }

    @Override
    public void setType(final JewelType type) {
        // The jewel's type is left unchanged; only the dismiss animation is chosen to suit the
        // given type.
        getDismissAnimation().setAnimationTypeApropriedToJewelType(type);
    }

    @Override
    public void appear() {
        // Does nothing while already iced, so repeated calls don't restart the animation or the
        // sound.
        if (!iced) {
            SGame gameScene = getGameField().getGameScene();
            // The sound plays only during active play, or before the game starts while a tutorial
            // popup is shown; otherwise the ice appears silently.
            if ((getGameField().isGameStarted() && gameScene != null && gameScene.getStateManager().getGameState() == GameStatusManager.EGameState.Playing)
                || (!getGameField().isGameStarted() && gameScene != null && gameScene.getTutorialController().isPopupActive())
                )
                SoundManager.play(SoundName.ICE_APPEAR);
            iced = true;
            animating = true;
            // Starts at scale 0, rotated 45. It turns back to 0 while bouncing to 1.2 in 0.2
            // seconds, eases to 1, then shakes up 4, down 8 and up 4, ending where it started.
            iceActor.setScale(0.0f);
            iceActor.setRotation(45);
            iceActor.setPosition(this.getGameObject().getX(), this.getGameObject().getY());
            iceActor.setSize(iceTexture.getRegionWidth(), iceTexture.getRegionHeight());
            iceActor.addAction(Actions.sequence(
                    Actions.parallel(Actions.rotateBy(-45f, 0.2f),
                            Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.bounce)),
                    Actions.scaleTo(1f, 1f, 0.1f, Interpolation.fade),
                    Actions.moveBy(0, 4, 0.05f),
                    Actions.moveBy(0, -8, 0.05f),
                    Actions.moveBy(0, 4, 0.05f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            // Returns true so it runs once. It ends the jewel's animating state
                            // and reports the appearance to the field.
                            gameObject.setAnimating(false);
                            getGameField().didAppear(gameObject, true);
                            animating = false;
                            return true;
                        }
                    }));
        }
    }

    /**
     * Sets the flag without animation or sound and leaves animating unchanged.
     */
    public void setDirectlyIced(boolean iced) {
        this.iced = iced;
    }

    @Override
    public JewelType getRealType() {
        return JewelType.Ice;
    }
}
