/*
 * Chooses which jewel type the board refill spawns next, weighted by per-type coefficients that
 * differ across four game-progress parts. Coefficients from the level config lie in the range -5
 * to 5. updateProbabilities shifts them to 0..10 and normalises each part into a probability
 * table. getRandomType samples that table using the part derived, via the delegate, from the steps
 * or time in the game state. Counts of created and dismissed elements are kept here, and each
 * dismissal may rewrite coefficients through the inner difficulty logic or by resetting a finished
 * target, after which probabilities are recomputed; queued special types come instead from the
 * owned RefillQueueController.
 */
package com.jalnoza.doodlejewels.controller.game.engine;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.logic.GameState;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Stack;

public class RefillControlEngine {
    private final LevelObject levelConfig;
    /**
     * Per-type coefficient arrays, one slot per progress part, kept within MIN_RANGE..-MIN_RANGE;
     * the arrays are mutated in place and exposed by the getter.
     */
    private final HashMap<JewelType, float[]> coefficientsDictionary;
    /**
     * Counter per type, raised on creation and lowered on dismissal; a type absent from the map
     * has never been created, and elementDismissed ignores such types.
     */
    private final HashMap<JewelType, Integer> elementsWithCounts;
    private final RefillQueueController queueController;
    private GameField gameField;
    /**
     * Same keys and shape as the coefficients; each column, one per part, is the normalised
     * distribution that getRandomType walks.
     */
    private final HashMap<JewelType, float[]> probabilitiesDictionary;
    private RefillDelegate delegate;
    private final DifficultyImplementation difficultyImplementation;
    /**
     * Last computed progress part, 0 to 3, reused whenever the progress cannot be derived.
     */
    private int gamePhase = 0;
    public static final int GAME_PROGRESS_PARTS_COUNT = 4;
    /**
     * Lower bound of coefficients; its absolute value is both the upper bound and the shift that
     * makes every weight non-negative.
     */
    public static final int MIN_RANGE = -5;

    public RefillControlEngine(GameField gameField, LevelObject levelConfig) {
        this.levelConfig = levelConfig;

        this.gameField = gameField;
        coefficientsDictionary = new HashMap<>();

        // Copies each libGDX Array<Float> into a primitive array so later code can index and
        // mutate it per part.
        for (JewelType jewelType : levelConfig.getCoefficientsDictionary().keySet()) {
            Array<Float> coefficientsArray = levelConfig.getCoefficientsDictionary().get(jewelType);
            float[] coefficients = new float[coefficientsArray.size];
            for (int i = 0; i < coefficientsArray.size; i++) {
                coefficients[i] = coefficientsArray.get(i);
            }
            coefficientsDictionary.put(jewelType, coefficients);
        }

        elementsWithCounts = new HashMap<>();

        queueController = new RefillQueueController(this, levelConfig.getTask().getSpecialColorWithCount());

        probabilitiesDictionary = new HashMap<>();
        // Probability arrays are created for exactly the coefficient keys, so looking up
        // coefficients by a probability key never misses.
        for (JewelType key : coefficientsDictionary.keySet()) {
            probabilitiesDictionary.put(key, new float[GAME_PROGRESS_PARTS_COUNT]);
        }

        // Probabilities are built here before the difficulty helper exists; that helper only
        // changes coefficients later, on dismissals.
        updateProbabilities();
        difficultyImplementation = new DifficultyImplementation();
    }

