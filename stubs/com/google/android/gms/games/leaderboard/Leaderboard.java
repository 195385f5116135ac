// Stand-in for Play Games v1's Leaderboard.
package com.google.android.gms.games.leaderboard;

public interface Leaderboard {
    String getLeaderboardId();
}
