/*
 * Queues refills of one chosen jewel type as those jewels are dismissed, so more of them come onto
 * the field. A dismissed jewel whose real type matches has its type pushed onto the refill queue,
 * with EggSpecial pushed as Egg3. This happens only while the level count is positive and the
 * field holds no more than that count of the level's type. getCountOnField does the counting, with
 * separate rules for eggs and other types.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

public class ForceRefill extends GameMechanic
{
    private final JewelType type;
    private final SpecialGameData gameData;
    private final IGameField gameField;

    public ForceRefill(IReportable reportable, SGame game, IGameField gameField, JewelType type, SpecialGameData gameData) {
        super(reportable, game);
        this.type = type;
        this.gameData = gameData;
        this.gameField = gameField;
    }

    @Override
    public void dismissed(Jewel jewel) {
        // The test is <=, so with a count of 3 and three matching jewels on the field a refill is
        // still queued; with four it is not.
        if(type == jewel.getRealType() && gameData.getCount() > 0 && getCountOnField((GameField) gameField, defineType(gameData.getType())) <= gameData.getCount())
            getGame().getGameField().getRefillControlEngine().getQueueController().push(defineType(jewel));

    }

    public JewelType defineType(JewelType jewelType)
    {
        // EggSpecial is refilled and counted as Egg3; other types pass through unchanged.
        if(jewelType == JewelType.EggSpecial)
            return JewelType.Egg3;
        return jewelType;
    }

    public JewelType defineType(Jewel jewel)
    {
        if(jewel.getRealType() == JewelType.EggSpecial)
            return JewelType.Egg3;
        return jewel.getRealType();
    }

    public static int getCountOnField(GameField gameField, JewelType type) {
        int res = 0;

        // For egg types any egg counts, by real or visible type, so counting Egg3 includes every
        // egg kind. Other types count a jewel whose real or visible type matches. Cells at invalid
        // positions are skipped.
        if (type.isEgg()) {
            for (int i = 0; i < gameField.getLayer(IGameField.Layer.Middle).size(); i++) {
                Jewel j = gameField.getLayer(IGameField.Layer.Middle).get(i);
                JewelType t = j.getRealType();
                JewelType t2 = j.getType();
                if ((t.isEgg() || t2.isEgg()) && GameFieldConfiguration.isValidPosition(j.getPosition()))
                    res++;
            }
        } else {
            for (int i = 0; i < gameField.getLayer(IGameField.Layer.Middle).size(); i++) {
                Jewel j = gameField.getLayer(IGameField.Layer.Middle).get(i);
                if ((j.getRealType() == type || j.getType() == type) && GameFieldConfiguration.isValidPosition(j.getPosition()))
                    res++;
            }
        }
        return res;
    }
}
