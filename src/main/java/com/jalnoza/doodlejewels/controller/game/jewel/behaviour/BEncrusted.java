/*
 * Draws a framed, encrusted jewel and, on dismissal, flies a copy of the frame to the target
 * collector. doDismiss runs the base dismissal and then specialAnimationOnDismiss. That method
 * takes an Image from a shared static pool and sends it to the collector as Encrusted. On
 * completion it returns the Image to the pool, reports the Encrusted type to the scene, removes
 * the Image from the top level and refreshes the field. While the jewel is not dismissing,
 * drawGameObject layers the frame over the jewel drawn by the base class.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BEncrusted extends BaseBehaviour {
    private final TextureAtlas.AtlasRegion frameTexture;
    private TextureAtlas.AtlasRegion texture;
    /**
     * Shared by all encrusted jewels; each Image is created with its origin at its centre, so
     * scaling during the collector animation happens around its middle.
     */
    private static Pool<Image> pool = new Pool<Image>() {
        @Override
        protected Image newObject() {
            Image i = new Image((TextureRegion) Resources.getAtlas().get("Quest_jewel"));
            i.setOrigin(i.getWidth() / 2f, i.getHeight() / 2f);
            return i;
        }
    };

    public BEncrusted(Jewel host) {
        super(host);
        frameTexture = Resources.getAtlas().get("Quest_jewel");
    }

    @Override
    public void doDismiss() {
        super.doDismiss();
        specialAnimationOnDismiss();
    }

    @Override
    public void specialAnimationOnDismiss() {
        final Image obj = pool.obtain();
        obj.setPosition(gameObject.getX(), gameObject.getY());
        // A pooled Image may come back with actions and scale left over from an earlier flight, so
        // both are reset before reuse.
        obj.clearActions();
        obj.setScale(1);
        getGameField().getGameScene().getTargetCollector().collect(obj, JewelType.Encrusted, new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object target) {
                pool.free(obj);
                getGameField().getGameScene().reportType(JewelType.Encrusted);
                getGameField().getGameScene().removeObjectFromTopLevel(obj);
                getGameField().updateGameField();
            }
        });
    }

    @Override
    public void drawGameObject(Batch batch) {
        super.drawGameObject(batch);
        if (!isDismissing()) {
            TextureAtlas.AtlasRegion texture = frameTexture;
            // The frame is centred in a 70-wide box and follows the jewel's scale and rotation;
            // e.g. a 60×60 frame on a Yellow jewel sits at x + 6, y + 5.
            batch.draw(texture, gameObject.getX() + ((70 - frameTexture.getRegionWidth()) / 2f) + 1 + getOffsetX(), gameObject.getY() +
                    ((70 - frameTexture.getRegionHeight()) / 2f) - 2 + getOffsetY(), frameTexture.getRegionWidth() / 2f, frameTexture.getRegionHeight() / 2f, frameTexture.getRegionWidth(), frameTexture.getRegionHeight(), gameObject.getScaleX(), gameObject.getScaleY(), gameObject.getRotation());
        }
    }

    /**
     * Returns 0 for every type, so frames are never shifted horizontally.
     */
    private int getOffsetX() {
        switch (gameObject.getType()) {
            case Green:
                return 0;
            case Yellow:
                return 0;
            case Turquoise:
                return 0;
            case Red:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Per-colour vertical nudge added to the frame position; types not listed get 0.
     */
    private int getOffsetY(){
        switch (gameObject.getType()) {
            case Green:
                return -2;
            case Yellow:
                return 2;
            case Turquoise:
                return -9;
            case Red:
                return -1;
            default:
                return 0;
        }
    }

    /**
     * Reports Encrusted regardless of the host jewel's colour.
     */
    @Override
    public JewelType getRealType() {
        return JewelType.Encrusted;
    }
}
