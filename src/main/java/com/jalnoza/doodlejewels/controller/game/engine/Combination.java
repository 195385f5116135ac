/*
 * A Combination groups jewels that are cleared together, plus extra cells and actors (walls) the
 * clear also hits. It is filled through add, addAffectedPositions and addAffectedElement, then
 * dismiss() reports it to the GameField and clears the walls, the cells and each eligible jewel.
 * With a super jewel set, long combos and power-up jewels are cleared after a delay that grows
 * with their distance from the super jewel, timed by a temporary actor on the field's technical
 * layer. compareTo and equals compare combinations by the jewels they hold. clearAll sets the
 * lists to null, so no method that reads them may run after it.
 */
package com.jalnoza.doodlejewels.controller.game.engine;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Objects;

public class Combination implements IAnimationEndListener, Comparable<Combination> {

    public enum CombinationType {
        Vertical,
        Horizontal,
        Сruciform,
        Bombed,
        Square;

        /**
         * Picks Vertical or Horizontal with equal chance; it never returns the other types.
         */
        public static CombinationType random() {
            return MathUtils.randomBoolean() ? Vertical : Horizontal;
        }

        /**
         * Swaps Vertical and Horizontal; Сruciform, Bombed and Square return themselves.
         */
        public CombinationType getOpposite() {
            if (this == Vertical || this == Horizontal)
                return this == Vertical ? Horizontal : Vertical;
            return this;
        }
    }

    /**
     * Seconds of delay per cell of distance when the super jewel is a Cross; it outranks every
     * other delay in delayValue.
     */
    public static final float DELAY_CROSS_ANIMATION = 0.1f;
    public static final float DEFAULT_DELAY = 0.05f;

    private JewelType powerUpType;
    private Jewel superJewel;

    /**
     * While true, isDismissible refuses the whole combination as long as any of its jewels is
     * falling and not locked.
     */
    private boolean blockDismissIfContainsShiftingJewel = true;
    private boolean affectMultiplayer = true;
    /**
     * Zero means unset; a nonzero value replaces the computed per-cell delay unless the super
     * jewel is a Cross.
     */
    private float specificDelay;

    private CombinationType combinationType;
    private ArrayList<Jewel> jewels;
    private ArrayList<Position> affectedPositions;
    private ArrayList<Actor> affectedElements;
    private GameField gameField;

    public Combination(GameField gameField, CombinationType combinationType) {
        this.gameField = gameField;
        this.combinationType = combinationType;

        jewels = new ArrayList<>();
        this.affectedElements = new ArrayList<>();
        this.affectedPositions = new ArrayList<>();
    }

    /**
     * Null and duplicate jewels are ignored, and insertion order is kept, so first() returns the
     * earliest jewel added.
     */
    public void add(Jewel jewel) {
        if (jewel == null)
            return;
        if (!jewels.contains(jewel))
            jewels.add(jewel);
    }

    public void remove(Jewel jewel) {
        Objects.requireNonNull(jewel);
        jewels.remove(jewel);
    }

    public boolean isThisJewelInThatCombination(Jewel jewel) {
        return jewels.contains(jewel);
    }

    /**
     * Nothing happens without a game scene or while isDismissible is false. Walls go first, then
     * empty cells, then jewels.
     */
    public void dismiss() {
        if (gameField.getGameScene() != null)
            if (isDismissible()) {
                reportDismiss();
                // Walks backwards so that removing index i does not shift the entries still to be
                // visited. Only walls are removed; other actors stay in the list.
                for (int i = affectedElements.size() - 1; i >= 0; i--) {
                    if (affectedElements.get(i) instanceof Wall) {
                        Wall wall = (Wall) affectedElements.get(i);
                        gameField.obstaclesDismissDemanded(wall);
                        affectedElements.remove(i);
                    }
                }
                for (Position position : affectedPositions) {
                    gameField.emptyCellDemandDismiss(position);
                }
                // Only NORMAL, SHIFTING_DOWN and Shaking jewels are cleared here, so a jewel that
                // is already DISMISSING or sliding is not cleared twice.
                for (int i = 0; i < jewels.size(); i++) {
                    Jewel jewel = jewels.get(i);
                    if (jewel.getState() == JewelState.NORMAL || jewel.getState() == JewelState.SHIFTING_DOWN || jewel.getState() == JewelState.Shaking) {
                        dismiss(jewel);
                    }
                }
            }
    }

