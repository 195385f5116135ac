/*
 * Implements the bomb power-up. It gathers the jewels around, or in line with, a source jewel and
 * moves power-ups aside to be set off by cascade. It dismisses the rest through GameFieldCleaner,
 * together with any walls touching them, and then shakes the remaining field. A single bomb gets a
 * normal blast, while two swapped bombs get a delayed particle effect, one enlarged blast and one
 * normal blast. The two combination builders make the same kind of Bombed combination but return
 * it to the caller instead of removing it. Delays run on throwaway actors on the field's technical
 * layer, and each actor removes itself when its action fires.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.JewelShaker;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class Bomb extends PowerUp {
    public Bomb(GameField gameField, IGame game) {
        super(gameField, game);
    }

    /**
     * Requires the base PowerUp checks and a jewel whose real type is Bomb.
     */
    @Override
    public boolean canApply(Jewel jewel) {
        return super.canApply(jewel) && jewel.getRealType() == JewelType.Bomb;
    }

    @Override
    public boolean canApply(Jewel jewelA, Jewel jewelB) {
        return canApply(jewelA) || canApply(jewelB);
    }

    /**
     * When defaultUsage holds, it fires a single normal blast on the bomb jewel, preferring
     * jewelA. Otherwise it acts only when both jewels are bombs: jewelA gets the enlarged blast
     * and jewelB a normal one, and a double-bomb particle effect is shown 0.4 s later.
     */
    @Override
    public void apply(Jewel jewelA, Jewel jewelB) {
        if (defaultUsage(jewelA, jewelB)) {
            if (canApply(jewelA)) {
                apply(jewelA);
            } else {
                apply(jewelB);
            }
        } else if (canApply(jewelA) && canApply(jewelB)) {
            // Actor used only to carry the delay; it leaves the technical layer when the delayed
            // runnable fires.
            final Actor tech = new Actor();
            gameField.getTechnicalLayer().add(tech);
            final ParticlesAnimation animation = (ParticlesAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
            animation.setup(jewelA, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.DoubleBomb), ParticlesProvider.Type.DoubleBomb);
            tech.addAction(Actions.delay(0.4f, new RunnableAction() {
                @Override
                public void run() {
                    getAnimationManager().perform(animation);
                    gameField.getTechnicalLayer().remove(tech);
                }
            }));

            use(jewelA, true);
            use(jewelB, false);
        }
    }

    @Override
    public void apply(Jewel jewel) {
        use(jewel, false);
    }

    public boolean use(Jewel jewel, boolean plused) {
        return use(jewel, plused, null);
    }

    /**
     * Acts only when the source jewel is NORMAL, Shaking or SHIFTING_DOWN, and returns false
     * otherwise. Targets come from positions only when those are given and the source is not a
     * Bomb. Otherwise they come from getPositionsInRange around the source, passing 2 for a plused
     * blast and 0 otherwise. Empty cells are recorded as affected positions, so the combination
     * still covers them.
     */
    public boolean use(Jewel jewel, boolean plused, ArrayList<Position> positions) {
        boolean result = false;
        boolean normal = isInDefaultState(jewel);
        if (normal) {
            Combination combination = new Combination(gameField, Combination.CombinationType.Bombed);
            ArrayList<Jewel> fp = new ArrayList<>();
            if (positions == null || jewel.getRealType() == JewelType.Bomb) {
                Position position = Position.withIndexes(jewel.getRow(), jewel.getColumn());
                ArrayList<Position> positionsfp = getPositionsInRange(gameField, plused ? 2 : 0, position.getRow(), position.getColoumn());
                for (Position p : positionsfp) {
                    Jewel jj = gameField.elementWithIndex(p.getRow(), p.getColoumn());
                    if (jj != null) {
                        fp.add(jj);
                    } else {
                        combination.addAffectedPositions(p);
                    }
                }
            } else {
                for (Position p : positions) {
                    Jewel jj = gameField.elementWithIndex(p.getRow(), p.getColoumn());
                    if (jj != null) {
                        fp.add(jj);
                    } else {
                        combination.addAffectedPositions(p);
                    }
                }
            }
          SoundManager.play(SoundName.BOMB);
            ArrayList<Jewel> bp = new ArrayList<>();
            // Splits the targets: far jewels outside the default states are dropped, and power-up
            // jewels move to bp, so they are set off by cascade rather than dismissed directly.
            removeUnwantedObjects(jewel, fp, bp);
            // A Bomb or plain source jewel is dismissed with its own blast; any other power-up
            // using this effect is queued in bp with the others.
            if (jewel.getRealType() == JewelType.Bomb || !jewel.getRealType().isPowerUp()) {
                prepareBomb(jewel, fp);
            } else {
                bp.add(jewel);
            }
            // Marks every jewel to be dismissed as power-upped before the cascade and the removal
            // run.
            fixNeighbourDismissMechanic(fp);
            gameField.makeCascadeWithDelays(bp);

            combination.setSuperJewel(jewel);
            combination.setBlockDismissIfContainsShiftingJewel(false);
            combination.getCombination().addAll(fp);
            // A wall joins the combination when either its a or its b position matches a cell
            // being cleared.
            for (Jewel j : fp) {
                for (Wall wall : gameField.getWalls()) {
                    if (wall.getaPos().getRow() == j.getRow() && wall.getaPos().getColoumn() == j.getColumn() || wall.getbPos().getRow() == j.getRow() && wall.getbPos().getColoumn() == j.getColumn()) {
                        combination.addAffectedElement(wall);
                    }
                }
            }

            GameFieldCleaner.removeCombination(combination);
            shakeAllField(jewel, fp, plused);

            // Reports success when the combination list holds any jewel at this point.
            if (!combination.getCombination().isEmpty()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds, without removing it, a Bombed combination over the straight-direction cells plus the
     * source jewel. It keeps only jewels within 210 of the source that are normal for dismiss.
     * Every gathered jewel is unlocked before the filter, including the ones that are then
     * dropped.
     */
    public Combination straightBombedCombination(Jewel jewel) {
        Combination combination = new Combination(gameField, Combination.CombinationType.Bombed);
        combination.setSuperJewel(jewel);
        combination.setBlockDismissIfContainsShiftingJewel(false);

        ArrayList<Jewel> fp = new ArrayList<>();
        Position position = Position.withIndexes(jewel.getRow(), jewel.getColumn());
        ArrayList<Position> positionsfp = PlaceManagerHelper.getPositionsInStraightDirections(position);
        for (Position p : positionsfp) {
            Jewel jj = gameField.elementWithIndex(p.getRow(), p.getColoumn());
            if (jj != null) {
                fp.add(jj);
            } else {
                combination.addAffectedPositions(p);
            }
        }
        fp.add(jewel);
        // The loop runs backward so that removing index i does not skip the next element.
        for (int i = fp.size() - 1; i >= 0; i--) {
            Jewel j = fp.get(i);
            j.setLockedForDissmissing(false);
            if (isInDestructionRange(jewel, j) || !j.isJewelNormalForDismiss()) fp.remove(i);
        }

        for (Jewel j : fp) {
            for (Wall wall : gameField.getWalls()) {
                if (wall.getaPos().getRow() == j.getRow() && wall.getaPos().getColoumn() == j.getColumn() || wall.getbPos().getRow() == j.getRow() && wall.getbPos().getColoumn() == j.getColumn()) {
                    combination.addAffectedElement(wall);

                }
            }
        }

        fixNeighbourDismissMechanic(fp);
        combination.getCombination().addAll(fp);
        return combination;
    }

    /**
     * Same as straightBombedCombination, but it gathers cells from getPositionsInRange with 0
     * instead of from the straight directions.
     */
    public Combination bombedCombination(Jewel jewel) {
        Combination combination = new Combination(gameField, Combination.CombinationType.Bombed);
        combination.setSuperJewel(jewel);
        combination.setBlockDismissIfContainsShiftingJewel(false);

        ArrayList<Jewel> fp = new ArrayList<>();
        Position position = Position.withIndexes(jewel.getRow(), jewel.getColumn());
        ArrayList<Position> positionsfp = getPositionsInRange(gameField, 0, position.getRow(), position.getColoumn());
        for (Position p : positionsfp) {
            Jewel jj = gameField.elementWithIndex(p.getRow(), p.getColoumn());
            if (jj != null) {
                fp.add(jj);
            } else {
                combination.addAffectedPositions(p);
            }
        }
        fp.add(jewel);
        for (int i = fp.size() - 1; i >= 0; i--) {
            Jewel j = fp.get(i);
            j.setLockedForDissmissing(false);
            if (isInDestructionRange(jewel, j) || !j.isJewelNormalForDismiss()) fp.remove(i);
        }

        for (Jewel j : fp) {
            for (Wall wall : gameField.getWalls()) {
                if (wall.getaPos().getRow() == j.getRow() && wall.getaPos().getColoumn() == j.getColumn() || wall.getbPos().getRow() == j.getRow() && wall.getbPos().getColoumn() == j.getColumn()) {
                    combination.addAffectedElement(wall);

                }
            }
        }

        fixNeighbourDismissMechanic(fp);
        combination.getCombination().addAll(fp);
        return combination;
    }

    /**
     * Adds the source bomb to the dismiss list, unlocked so it is cleared with its blast.
     */
    public void prepareBomb(Jewel jewel, ArrayList<Jewel> jewels) {
        jewel.setLockedForDissmissing(false);
        jewels.add(jewel);
    }

    /**
     * Schedules a shake for each NORMAL jewel that can shift down, after 0.7 s for a plused blast
     * or 0.25 s otherwise. The origin is read from the source jewel now, so moving or removing
     * that jewel later does not change it.
     */
    public void shakeAllField(final Jewel superj, final ArrayList<Jewel> jewels, final boolean plused) {
        final Position position = superj.getPosition();
        for (int i = 0; i < gameField.getPlaceManager().getJewels().size(); i++) {
            final Jewel jewel = gameField.getPlaceManager().getJewels().get(i);
            if (jewel.getState() == JewelState.NORMAL) {
                if (DropElementsManager.canBeShiftedDown(jewel)) {
                    final Actor tech = new Actor();
                    gameField.getTechnicalLayer().add(tech);
                    tech.addAction(Actions.delay(plused ? 0.7f : 0.25f, new RunnableAction() {
                        @Override
                        public void run() {
                            gameField.getTechnicalLayer().remove(tech);
                            JewelShaker.shake(getGameField(), jewel, position);
                        }
                    }));
                }
            }
        }
    }

    public void fixNeighbourDismissMechanic(ArrayList<Jewel> bp) {
        for (Jewel j : bp) {
            j.setPowerUpped(true);
        }
    }

    /**
     * Walks fp backwards and unlocks each jewel. A jewel farther than 210 from the source and not
     * in a default state is dropped. Otherwise, a power-up jewel that is not still appearing as a
     * bonus moves from fp to bp.
     */
    public void removeUnwantedObjects(Jewel jewel, ArrayList<Jewel> fp, ArrayList<Jewel> bp) {
        for (int i = fp.size() - 1; i >= 0; i--) {
            Jewel j = fp.get(i);
            j.setLockedForDissmissing(false);
            if (isInDestructionRange(jewel, j) && !isInDefaultState(j)) {
                fp.remove(i);
            } else {
                if (!j.isBonusAppearing() && j.getRealType().isPowerUp()) {
                    bp.add(j);
                    fp.remove(j);
                }
            }
        }
    }

    /**
     * True when PlaceManagerHelper.distanceFrom puts the jewel more than 210 from the source; a
     * distance of 250 gives true and 150 gives false.
     */
    public boolean isInDestructionRange(Jewel superj, Jewel j) {
        return PlaceManagerHelper.distanceFrom(superj, j) > 210.0;
    }

    /**
     * use skips a source in any other state, and removeUnwantedObjects drops far targets in any
     * other state.
     */
    public boolean isInDefaultState(Jewel superj) {
        return superj.getState() == JewelState.NORMAL || superj.getState() == JewelState.Shaking || superj.getState() == JewelState.SHIFTING_DOWN;
    }

}
