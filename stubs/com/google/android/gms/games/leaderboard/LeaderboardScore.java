// Stand-in for Play Games v1's LeaderboardScore.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public interface LeaderboardScore {
    String getDisplayRank();

    long getRawScore();

    long getRank();

    Player getScoreHolder();

    String getScoreHolderDisplayName();

    String getDisplayScore();

    String getScoreTag();
}
