/*
 * Holds the shared power-up logic for the jewel board: applicability checks, ring-shaped area
 * lookups, target selection and the colour "wave" effect. fireWaves chooses a colour, locks every
 * eligible jewel of that colour, dismisses the super jewel, scores one combined combination and
 * then schedules one delayed swipe animation per locked target. Each swipe either hands its target
 * to an ICompletion, as startExplosion does to turn targets into a given power-up type, or
 * dismisses the target bomb-style. The searchTarget overloads rank candidates by quest relevance,
 * protection, power-up status and colour frequency. Every method works on the gameField passed to
 * the constructor.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.jalnoza.doodlejewels.controller.game.animations.field.CrossAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.LineDismissAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.WaveAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.engine.Combination.CombinationType;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BAntiPainter;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BBottle;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.IApplicable;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.configs.ElementsGroupsList;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IApplicable with canApply based only on the dismiss state; both apply methods have
 * empty bodies here.
 */
public class PowerUp implements IApplicable {

    protected GameField gameField;
    protected IGame game;

    public PowerUp(GameField field, IGame game) {
        gameField = field;
        this.game = game;
    }

    /**
     * Walks square rings around (row, column), starting at the cell one up and one left of it,
     * taking sideLength steps per side and turning with DropDirection.getNext after each side.
     * When the direction comes back to Right, the next ring starts one further out and its sides
     * are two cells longer. Rings run for sideLength 2, 4, … while sideLength <= range + 2. So
     * range 0 or 1 walks one ring, range 2 or 3 walks two, and a negative range returns an empty
     * list. Cells with no jewel are skipped.
     */
    public static ArrayList<Jewel> getJewelsInRange(GameField field, int range, int row, int column) {
        ArrayList<Jewel> result = new ArrayList<Jewel>();
        DropDirection direction = DropDirection.Right;
        int currentRow = row - 1;
        int currentColumn = column - 1;
        int sideLength = 2;
        int steps = 0;

        // walk the rings around the center, side by side, growing after each full ring
        while (sideLength <= range + 2) {
            Jewel jewel = field.elementWithIndex(currentRow, currentColumn);
            steps++;
            if (jewel != null) {
                result.add(jewel);
            }
            switch (direction) {
                case Right:
                    currentColumn++;
                    break;
                case Left:
                    currentColumn--;
                    break;
                case Top:
                    currentRow--;
                    break;
                case Bottom:
                    currentRow++;
                    break;
                default:
                    break;
            }
            if (steps == sideLength) {
                steps = 0;
                direction = direction.getNext();
                if (direction == DropDirection.Right) {
                    sideLength += 2;
                    currentRow--;
                    currentColumn--;
                }
            }
        }
        return result;
    }

    /**
     * Uses the same ring walk as getJewelsInRange but adds every visited index with no board
     * lookup, so the list can hold positions outside the board or on empty cells.
     */
    public static ArrayList<Position> getPositionsInRange(GameField field, int range, int row, int column) {
        ArrayList<Position> result = new ArrayList<Position>();
        DropDirection direction = DropDirection.Right;
        int currentRow = row - 1;
        int currentColumn = column - 1;
        int sideLength = 2;
        int steps = 0;

        // same ring walk as getJewelsInRange, but collecting every position
        while (sideLength <= range + 2) {
            steps++;
            result.add(Position.withIndexes(currentRow, currentColumn));
            switch (direction) {
                case Right:
                    currentColumn++;
                    break;
                case Left:
                    currentColumn--;
                    break;
                case Top:
                    currentRow--;
                    break;
                case Bottom:
                    currentRow++;
                    break;
                default:
                    break;
            }
            if (steps == sideLength) {
                steps = 0;
                direction = direction.getNext();
                if (direction == DropDirection.Right) {
                    sideLength += 2;
                    currentRow--;
                    currentColumn--;
                }
            }
        }
        return result;
    }

