/*
 * Makes a jewel behave as an egg that absorbs hits: each dismissal lowers a defense level and
 * swaps the egg texture to match. While the level stays above zero, doDismiss hands off to the
 * base dismissal and didDismiss resets the jewel to NORMAL. When the level reaches zero, the jewel
 * is lifted off the stage and flown to the scene's target collector as EggSpecial, and the
 * collector's completion callback puts it back and finishes with the base didDismiss. The
 * isAnimating flag is shared between doDismiss and that callback, so hits that arrive during the
 * flight are ignored.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BEgg extends BaseBehaviour {
    public final static int X = 550, Y = 970;
    /**
     * Hits remaining; 1 to 3 pick a numbered egg texture, and any other value, including 0 after
     * the last hit, picks EggSpecial.
     */
    private int eggDefenseLevel;
    /**
     * True from the last hit until the collector's completion runs, which blocks a second
     * decrement while the jewel is off the stage.
     */
    private boolean isAnimating = false;


    public BEgg(Jewel host, int defLevel) {
        super(host);
        this.eggDefenseLevel = defLevel;
        host.setTexture(textureForDefenseValue(eggDefenseLevel));
    }

    private TextureAtlas.AtlasRegion textureForDefenseValue(int defValue) {
        switch (defValue) {
            case 1:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Egg1);
            case 2:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Egg2);
            case 3:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Egg3);
        }
        return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.EggSpecial);
    }

    @Override
    public void doDismiss() {
        if (isAnimating) return;

        eggDefenseLevel--;

        // The texture is swapped before branching, so on the last hit the jewel already shows
        // EggSpecial when it is removed and collected.
        gameObject.setTexture(textureForDefenseValue(eggDefenseLevel));

        if (eggDefenseLevel > 0) {
            super.doDismiss();
        } else {
            isAnimating = true;
            gameObject.setPowerUpped(true);
            getGameField().startedDismiss(gameObject, gameObject.getType());
            // The jewel is locked for dismissing and taken off the stage before the collector
            // animates it; the callback reverses both.
            gameObject.setLockedForDissmissing(true);
            gameObject.remove();


            getGameField().getGameScene().getTargetCollector().collect(gameObject, JewelType.EggSpecial, new PowerUp.ICompletion() {
                @Override
                public void onComplete(Object target) {
                    gameObject.getGameField().getStage().addActor(gameObject);
                    gameObject.setLockedForDissmissing(false);
                    gameObject.setType(JewelType.EggSpecial);
                    // Calls the base didDismiss directly, because this class's override does
                    // nothing once the level is zero.
                    BEgg.super.didDismiss();
                    isAnimating = false;
                }
            });
        }
    }

    private RunnableAction onCompletion() {
        return new RunnableAction() {
            @Override
            public void run() {
                gameObject.setLockedForDissmissing(false);
                getGameField().getGameScene().removeObjectFromTopLevel(gameObject);
                gameObject.setState(JewelState.DISMISSING);
                startSpecificDimissing();
                isAnimating = false;
            }
        };
    }

    @Override
    public void didDismiss() {
        // Only the surviving-egg case is handled here; the final hit finishes through the
        // collector callback instead.
        if (eggDefenseLevel > 0) {
            resetJewel();
            gameObject.setState(JewelState.NORMAL);
            getGameField().updateGameField();
        }
    }

    @Override
    public void setType(JewelType type) {
        //ignored
    }

    @Override
    public void drawGameObject(Batch batch) {
        // Centres the region in a 70-wide box with small fixed nudges and integer division, and
        // never rotates it; e.g. a 50×60 region lands at x + 9, y + 3.
        if (eggDefenseLevel >= 0)
            batch.draw(
                    textureForDefenseValue(eggDefenseLevel), gameObject.getX() +
                            ((70-textureForDefenseValue(eggDefenseLevel).getRegionWidth())/2) -1,
                    gameObject.getY() +
                            ((70-textureForDefenseValue(eggDefenseLevel).getRegionHeight())/2) -2,
                    textureForDefenseValue(eggDefenseLevel).getRegionWidth()/2,
                    textureForDefenseValue(eggDefenseLevel).getRegionHeight()/2,
                    textureForDefenseValue(eggDefenseLevel).getRegionWidth(),
                    textureForDefenseValue(eggDefenseLevel).getRegionHeight(),
                    gameObject.getScaleX(), gameObject.getScaleY(),0);
    }

    public int getEggDefenseLevel() { return eggDefenseLevel; }
}
