/*
 * Runs the Magnet power-up. Activating or swapping a magnet calls use, which picks a target type
 * and collects the matching jewels. Those within a radius of the magnet are dismissed at once, and
 * the rest fly onto cells of a square spiral around it. When the last flyer lands, its handler
 * dismisses the magnet, combines the arrived jewels and unlocks field updates. A swap of two
 * magnets that defaultUsage declines instead shakes the board with shock waves, then clears every
 * non-power-up jewel in one Bombed combination. The collected list is shared across these steps
 * and shrinks as jewels are dismissed or combined.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.ShockWavesAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public class Magnet extends PowerUp {
    /**
     * Seconds a jewel takes to reach its spiral cell; its landing handler fires 0.2 s later to
     * match the flight's start delay, and 0.05 s later still for the last flyer.
     */
    public static final float FLY_DURATION = 0.9f;

    public Magnet(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }

    @Override
    public boolean canApply(Jewel movable) {
        // The check uses the real type, not getType, on top of the inherited check.
        return super.canApply(movable) && movable.getRealType() == JewelType.Magnet;
    }

    @Override
    public void apply(Jewel movable, Jewel movableTo) {
        // When defaultUsage holds, the magnet of the pair acts as power-up and the other jewel as
        // target; otherwise only a pair of two magnets does anything.
        if (defaultUsage(movable, movableTo)) {
            if (canApply(movable)) {
                use(movable, movableTo);
            } else {
                use(movableTo, movable);
            }
        } else if (canApply(movable) && canApply(movableTo)) {
            runShockWaves(movable);
            runExplosion(movable, movableTo);
        }
    }

    private void runExplosion(final Jewel first, final Jewel second) {
        // Both magnets stay locked while the first particle effect plays, and the completion
        // unlocks them just before dismissing them.
        first.setLockedForDissmissing(true);
        second.setLockedForDissmissing(true);
        ParticlesAnimation particlesAnimation = (ParticlesAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
        particlesAnimation.setup(first, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.MagnetMagnet), ParticlesProvider.Type.MagnetMagnet);
        particlesAnimation.setCompletion(new ICompletion() {
            @Override
            public void onComplete(Object o) {
                first.setLockedForDissmissing(false);
                second.setLockedForDissmissing(false);
                ParticlesAnimation explosionAnimation = (ParticlesAnimation) (getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles));
                explosionAnimation.setup(second, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.MagnetMagnetExplosion), ParticlesProvider.Type.MagnetMagnetExplosion);
                getAnimationManager().perform(explosionAnimation);

                // One Bombed combination, with the second magnet as super jewel, gathers every
                // Middle-layer jewel that is not a power-up and sits at a valid position;
                // clearActions stops any shock-wave motion still running on it.
                Combination combination = new Combination(gameField, Combination.CombinationType.Bombed);
                combination.setSuperJewel(second);
                combination.setSpecificDelay(.11f);
                combination.setBlockDismissIfContainsShiftingJewel(false);
                for (int i = 0; i < gameField.getLayer(IGameField.Layer.Middle).size(); i++) {
                    Jewel jewel = gameField.getLayer(IGameField.Layer.Middle).get(i);
                    if (!jewel.getRealType().isPowerUp() && GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
                        jewel.setPowerUpped(true);
                        jewel.clearActions();
                        combination.add(jewel);
                    }
                }
                if (!combination.getCombination().isEmpty()) {
                    for (int i = 0; i < combination.getCombination().size(); i++) {
                        combination.getCombination().get(i).updateCoordinates();
                    }
                    GameFieldCleaner.removeCombination(combination);
                }

                // The power-up filter keeps both magnets out of the combination, so they are
                // dismissed separately here.
                first.dismiss();
                second.dismiss();
            }
        });
        getAnimationManager().perform(particlesAnimation);
    }

    /**
     * Each jewel pulses away from the magnet six times, each pulse weaker than the last; the
     * magnet itself emits a shock-wave animation at its centre in every round.
     */
    private void runShockWaves(Jewel movable) {
        SoundManager.play(SoundName.MAGNET_MAGNET);
        final float x = movable.getPosition().getCoordinatesFromPosition().getX();
        final float y = movable.getPosition().getCoordinatesFromPosition().getY();
        for (int i = 0; i < gameField.getLayer(IGameField.Layer.Middle).size(); i++) {
            final Jewel jewel = gameField.getLayer(IGameField.Layer.Middle).get(i);
            if (jewel != null) {
                final int count = 6;
                float speed = 1.2f;
                // Speed drops by 0.9/7 per round: about 1.2, 1.07, 0.94, 0.81, 0.69, 0.56, so each
                // pulse is shorter and smaller.
                final float mul = -.90000004f / (float) (count + 1);
                int distanceRow = Math.abs(movable.getPosition().getRow() - jewel.getPosition().getRow());
                int distanceColo = Math.abs(movable.getPosition().getColoumn() - jewel.getPosition().getColoumn());
                // The start is delayed by Manhattan distance / 35, so the wave ripples outward; a
                // jewel 3 rows and 4 columns away waits 7/35 = 0.2 s.
                final SequenceAction sequenceAction = Actions.sequence(Actions.delay(Math.abs((float) (distanceRow + distanceColo) / 35)));
                for (int j = 0; j < count; j++, speed += mul) {
                    // The offset from jewel to magnet is divided by 11 when the distance is zero,
                    // else by distance + 10, and the sign flip below points it away from the
                    // magnet. For example, an x offset of 100 with row distance 2 gives 100/12 ≈
                    // 8.3, times -1.2 ≈ -10 in the first round.
                    float deltaX = (x - jewel.getCoordinatesFromPosition().getX()) / (float) (distanceRow == 0 ? 11 : distanceRow + 10);
                    float deltaY = (y - jewel.getCoordinatesFromPosition().getY()) / (float) (distanceColo == 0 ? 11 : distanceColo + 10);
                    deltaX *= -speed;
                    deltaY *= -speed;
                    final float finalDeltaX = deltaX;
                    final float finalDeltaY = deltaY;
                    // Each round moves out over |speed|·0.15 s, back over |speed|·0.25 s, then
                    // snaps to the cell coordinates in 0.05 s, which removes any drift from the
                    // rounded moveBy steps.
                    sequenceAction.addAction(Actions.sequence(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (jewel == movable) {
                                ShockWavesAnimation shockWavesAnimation = (ShockWavesAnimation) (getAnimationManager().provide(AnimationsManager.FieldAnimationType.ShockWaves));
                                shockWavesAnimation.setup(movable.getX() + movable.getWidth() / 2f, movable.getY() + movable.getHeight() / 2f, 1.2f);
                                getAnimationManager().perform(shockWavesAnimation);
                            }
                        }
                    }), Actions.moveBy(Math.round(finalDeltaX), Math.round(finalDeltaY), Math.abs(speed) * 0.15f, Interpolation.fade)
                            , Actions.moveBy(Math.round(-finalDeltaX), Math.round(-finalDeltaY), Math.abs(speed) * 0.25f, Interpolation.linear)
                            , Actions.moveTo(jewel.getCoordinatesFromPosition().getX(), jewel.getCoordinatesFromPosition().getY(), 0.05f, Interpolation.linear)));
                }
                jewel.addAction(sequenceAction);
            }
        }
    }

    @Override
    public void apply(Jewel movable) {
        // Solo activation passes the magnet as its own target, which makes use choose one via
        // searchTarget.
        use(movable, movable);
    }

    public void use(final Jewel powerUp, Jewel target) {
        // use locks the magnet further down, so a second call while its jewels are flying returns
        // here.
        if (powerUp.isLockedForDissmissing()) return;
        // This is computed before target may be replaced below, so it reflects the jewel actually
        // swapped with the magnet.
        boolean isPowerUpMixingCase = target != null && target.getRealType().isPowerUp() && powerUp != target;
        SoundManager.play(SoundName.MAGNET);
        ParticlesAnimation particlesAnimation = (ParticlesAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
        particlesAnimation.setup(powerUp, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.Magnet), ParticlesProvider.Type.Magnet);
        particlesAnimation.setDeltaTimeMultiplier(2f);
        getAnimationManager().perform(particlesAnimation);

        // Target is replaced when the magnet fired alone, when the swapped jewel is a power-up, or
        // when its type is not a base type; the null checks below cover a null result.
        if ((powerUp == target || (target.getRealType().isPowerUp() || !defineType(target).isBaseType()))) {
            target = searchTarget();
        }
        // All Middle-layer jewels go to the back so the magnet and the flyers brought to the front
        // draw above them.
        for (Jewel jewel : gameField.getLayer(IGameField.Layer.Middle)) {
            jewel.toBack();
        }
        final ArrayList<Jewel> objectsWithSelectedType = getJewelsWithType(target);
        // The target is added when getJewelsWithType left it out.
        if (!objectsWithSelectedType.contains(target) && target != null) objectsWithSelectedType.add(target);
        // A White target is not collected; instead it is united into WhiteSpecial.
        if (target != null && target.getRealType() == JewelType.White) {
            gameField.getUnionCoordinator().unite(target, JewelType.WhiteSpecial);
            objectsWithSelectedType.remove(target);
        }
        if (!objectsWithSelectedType.isEmpty()) {
            powerUp.setLockedForDissmissing(true);
            // Matches inside the radius are dismissed in place and removed from the list, so only
            // farther ones fly.
            int maxRounds = calculateSpiralRadius(objectsWithSelectedType);
            dismissIntersectionOfArrays(objectsWithSelectedType, getJewelsInRange(gameField, maxRounds, powerUp.getRow(), powerUp.getColumn()));
            // If every match was in range, nothing flies and the magnet disappears when its
            // particle effect ends.
            if (objectsWithSelectedType.isEmpty()) {
                particlesAnimation.setCompletion(new ICompletion() {
                    @Override
                    public void onComplete(Object o) {
                        powerUp.dismiss();
                    }
                });
            } else {
                // Updates stay locked until the last flyer's completion, or the spiral's fallback,
                // unlocks them.
                gameField.lockUpdates(true);
                moveJewelsOnSpiralPositions(powerUp, objectsWithSelectedType, isPowerUpMixingCase);
            }
            powerUp.toFront();
        } else {
            // With no matches at all, the magnet just vanishes after its particles.
            particlesAnimation.setCompletion(new ICompletion() {
                @Override
                public void onComplete(Object o) {
                    powerUp.dismiss();
                }
            });
        }
    }

    // Walks a growing square spiral around the power-up and flies the jewels onto its cells.
    private void moveJewelsOnSpiralPositions(final Jewel powerUp, ArrayList<Jewel> jewels, boolean isPowerUpMixingCase) {
        int newRow, newColoumn;
        DropDirection dropDirection = DropDirection.Right;
        int movingCounter = 0;
        int cycle = 2;
        // The walk starts at the cell up and left of the magnet; for example, the first two cells
        // visited are (row-1, col-1) and (row-1, col). After cycle steps the direction advances,
        // and each time it returns to Right the side grows by two and the start moves one cell up
        // and left onto the next ring.
        int deltaRow = powerUp.getRow() - 1;
        int deltaColoumn = powerUp.getColumn() - 1;
        int flyingItemsCount = jewels.size();
        // The walk stops once every jewel has a cell or cycle reaches 20, whichever comes first.
        while (flyingItemsCount > 0 && cycle < 20) {
            movingCounter++;
            newRow = deltaRow;
            newColoumn = deltaColoumn;
            // flyingItemsCount only drops when a cell was actually used, so unusable cells just
            // advance the walk.
            flyingItemsCount = usePosition(powerUp, jewels, newRow, newColoumn, flyingItemsCount, isPowerUpMixingCase);
            switch (dropDirection) {
                case Left:
                    deltaColoumn--;
                    break;
                case Right:
                    deltaColoumn++;
                    break;
                case Top:
                    deltaRow--;
                    break;
                case Bottom:
                    deltaRow++;
                    break;
            }

            if (movingCounter == cycle) {
                dropDirection = dropDirection.getNext();
                if (dropDirection == DropDirection.Right) {
                    cycle += 2;
                    deltaColoumn--;
                    deltaRow--;
                }
                movingCounter = 0;
            }
        }
        // When the spiral ran out first, all collected jewels and the magnet are dismissed at once
        // and updates are unlocked here.
        if (flyingItemsCount > 0) {
            for (Jewel jewel : jewels) {
                // Those already sent flying are UNITING, which dismiss() refuses; as on a landing,
                // they go back to NORMAL first.
                jewel.setState(JewelState.NORMAL);
                jewel.dismiss();
            }
            powerUp.dismiss();
            gameField.lockUpdates(false);
        }
    }

    private int usePosition(final Jewel powerUp, final ArrayList<Jewel> objectsWithSelectedType, int newRow, int newColoumn, int flyingItemsCount, boolean isPowerUpMixingCase) {
        Jewel jewelAtPosition = gameField.elementWithIndex(newRow, newColoumn);
        final Position center = Position.withIndexes(newRow, newColoumn);
        // A cell is used only when it holds a non-White jewel that checkJewel accepts; that jewel
        // is dismissed to make room.
        if (checkJewel(jewelAtPosition, center) && jewelAtPosition != null && jewelAtPosition.getType() != JewelType.White) {
            if (jewelAtPosition != null) {
                jewelAtPosition.setPowerUpped(true);
                jewelAtPosition.dismiss();
            }
            // Jewels are taken from the end of the list, so the count doubles as the next index;
            // with 3 left, index 2 flies next.
            final Jewel jewel = objectsWithSelectedType.get(flyingItemsCount - 1);
            // If this jewel fails checkJewel the count is not reduced, so the cell has been
            // cleared and the same jewel is tried at the next cell.
            if (checkJewel(jewel, jewel.getPosition())) {
                // Jewels already dismissing or out of the field are not moved or given a magnet
                // animation, yet still count as placed.
                if (jewel.getState() != JewelState.DISMISSING && jewel.getState() != JewelState.OUT_OF_GAMEFIELD) {
                    prepareForMovement(center, jewel);

                    gameField.getMagnetField().startMagnetAnimationFor(powerUp, jewel);
                    jewel.toFront();
                }
                ICompletion completion = null;
                // Only the last flyer carries the completion, and its handler waits 0.05 s longer
                // so it runs after every other landing.
                if (flyingItemsCount == 1) completion = getCompletionAction(objectsWithSelectedType, isPowerUpMixingCase);
                jewel.clearActions();
                // A helper actor on the technical layer runs the landing handler 1.1 s later (1.15
                // s for the last flyer), then removes itself.
                final Actor temp = new Actor();
                getGameField().getTechnicalLayer().add(temp);
                temp.addAction(Actions.delay(FLY_DURATION + 0.2f + (completion != null ? 0.05f : 0), Actions.sequence(onEndFlyingAction(powerUp, jewel, completion, isPowerUpMixingCase), new Action() {
                    @Override
                    public boolean act(float delta) {
                        getGameField().getTechnicalLayer().remove(temp);
                        return true;
                    }
                })));
                // The visible flight is a 0.2 s pause, then an exp5 move onto the cell over
                // FLY_DURATION, matching the handler's timing.
                jewel.addAction(Actions.sequence(Actions.delay(0.2f, Actions.moveTo(center.getCoordinatesFromPosition().getX(), center.getCoordinatesFromPosition().getY(), FLY_DURATION,
                        Interpolation.exp5))));
                flyingItemsCount--;
            }
        }
        return flyingItemsCount;
    }

    /**
     * The jewel gets its new cell and is marked UNITING and locked for dismissing; the landing
     * handler later releases the lock.
     */
    private void prepareForMovement(Position center, Jewel jewel) {
        jewel.setPosition(center);
        jewel.setState(JewelState.UNITING);
        jewel.setLockedForDissmissing(true);
        jewel.setPosition(center);
        jewel.toFront();
    }

    /**
     * Runs once, when the last flyer lands. In the mixing case, whatever jewels
     * handlePowerUpsOnEndMovement left in the list are fired through the bonus manager after 0.7 s
     * before the field unlocks; otherwise it unlocks straight away.
     */
    public ICompletion getCompletionAction(final List<Jewel> objectsWithSelectedType, final boolean isPowerUpMixingCase) {
        return new ICompletion() {
            @Override
            public void onComplete(Object o) {
                handlePowerUpsOnEndMovement(objectsWithSelectedType, isPowerUpMixingCase);
                if (isPowerUpMixingCase) {
                    if (!objectsWithSelectedType.isEmpty()) {
                        final Actor tech = new Actor();
                        getGameField().getTechnicalLayer().add(tech);
                        tech.addAction(Actions.delay(0.7f, new RunnableAction() {
                                    @Override
                                    public void run() {
                                        for (Jewel jewel : objectsWithSelectedType) {
                                            gameField.getBonusManager().use(jewel);
                                        }
                                        unlockField();
                                        getGameField().getTechnicalLayer().remove(tech);
                                    }
                                })
                        );
                    } else unlockField();
                } else unlockField();
            }

            private void unlockField() {
                // Unlocking lifts the lock set in use and then refreshes the field.
                gameField.lockUpdates(false);
                gameField.updateGameField();
            }
        };
    }

    protected void handlePowerUpsOnEndMovement(List<Jewel> objectsWithSelectedType, boolean isPowerUpMixingCase) {
        // Outside the mixing case, it returns without combining while any jewel is still locked.
        // Because the last flyer lands after the others, they have normally been unlocked by then,
        // and all are reset to NORMAL.
        if (!isPowerUpMixingCase) {
            for (int i = 0; i < objectsWithSelectedType.size(); i++) {
                if (objectsWithSelectedType.get(i).isLockedForDissmissing()) return;
            }

            for (int i = 0; i < objectsWithSelectedType.size(); i++) {
                objectsWithSelectedType.get(i).setState(JewelState.NORMAL);
            }
        }
        gameField.updateFieldWithouReport();
        if (!objectsWithSelectedType.isEmpty()) {
            Combination combination = new Combination(gameField, Combination.CombinationType.Vertical);
            // The loop runs backwards so remove(i) never skips an entry. NORMAL White jewels unite
            // into WhiteSpecial, and other NORMAL ones join one combination and leave the list, so
            // the mixing-case caller fires bonuses only on the rest.
            for (int i = objectsWithSelectedType.size() - 1; i >= 0; i--) {
                Jewel jewel = objectsWithSelectedType.get(i);
                if (jewel.getState() == JewelState.NORMAL) {
                    if (jewel.getRealType() == JewelType.White) {
                        gameField.getUnionCoordinator().unite(jewel, JewelType.WhiteSpecial);
                        objectsWithSelectedType.remove(i);
                    } else {
                        combination.add(jewel);
                        jewel.dismiss();
                        objectsWithSelectedType.remove(i);
                    }
                }
            }
            if (!combination.getCombination().isEmpty()) {
                // The first jewel added, which is the last in the list, becomes the super jewel.
                combination.setSuperJewel(combination.getCombination().get(0));
                combination.setBlockDismissIfContainsShiftingJewel(false);
                GameFieldCleaner.removeCombination(combination);
            }
        }
    }

    /**
     * Landing handler for one flyer: it frees the jewel's magnet-field drawing, unlocks it and, in
     * the mixing case, sets it NORMAL. The last flyer's handler also dismisses the magnet and runs
     * the completion, and returning true ends the action after one call.
     */
    private Action onEndFlyingAction(final Jewel powerUp, final Jewel flying, final ICompletion completion, final boolean mixingPowerupCase) {
        return new Action() {
            @Override
            public boolean act(float v) {
                movementCompleted();
                if (completion != null) {
                    powerUp.setLockedForDissmissing(false);
                    powerUp.dismiss();
                    completion.onComplete(flying);
                }
                return true;
            }

            private void movementCompleted() {
                gameField.getMagnetField().free(gameField.getMagnetField().searchInDrawing(flying));
                flying.setLockedForDissmissing(false);
                if (mixingPowerupCase) {
                    flying.setState(JewelState.NORMAL);
                }
            }
        };
    }

    /**
     * Every collected jewel also in objectsAround is moved into one combination that is removed at
     * once; the list is changed in place, so the caller keeps only the jewels still to fly.
     */
    private void dismissIntersectionOfArrays(ArrayList<Jewel> objectsWithSelectedType, ArrayList objectsAround) {
        Combination compound = new Combination(gameField, Combination.CombinationType.Vertical);
        for (int i = objectsWithSelectedType.size() - 1; i >= 0; i--) {
            Jewel jewel = objectsWithSelectedType.get(i);
            if (objectsAround.contains(jewel)) {
                objectsWithSelectedType.remove(jewel);
                jewel.setPowerUpped(true);
                compound.add(jewel);
            }
        }
        if (!compound.getCombination().isEmpty()) {
            compound.setBlockDismissIfContainsShiftingJewel(false);
            compound.setSuperJewel(compound.first());
            GameFieldCleaner.removeCombination(compound);
        }
    }

    /**
     * The radius grows in steps of 8 matches: under 8 gives 1, 8–15 gives 2, 16–23 gives 3, 24–31
     * gives 4, and 32 or more gives 0.
     */
    private int calculateSpiralRadius(ArrayList<Jewel> objectsWithSelectedType) {
        int gravity = 8;
        int count = objectsWithSelectedType.size();
        for (int i = 1; i < 5; i++) {
            if (gravity * i > count) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A null target yields an empty list. Both sides of the type comparison go through defineType,
     * so whether real or displayed types are compared depends on each jewel's behaviour.
     */
    private ArrayList<Jewel> getJewelsWithType(Jewel target) {
        ArrayList<Jewel> jewels = new ArrayList<Jewel>();
        if (target != null) {
            for (Jewel jewel : gameField.getLayer(IGameField.Layer.Middle)) {
                if (defineType(jewel) == defineType(target) && DropElementsManager.canBeShiftedDown(jewel) && jewel.isJewelNormalForDismiss() && GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
                    jewels.add(jewel);
                }
            }
        }
        return jewels;
    }

    private JewelType defineType(Jewel jewel) {
        // The real type is used when the jewel's behaviour asks for real-type checks in
        // combination search; otherwise the displayed type is used.
        return jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType();
    }

    private boolean checkJewel(Jewel jewel, Position position) {
        // Since && binds tighter than ||, this reads: valid position AND either a non-null,
        // shiftable-down, shiftable, base-type jewel, or no jewel where the position is not an
        // empty tile.
        return GameFieldConfiguration.isValidPosition(position) && (jewel != null && DropElementsManager.canBeShiftedDown(jewel) && jewel.isShiftable() && defineType(jewel).isBaseType() ||
                jewel == null && !getGameField().getEmptyTiles().contains(position));
    }
}
