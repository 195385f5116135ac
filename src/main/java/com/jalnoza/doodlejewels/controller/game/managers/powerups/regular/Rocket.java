/*
 * Rocket power-up: when a rocket jewel fires, it plays a rocket particle effect, chains any
 * eligible power-ups next to it, and then launches rocketCount() pooled rockets at targets picked
 * by a weighted random draw. Each launch locks its target and dismisses the firing jewel. When a
 * rocket arrives, onComplete receives the target jewel, clears its flags, plays the bomb sound,
 * runs rocketReachedTarget and refreshes the field. Subclasses change only the number of rockets
 * and what happens at the target.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.rockets.RocketPool;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.configs.RocketTargetProbs;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Passed as the completion callback to every rocket it launches, and onComplete expects the
 * reached target jewel as its argument.
 */
public class Rocket extends PowerUp implements PowerUp.ICompletion {
    /**
     * Pool of rocket objects built from the "RocketObject" atlas region, and one is obtained from
     * it for each shot.
     */
    private RocketPool rocketPool;

    public Rocket(GameField gameField, IGame game) {
        super(gameField, game);
        this.rocketPool = new RocketPool(Resources.getAtlas().get("RocketObject"), game, gameField);
    }

    @Override
    public boolean canApply(Jewel object) {
        // Checks the real type, not the displayed one, and only after the base PowerUp check
        // passes.
        return super.canApply(object) && object.getRealType() == JewelType.Rocket;
    }

    @Override
    public void apply(Jewel object, Jewel toApply) {
        // Fires only if defaultUsage accepts the pair, and fires from object when it is itself a
        // rocket, otherwise from toApply.
        if (defaultUsage(object, toApply)) {
            if (canApply(object)) {
                this.use(object);
            } else {
                this.use(toApply);
            }
        }
    }

    public boolean check(Jewel object) {
        // A jewel may fire or be chained only while it is NORMAL or Shaking and has no running
        // animation, and any other state is rejected.
        return (object.getState() == JewelState.NORMAL || object.getState() == JewelState.Shaking) && !object.isAnimation();
    }

    @Override
    public void apply(Jewel object) {
        this.use(object);
    }

    public void use(Jewel object) {
        // The single-jewel form never passes the diagonal flag to target search.
        this.use(object, false);
    }

    public void use(Jewel object, boolean diagonal) {
        // All four guards must pass, and if any one fails the call does nothing, with no animation
        // and no shots.
        if (checkState(object) &&
                GameFieldConfiguration.isValidPosition(object.getPosition()) &&
                DropElementsManager.canBeShiftedDown(object) &&
                check(object)) {
            ParticlesAnimation rocketAnimation = (ParticlesAnimation) this.getAnimationManager().
                    provide(AnimationsManager.FieldAnimationType.Particles);
            rocketAnimation.setup(object,
                    ParticlesProvider.getInstance().provide(ParticlesProvider.Type.Rocket),
                    ParticlesProvider.Type.Rocket);
            this.getAnimationManager().perform(rocketAnimation);

            // The cascaded neighbour power-ups plus the rocket itself form the list handed to
            // searchTarget on every shot.
            ArrayList<Jewel> list = this.activatePowerUpsInBombRange(object);
            list.add(object);
            object.setAnimating(true);
            // One target search and one shot per rocket, so the RocketRocket count of 5 runs this
            // body five times.
            for (int i = 0; i < this.rocketCount(); i++) {
                Jewel[] targets = this.searchTarget(list, diagonal);
                this.shotToTarget(object, targets);
                // Clears the array after the shot, so it keeps no jewel references once the rocket
                // is launched.
                Arrays.fill(targets, null);
            }
        }
    }

    public void shotToTarget(Jewel main, Jewel[] targets) {
        // Each candidate target gets a probability, and an index of -1 means the draw fell past
        // the summed probabilities, so the rocket is dismissed without firing.
        float probs[] = RocketTargetProbs.getInstance().getProbsFor(targets);
        int index = this.chooseIndex(probs);
        if (index != -1) {
            this.shot(targets[index], main);
        } else {
            main.dismiss();
        }
    }