    /**
     * An empty combination, or one with blocking turned off, is always dismissible.
     */
    public boolean isDismissible() {
        if (isBlockDismissIfContainsShiftingJewel())
            for (int i = 0; i < jewels.size(); i++) {
                if (shouldOtherWaitElement(jewels.get(i))) {
                    return false;
                }
            }
        return true;
    }

    /**
     * A falling jewel that is locked has a delayed clear already scheduled by
     * dismissLongComboWithDelays, so it does not hold the rest back.
     */
    private boolean shouldOtherWaitElement(Jewel jewel) {
        if (jewel.getState() == JewelState.SHIFTING_DOWN && !jewel.isLockedForDissmissing()) {
            return true;
        }
        return false;
    }

    public void reportDismiss() {
        gameField.dismissedCombo(this, superJewel);
    }

    /**
     * Compares columns for Horizontal and rows otherwise, and returns the first jewel in list
     * order that is greater than at least size/2 of the others. With columns listed 3,4,5,6,7,
     * size/2 is 2: the jewel at 3 beats none, 4 beats one, and 5 beats 3 and 4, so 5 is returned.
     * An empty combination returns null.
     */
    private Jewel getCentralJewel() {
        Jewel centralJewel = null;
        int size = getLength();

        if (size == 1) centralJewel = getCombination().get(0);
        else {
            int count = 0;
            if (combinationType == CombinationType.Horizontal) {
                for (int i = 0; i < getCombination().size(); i++) {
                    count = 0;
                    for (int u = 0; u < getCombination().size(); u++) {
                        if (i != u) {
                            if (getCombination().get(i).getPosition().getColoumn() > getCombination().get(u).getPosition().getColoumn()) {
                                count++;
                                if (count >= size / 2) {
                                    centralJewel = getCombination().get(i);
                                    return centralJewel;
                                }
                            }
                        }
                    }
                }

            } else {
                for (int i = 0; i < getCombination().size(); i++) {
                    count = 0;
                    for (int u = 0; u < getCombination().size(); u++) {
                        if (i != u) {
                            if (getCombination().get(i).getPosition().getRow() > getCombination().get(u).getPosition().getRow()) {
                                count++;
                                if (count >= size / 2) {
                                    centralJewel = getCombination().get(i);
                                    return centralJewel;
                                }
                            }
                        }
                    }
                }
            }

        }
        return centralJewel;
    }

    /**
     * The delayed path needs a super jewel that is not WhiteSpecial, and a jewel other than that
     * super jewel. The jewel must also be in a combo of more than three jewels or be a power-up
     * itself.
     */
    private void dismiss(final Jewel jewel) {
        if (!isAllowedDismissInCombo(jewel))
            return;
        if (superJewel != null) {
            if (superJewel.getType() != JewelType.WhiteSpecial && jewel != superJewel)
                if (jewels.size() > 3 || jewel.getRealType().isPowerUp()) {
                    dismissLongComboWithDelays(jewel);
                } else {
                    dismissDefault(jewel);
                }
            else {
                dismissDefault(jewel);
            }
        } else {
            dismissDefault(jewel);
        }
    }

    private void dismissDefault(Jewel jewel) {
        jewel.dismiss();
    }

    /**
     * The lock makes isAllowedDismissInCombo skip the jewel and stops it from blocking
     * isDismissible until the timer fires. The helper actor exists only to run the delay action
     * and is removed once that action has run.
     */
    private void dismissLongComboWithDelays(final Jewel jewel) {
        jewel.setLockedForDissmissing(true);

        final Actor temp = new Actor();
        gameField.getTechnicalLayer().add(temp);
        temp.addAction(Actions.delay(calculateDelay(jewel), new Action() {
            @Override
            public boolean act(float delta) {
                // Unlocks before checking the state, so a later dismiss() may pick the jewel up
                // again if this path skips it.
                jewel.setLockedForDissmissing(false);
                if (jewel != null)
                    if (jewel.getState() != JewelState.DISMISSING) {
                        // A jewel under chain, gelatin, ice, lava, vistup or stone is cleared with
                        // dismiss(true), and a hard stone is marked power-upped first. A power-up
                        // jewel fires its own bonus. Any other jewel gets the super jewel's
                        // animation.
                        if (isSpecialJewel(jewel)) {
                            if (jewel.isHardStone()) {
                                jewel.setPowerUpped(true);
                            }
                            jewel.dismiss(true);
                        } else {
                            if (jewel.getRealType().isPowerUp()) {
                                applyPowerup(jewel);
                            } else {
                                dismissWithSpecialAnimation(jewel);
                            }
                        }
                    }
                gameField.getTechnicalLayer().remove(temp);
                return true;
            }
        }));

    }