    /**
     * True when exactly one side drives the move: jewel is applicable and other is not a power-up,
     * or jewel is not a power-up and other is applicable. When both are power-ups the result is
     * false; busterCase covers that pair.
     */
    public boolean defaultUsage(Jewel jewel, Jewel other) {
        boolean result;

        // if jewel is powerUp and other is not, check jewel
        result = canApply(jewel) && !other.getRealType().isPowerUp();
        // if jewel is not powerUp - check that other can be applied
        result = result || !jewel.getRealType().isPowerUp() && canApply(other);

        return result;
    }

    public boolean busterCase(Jewel jewel, Jewel other) {
        return canApply(jewel) && canApply(other);
    }

    /**
     * Order-insensitive type check: (A, B) matches both jewel=A, other=B and jewel=B, other=A,
     * always by real type.
     */
    protected boolean combined(Jewel jewel, Jewel other, JewelType typeJewel, JewelType typeOther) {
        return (jewel.getRealType() == typeJewel && other.getRealType() == typeOther) ||
                (other.getRealType() == typeJewel && jewel.getRealType() == typeOther);
    }

    public boolean canApply(Jewel jewel, Jewel other) {
        return canApply(jewel) || canApply(other);
    }

    @Override
    public boolean canApply(Jewel jewel) {
        return checkState(jewel);
    }

    /**
     * canApply(Jewel) delegates here, so applicability rests only on isJewelNormalForDismiss.
     */
    public boolean checkState(Jewel jewel) {
        return jewel.isJewelNormalForDismiss();
    }

    @Override
    public void apply(Jewel jewel) {
    }

    public void apply(final Jewel jewel, final Jewel other) {
    }

    public void fireWaves(final Jewel normalFuze, final Jewel superFuze) {
        fireWaves(normalFuze, superFuze, null);
    }