    /**
     * Walks the running sum of probabilities and returns the first index whose sum exceeds a
     * uniform draw in [0,1). For example, probs {0.2, 0.5, 0.1} and a draw of 0.65 give sums 0.2
     * and then 0.7, so the result is 1. A draw of 0.85 never passes the total of 0.8, and an empty
     * array also gives -1.
     */
    private int chooseIndex(float probs[]) {
        float tmp = 0;
        float rand = MathUtils.random();
        for (int i = 0; i < probs.length; i++) {
            tmp += probs[i];
            if (rand < tmp) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The firing jewel is locked only while the rocket launches and is then power-upped and
     * dismissed. The target stays locked until onComplete unlocks it.
     */
    private void shot(Jewel target, Jewel j) {
        j.setLockedForDissmissing(true);
        target.setLockedForDissmissing(true);
        this.rocketPool.obtain().shot(j, target, this);
        j.setLockedForDissmissing(false);
        j.setPowerUpped(true);
        j.dismiss();
    }

    /**
     * Scans the jewels around a from last to first and collects power-ups that can shift down, are
     * not animating and pass check. It sets them off as a delayed cascade and returns them, and
     * only the neighbour list is cleared.
     */
    public ArrayList<Jewel> activatePowerUpsInBombRange(Jewel a) {
        ArrayList<Jewel> neighborsList = PlaceManagerHelper.getObjectsAround(this.getGameField(), a.getPosition());
        ArrayList<Jewel> powerups = new ArrayList<>();
        for (int i = neighborsList.size() - 1; i >= 0; i--) {
            Jewel jewel = neighborsList.get(i);
            if (jewel.getRealType().isPowerUp() && DropElementsManager.canBeShiftedDown(jewel) && !jewel.isAnimation() && check(jewel)) {
                powerups.add(jewel);
            }
        }
        this.gameField.makeCascadeWithDelays(powerups);
        neighborsList.clear();
        return powerups;
    }

    @Override
    public void onComplete(Object obj) {
        // Null or non-Jewel arguments are ignored.
        if (obj != null && obj instanceof Jewel) {
            Jewel target = (Jewel) obj;
            // The lock set in shot is released and the jewel is made destructible before the
            // effect is applied.
            target.setLockedForDissmissing(false);
            target.setAnimating(false);
            target.setPowerUpped(true);
            target.setDestructible(true);
            SoundManager.play(SoundName.BOMB);
            this.rocketReachedTarget(target);
            // Refreshes the field only after the target has been handled.
            this.gameField.updateGameField();
        }
    }

    protected void rocketReachedTarget(Jewel target) {

        // The bomb particles need a valid position, but the dismissal below runs either way.
        if (GameFieldConfiguration.isValidPosition(target.getPosition())) {
            ParticlesAnimation bombParticlesAnimation = (ParticlesAnimation) this.getAnimationManager().
                    provide(AnimationsManager.FieldAnimationType.Particles);
            bombParticlesAnimation.setup(target,
                    ParticlesProvider.getInstance().provide(ParticlesProvider.Type.Bomb),
                    ParticlesProvider.Type.Bomb);
            this.getAnimationManager().perform(bombParticlesAnimation);
        }

        if (target.isJewelNormalForDismiss()) {
            // A power-up target is set off through the bonus manager, so rockets can chain other
            // power-ups.
            if (target.getRealType().isPowerUp()) {
                this.getGameField().getBonusManager().use(target);
            } else {
                target.setPowerUpped(true);
                // A plain jewel is removed as a one-jewel vertical combination with itself as the
                // super jewel, with the shifting-jewel block disabled and no multiplayer effect.
                Combination combination = new Combination(this.gameField, Combination.CombinationType.Vertical);
                combination.add(target);
                combination.setBlockDismissIfContainsShiftingJewel(false);
                combination.setSuperJewel(target);
                combination.setAffectMultiplayer(false);
                GameFieldCleaner.removeCombination(combination);
            }
        }
    }

    /**
     * One rocket per activation, and subclasses override this count.
     */
    public int rocketCount() {
        return 1;
    }

}
