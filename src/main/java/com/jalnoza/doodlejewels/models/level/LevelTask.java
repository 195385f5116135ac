/*
 * Holds a level's goals: time, score and step limits, the all-stars score, and a list of
 * SpecialGameData counters for special jewel types. initialize resets each counter's current count
 * to its starting count. Because the copy constructor shares those counter objects, resetting a
 * copy also resets the source's counters.
 */
package com.jalnoza.doodlejewels.models.level;

import java.util.ArrayList;

public class LevelTask {
    private int time = 0, score = 0, steps = 0, scoreAllstars = 0;
    private ArrayList<SpecialGameData> specialColorWithCount;

    public LevelTask() {
        specialColorWithCount = new ArrayList<>();
    }

    /**
     * Leaves specialColorWithCount null; getSpecialColorWithCount creates it when needed, and the
     * copy constructor and initialize go through that getter.
     */
    public LevelTask(int scoreAllstars) {
        this.scoreAllstars = scoreAllstars;
    }

    public LevelTask(LevelTask task) {
        time = task.time;
        score = task.score;
        steps = task.steps;
        scoreAllstars = task.scoreAllstars;
        specialColorWithCount = new ArrayList<>();
        specialColorWithCount.addAll(task.getSpecialColorWithCount());
    }

    public ArrayList<SpecialGameData> getSpecialColorWithCount() {
        if (specialColorWithCount == null)
            specialColorWithCount = new ArrayList<>();
        return specialColorWithCount;
    }

    public void setSpecialColorWithCount(ArrayList<SpecialGameData> specialColorWithCount) {
        this.specialColorWithCount = specialColorWithCount;
    }

    public int getScoreAllstars() {
        return scoreAllstars;
    }

    public void setScoreAllstars(int scoreAllstars) {
        this.scoreAllstars = scoreAllstars;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void initialize() {
        // The getter call in the loop condition creates the list if it is null, which lets the
        // body read the field directly.
        for (int i = 0; i < getSpecialColorWithCount().size(); i++) {
            SpecialGameData t = specialColorWithCount.get(i);
            t.restoreDefault();
        }
    }
}
