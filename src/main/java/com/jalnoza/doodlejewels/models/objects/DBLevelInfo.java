/*
 * A mutable record of one level: the zone it belongs to, its level number, the stars achieved and
 * the high score. The no-argument constructor sets the three counts to zero and leaves the zone
 * null, so setZone must be called before toString is used.
 */
package com.jalnoza.doodlejewels.models.objects;

public class DBLevelInfo {

    private DBGameZone zone;
    /**
     * The level number, the stars earned on it and its best score.
     */
    private int number,achievedStarsCount,highScore;
    
    public DBLevelInfo() {
        this.number = 0;
        this.achievedStarsCount = 0;
        this.highScore = 0;
    }

    public DBLevelInfo(DBGameZone zone,int number,int achievedStarsCount,int highScore) {
        this.zone = zone;
        this.number = number;
        this.achievedStarsCount = achievedStarsCount;
        this.highScore = highScore;
    }

    public DBGameZone getZone() {
        return zone;
    }
    
    public void setZone(DBGameZone zone) {
        this.zone = zone;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getAchievedStarsCount() {
        return achievedStarsCount;
    }

    public void setAchievedStarsCount(int achievedStarsCount) {
        this.achievedStarsCount = achievedStarsCount;
    }

    public int getHighScore() {
        return highScore;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }

    @Override
    public String toString() {
        // Reads zone.getNumber(), so a null zone makes this throw. The text is wrapped in
        // newlines, e.g. "\n Zone : 2 Number : 5 Stars  : 3 Highscore : 1200\n".
        return "\n Zone : " +  zone.getNumber() + " Number : " + number + " Stars  : " + achievedStarsCount + " Highscore : " + highScore + "\n";
    }

}
