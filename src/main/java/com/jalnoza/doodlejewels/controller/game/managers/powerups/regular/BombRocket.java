/*
 * Combines a Bomb with a Rocket: the inherited rocket launch fires two rockets, and each rocket
 * that lands makes its target explode as a bomb.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class BombRocket extends Rocket {

    public BombRocket(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }


    @Override
    public boolean canApply(Jewel touched, Jewel draged) {
        return combined(touched, draged, JewelType.Bomb, JewelType.Rocket);
    }


    @Override
    public void apply(Jewel touched, Jewel draged) {
        // Whichever jewel passes the single-jewel check launches the rockets, with true as the
        // flag; the other jewel is consumed through the bonus manager first.
        if(canApply(touched)){
            gameField.getBonusManager().use(draged);
            use(touched, true);
        }else{
            gameField.getBonusManager().use(touched);
            use(draged, true);
        }
    }

    @Override
    protected void rocketReachedTarget(Jewel target) {
        // The particle effect is shown only for targets on the board, but the explosion below runs
        // either way.
        if(GameFieldConfiguration.isValidPosition(target.getPosition())) {
            ParticlesAnimation particlesAnimation = (ParticlesAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
            particlesAnimation.setup(target, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.Bomb), ParticlesProvider.Type.Bomb);
            getAnimationManager().perform(particlesAnimation);
        }

        // A plain jewel turns into a bomb and goes off; a special one is exploded directly
        if(target.getRealType().isBaseType()) {
            // The field is told the jewel's base type before setType turns it into a Bomb.
            gameField.directlyReportType(target.getRealType());
            target.setType(JewelType.Bomb);
            // Shrunk to 0.01 scale just before the bonus manager uses it as a bomb.
            target.setScale(0.01f);
            gameField.getBonusManager().use(target);
        }else{
            gameField.getBonusManager().explode(target);
        }
    }

    @Override
    public int rocketCount() {
        return 2;
    }


}