    public void shakeBaseJewelsCoefficients() {
        // От старых коэффициентов рандомно получаем новые
        Stack<float[]> targets = new Stack<>();
        Stack<float[]> baseTypes = new Stack<>();
        Stack<float[]> other = new Stack<>();

        for (JewelType t : coefficientsDictionary.keySet()) {
            if (levelConfig.getDataWithType(t.getTypeAsTarget()) != null) {
                targets.add(coefficientsDictionary.get(t));
            } else if (!t.isBaseType()) {
                other.add(coefficientsDictionary.get(t));
            } else {
                baseTypes.add(coefficientsDictionary.get(t));
            }
        }

        Collections.shuffle(other);
        Collections.shuffle(targets);
        Collections.shuffle(baseTypes);

        for (JewelType t : coefficientsDictionary.keySet()) {
            if (levelConfig.getDataWithType(t.getTypeAsTarget()) != null) {
                coefficientsDictionary.put(t, targets.pop());
            } else if (!t.isBaseType()) {
                coefficientsDictionary.put(t, other.pop());
            } else {
                coefficientsDictionary.put(t, baseTypes.pop());
            }
        }

        // Moved arrays change every part's distribution, so the tables are rebuilt.
        updateProbabilities();
        targets.clear();
        baseTypes.clear();
    }

    public void elementCreatedWithType(JewelType type) {
        Integer count = elementsWithCounts.get(type);

        // The first creation stores 1; each later one adds one.
        elementsWithCounts.put(type, (count == null ? 1 : 1 + count));
    }

    public void elementDismissed(JewelType type) {
        Integer count = elementsWithCounts.get(type);
        // Types that were never created are ignored entirely.
        if (count != null) {
            // The phase is refreshed before the difficulty step so the adjustment targets the
            // current part; the count never drops below zero.
            gamePhase = calculateGameProgressPart();
            elementsWithCounts.put(type, (count > 0 ? count - 1 : 0));
            difficultyImplementation.imply(gamePhase);

            // Если уничтожается целевой тип, то обнуляем ему веса, но только у базовых типов.
            SpecialGameData datas = levelConfig.getDataWithType(type);
            // Applies only when the level has data for this type, its remaining count has reached
            // zero, and it is one of the level's base types. Setting coefficients to 0 puts them
            // at the midpoint weight 5 on the shifted scale, from the current part to the last;
            // earlier parts keep their values.
            if (datas != null && datas.getCount() <= 0 && levelConfig.getBaseTypes().contains(type)) {
                // Skips the rebuild when the current part is already 0.
                if (coefficientsDictionary.get(type)[gamePhase] != 0) {
                    for (int i = gamePhase; i < GAME_PROGRESS_PARTS_COUNT; i++) {
                        coefficientsDictionary.get(type)[i] = 0;
                    }
                    updateProbabilities();
                }
            }
        }
    }

    public void updateProbabilities() {
        // Суммируем коэффициенты одного "Game Progress Part"
        // Делим коэффициент целевого типа в данном GPP на эту сумму
        // Записываем полученные данные
        for (int i = 0; i < GAME_PROGRESS_PARTS_COUNT; i++) {
            // Sum of shifted weights for this part; for example, coefficients 0, 0, 5 shift to 5,
            // 5, 10 with sum 20, giving probabilities 0.25, 0.25, 0.5.
            int sum = getCoefficientSumOnPart(i);
            for (JewelType t : probabilitiesDictionary.keySet()) {
                float[] ints = probabilitiesDictionary.get(t);
                float currentCoefficient = coefficientsDictionary.get(t)[i];

                ints[i] = (currentCoefficient + Math.abs(MIN_RANGE)) / sum;

                // No type may exceed 0.9 in any part. Otherwise the part is flattened and the
                // whole table is rebuilt from part 0, with the check running again on the new
                // values. For example, -5, -5, 5 gives weights 0, 0, 10 and a share of 1.0; one
                // raise yields -4, -4, 5, weights 1, 1, 10 and a top share of 10/12, about 0.83.
                if (ints[i] > 0.9) {
                    extremeCase(i);
                    updateProbabilities();
                    return;
                }

            }
        }
    }

    private void extremeCase(int gamePart) {
        for (JewelType t : coefficientsDictionary.keySet()) {
            float coefficient = coefficientsDictionary.get(t)[gamePart];

            // Adding 1 to every coefficient in the part, clamped to the range, lifts low weights
            // while a type already at 5 cannot grow, which shrinks the largest share.
            coefficientsDictionary.get(t)[gamePart] =  MathUtils.clamp(coefficient + 1, MIN_RANGE, Math.abs(MIN_RANGE));
        }
    }

