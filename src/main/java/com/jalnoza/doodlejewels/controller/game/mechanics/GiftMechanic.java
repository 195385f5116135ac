/*
 * Randomly leaves a Gift3 jewel on the cell of a dismissed jewel once the level is far enough in.
 * The constructor decides once whether the mechanic is active. It copies the configured per-type
 * probabilities into its own map, dropping MegaBonus on levels below that type's threshold.
 * dismissed then rolls against the map.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.configs.GiftGeneratorProbs;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.HashMap;

public class GiftMechanic extends GameMechanic {

    private final GameField gameField;
    private final HashMap<JewelType, Float> probs;
    private boolean isActive = false;

    public GiftMechanic(IReportable reportable, SGame game, GameField gameField) {
        super(reportable, game);
        this.gameField = gameField;

        this.isActive = gameField.getGameLevelConfig().getOverAllNumber() >= GiftGeneratorProbs.getInstance().getActiveAfterLevel();

        // A separate map, so removing MegaBonus below leaves the map returned by getProbs
        // untouched.
        this.probs = new HashMap<JewelType, Float>();
        for (JewelType key : GiftGeneratorProbs.getInstance().getProbs().keySet()) {
            probs.put(key, GiftGeneratorProbs.getInstance().getProbs().get(key));
        }

        if (this.isActive && gameField.getGameLevelConfig().getOverAllNumber() < GiftGeneratorProbs.getInstance().getMegaBonusAvailableAfterLevel()) {
            probs.remove(JewelType.MegaBonus);
        }
    }

    /**
     * Null gives false; otherwise true only for types still in the copied map.
     */
    public boolean canGenerateGift(JewelType jewelType) {
        if (jewelType == null) {
            return false;
        }
        return probs.keySet().contains(jewelType);
    }

    @Override
    public void dismissed(Jewel jewel) {
        // Eligibility uses the type the jewel had when generated, while the probability is looked
        // up by its real type.
        if (isActive && canGenerateGift(jewel.getBehaviour().getTypeWhenGenerated())) {
            float prob = getProbabilityFor(jewel.getRealType());

            // MathUtils.random(1f) returns a value in [0, 1), so a probability of 0.3 succeeds
            // about 30% of the time and 1 always succeeds.
            if (MathUtils.random(1f) <= prob) {
                addGift(jewel);
            }
        }
    }

    public void addGift(Jewel jewel) {
        Jewel gift = gameField.getJewelPool().obtain();
        gift.setPosition(jewel.getPosition());
        gift.updateCoordinates();
        gift.setState(JewelState.NORMAL);
        gift.setType(JewelType.Gift3);
        gift.setVisible(true);
        gift.setScale(0);
        gift.appear();
    }

    private float getProbabilityFor(JewelType jewelType) {
        return probs.get(jewelType);
    }

}
