/*
 * Builds a level's list of goals from its task. Each nonzero score, steps or time value adds one
 * goal, and each special colour entry adds its own goal, all sharing one target GameState built
 * from the task. Score and colour goals are gain goals that report wins, while steps and time
 * goals report only losses, when their resource runs out.
 */
package com.jalnoza.doodlejewels.controller.game.logic;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

import java.util.ArrayList;

public class GameTypeFactory {

    public static TimeManager timeManager;

    public static ArrayList<GameType> getArrayOfGameTypesForLevel(LevelObject level) {
        ArrayList<GameType> types = new ArrayList<GameType>();
        // Built with the plain constructor, not initialStateForLevel, so its score keeps the
        // task's target.
        GameState gameState = new GameState(level);
        // Zero means the task has no such goal; skipping it also keeps the progress ratios below
        // from dividing by zero.
        if (level.getTask().getScore() != 0) {
            types.add(new ScoreBasedGame(gameState));
        }
        if (level.getTask().getSteps() != 0) {
            types.add(new StepsBasedGame(gameState));
        }
        if (level.getTask().getTime() != 0) {
            types.add(new TimeBasedGame(gameState));
        }
        if (level.getTask().getSpecialColorWithCount() != null) {
            for (SpecialGameData data: level.getTask().getSpecialColorWithCount()) {
                types.add(new SpecialColorBasedGame(gameState, data));
            }
        }
        return types;
    }

    public static class ScoreBasedGame extends GameType {

        public ScoreBasedGame(GameState finalGameState) {
            super(finalGameState);
            setPlayingOnGain(true);
        }

        @Override
        public float getCurrentProgress(GameState currentState) {
            // Fraction of the target reached; e.g. 1500 of 3000 gives 0.5, and values above 1
            // appear once the target is passed.
            return  (float)currentState.getScore() / (float)this.getFinalGameState().getScore();
        }

        @Override
        public void updateWithState(GameState currentState) {
            // Meets-or-passes counts as a win, so one large score jump past the target still ends
            // this goal.
            if (currentState.getScore() >= getFinalGameState().getScore()) {
                if (this.getGameEndingListener() != null) {
                    this.getGameEndingListener().didWinGame(this);
                }
            }
        }

        public String toString() {
            return "ScoreGame " + getFinalGameState().getScore();
        }
    }

    public static class StepsBasedGame extends GameType {

        public StepsBasedGame(GameState finalGameState) {
            super(finalGameState);
        }

        @Override
        public float getCurrentProgress(GameState currentState) {
            // Fraction of steps left; e.g. 5 of 20 gives 0.25, falling toward 0 as moves are
            // spent.
            return (float)currentState.getSteps() / (float)this.getFinalGameState().getSteps();
        }

        @Override
        public void updateWithState(GameState currentState) {
            // Uses <= rather than == so a count pushed below zero still ends the game.
            if (currentState.getSteps() <= 0) {
                if (this.getGameEndingListener() != null) {
                    this.getGameEndingListener().didLoseGame(this);
                }
            }
        }

        public String toString() {
            return "StepsGame " + getFinalGameState().getSteps();
        }
    }

    public static class SpecialColorBasedGame extends GameType {

        private SpecialGameData specialColorData;

        public SpecialColorBasedGame(GameState finalGameState, SpecialGameData specialColorData) {
            super(finalGameState);
            setPlayingOnGain(true);
            this.specialColorData = specialColorData;
        }

        @Override
        public void updateWithState(GameState currentState) {
            // Reads the colour entry held by this goal, not the GameState passed in.
            if (specialColorData.getCount() == 0) {
                if (this.getGameEndingListener() != null) {
                    this.getGameEndingListener().didWinGame(this);
                }
            }
        }

        public String toString() {
            return "SpecialColorGame " + specialColorData.getType() + " " + specialColorData.getCount();
        }
    }

    public static class TimeBasedGame extends GameType {

        private static final float TIMER_STARTS_WHEN_LESS_THAN = 6;
        /**
         * Last whole second at which a tick played, seeded with the rounded starting time so the
         * first update inside the final window ticks.
         */
        private int prevSecond = 0;

        public TimeBasedGame(GameState finalGameState) {
            super(finalGameState);
            prevSecond = Math.round(finalGameState.getTime());
        }

        @Override
        public void updateWithState(GameState currentState) {

            int currentSecond = MathUtils.floor(currentState.getTime());

            // Ticks once per whole second near the end; e.g. 5.9 floors to 5 and ticks, 5.4 still
            // floors to 5 and stays silent, 4.9 floors to 4 and ticks again, and a time of exactly
            // 0 never ticks.
            if (currentState.getTime() > 0 && currentState.getTime() < TIMER_STARTS_WHEN_LESS_THAN) {
                if (prevSecond != currentSecond) {
                    SoundManager.play(SoundName.TIMER_TIC);
                    prevSecond = currentSecond;
                }
            }

            if (currentState.getTime() <= 0) {
                if (this.getGameEndingListener() != null) {
                    this.getGameEndingListener().didLoseGame(this);
                }
            }
        }

        public String toString() {
            return "TimeGame " + getFinalGameState().getTime();
        }
    }
}
