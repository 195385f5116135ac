/*
 * Snapshot of score, remaining steps, remaining time and per-colour counts for a level. The same
 * class serves two roles: the live state that play reports change, and the fixed target state that
 * goal objects compare against. Values come from the level's task, and the live copy built by
 * initialStateForLevel starts its score at zero.
 */
package com.jalnoza.doodlejewels.controller.game.logic;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

import java.util.ArrayList;

public class GameState {

    private float time = 0, finalTime;
    private int score = 0, steps = 0;
    private ArrayList<SpecialGameData> definedCountOfColorToDissmiss;

    public GameState() {
        this.finalTime = 0;
    }

    public GameState(LevelObject level) {
        time = level.getTask().getTime();
        steps = level.getTask().getSteps();
        score = level.getTask().getScore();
        definedCountOfColorToDissmiss = level.getTask().getSpecialColorWithCount();
        // finalTime keeps the starting time, so it is still known after time has counted down.
        finalTime = time;
    }

    /**
     * Counts the level's starting jewels whose type matches the star constant checked below.
     */
    private int getStarsCount(LevelObject level) {
        int count = 0;
        for (PositionWithType type: level.getJewels()) {
            if (type.getType() == JewelType.Star_hard || type.getType() == JewelType.Star_hard) {
                ++ count;
            }
        }
        return count;
    }

    public static GameState initialStateForLevel(LevelObject level) {
        GameState state = new GameState(level);
        // The task's score is a target, not a starting score, so the live state starts at 0 while
        // goal states keep the target.
        state.setScore(0);
        return state;
    }

    public void updateDefinedColorsCountIfNeeded(JewelType type) {
        for (SpecialGameData data: definedCountOfColorToDissmiss) {
            if (data.getType().equals(type)) {
                // Each matching entry's current count is set from its total minus one; e.g. a
                // total of 5 gives a current count of 4.
                data.setCurrentCount(data.getCount() - 1);
            }
        }
    }

    @Override
    public String toString() {
        String result = "State \n score: " + score + "\n steps: " + steps + "\n time: "  + time + "\n";
        for (SpecialGameData data: definedCountOfColorToDissmiss) {
            result += " --------  " + data.getType() + " " + data.getCount() + "\n";
        }
        return result;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setFinalTime(float finalTime) {
        this.finalTime = finalTime;
    }

    public float getFinalTime() {
        return finalTime;
    }

    public ArrayList<SpecialGameData> getDefinedCountOfColorToDissmiss() {
        return definedCountOfColorToDissmiss;
    }
}