    public JewelType poolFromQueue() {
        return queueController.pull();
    }

    public JewelType getRandomType() {
        // The phase is recomputed on every draw so the table tracks the current progress.
        gamePhase = calculateGameProgressPart();

        float indicator = MathUtils.random();

        float percentCounter = 0;
        // Cumulative walk: the first type whose running total reaches the uniform draw in [0,1)
        // wins.
        for (JewelType type : probabilitiesDictionary.keySet()) {
            percentCounter += probabilitiesDictionary.get(type)[gamePhase];

            if (indicator <= percentCounter) {
                return type;
            }
        }

        // Reached only if float rounding leaves the running total below the draw; falls back to
        // the first key.
        return probabilitiesDictionary.keySet().iterator().next();
    }

    private int calculateGameProgressPart() {

        // Without a delegate, or when the task sets neither a step nor a time limit, the previous
        // phase is kept.
        if (delegate == null) {
            return gamePhase;
        }

        int maxProgress = 0;
        float current;

        if (levelConfig.getTask().getSteps() == 0 && levelConfig.getTask().getTime() == 0) {
            return gamePhase;
        }

        // Time games measure progress as the state time against the task time; other games use the
        // state steps against the task steps.
        if (delegate.getGameType() == GameStatusManager.EGameType.Time) {
            current = delegate.getGameState().getTime();
            maxProgress = levelConfig.getTask().getTime();
        } else {
            current = delegate.getGameState().getSteps();
            maxProgress = levelConfig.getTask().getSteps();
        }

        // With current 15 and max 20 this is 0.25, which maps to part 0; current 10 gives 0.5 and
        // part 1.
        float gameProgressInPercents = 1 - (current / (float) maxProgress);

        for (int i = 0; i < GAME_PROGRESS_PARTS_COUNT; i++) {
            float end = (i + 1) * 0.25f;

            // Quarter boundaries are inclusive at the top, so exactly 0.25 stays in part 0; a
            // value above 1 matches no part and keeps the previous phase.
            if (gameProgressInPercents <= end) {
                return i;
            }

        }
        return gamePhase;
    }

    private int getCoefficientSumOnPart(int part) {
        // Accumulated as an int, so the compound addition drops any fractional part of each
        // shifted coefficient.
        int sum = 0;

        for (JewelType t : coefficientsDictionary.keySet()) {
            sum += rangeConverter(coefficientsDictionary.get(t)[part]);
        }

        return sum;
    }

    private float rangeConverter(float v) {
        return v + Math.abs(MIN_RANGE);
    }

    /**
     * Returns the live map, so changes made through it do not reach the probability tables until
     * updateProbabilities runs.
     */
    public HashMap<JewelType, float[]> getCoefficientsDictionary() {
        return coefficientsDictionary;
    }

    public HashMap<JewelType, float[]> getProbabilitiesDictionary() {
        return probabilitiesDictionary;
    }

    /**
     * Sets the fallback phase used when progress cannot be derived; a later successful calculation
     * overwrites it.
     */
    public void setGamePhase(int gamePhase) {
        this.gamePhase = gamePhase;
    }

    public RefillQueueController getQueueController() {
        return queueController;
    }

