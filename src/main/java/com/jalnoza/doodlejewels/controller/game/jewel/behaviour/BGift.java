/*
 * Gift jewel behaviour that takes one or more hits and then turns into a randomly chosen bonus
 * jewel. Each doDismiss lowers defenseLevel and shows the texture for the new level. When the
 * level reaches zero, a bonus type is drawn from GiftProbabilities, and didDismiss then converts
 * the jewel into that bonus. For MegaBonus it also adds a field mechanic. appear and act run a
 * scale-in animation on a helper Actor and copy its scale to the jewel while the actions run.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.mechanics.MegaBonusMechanic;
import com.jalnoza.doodlejewels.models.configs.GiftGeneratorProbs;
import com.jalnoza.doodlejewels.models.configs.GiftProbabilities;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gift jewel that turns into a random bonus once its defense is broken
 */
public class BGift extends BaseBehaviour {
    /**
     * Hits left before the gift opens. Levels 1 to 3 pick the gift textures, and any other value
     * shows the rolled bonus texture.
     */
    private int defenseLevel = 1;
    /**
     * Holds Bomb until getGiftBonusType runs on the final hit.
     */
    private JewelType bonusType = JewelType.Bomb;
    private Actor appearanceActor;
    /**
     * Candidate bonus types for the roll, fixed once in the constructor.
     */
    private Set<JewelType> probTypes;

    public BGift(final Jewel jewel, final int defense) {
        super(jewel);
        defenseLevel = defense;
        appearanceActor = new Actor();
        probTypes = new HashSet<>();
        // The keys are copied, so removing MegaBonus below leaves the shared probability map
        // unchanged.
        probTypes.addAll(GiftProbabilities.getInstance().getMap().keySet());
        GameField gameField = jewel.getGameField();
        // With no field the MegaBonus check is skipped and MegaBonus stays a candidate. If the
        // threshold were 10, level 9 would drop it and level 10 would keep it.
        if (gameField != null && gameField.getGameLevelConfig().getOverAllNumber() < GiftGeneratorProbs.getInstance().getMegaBonusAvailableAfterLevel()) {
            probTypes.remove(JewelType.MegaBonus);
        }
    }

    /**
     * A defense of 0 after the last hit falls to the default branch and shows the bonus texture.
     */
    private TextureAtlas.AtlasRegion textureForDefenseValue(final int defense) {
        switch (defense) {
            case 1:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Gift1);
            case 2:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Gift2);
            case 3:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Gift3);
            default:
                return JewelsFactory.getSharedInstance().getTextureForJewelType(bonusType);
        }
    }

    @Override
    public void appear() {
        appearanceActor.setScale(0.001f);
        // The jewel grows to 1.1 over 0.3 seconds, then settles to 1 over 0.1 seconds.
        appearanceActor.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.3f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        appearanceActor.act(delta);
        // Scale is copied only while actions are queued, so after the animation the jewel's scale
        // is no longer driven from here.
        if (appearanceActor.getActions().size > 0) {
            gameObject.setScale(appearanceActor.getScaleX());
        }
    }

    @Override
    public void doDismiss() {
        // The level drops before the roll and the texture swap, so the texture shows the state
        // after this hit. For example, 2 becomes 1 and shows Gift1, and 1 becomes 0 and shows the
        // bonus.
        defenseLevel--;
        if (defenseLevel == 0)
            bonusType = getGiftBonusType();
        gameObject.setTexture(textureForDefenseValue(defenseLevel));
        setDismissing(true);
        gameObject.setState(JewelState.DISMISSING);
        super.doDismiss();
    }

    /**
     * Roulette pick over the candidate set in HashSet iteration order. A float in [0,1] is
     * compared with the running sum of weights, and the first key whose sum reaches it wins. For
     * example, with weights 0.3 and 0.7 and a roll of 0.5, the first key gives 0.3 and loses, and
     * the second gives 1.0 and wins.
     */
    private JewelType getGiftBonusType() {
        float random = MathUtils.random(1.0f);
        float probSum = 0;
        for (JewelType key : probTypes) {
            probSum += GiftProbabilities.getInstance().getMap().get(key);
            if (random <= probSum) {
                // Either time or steps bonus resolves to the variant that matches the game type:
                // BonusTime in a Time game, BonusSteps otherwise.
                if (key == JewelType.BonusTime || key == JewelType.BonusSteps)
                    return getGameField().getGameScene().getGameType() == GameStatusManager.EGameType.Time
                            ? JewelType.BonusTime : JewelType.BonusSteps;
                return key;
            }
        }
        // Reached when the roll exceeds the total weight, for example after MegaBonus has been
        // removed from the set.
        return JewelType.Cross;
    }

    @Override
    public void didDismiss() {
        // Every hit resets the jewel to NORMAL. Only the final hit, at defense 0, changes its
        // type.
        resetJewel();
        gameObject.setState(JewelState.NORMAL);
        setDismissing(false);
        if (defenseLevel == 0) {
            if (bonusType == JewelType.BonusTime || bonusType == JewelType.BonusSteps) {
                // A time or steps bonus sits on a random plain base colour: the type becomes a
                // base jewel and the behaviour switches to the bonus. MathUtils.random(int) is
                // inclusive, so size - 1 reaches every index.
                List<JewelType> basicJewels = JewelsFactory.getSharedInstance().getPureBaseTypes();
                gameObject.setType(basicJewels.get(MathUtils.random(basicJewels.size() - 1)));
                gameObject.updateBehaviourForType(bonusType);
            } else {
                gameObject.setType(bonusType);
            }
            if (bonusType == JewelType.MegaBonus) {
                gameObject.getGameField()
                        .addMechanic(new MegaBonusMechanic(gameObject.getGameField(),
                                gameObject.getPosition(), JewelsFactory.getSharedInstance().getPureBaseTypes()));
            }
            // The field is told a dismissal started with the new type, then refreshed.
            getGameField().startedDismiss(gameObject, gameObject.getType());
            gameObject.getGameField().updateGameField();
        }
    }

    @Override
    public void drawDismiss(final Batch batch) {
        if (isDismissing()) {
            // While dismissing, the texture for the current level is drawn centred in a 70-unit
            // cell, nudged by -1 and -2.
            int type = defenseLevel;
            batch.draw(textureForDefenseValue(type),
                    gameObject.getX() + (70.0f - gameObject.getWidth()) / 2.0f - 1,
                    gameObject.getY() + (70.0f - gameObject.getHeight()) / 2.0f - 2,
                    textureForDefenseValue(type).getRegionWidth() / 2,
                    textureForDefenseValue(type).getRegionHeight() / 2,
                    textureForDefenseValue(type).getRegionWidth(),
                    textureForDefenseValue(type).getRegionHeight(),
                    1.0f, 1.0f, 0.0f);
        }
        // The base dismiss drawing comes after the gift texture, so it is drawn on top.
        super.drawDismiss(batch);
    }
}
