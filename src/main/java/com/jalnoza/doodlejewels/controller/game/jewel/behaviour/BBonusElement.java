/*
 * Bonus jewel that grants extra time in timed games and extra moves otherwise. The constructor
 * picks the matching texture, and drawGameObject draws it centred in a 70-unit cell over the base
 * drawing. On dismissal it sends an analytics event and flies a copy of the texture to the target
 * collector while the scene holds it locked. When the flight completes it unlocks the copy, adds
 * the configured bonus time or steps and refreshes the field.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.models.configs.GameConfig;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BBonusElement extends BaseBehaviour {

    private boolean timeGame;
    private TextureAtlas.AtlasRegion bonusTexture;

    public BBonusElement(Jewel jewel, boolean timeGame) {
        super(jewel);
        this.timeGame = timeGame;
        if (timeGame) {
            bonusTexture = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.BonusTime);
        } else {
            bonusTexture = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.BonusSteps);
        }
    }

    @Override
    public void doDismiss() {
        super.doDismiss();
        specialAnimationOnDismiss();
    }

    @Override
    public void specialAnimationOnDismiss() {
        final Image bonusImage = new Image(bonusTexture);
        bonusImage.setOrigin(bonusImage.getWidth() / 2, bonusImage.getHeight() / 2);
        // Centres the copy in the 70-unit cell; for example, a 50-wide texture sits 10 units in
        // from the jewel's x.
        bonusImage.setPosition(gameObject.getX() + (70 - bonusImage.getWidth()) / 2, gameObject.getY() + (70 - bonusImage.getHeight()) / 2);
        bonusImage.setScale(1f);
        AnalyticsTracker.getInstance().sendAdditionalTimeSteps(getGameField().getGameLevelConfig().getOverAllNumber());
        // The lock is held until the collector's completion callback releases it.
        getGameField().getGameScene().lockObject(bonusImage);
        // The copy is always collected as BonusSteps; the callback uses timeGame to decide between
        // adding time and adding steps.
        getGameField().getGameScene().getTargetCollector().collect(bonusImage, JewelType.BonusSteps, new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object object) {
                getGameField().getGameScene().unlockObject(bonusImage);
                if (timeGame) {
                    getGameField().getGameScene().addTime(GameConfig.getInstance().getBonusTimeCount());
                } else {
                    getGameField().getGameScene().addSteps(GameConfig.getInstance().getBonusStepsCount());
                }

                getGameField().updateGameField();
            }
        });
    }

    @Override
    public void drawGameObject(Batch batch) {
        super.drawGameObject(batch);
        batch.draw(bonusTexture, gameObject.getX() + (70 - bonusTexture.getRegionWidth()) / 2, gameObject.getY() + (70 - bonusTexture.getRegionHeight()) / 2);
    }

    @Override
    public void didDismiss() {
        super.didDismiss();
    }

    public boolean isTimeGame() {
        return this.timeGame;
    }

    @Override
    public JewelType getRealType() {
        // Reports the type matching the texture picked in the constructor.
        return timeGame ? JewelType.BonusTime : JewelType.BonusSteps;
    }
}
