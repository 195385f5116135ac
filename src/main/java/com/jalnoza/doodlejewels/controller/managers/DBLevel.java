/*
 * Holds one level's saved progress (zone, level, best score and stars) and renders it as the key
 * and value strings that DBPreferences writes and later parses back.
 */
package com.jalnoza.doodlejewels.controller.managers;

public class DBLevel {
    private int zone;
    private int level;
    private int highscore;
    private int stars;

    public DBLevel(int zone, int level, int highScore, int starsCount) {
        this.zone = zone;
        this.level = level;
        this.highscore = highScore;
        this.stars = starsCount;
    }

    @Override
    public String toString() {
        return toKey() + " " + toValue() + "\n";
    }

    /**
     * Zone then level, each after its prefix, e.g. zone 2 level 7 gives "z:2l:7";
     * DBPreferences.getLevel builds the same string to look records up.
     */
    public String toKey() {
        return DBPreferences.ZONE + zone + DBPreferences.LEVEL + level;
    }

    /**
     * E.g. 3 stars and score 1500 give "s3 hs:1500"; DBPreferences.getLevel splits on the single
     * space after the star count.
     */
    public String toValue() {
        return DBPreferences.STARS + stars + " " + DBPreferences.HIGHSCORES + highscore;
    }

    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getHighScore() {
        return highscore;
    }

    public void setHighScore(int highScore) {
        this.highscore = highScore;
    }

    public int getAchievedStarsCount() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

}