    /**
     * Line jewels go to the bonus manager's line handler; every other type goes to use.
     */
    public void applyPowerup(Jewel jewel) {
        if (jewel.getRealType() != JewelType.Line) {
            gameField.getBonusManager().use(jewel);
        } else {
            gameField.getBonusManager().line(jewel);
        }
    }

    /**
     * A star jewel is cleared only while it is chained or hard-chained and not vistup.
     */
    private boolean isAllowedDismissInCombo(Jewel jewel) {
        if (jewel.isLockedForDissmissing())
            return false;
        if (jewel.getRealType().isStar() && !jewel.isChained() && !jewel.isChainedHard())
            return false;
        if (jewel.getRealType().isStar() && jewel.isVistup())
            return false;
        return true;
    }

    private boolean isSpecialJewel(Jewel jewel) {
        return jewel.isChained() || jewel.isGelatined() || jewel.isIced() || jewel.isLava() || jewel.isVistup() ||
                jewel.isHardStone() || jewel.getType() == JewelType.Stone;
    }

    /**
     * Delay is the per-cell delay times the Chebyshev distance to the super jewel. For a super
     * jewel at row 4, column 4 and a jewel at row 6, column 3, the distance is max(2, 1) = 2, so
     * the default gives 0.05 × 2 = 0.1 seconds.
     */
    private float calculateDelay(Jewel jewel) {
        int centralRow = superJewel.getPosition().getRow();
        int centralColumn = superJewel.getPosition().getColoumn();
        return delayValue(superJewel.getRealType()) * Math.max(Math.abs(jewel.getPosition().getRow() - centralRow), Math.abs(jewel.getPosition().getColoumn() - centralColumn));
    }

    /**
     * Precedence: Cross gives 0.1; then a nonzero specificDelay; then a Bomb in a Square
     * combination gives 0.2; otherwise 0.05.
     */
    private float delayValue(JewelType superJewelType) {
        if (superJewel != null)
            if (superJewel.getRealType() == JewelType.Cross)
                return DELAY_CROSS_ANIMATION;
        if (specificDelay != 0)
            return specificDelay;
        if (superJewelType == JewelType.Bomb && combinationType == CombinationType.Square)
            return 0.2f;
        return DEFAULT_DELAY;
    }

    /**
     * Already dismissing or sliding jewels are left alone. Under a Cross, jewels that
     * DropElementsManager says can shift down get the fire animation, and rotation is fixed at 0
     * instead of random.
     */
    private void dismissWithSpecialAnimation(final Jewel jewel) {
        if (jewel.getState() == JewelState.DISMISSING || jewel.getState() == JewelState.SLIDING)
            return;
        if (superJewel.getType() == JewelType.Cross)
            if (DropElementsManager.canBeShiftedDown(jewel))
                jewel.getDismissAnimation().setFireDissmiss();
        if (superJewel.getRealType().isPowerUp()) {
            jewel.setPowerUpped(true);
        }
        jewel.getDismissAnimation().setRandRotation(0);
        jewel.dismiss();
    }

    /**
     * Checks getType(), not getRealType(), of each jewel.
     */
    public boolean containsPowerUp() {
        for (Jewel jewel : getCombination())
            if (jewel.getType().isSuperType())
                return true;
        return false;
    }

    /**
     * True when every jewel of this combination is in the given list, so an empty combination is
     * contained in any list.
     */
    public boolean containAll(ArrayList<Jewel> combination) {
        int count = 0;
        for (Jewel jewel : getCombination()) {
            if (combination.contains(jewel))
                count++;
        }
        return count == getCombination().size() ? true : false;
    }

