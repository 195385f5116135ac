/*
 * A mutable record of a game zone's number and its star count, with a readable toString; for
 * example, number 3 and 12 stars print as "Zone #3 stars: 12".
 */
package com.jalnoza.doodlejewels.models.objects;

public class DBGameZone {
    private int number;
    private int starsCount;

    public DBGameZone(int number,int starsCount) {
        this.starsCount = starsCount;
        this.number = number;
    }

    public String toString(){
        return "Zone #" + number + " stars: " + starsCount;
    }

    public int getStarsCount() {
        return starsCount;
    }

    public void setStarsCount(int starsCount) {
        this.starsCount = starsCount;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
