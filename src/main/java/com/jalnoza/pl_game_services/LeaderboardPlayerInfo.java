/*
 * Value holder for one leaderboard entry, delivered through the player-list callbacks of
 * IPluginCallbacks; each field is private, set once in the constructor and read only through its
 * getter, so an instance never changes after construction.
 */
package com.jalnoza.pl_game_services;

public class LeaderboardPlayerInfo {
    private String name;
    private long rank;
    private long score;
    private String tag;
    private boolean my;

    public LeaderboardPlayerInfo(String name, long rank, long score, String tag, boolean my) {
        super();
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.tag = tag;
        this.my = my;
    }

    public String getName() {
        return name;
    }

    public long getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMy() {
        return my;
    }
}
