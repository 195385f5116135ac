// Stand-in for Play Games v1's LeaderboardScoreBuffer.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScoreBuffer extends Iterable<LeaderboardScore> {
}
