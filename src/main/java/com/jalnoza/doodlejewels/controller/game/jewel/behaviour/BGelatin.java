/*
 * Covers a jewel with one or two layers of gelatin or protrusion that absorb hits before the jewel
 * underneath is restored. The host's earlier behaviour is kept and drawn first. The gelatin is
 * drawn on top using gelatinActor, whose scale and rotation come from the looping animation
 * started in appear. doDismiss only marks the dismissal and plays a sound, and the level drops in
 * didDismiss. didDismiss either peels the top layer and turns the jewel into Protrusion_light or,
 * at level zero, hands the jewel back to the saved behaviour.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.appearance.FieldAppearance;
import com.jalnoza.doodlejewels.controller.game.mechanics.SpreadableMechanic;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class BGelatin extends BaseBehaviour {

    /**
     * 1 for single-layer types, 2 for Protrusion_medium and Gelatin2.
     */
    private int level = 1;
    /**
     * Guards appear so the intro animation and sound run only once until the last layer is
     * removed.
     */
    private boolean isActivated = false;
    private final TextureAtlas.AtlasRegion gelatin = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Protrusion_light),
            gelatin2 = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Gelatin2),
            gelatinBig = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Protrusion_medium);
    /**
     * The host's behaviour at the moment this one is built; it is drawn beneath the gelatin and
     * put back when the level reaches 0.
     */
    private final BaseBehaviour previousBehaviour;
    private Actor gelatinActor = new Actor();

    public BGelatin(Jewel host, JewelType type) {
        super(host);
        if (type == JewelType.Protrusion_medium || type == JewelType.Gelatin2) {
            level = 2;
        }
        previousBehaviour = gameObject.getBehaviour();
        setRealType(type);

        // Covered jewels cannot be shifted.
        setShiftable(false);
        appear();
    }

    @Override
    public void doDismiss() {
        setDismissing(true);
        SoundManager.play(SoundName.JEWEL_GELATINE_BREAK);
    }

    @Override
    public void drawGameObject(Batch batch) {
        if (previousBehaviour != null)
            previousBehaviour.draw(batch);
        if (level == 1 && !isDismissing() ) {
            drawGelatine(batch, gelatin);
        } else if (level > 1) {
            // While the top layer of a two-layer jewel is dismissing, only the light layer that
            // will remain is drawn.
            if (isDismissing()) drawGelatine(batch, gelatin);

            if (getRealType() == JewelType.Gelatin2 && !isDismissing()) {
                drawGelatine(batch, gelatin2);
            } else if (getRealType() == JewelType.Protrusion_medium && !isDismissing()) {
                drawGelatine(batch, gelatinBig);
            }
        }
    }

    public void drawGelatine(Batch batch, TextureAtlas.AtlasRegion current) {
        // Drawn at the jewel's position rather than gelatinActor's, at the light region's size for
        // every layer, and scaled and rotated around its centre by the animation.
        batch.draw(current, gameObject.getX(), gameObject.getY(), gelatinActor.getWidth() / 2, gelatinActor.getHeight() / 2, gelatinActor.getWidth(), gelatinActor.getHeight(), gelatinActor.getScaleX(), gelatinActor.getScaleY(), gelatinActor.getRotation());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        gelatinActor.act(delta);
    }

    @Override
    public void didDismiss() {
        resetJewel();
        level--;
        if (level <= 0) {
            gameObject.setState(JewelState.NORMAL);
            isActivated = false;

            getGameField().didDismiss(getGameObject(), false);
            gameObject.setBehaviour(previousBehaviour);
            getGameField().updateGameField();
        } else {
            gameObject.setState(JewelState.NORMAL);
            // Example: a Protrusion_medium hit drops to level 1 and turns each spreadable
            // neighbour into Protrusion_light, while a Gelatin2 hit drops to level 1 without
            // spreading.
            if (getRealType() == JewelType.Protrusion_medium) {
                getDismissAnimation().setAnimationTypeApropriedToJewelType(JewelType.Protrusion_light);
                ArrayList<Jewel> neighbors = PlaceManagerHelper.getObjectsAround(gameObject.getGameField(), gameObject.getPosition());
                for (Jewel j : neighbors) {
                    if (SpreadableMechanic.isSpreadable(j)) {
                        j.updateBehaviourForType(JewelType.Protrusion_light);
                    }
                }
                neighbors.clear();
            }
            setRealType(JewelType.Protrusion_light);
            getDismissAnimation().setAnimationTypeApropriedToJewelType(JewelType.Protrusion_light);

            getGameField().didDismiss(getGameObject(), false);
            getGameField().updateGameField();

        }

    }

    @Override
    public void spread() {
        //ignored
    }

    @Override
    public void setType(JewelType type) {
        // Only retargets the dismiss animation; the real type is left unchanged.
        getDismissAnimation().setAnimationTypeApropriedToJewelType(type);
    }

    @Override
    public void appear() {
        if (isActivated) return;
        getDismissAnimation().setAnimationTypeApropriedToJewelType(getRealType());
        // The sound plays only after the field's appearance phase has ended, so jewels placed
        // during setup appear silently.
        if (getGameField() != null && getGameField().getFieldAppearance() != null && getGameField().getFieldAppearance().getState() == FieldAppearance.State.End) {
            SoundManager.play(SoundName.GELATINE_APPEARED);
        }
        isActivated = true;
        // Starts invisible and tilted 45 degrees; the intro turns it back to 0 while it grows to
        // 1.2 and settles at 1 through short squashes.
        gelatinActor.setScale(0);
        gelatinActor.setRotation(45);
        if (gameObject.getPosition() != null)
            gelatinActor.setPosition(gameObject.getCoordinatesFromPosition().getX(), gameObject.getCoordinatesFromPosition().getY());
        gelatinActor.setWidth(gelatin.getRegionWidth());
        gelatinActor.setHeight(gelatin.getRegionHeight());
        // MathUtils.random(7) returns 0 to 7, so the pause before each idle wobble is 4 to 11
        // seconds, chosen once per appear call.
        float delay = MathUtils.random(7) + 4;
        gelatinActor.addAction(sequence(parallel(sequence(rotateBy(-2, 0.3f), rotateBy(2, 0.3f)), sequence(parallel(rotateBy(-45, 0.3f),
                scaleTo(1.2f, 1.2f, 0.3f, Interpolation.fade)),
                scaleTo(1.2f, 0.9f, 0.1f, Interpolation.fade),
                scaleTo(0.9f, 1.2f, 0.1f, Interpolation.fade),
                scaleTo(1.1f, 1.0f, 0.1f, Interpolation.fade),
                scaleTo(1.0f, 1.1f, 0.1f, Interpolation.fade),
                scaleTo(1.0f, 1.0f, 0.1f, Interpolation.fade),
                forever(delay(delay, sequence(
                        scaleTo(1.05f, 0.9f, 0.13f, Interpolation.fade),
                        scaleTo(0.9f, 1.05f, 0.13f, Interpolation.fade),
                        scaleTo(1.05f, 1.0f, 0.13f, Interpolation.fade),
                        scaleTo(1.0f, 1.05f, 0.13f, Interpolation.fade),
                        scaleTo(1.0f, 1.0f, 0.1f, Interpolation.fade))))))));
    }

    public BaseBehaviour getPreviousBehaviour() {
        return previousBehaviour;
    }
}
