// Stand-in for Play Games v1's LeaderboardBuffer.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardBuffer extends Iterable<Leaderboard> {
}