    public void setDelegate(RefillDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Supplies the running game state and game mode that progress is measured against.
     */
    public interface RefillDelegate {
        GameState getGameState();
        GameStatusManager.EGameType getGameType();
    }

    public HashMap<JewelType, Integer> getElementsWithCounts() {
        return elementsWithCounts;
    }

    public GameField getGameField() {
        return gameField;
    }

    /**
     * Shifts weight toward level targets in parts 2 and 3 depending on how much of each target is
     * cleared. The level difficulty scales the step size, and its sign flips which outcome
     * triggers the shift. affectionateElementsOnGamePhases marks the parts already adjusted.
     */
    private class DifficultyImplementation {

        private final int PERCENT_1_STAGE;
        private final int PERCENT_2_STAGE;
        private int adjustmentFor1Stage;
        private int adjustmentFor2Stage;

        private final boolean[] affectionateElementsOnGamePhases;
        private int diff;

        public DifficultyImplementation() {
            PERCENT_1_STAGE = 50;
            PERCENT_2_STAGE = 75;
            adjustmentFor1Stage = 1;
            adjustmentFor2Stage = 2;

            affectionateElementsOnGamePhases = new boolean[GAME_PROGRESS_PARTS_COUNT];

            // With difficulty 2 the steps become 2 and 4; a negative difficulty makes them
            // negative, so the later subtraction raises non-target coefficients.
            diff = levelConfig.getDifficulty();
            // Multiplier initialization
            adjustmentFor1Stage *= diff;
            adjustmentFor2Stage *= diff;
        }

        public void imply(int phase) {
            // Runs until the part is marked; each task target contributes its cleared ratio, for
            // example starting 20 with 12 remaining gives 0.4.
            if (affectionateElementsOnGamePhases[phase] == false) {

                for (SpecialGameData data : levelConfig.getTask().getSpecialColorWithCount()) {
                    float ratio = 1 - ((float) data.getCount() / (float) data.getStartingCount());

                    adjust(data.getType(), phase, ratio);
                }
            }
        }

        public void adjust(JewelType type, int phase, float ratio) {

            // Part 2 rechecks the mark, so only the first qualifying target adjusts it during one
            // imply call. Part 3 has no such recheck here, so each qualifying target in that call
            // applies its adjustment. Parts 0 and 1 are never adjusted.
            if (phase == 2 && !affectionateElementsOnGamePhases[MathUtils.clamp(phase, 0, GAME_PROGRESS_PARTS_COUNT - 1)]) {
                onMiddleGamePhase(type, phase, ratio);
            } else if (phase == 3) {
                onLastGamePhase(type, phase, ratio);
            }
        }

        public void onMiddleGamePhase(JewelType type, int phase, float ratio) {
            // Мы должны регулировать плотность не целевых меток. Мы развиваем события в зависимости от того, сколько целевого типа было устранено.

            // PERCENT_1_STAGE - процент успешности в ублажении игркоа по первой точке отсчета.
            if (diff > 0 && ratio * 100 <= PERCENT_1_STAGE
                    || diff < 0 && ratio * 100 >= PERCENT_1_STAGE) {
                // Triggers when a positive difficulty meets at most 50% cleared, or a negative one
                // at least 50%; lowering non-target weights raises the share of targets.
                updateNotTargetTypes(phase, -adjustmentFor1Stage);
                check(phase);
            }
        }

        /**
         * A type counts as non-target when the level has no data for it; each coefficient moves by
         * adj within -5..5.
         */
        private void updateNotTargetTypes(int phase, int adj) {
            for (JewelType type : coefficientsDictionary.keySet()) {
                if (levelConfig.getDataWithType(type) == null) {
                    coefficientsDictionary.get(type)[phase] = MathUtils.clamp(coefficientsDictionary.get(type)[phase] + adj, MIN_RANGE, Math.abs(MIN_RANGE));
                }
            }
        }

        public void onLastGamePhase(JewelType type, int phase, float ratio) {
            // PERCENT_2_STAGE - уровень успешности, выше которого мы не должны подниматься для большей лояльности.
            if (diff < 0
                    && ratio * 100 >= PERCENT_2_STAGE
                    || diff > 0
                    && ratio * 100 <= PERCENT_2_STAGE) {
                // If part 2 was never adjusted, the larger second-stage step is used; otherwise
                // the first-stage step is used.
                if (!affectionateElementsOnGamePhases[phase - 1]) {
                    updateNotTargetTypes(phase, -adjustmentFor2Stage);
                } else {
                    updateNotTargetTypes(phase, -adjustmentFor1Stage);
                }

                check(phase);
            }
        }

        /**
         * Marks the part as adjusted and rebuilds the probabilities so the new coefficients take
         * effect on the next draw.
         */
        public void check(int phase) {
            affectionateElementsOnGamePhases[phase] = true;

            updateProbabilities();
        }
    }
}