    /**
     * Runs fireWaves with a listener that converts each reached target into the given type. The
     * target's current real type is reported to the field before setType overwrites it. The target
     * then plays its appearing animation. After 0.6 s on a technical-layer actor it is unlocked,
     * because fireWaves and moveFromSuperJewel locked it, and is then used through the bonus
     * manager.
     */
    public void startExplosion(final Jewel jewel, final Jewel other, final JewelType type) {
        fireWaves(jewel, other, new ICompletion() {
            @Override
            public void onComplete(final Object object) {
                if (object instanceof Jewel) {
                    final Jewel newSuper = (Jewel) object;
                    if (newSuper.isJewelNormalForDismiss()) {
                        gameField.directlyReportType(newSuper.getRealType());
                        newSuper.setType(type);
                        newSuper.performAppearingAnimation(true);

                        Actor actor = new Actor();
                        gameField.getTechnicalLayer().add(actor);
                        actor.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                ((Jewel) object).setLockedForDissmissing(false);
                                gameField.getBonusManager().use(((Jewel) object));
                            }
                        })));
                    }
                }
            }
        });
    }

    /**
     * Callback for a finished swipe; fireWaves passes the target jewel as the argument.
     */
    public interface ICompletion {
        void onComplete(Object object);
    }

    /**
     * Order matters here. The wave animation starts, the colour is chosen and matching jewels are
     * locked so that other effects skip them. Only then are the super jewel dismissed and the
     * score combination removed, and only after that are the swipes scheduled. A null colour from
     * defineColorForDismissing falls back to jewel's own visible type.
     */
    public void fireWaves(Jewel jewel, final Jewel superJewel, ICompletion listener) {
        WaveAnimation waveAnimation = (WaveAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Wave);
        waveAnimation.setup(superJewel);
        getAnimationManager().perform(waveAnimation);

        JewelType type = defineColorForDismissing(jewel, superJewel);

        // select destinations
        ArrayList<Jewel> validDestinations = new ArrayList<Jewel>();

        // A destination must have the chosen visible type, a valid position, NORMAL or Shaking
        // state, and either be able to shift down or be chained.
        for (Jewel obj : gameField.getPlaceManager().getJewels()) {
            if (obj.getType().equals(type != null ? type : jewel.getType())) {
                if (GameFieldConfiguration.isValidPosition(obj.getPosition())) {
                    if (obj.getState() == JewelState.NORMAL || obj.getState() == JewelState.Shaking) {
                        if (DropElementsManager.canBeShiftedDown(obj) || obj.isChained()) {
                            validDestinations.add(obj);
                            obj.setLockedForDissmissing(true);
                        }
                    }
                }
            }
        }

        superJewel.dismiss();
        reportScoreFromWaves(jewel, superJewel, validDestinations);

        float delay = 0;
        SoundManager.play(SoundName.BONUS_CARPET);


        // transitions
        for (int i = 0; i < validDestinations.size(); i++) {
            Jewel obj = validDestinations.get(i);

            // reportScoreFromWaves may have fired bonuses or removed cells, so states are checked
            // again before a swipe is scheduled.
            if (obj.getState() != JewelState.NORMAL && obj.getState() != JewelState.Shaking) {
                continue;
            }

            // Centre-to-centre distance between the super jewel and the target, passed on to
            // moveFromSuperJewel.
            final double l = Math.hypot(superJewel.getX() - obj.getX() + (superJewel.getWidth() - obj.getWidth()) / 2,
                    superJewel.getY() - obj.getY() + (superJewel.getHeight() - obj.getHeight()) / 2);

            moveFromSuperJewel(superJewel.getX(), superJewel.getY(), superJewel.getWidth(), superJewel.getHeight(), obj, l, listener, delay);

            // Swipes start 0.05 s apart, so with ten targets the last starts after 0.45 s.
            delay += 0.05f;
        }

        // The swiped jewel loses its lock before being dismissed only when it is not a power-up; a
        // locked power-up stays locked.
        if (jewel.isLockedForDissmissing() && !jewel.getRealType().isPowerUp()) {
            jewel.setLockedForDissmissing(false);
        }
        jewel.dismiss();
    }

    /**
     * Builds one combination for scoring: the super jewel's straight bomb area, plus the swiped
     * jewel's diagonal area if it is a Cross or its line if it is a Line. Power-ups in NORMAL
     * state inside that area are triggered, and the whole combination is removed through
     * GameFieldCleaner.
     */
    private void reportScoreFromWaves(Jewel first, Jewel superJewel, ArrayList<Jewel> list) {
        // Arguments are swapped against the parameter names, so the direction is taken from the
        // super jewel's previous position to the swiped jewel's position: left/right gives
        // Horizontal, anything else Vertical.
        CombinationType cType = defineComboType(superJewel, first, true);
        Combination c = new Combination(gameField, cType);
        c.setBlockDismissIfContainsShiftingJewel(false);

        Combination linea, bomba, aux;
        c.setSuperJewel(superJewel);
        c.add(superJewel);
        // straight bomb combination from super jewel
        bomba = gameField.getBonusManager().getBomb().straightBombedCombination(superJewel);
        // The super jewel is already in c, so it is taken out of the bomb area to avoid adding it
        // twice.
        bomba.remove(superJewel);
        c.copyFrom(bomba);

        // if jewel in swipe is a power up - add its combination
        if (first.getType() == JewelType.Cross) {
            aux = gameField.getBonusManager().getDiagonal().getCombination(first);
            c.copyFrom(aux);

            gameField.getBonusManager().getDiagonal().setupCombination(first.getRow(), first.getColumn(), c);

            CrossAnimation a = (CrossAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Cross);
            a.setup(first.getPosition(), false);
            gameField.getAnimationManager().perform(a);

        } else if (first.getType() == JewelType.Line) {
            linea = combinationWithType(first, cType);
            c.copyFrom(linea);
        }

        // remove super jewel
        c.remove(superJewel);

        // execute bonuses
        for (int i = 0; i < (c.getCombination()).size(); i++) {
            Jewel jewel = (c.getCombination()).get(i);
            if (jewel.getRealType().isPowerUp()) {
                if (jewel.getState() == JewelState.NORMAL) {
                    jewel.getGameField().getBonusManager().use(jewel);
                }
            }
        }

        // unlock last
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setLockedForDissmissing(false);
        }

        GameFieldCleaner.removeCombination(c);
    }

    /**
     * When the super jewel is used on itself, the colour comes only from search() and may be null.
     * Otherwise the first base-typed jewel, jewel before superJewel, gives the colour. If neither
     * is base-typed, search() decides, and the result may still be null.
     */
    private JewelType defineColorForDismissing(Jewel jewel, Jewel superJewel) {
        JewelType result = null;
        if (jewel.equals(superJewel)) {
            result = search();
            if (result != null) {
                return result;
            }
            return result;
        }

        if (jewel.getType().isBaseType()) {
            return jewel.getType();
        } else if (superJewel.getType().isBaseType()) {
            return superJewel.getType();
        } else {
            result = search();
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Prefers the most frequent colour from searchTarget(). If no jewel qualifies there, it takes
     * the first NORMAL or Shaking jewel that can shift down and has a base type. By precedence the
     * condition reads (realType check && real base) || visible base. The visible type is returned
     * either way.
     */
    private JewelType search() {
        Jewel jewel = searchTarget();
        if (jewel != null) {
            return jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType();
        } else {
            for (Jewel obj : gameField.getPlaceManager().getJewels()) {
                if (obj.getState() == JewelState.NORMAL || obj.getState() == JewelState.Shaking) {
                    if (DropElementsManager.canBeShiftedDown(obj)) {
                        if (obj.getBehaviour().isInCombinationSearchCheckRealType() && obj.getRealType().isBaseType()
                                || obj.getType().isBaseType()) {
                            return obj.getType();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only jewels still normal for dismissal get a swipe. A pooled actor on the top layer waits
     * for delay and then removes itself. If the target's state changed during the wait, the target
     * is just unlocked; otherwise the swipe is drawn.
     */
    private void moveFromSuperJewel(final float x, final float y, final float width, final float height, final Jewel obj, final double distance, final ICompletion listener, final float delay) {
        if (obj.isJewelNormalForDismiss()) {
            obj.setLockedForDissmissing(true);

            final Actor actor = Pools.obtain(Actor.class);
            getGameField().getGameScene().getTopLayer().add(actor);

            actor.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                @Override
                public void run() {
                    getGameField().getGameScene().getTopLayer().remove(actor);

                    if (obj.getState() != JewelState.NORMAL && obj.getState() != JewelState.Shaking) {
                        obj.setLockedForDissmissing(false);
                    } else {
                        // perform swipe animation
                        final float max = Math.max(Math.abs(x - obj.getX()), Math.abs(y - obj.getY()));

                        Vector2 data[] = new Vector2[3];

                        data[0] = new Vector2(x + width / 2, y + height / 2);
                        data[1] = new Vector2(x + (obj.getX() - x) * 0.5f, obj.getY() + max);
                        data[2] = new Vector2(obj.getX() + obj.getWidth() / 2, obj.getY() + obj.getHeight() / 2);

                        gameField.getSwipesRenderer().perform(data, new ICompletion() {
                            @Override
                            public void onComplete(Object object) {
                                // With a listener the target goes to it unchanged. Without one, a
                                // target that is still normal and on a valid cell is unlocked,
                                // shaken, given the bomb dismiss animation, marked power-upped and
                                // dismissed.
                                if (listener != null) {
                                    listener.onComplete(obj);
                                } else if (obj.isJewelNormalForDismiss() && GameFieldConfiguration.isValidPosition(obj.getPosition())) {
                                    obj.setLockedForDissmissing(false);
                                    gameField.performShakeWave(obj);
                                    obj.getDismissAnimation().setAnimationTypeApropriedToJewelType(JewelType.Bomb);
                                    obj.setPowerUpped(true);
                                    obj.dismiss();
                                }
                            }
                        });
                    }
                }
            })));
        }
    }

    public CombinationType defineComboType(Jewel jewel, Jewel superJewel) {
        return defineComboType(jewel, superJewel, false);
    }

    /**
     * A jewel used on itself gets a random axis. Otherwise a Left or Right relative direction
     * gives Horizontal, and every other direction, including ones that are neither left nor right,
     * gives Vertical.
     */
    public CombinationType defineComboType(Jewel jewel, Jewel superJewel, boolean usePreviousPosition) {
        CombinationType result = null;
        if (jewel.equals(superJewel)) {
            result = MathUtils.randomBoolean() ? CombinationType.Horizontal : CombinationType.Vertical;
        } else {
            SearchDirectionsEnum e;
            if (usePreviousPosition) {
                e = PlaceManagerHelper.defineRelativeDirection(jewel.getPreviousPosition(), superJewel.getPosition());
            } else {
                e = PlaceManagerHelper.defineRelativeDirection(jewel, superJewel);
            }

            if (e == SearchDirectionsEnum.Left || e == SearchDirectionsEnum.Right) {
                result = CombinationType.Horizontal;
            } else {
                result = CombinationType.Vertical;
            }
        }
        return result;
    }

    /**
     * Protector check: the jewel cannot shift, or is an active anti-painter, yet it is
     * destructible, dismissable and not ignored by rockets.
     */
    private boolean isUnShiftableElement(Jewel jewel) {
        return (!jewel.isShiftable() || isActiveAntiPainter(jewel)) && jewel.isDestructible() && jewel.getBehaviour().isDismissable() &&
                !ElementsGroupsList.getInstance().isIgnoredByRocket(jewel.getRealType());
    }

    public Jewel[] searchTarget(ArrayList<Jewel> ignored) {
        return searchTarget(ignored, false);
    }

    /**
     * Returns four priority slots, any of which may stay null: [0] quest or level-target element,
     * [1] unshiftable protector, [2] another power-up this class cannot apply, not animating and
     * not in ignored, and [3] a plain shiftable base jewel. Lists are shuffled so each slot gets a
     * random match.
     */
    public Jewel[] searchTarget(ArrayList<Jewel> ignored, boolean ignoreBonuses) {
        Jewel[] result = new Jewel[4];

        // Select other valid target
        // search for quest element
        // search for protectors
        // other power ups
        // and mainstream jewels
        ArrayList<Jewel> validDestinations = new ArrayList<Jewel>();
        validDestinations.addAll(gameField.getLayer(IGameField.Layer.AboveBottom));
        Collections.shuffle(validDestinations);

        // search  for top layer objects first
        for (Jewel jewel : validDestinations) {
            // A quest object on the AboveBottom layer is reached through the jewel on its cell,
            // which must be valid and not a power-up. A Bottle counts only once activated.
            Jewel aux = gameField.getPlaceManager().getJewelWithPosition(jewel.getPosition());
            boolean transparentCase = jewel.getBehaviour().isQuest() && aux != null && !aux.getType().isPowerUp() && validate(aux);
            if (transparentCase && (jewel.getRealType() != JewelType.Bottle || ((BBottle) jewel.getBehaviour()).isActivated())) {
                result[0] = aux;
                break;
            }
        }
        validDestinations.clear();
        validDestinations.addAll(gameField.getPlaceManager().getJewels());
        Collections.shuffle(validDestinations);

        // When Painted is a level target, slot 0 is replaced by any valid jewel whose cell has no
        // AboveBottom object, even if the first pass already filled it.
        if (gameField.isTargetType(JewelType.Painted)) {
            for (int i = 0; i < validDestinations.size(); i++) {
                if (validate(validDestinations.get(i))) {
                    if (gameField.searchObjectWithPosition(IGameField.Layer.AboveBottom, validDestinations.get(i).getPosition()) == null) {
                        result[0] = validDestinations.get(i);
                        break;
                    }
                }
            }
        }

        // go for middle layer
        for (Jewel jewel : validDestinations) {
            if (!validate(jewel)) continue;

            // search for quest element
            if (isQuestElement(jewel) && result[0] == null) {
                if (jewel.getRealType() != JewelType.Bottle || ((BBottle) jewel.getBehaviour()).isActivated()) {
                    result[0] = jewel;
                }
            }
            // search for protectors
            else if (isUnShiftableElement(jewel) && result[1] == null) {
                result[1] = jewel;
            }
            // other power ups
            else if (jewel.getType().isPowerUp() && !ignoreBonuses && !jewel.isAnimation() && !ignored.contains(jewel) && result[2] == null &&
                    !canApply(jewel)) {
                result[2] = jewel;
            }
            // and mainstream jewels
            else if (jewel.getRealType().isBaseType() && !jewel.isAnimation() && jewel.isShiftable() && result[3] == null) {
                result[3] = jewel;
            }
        }

        validDestinations.clear();
        return result;
    }

    /**
     * A candidate must be unlocked, normal for dismissal, on a valid cell, destructible, NORMAL or
     * Shaking, and not ignored by rockets. Once the scene is won, QuestGenerator and Mortar are
     * also refused.
     */
    public boolean validate(Jewel jewel) {
        boolean result = !jewel.isLockedForDissmissing() && jewel.isJewelNormalForDismiss() && GameFieldConfiguration.isValidPosition(jewel.getPosition()) &&
                jewel.isDestructible() && (jewel.getState() == JewelState.NORMAL || jewel.getState() == JewelState.Shaking) &&
                !ElementsGroupsList.getInstance().isIgnoredByRocket(jewel.getRealType());

        result = result && !(jewel.getRealType() == JewelType.QuestGenerator && getGameField().getGameScene().isWon());
        result = result && !(jewel.getRealType() == JewelType.Mortar && getGameField().getGameScene().isWon());
        return result;
    }

    /**
     * Returns the first straight neighbour that is normal for dismissal and base-typed, or the
     * jewel itself when there is none or the neighbour list is null.
     */
    public Jewel getValidObjectAround(Jewel jewel) {
        List<Jewel> jewels = PlaceManagerHelper.getJewelsInStraigthDirections(jewel);
        if (jewels != null) {
            for (int i = 0; i < jewels.size(); i++) {
                Jewel near = jewels.get(i);
                if (near.isJewelNormalForDismiss() && near.getRealType().isBaseType()) {
                    return near;
                }
            }
        }
        return jewel;
    }

    /**
     * Seeds a combination with jewel as its super jewel and hands it to
     * gameField.extractCombination for the given axis. Shifting jewels do not block the dismissal.
     */
    public Combination combinationWithType(Jewel jewel, CombinationType type) {
        Combination c = new Combination(getGameField(), type);
        c.setSuperJewel(jewel);
        c.add(jewel);
        c.setBlockDismissIfContainsShiftingJewel(false);
        gameField.extractCombination(c);

        return c;
    }

    public void dismissComboWith(Jewel jewel, CombinationType type) {
        Combination combination = combinationWithType(jewel, type);
        combination.add(jewel);
        GameFieldCleaner.removeCombination(combination);
    }

    /**
     * Quest-like means quest behaviour or a level target matched by real type or by the base type
     * from getBaseType; Mortar never counts.
     */
    private boolean isQuestElement(Jewel jewel) {
        boolean result = jewel.getBehaviour().isQuest() || gameField.isTargetType(jewel.getRealType()) || gameField.isTargetType(getBaseType(jewel.getRealType()));
        return result && jewel.getRealType() != JewelType.Mortar;
    }

    /**
     * Collapses variant types to one representative so that target checks match any stage, e.g.
     * Egg2 → EggSpecial and Stone1 → Stone; other types map to themselves.
     */
    public JewelType getBaseType(JewelType type) {
        JewelType result;

        switch (type) {
            case Vistup_small:
            case Vistup_medium:
            case Vistup_big:
            case Vistup4:
                result = JewelType.Vistup_big;
                break;
            case White:
            case WhiteSpecial:
                result = JewelType.WhiteSpecial;
                break;
            case Egg1:
            case Egg2:
            case Egg3:
            case EggSpecial:
                result = JewelType.EggSpecial;
                break;
            case Bee:
            case Fragile:
                result = JewelType.Fragile;
                break;
            case Stone1:
            case Stone2:
            case Stone3:
            case Stone:
                result = JewelType.Stone;
                break;
            default:
                result = type;
                break;
        }
        return result;
    }

    /**
     * Counts jewels by effective type over a fixed 9×8 index grid, ranks the eligible types by
     * count and returns a Middle-layer jewel of the most frequent type that passes
     * checkState(type, obj). If no jewel passes for a type, the next type in the ranking is tried;
     * null means none qualified.
     */
    public Jewel searchTarget() {
        HashMap<JewelType, Integer> dictionaryOfJewels = new HashMap<JewelType, Integer>();

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                // grab a jewel from the array for checking
                Jewel jewel = gameField.elementWithIndex(i, j);
                JewelType type;

                // if not null
                if (jewel != null) {
                    // some behaviours are counted by their real type
                    if (jewel.getBehaviour().isInCombinationSearchCheckRealType()) {
                        type = jewel.getRealType();
                    } else {
                        type = jewel.getType();
                    }

                    // count every jewel
                    if (dictionaryOfJewels.get(type) != null) {
                        dictionaryOfJewels.put(type, dictionaryOfJewels.get(type) + 1);
                    } else {
                        dictionaryOfJewels.put(type, 1);
                    }
                }
            }
        }

        int count = dictionaryOfJewels.keySet().size();
        JewelType toRemove[] = new JewelType[count];

        ArrayList<JewelType> values = new ArrayList<JewelType>();

        // exclude quest White and non pure base types from the ranking
        for (JewelType key : dictionaryOfJewels.keySet()) {
            // By precedence, a key is excluded when it is White and the level has data for its
            // base type, or when it is not a pure base type.
            if (gameField.getGameLevelConfig().getDataWithType(getBaseType(key)) != null && key == JewelType.White
                    || !key.isPureBaseType()) {
                values.add(key);
            }
        }

        // order the remaining types by count, most frequent first
        for (int i = 0; i < dictionaryOfJewels.size(); i++) {
            int max = 0;
            JewelType nextKey = null;

            for (JewelType key : dictionaryOfJewels.keySet()) {
                // The strict > keeps the first key met in HashMap order on ties, so tie order is
                // not fixed.
                if (dictionaryOfJewels.get(key) > max) {
                    if (!values.contains(key)) {
                        max = dictionaryOfJewels.get(key);
                        nextKey = key;
                    }
                }
            }

            if (nextKey != null) {
                // Ranked types are stored from index values.size(), which starts at the number of
                // excluded keys. Example: one excluded type, then a type counted 7 times and one
                // counted 5, fill slots 1 and 2, while slot 0 stays null and is skipped below.
                toRemove[values.size()] = nextKey;
                values.add(nextKey);
            }
        }

        for (int k = 0; k < count; k++) {
            JewelType value = toRemove[k];
            if (value != null) {
                for (Jewel obj : gameField.getLayer(IGameField.Layer.Middle)) {
                    if (checkState(value, obj)) {
                        return obj;
                    }
                }
            }
        }

        return null;
    }

    /**
     * The visible type must not be a power-up, and the effective type, real or visible per
     * behaviour, must be a base type equal to value. The jewel must also not be UNITING, be normal
     * for dismissal, be unlocked and be able to shift down.
     */
    public boolean checkState(JewelType value, Jewel obj) {
        JewelType jewelType = obj.getBehaviour().isInCombinationSearchCheckRealType() ? obj.getRealType() : obj.getType();
        return !obj.getType().isPowerUp() && jewelType.isBaseType() && jewelType == value && (obj.getState() != JewelState.UNITING &&
                obj.isJewelNormalForDismiss() && !obj.isLockedForDissmissing() && DropElementsManager.canBeShiftedDown(obj));
    }

    /**
     * Plays a line-dismiss animation on the field at the given position along lineType.
     */
    public void performAnimation(Position position, CombinationType lineType) {
        LineDismissAnimation lineAnimation = (LineDismissAnimation) getAnimationManager().provide(AnimationsManager.FieldAnimationType.Line);
        lineAnimation.setup(position, lineType, gameField);
        getAnimationManager().perform(lineAnimation);
    }

    public AnimationsManager getAnimationManager() {
        return getGameField().getAnimationManager();
    }

    public GameField getGameField() {
        return gameField;
    }

    /**
     * The real-type check runs first, so the BAntiPainter cast is reached only for anti-painters.
     */
    private boolean isActiveAntiPainter(Jewel jewel) {
        return jewel.getRealType() == JewelType.AntiPainter && !((BAntiPainter) jewel.getBehaviour()).isSleeping();
    }
}