    /**
     * Returns 1 when this combination's jewels all lie in the other, -1 when the other's lie in
     * this one, and 0 otherwise. Two combinations with the same jewels give 1, because the first
     * check wins.
     */
    @Override
    public int compareTo(Combination combination) {
        if (containAll(combination.getCombination()))
            return 1;
        else if (combination.containAll(getCombination()))
            return -1;
        return 0;
    }

    /**
     * Matches on size plus membership. Since add() rejects duplicates, this means the same jewel
     * set, whatever the type or super jewel.
     */
    @Override
    public boolean equals(Object obj) {
        int size = getLength();
        Combination c = (Combination) obj;
        if (size != c.getLength())
            return false;
        for (Jewel j : getCombination()) {
            if (!c.getCombination().contains(j))
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        String res = "\n";
        res = res + combinationType.toString() + " " + superJewel + " : ";
        for (Jewel jewel : jewels)
            res = res + jewel.toString();
        return res + "\n";
    }

    @Override
    public void didEndAnimation() {
    }

    public Jewel getSuperJewel() {
        return superJewel;
    }

    public void setSuperJewel(Jewel superJewel) {
        this.superJewel = superJewel;
    }

    public CombinationType getCombinationType() {
        return combinationType;
    }

    /**
     * Returns the live list, so changes made through it bypass add()'s null and duplicate checks.
     */
    public ArrayList<Jewel> getCombination() {
        return jewels;
    }

    public int getLength() {
        return jewels.size();
    }

    public boolean isBlockDismissIfContainsShiftingJewel() {
        return blockDismissIfContainsShiftingJewel;
    }

    public void setBlockDismissIfContainsShiftingJewel(boolean blockDismissIfContainsShiftingJewel) {
        this.blockDismissIfContainsShiftingJewel = blockDismissIfContainsShiftingJewel;
    }

    public void addAffectedElement(Actor actor) {
        if (!affectedElements.contains(actor))
            affectedElements.add(actor);

    }

    public ArrayList<Position> affectedPositions() {
        return affectedPositions;
    }

    /**
     * A position is kept only if it is non-null, valid for the field configuration, not already
     * listed and not one of the field's empty tiles.
     */
    public void addAffectedPositions(Position position) {
        if (position != null)
            if (GameFieldConfiguration.isValidPosition(position))
                if (!affectedPositions.contains(position))
                    if (!gameField.getEmptyTiles().contains(position))
                        affectedPositions.add(position);
    }

    public boolean isAffectMultiplayer() {
        return affectMultiplayer;
    }

    public void setAffectMultiplayer(boolean affectMultiplayer) {
        this.affectMultiplayer = affectMultiplayer;
    }

    /**
     * Appends all three lists from the other combination without the duplicate checks that add and
     * addAffectedElement apply.
     */
    public void copyFrom(Combination combination) {
        if (combination != null) {
            if (!combination.getCombination().isEmpty()) {
                jewels.addAll(combination.getCombination());
            }

            if (!combination.getAffectedElements().isEmpty())
                affectedElements.addAll(combination.getAffectedElements());

            if (!combination.affectedPositions().isEmpty())
                affectedPositions.addAll(combination.affectedPositions());
        }
    }

    public JewelType getPowerUpType() {
        return powerUpType;
    }

    public void setPowerUpType(JewelType powerUpType) {
        this.powerUpType = powerUpType;
    }

    public ArrayList<Actor> getAffectedElements() {
        return affectedElements;
    }

    public float getSpecificDelay() {
        return specificDelay;
    }

    public void setSpecificDelay(float specificDelay) {
        this.specificDelay = specificDelay;
    }

    public Jewel first() {
        if (jewels.isEmpty()) return null;
        return jewels.get(0);
    }

    /**
     * After this call the jewel and affected lists are null, so add, dismiss, getLength and
     * similar calls must not follow.
     */
    public void clearAll() {
        if (!jewels.isEmpty()) {
            jewels.clear();
        }
        this.superJewel = null;
        this.jewels = null;
        affectedElements.clear();
        affectedPositions.clear();

        affectedElements = null;
        affectedPositions = null;
    }

}
