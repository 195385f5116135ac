/*
 * Owns every regular power-up effect and routes jewel activations to them. The constructor builds
 * the Bomb, Line and Diagonal instances first. It then puts them, with the other single and
 * combined effects, into one list. Both use methods scan that list in order and fire every entry
 * whose canApply accepts the jewels. The bomb, line and diagonal fields point to the same
 * instances as the list, so the direct helpers and the list path share one object each. A nested
 * generator picks power-up types weighted by the gift probability table for providePowerup.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.controller.game.animations.field.FieldAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.LineDismissAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.Bomb;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.BombDiagonal;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.BombMagnet;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.BombRocket;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.BombWave;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.Diagonal;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.DiagonalMagnet;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.Line;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.LineBomb;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.LineDiagonal;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.LineMagnet;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.LineRocket;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.LineWave;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.Magnet;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.Rocket;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.RocketDiagonal;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.RocketMagnet;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.RocketRocket;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.WaveDiagonal;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.WaveMagnet;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.WaveRocket;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.Waves;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.configs.GiftProbabilities;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PowerUpsManager {

    /**
     * Every regular effect, singles first and then pairwise combinations; both use methods scan it
     * in this order.
     */
    private final List<PowerUp> powerUps = new ArrayList<>();
    private final Bomb bomb;
    private final Line line;
    private final Diagonal diagonal;
    private final GameEdningPowerupGeneration powerupGeneration;

    /**
     * The bomb, line and diagonal fields must be assigned before instantiatePowerUps runs, because
     * that method adds those same references to the list; calling it earlier would add nulls.
     */
    public PowerUpsManager(GameField gameField, IGame game) {
        bomb = new Bomb(gameField, game);
        line = new Line(gameField, game);
        diagonal = new Diagonal(gameField, game);
        instantiatePowerUps(powerUps, gameField, game);
        ArrayList<JewelType> list = new ArrayList<>();
        // Candidates are the power-up keys of the gift probability table, so that table's weights
        // drive the generator.
        for (JewelType type : GiftProbabilities.getInstance().getMap().keySet()) {
            if (type.isPowerUp()) {
                list.add(type);
            }
        }
        // Magnet is taken out of the candidates, so providePowerup draws among the other power-up
        // types or falls back to Bomb.
        list.remove(JewelType.Magnet);
        powerupGeneration = new GameEdningPowerupGeneration(list);
    }

    /**
     * Any value outside 0 to 4, negatives included, falls through to Wave.
     */
    public static JewelType randomPowerUp(int r) {
        switch (r) {
            case 0:
                return JewelType.Bomb;
            case 1:
                return JewelType.Line;
            case 2:
                return JewelType.Cross;
            case 3:
                return JewelType.Rocket;
            case 4:
                return JewelType.Magnet;
            default:
                return JewelType.Wave;
        }
    }

    public static JewelType randomPowerUp() {
        return randomPowerUp(MathUtils.random(4));
    }

    public JewelType providePowerup() {
        return powerupGeneration.providePowerUpType();
    }

    /**
     * Does not stop at the first match: every entry whose canApply accepts the jewel fires, in
     * list order, so overlapping checks trigger several effects.
     */
    public void use(Jewel jewel) {
        for (int i = 0; i < powerUps.size(); i++) {
            if (powerUps.get(i).canApply(jewel)) {
                powerUps.get(i).apply(jewel);
            }
        }
    }

    /**
     * Same scan for a swapped pair; Bomb, for one, accepts the pair when either jewel is a bomb,
     * and any later entry that also accepts the pair fires too.
     */
    public void use(Jewel jewelA, Jewel jewelB) {
        for (int i = 0; i < powerUps.size(); i++) {
            if (powerUps.get(i).canApply(jewelA, jewelB)) {
                powerUps.get(i).apply(jewelA, jewelB);
            }
        }
    }

    // Instantiate all the powerups that exist in the game
    @SuppressWarnings("unchecked")
    private void instantiatePowerUps(@SuppressWarnings("rawtypes") List powerUps, GameField gameField, IGame game) {
        powerUps.add(bomb);
        powerUps.add(line);
        powerUps.add(new Waves(gameField, game));
        powerUps.add(new Rocket(gameField, game));
        powerUps.add(new Magnet(gameField, game));
        powerUps.add(diagonal);

        powerUps.add(new LineBomb(gameField, game));
        powerUps.add(new LineWave(gameField, game));
        powerUps.add(new LineMagnet(gameField, game));
        powerUps.add(new LineRocket(gameField, game));
        powerUps.add(new LineDiagonal(gameField, game));
        powerUps.add(new BombWave(gameField, game));
        powerUps.add(new BombDiagonal(gameField, game));
        powerUps.add(new BombMagnet(gameField, game));
        powerUps.add(new BombRocket(gameField, game));

        powerUps.add(new WaveMagnet(gameField, game));
        powerUps.add(new WaveRocket(gameField, game));
        powerUps.add(new WaveDiagonal(gameField, game));
        powerUps.add(new RocketDiagonal(gameField, game));
        powerUps.add(new RocketMagnet(gameField, game));
        powerUps.add(new RocketRocket(gameField, game));
        powerUps.add(new DiagonalMagnet(gameField, game));
    }

    /**
     * Blasts the straight-direction cells around the jewel unless the jewel is itself a Bomb, in
     * which case Bomb.use ignores these positions. Returns false for null or for jewels not normal
     * for dismiss; otherwise it returns whether the blast gathered anything.
     */
    public boolean explodeStraight(Jewel jewelFromStraightPosition) {
        if (jewelFromStraightPosition != null && jewelFromStraightPosition.isJewelNormalForDismiss()) {
            return bomb.use(jewelFromStraightPosition, false, PlaceManagerHelper.getPositionsInStraightDirections(jewelFromStraightPosition.getPosition()));
        }
        return false;
    }

    public void explode(Jewel jewel) {
        bomb.apply(jewel);
    }

    /**
     * Fires a line with the jewel as both source and target, in the given orientation.
     */
    public void line(Jewel jewel, Combination.CombinationType type) {
        line.use(jewel, jewel, type);
    }

    /**
     * Starts with a random orientation. If a currently playing line animation already sweeps the
     * jewel's row or column, it takes the opposite of that animation's orientation instead. Every
     * Line-type animation returned must be a LineDismissAnimation, or the cast throws.
     */
    public void line(Jewel jewel) {
        Combination.CombinationType aType = Combination.CombinationType.random();
        List<FieldAnimation> list = jewel.getGameField().getAnimationManager().getListOfCurrentlyPlayingAnimations(AnimationsManager.FieldAnimationType.Line);
        for (int i = 0; i < list.size(); i++) {
            LineDismissAnimation lineDismissAnimation = (LineDismissAnimation) list.get(i);
            Position aPos = lineDismissAnimation.getStartPosition();
            Combination.CombinationType aCombinationType = lineDismissAnimation.getCombinationType();
            if (isAnimationHittingTarget(jewel, aPos, aCombinationType)) {
                aType = aCombinationType.getOpposite();
                // Only the first matching animation decides the orientation.
                break;
            }
        }
        line(jewel, aType);
        list.clear();
    }

    /**
     * True when a horizontal sweep started in the jewel's row or a vertical sweep in its column; a
     * Horizontal animation from row 3 hits a jewel in row 3 in any column. A null start position
     * never hits.
     */
    private boolean isAnimationHittingTarget(Jewel jewel, Position position, Combination.CombinationType aType) {
        if (position == null)
            return false;
        return position.getRow() == jewel.getRow() && aType == Combination.CombinationType.Horizontal
                || position.getColoumn() == jewel.getColumn() && aType == Combination.CombinationType.Vertical;
    }

    public boolean doubleLine(Jewel jewel, boolean doubleEffect) {
        return line.doubleLine(jewel, doubleEffect);
    }

    public void cross(Jewel jewel) {
        diagonal.apply(jewel);
    }

    public Line getLine() {
        return line;
    }

    public Diagonal getDiagonal() {
        return diagonal;
    }

    public Bomb getBomb() {
        return bomb;
    }

    /**
     * Weighted picker over the candidate types; it keeps the list it is given and reorders it on
     * every call. It counts the Magnets it hands out and caps them at MAX_MAGNET_COUNT per
     * manager.
     */
    private class GameEdningPowerupGeneration {
        public static final int MAX_MAGNET_COUNT = 3;
        private ArrayList<JewelType> arrayList;
        private int magnetsCount;

        public GameEdningPowerupGeneration(ArrayList<JewelType> powerUpsList) {
            this.magnetsCount = 0;
            arrayList = powerUpsList;
        }

        public JewelType providePowerUpType() {
            Collections.shuffle(arrayList);
            JewelType result = null;
            float random = MathUtils.random();
            float value = 0.0f;
            for (int i = 0; i < arrayList.size(); i++) {
                value += GiftProbabilities.getInstance().getMap().get(arrayList.get(i));
                if (random <= value) {
                    result = arrayList.get(i);
                    break;
                }
            }
            // A draw above the total weight leaves result null, and a Magnet past the cap is
            // replaced; both cases yield Bomb.
            if (result == null || (result == JewelType.Magnet && magnetsCount >= MAX_MAGNET_COUNT)) {
                result = JewelType.Bomb;
            }
            // Counted only after the cap check, so the counter stops at MAX_MAGNET_COUNT.
            if (result == JewelType.Magnet) {
                magnetsCount++;
            }
            return result;
        }
    }
}
