/*
 * Combines a Bomb with a Wave by starting the inherited wave explosion, with JewelType.Bomb as its
 * third argument.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BombWave extends PowerUp {

    public BombWave(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }

    @Override
    public boolean canApply(Jewel touched, Jewel draged) {
        return combined(touched, draged, JewelType.Bomb, JewelType.Wave);
    }

    @Override
    public void apply(Jewel touched, Jewel draged) {

        // Orders the arguments so the jewel whose getType is Wave always goes second and the other
        // jewel goes first.
        if(draged.getType() == JewelType.Wave){
            startExplosion(touched, draged, JewelType.Bomb);
        }else{
            startExplosion(draged, touched, JewelType.Bomb);
        }

    }
}
