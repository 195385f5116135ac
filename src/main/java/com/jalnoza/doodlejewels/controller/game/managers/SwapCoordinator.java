/*
 * Animates and resolves player swaps of two jewels on a GameField, keeping no state of its own so
 * everything lives on the jewels and the field. swapJewels validates the pair: both non-null and
 * NORMAL, both shiftable, no wall between them, and no running actions. It then hands off to
 * swapRegular, which marks both SWAPPING and moves them past each other with particularSwap. A
 * single completion Action shared by both movements exchanges their model positions and looks up
 * combinations. Without a SwapListener, changeOrUnSwipe then fires a power-up, animates the pair
 * back with swapBack, or feeds the found combinations to defaultSwapOfJewels.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.engine.CombinationChecker;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public class SwapCoordinator {

    // Nudges the jewel a third of the way toward the empty cell, then moves it back to its own cell.
    public static void swapWithEmpty(GameField gameField, Jewel jewelToSwap, Position destinationPosition) {
        if(jewelToSwap == null || destinationPosition == null) return;
        // The step is one third of the gap on each axis; for example, a jewel at x 100 with the
        // target cell at x 170 moves 23.3 px out over 0.3 s with exp5 easing.
        float stepByX = (destinationPosition.getCoordinatesFromPosition().getX() - jewelToSwap.getX()) / 3.f;
        float stepByY = (destinationPosition.getCoordinatesFromPosition().getY() - jewelToSwap.getY()) / 3.f;
        MoveByAction moveAction = Actions.moveBy(stepByX, stepByY, 0.3f, Interpolation.exp5);
        // The return uses the jewel's grid coordinates rather than its current x/y, so it lands
        // exactly on its own cell even if it started slightly off it.
        SequenceAction finalMove = Actions.sequence(moveAction,  Actions.moveTo(jewelToSwap.getCoordinatesFromPosition().getX(), jewelToSwap.getCoordinatesFromPosition().getY(), 0.1f));
       
        jewelToSwap.addAction(finalMove);
    }

    /**
     * Overload with no listener, so the result is resolved by changeOrUnSwipe.
     */
    public static void swapJewels(GameField gameField, Jewel jewel1, Jewel jewel2) {
        swapJewels(gameField, jewel1, jewel2, null);
    }

    /**
     * The swap runs only when validateJewels passes; otherwise nothing moves and no callback
     * fires.
     */
    public static void swapJewels(GameField gameField, Jewel jewel1, Jewel jewel2, SwapListener listener) {
        if (validateJewels(gameField, jewel1, jewel2)) {
            forceSwap(gameField, jewel1, jewel2, listener);
        }
    }

    /**
     * Skips validation; the jewels' current x/y at this moment become the start and destination of
     * the animation.
     */
    public static void forceSwap(GameField gameField, Jewel jewel1, Jewel jewel2, SwapListener listener) {
        swapRegular(gameField, jewel1, jewel2, jewel1.getX(), jewel1.getY(), jewel2.getX(), jewel2.getY(), listener);
    }

    public static boolean validateJewels(GameField gameField, Jewel jewel1, Jewel jewel2) {
        // On top of the state checks, neither jewel may have queued actions, which rejects a pair
        // still finishing an earlier move or nudge.
        return validateSwappingJewels(gameField ,jewel1, jewel2) && jewel1.getActions().size == 0 && jewel2.getActions().size == 0;
    }

    public static boolean validateSwappingJewels(GameField gameField, Jewel jewel1, Jewel jewel2) {
        // The null checks come first so the short-circuit stops before getState is called on a
        // missing jewel; jewels in SWAPPING fail the NORMAL test, which blocks a second swap while
        // one runs.
        return jewel1 != null && jewel2 != null
                && jewel1.getState().equals(JewelState.NORMAL)
                && jewel2.getState().equals(JewelState.NORMAL)
                && DropElementsManager.canBeShiftedDown(jewel1)
                && DropElementsManager.canBeShiftedDown(jewel2)
                && !checkOnWalls(gameField,jewel1.getPosition(), jewel2.getPosition());
    }

    public static boolean bothArePowerUps(Jewel jewel1, Jewel jewel2) {
        return isBonusJewel(jewel1) && isBonusJewel(jewel2);
    }

    /**
     * True as soon as any wall reports the pair through fromThisWall; an empty wall list gives
     * false.
     */
    public static boolean checkOnWalls(GameField gameField, Position startPoint, Position endPoint) {
        for (Wall wall : gameField.getWalls()) {
            if (wall.fromThisWall(startPoint, endPoint)) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Same scan as checkOnWalls, but returns the first matching wall, or null when none matches.
     */
    public static Wall getWallContaingPositions(GameField gameField, Position startPoint, Position endPoint) {
        for (Wall wall : gameField.getWalls()) {
            if (wall.fromThisWall(startPoint, endPoint)) {
                return wall;
            }
        }

        return null;
    }

    private static void swapBonus(GameField gameField, Jewel mainjewel, Jewel secondaryJewel) {
        // The step is flagged as started before the bonus manager acts on the main and secondary
        // jewel.
        gameField.setStepStarted(true);
        gameField.getBonusManager().use(mainjewel, secondaryJewel);
    }

    private static void swapRegular(final GameField gameField, final Jewel jewel1, final Jewel jewel2, final float startX, final float startY, final float destX, final float destY,
                                    final SwapListener swapListener) {
        // Marking both SWAPPING first makes validateSwappingJewels and TouchManager.hasBeenTouched
        // reject them until they are set back to NORMAL.
        jewelsSwapping(jewel1, jewel2, true);
        // Two power-ups get a particle burst on jewel2, the spot jewel1 is about to move onto.
        if (jewel1.getRealType().isPowerUp() && jewel2.getRealType().isPowerUp()) {
            ParticlesAnimation animation = (ParticlesAnimation) gameField.getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
            animation.setup(jewel2, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.Appear), ParticlesProvider.Type.Appear);
            gameField.getAnimationManager().perform(animation);
        }
       
        // jewel1 is drawn above jewel2 while they cross, and leftover actions are cleared so old
        // moves cannot run alongside the swap.
        jewel1.setZIndex(100);
         jewel2.setZIndex(0);
        jewel1.clearActions();
        jewel2.clearActions();

        // Shared by both jewels; runs its completion once neither jewel is animating anymore.
        Action  swap2 = new Action() {
            @Override
            public boolean act(float v) {
                // The same instance is appended to both jewels' sequences; the jewel that reaches
                // it while the other still reports isAnimation() skips completion, and the later
                // one runs it. Returning true ends the action either way.
                if(!jewel1.isAnimation() && !jewel2.isAnimation()) {
                    completion();
                }
        
                return true;
            }

            void completion() {
                Combination missedCombination = null;
                Combination missedCombination2 = null;
                // With two power-ups only jewel1 moved, so it just takes jewel2's row and column;
                // otherwise the positions are exchanged and combinations are searched on the new
                // layout.
                if (bothArePowerUps(jewel1, jewel2)) {
                    jewel1.setPosition(Position.withIndexes(jewel2.getRow(), jewel2.getColumn()));
                } else {
                    PlaceManagerHelper.swapJewelsPositions(jewel1, jewel2);
                    List<Combination> combinations = gameField.getCombinations();
                    missedCombination = getContainerCombo(combinations, jewel1);
                    missedCombination2 = getContainerCombo(combinations, jewel2);
                    // Jewels of any found combination are flagged going-to-dismiss right away,
                    // before the outcome of the swap is decided.
                    lockCombination(missedCombination);
                    lockCombination(missedCombination2);
                }

                jewel1.clearActions();
                jewel2.clearActions();
                // With a listener, the jewels go back to NORMAL and the caller decides what
                // follows; changeOrUnSwipe is not run, so no swap-back or combination handling
                // happens here.
                if (swapListener != null) {
                    jewelsSwapping(jewel1, jewel2, false);
                    swapListener.swapped(jewel1, jewel2);
                } else {
                    changeOrUnSwipe(gameField ,jewel1, jewel2, startX, startY, destX, destY, missedCombination, missedCombination2);
                }
            }
        };
     
    
        // jewel1 travels to jewel2's coordinates while growing to scale 1.5 on the first leg;
        // jewel2 goes to jewel1's while shrinking to 0.5. Each leg takes 0.07 s.
        particularSwap(jewel1, jewel2, destX, destY, false,  0.07f, swap2);
    
        // With two power-ups jewel2 stays where it is.
        if (!bothArePowerUps(jewel1, jewel2)) {
            particularSwap(jewel2, jewel1, startX, startY, true,  0.07f, swap2);
        }

    }

    /**
     * Returns the first combination whose member list contains the jewel, by equals; null when
     * none does or the list is empty.
     */
    public static Combination getContainerCombo(List<Combination> combinations, Jewel jewel) {
        for (int i = 0; i < combinations.size(); i++) {
            if (combinations.get(i).getCombination().contains(jewel)) {
                return combinations.get(i);
            }
        }

        return null;
    }

    private static Combination checkCombos(CombinationChecker combinationChecker, Jewel jewel) {
        for (int row_ = MathUtils.clamp(jewel.getRow() - 1, 0, 9); row_ <= MathUtils.clamp(jewel.getRow() + 1, 0, 9); row_++) {
            for (int coloumn_ = MathUtils.clamp(jewel.getColumn() - 1,0, 8); coloumn_ <= MathUtils.clamp(jewel.getColumn() +1, 0, 8); coloumn_++) {
                Combination combo = combinationChecker.searchSquareCombo(null, row_, coloumn_);
                if (combo != null) {
                    return combo;
                }
            }
        }

        return null;
    }

    /**
     * A null combination is a no-op.
     */
    private static void lockCombination(Combination combination) {
        if (combination != null) {
            for (Jewel jewel : combination.getCombination()) {
                jewel.setGoingToDismiss(true);
            }
        }
    }

    private static void jewelsSwapping(Jewel jewel1, Jewel jewel2, boolean swapping) {
        jewel1.setState(swapping ? JewelState.SWAPPING : JewelState.NORMAL);
        jewel2.setState(swapping ? JewelState.SWAPPING : JewelState.NORMAL);
    }

    private static void particularSwap(final Jewel mainjewel, final Jewel secondaryJewel, float destX, float destY, final boolean startSwap, float time, Action onFinished) {
        // The jewel passed with startSwap true shrinks to half size on the first leg and the other
        // grows by half; bAction then restores scale 1 while finishing the move.
        final float scale = startSwap ? 0.5f : 1.5f;
        ParallelAction bAction = Actions.parallel(Actions.scaleTo(1f, 1f, time), Actions.moveTo(destX, destY, time, Interpolation.linear));
        ParallelAction aAction;
    
        // Picks the dominant axis: a vertical move goes halfway in y at the target x, a horizontal
        // one halfway in x at the current y. For example, x 100 to destX 170 with equal y gives
        // fakePos 35, so the first leg ends at x 135 and the second at 170.
        if (Math.abs(mainjewel.getX() - destX) < Math.abs(mainjewel.getY() - destY)) {
            float fakePos = (destY - mainjewel.getY()) / 2.f;
            aAction = Actions.parallel(Actions.scaleTo(scale, scale, time), Actions.moveTo(destX, mainjewel.getY() + fakePos, time, Interpolation.linear));
        } else {
            float fakePos = (destX - mainjewel.getX()) / 2.f;
            aAction = Actions.parallel(Actions.scaleTo(scale, scale, time), Actions.moveTo(destX - fakePos, mainjewel.getY(), time, Interpolation.linear));
        }

        // The flag is raised before the sequence starts and lowered by the inline action after
        // both legs, just before onFinished runs.
        mainjewel.setAnimating(true);

        try {
            mainjewel.addAction(Actions.sequence(aAction, bAction, new Action() {
                @Override
                public boolean act(float v) {
                    mainjewel.setAnimating(false);
  
                    mainjewel.setZIndex(0);
                    return true;
                }
            }, onFinished));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private static boolean isBonusJewel(Jewel jewel) {
        return jewel.getRealType().isPowerUp();
    }

    private static void changeOrUnSwipe(GameField gameField, Jewel jewel1, Jewel jewel2, float startX, float startY, float destX, float destY, Combination missedCombination, Combination missedCombination2) {
        // The tutorial controller hears about every swap that reaches this point, before the
        // outcome is chosen.
        gameField.getGameScene().getTutorialController().swapped(jewel1, jewel2);
        // Three outcomes: with no combination and at least one power-up that is not MegaBonus, the
        // bonus fires; with no combination otherwise, MegaBonus pairs included, the jewels swap
        // back; any combination is resolved. For example, a power-up swapped with a plain jewel
        // and no match goes to particularSwapOfBonus.
        if (missedCombination == null && missedCombination2 == null && (isBonusJewel(jewel1) || isBonusJewel(jewel2))
                && jewel1.getRealType() != JewelType.MegaBonus && jewel2.getRealType() != JewelType.MegaBonus) {
            particularSwapOfBonus(gameField, jewel1, jewel2);
            gameField.didSwappedJewels(jewel1, jewel2);
        } else if (missedCombination == null && missedCombination2 == null) {
            swapBack(gameField, jewel1, jewel2, startX, startY, destX, destY);
        } else {
            defaultSwapOfJewels(gameField, jewel1, jewel2, missedCombination, missedCombination2);
            gameField.didSwappedJewels(jewel1, jewel2);
        }
    }

    public static void swapBack(final GameField gameField , final Jewel jewel1, final Jewel jewel2, float startX, float startY, float destX, float destY) {
        // Plays the un-swap sound, then animates the jewels back: jewel1 to startX/startY and
        // jewel2 to destX/destY, with jewel2 drawn on top.
        SoundManager.play(SoundName.UN_SWAP);
        Action swap3 = new Action() {
            @Override
            public boolean act(float v) {
                if (!jewel1.isAnimation() && !jewel2.isAnimation()) {
                    // Once neither jewel reports isAnimation(), this reverses the model exchange
                    // done in swapRegular's completion, then ends the step with didStep(false) and
                    // refreshes the field.
                    PlaceManagerHelper.swapJewelsPositions(jewel1, jewel2);
                    jewelsSwapping(jewel1, jewel2, false);
                    jewel1.clearActions();
                    jewel2.clearActions();

                    gameField.didStep(false);
                    gameField.updateGameField();
                }

                return true;
            }
        };

        jewel2.setZIndex(100);

        particularSwap(jewel1, jewel2, startX, startY, true, 0.07f, swap3);
        particularSwap(jewel2, jewel1, destX, destY, false, 0.07f, swap3);
    }

    public static void defaultSwapOfJewels(GameField gameField, Jewel jewel1, final Jewel jewel2, Combination missedCombination, Combination missedCombination2) {
        // States and animating flags are reset before the field is updated so both jewels are
        // treated as idle.
        jewelsSwapping(jewel1, jewel2, false);
        Combination comb1 = chooseTargetForUnion(missedCombination, jewel1);
        Combination comb2 = chooseTargetForUnion(missedCombination2, jewel2);

        jewel1.setAnimating(false);
      
        jewel2.setAnimating(false);
        // Only non-null combinations are passed on, so a swap with one match yields a one-entry
        // list.
        ArrayList<Combination> combinations = new ArrayList<Combination>();
        if (comb1 != null) {
            combinations.add(comb1);
        }

        if (comb2 != null) {
            combinations.add(comb2);
        }

        gameField.setStepStarted(true);
        gameField.updateWithCombinations(combinations);
        gameField.didSwapJewels();

        // If either jewel is a power-up it also fires, as the main jewel; when both are, jewel1 is
        // main.
        if (isBonusJewel(jewel1) || isBonusJewel(jewel2)) {
            if (isBonusJewel(jewel1)) {
                swapBonus(gameField, jewel1, jewel2);
            } else {
                swapBonus(gameField, jewel2, jewel1);
            }
        }
    }

    public static void particularSwapOfBonus(final GameField gameField,final Jewel jewel1, final Jewel jewel2) {
        jewelsSwapping(jewel1, jewel2, false);
        // The argument order is crossed: when jewel2 is a power-up, jewel1 goes to the bonus
        // manager as main and jewel2 as secondary; otherwise jewel2 is main and jewel1 secondary.
        applyBonus(jewel2, gameField, jewel1);
        gameField.setStepStarted(true);
        gameField.didSwapJewels();
    }

    private static void applyBonus(Jewel jewel1, GameField gameField, Jewel jewel2) {
        if (jewel1.getRealType().isPowerUp()) {
            swapBonus(gameField, jewel2, jewel1);
        } else {
            swapBonus(gameField, jewel1, jewel2);
        }
    }

    private static Combination chooseTargetForUnion(Combination combination, Jewel superJewel) {
        // Null and Сruciform combinations come back untouched; any other gets the swapped jewel as
        // its super jewel.
        if (combination == null || combination.getCombinationType() == Combination.CombinationType.Сruciform) {
            return combination;
        }
        combination.setSuperJewel(superJewel);
        return combination;
    }

    public static void dispose() {        
    }

    /**
     * Receives both jewels after their positions were exchanged and their states reset to NORMAL.
     */
    public interface SwapListener {
        void swapped(Jewel jewel1, Jewel jewel2);
    }
}
