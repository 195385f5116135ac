// Stand-in for Play Games v1's LeaderboardsClient: every call fails (not signed in).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public interface LeaderboardScores {
        LeaderboardScoreBuffer getScores();

        void release();
    }

    LeaderboardsClient() {
    }

    public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata(boolean forceReload) {
        return Games.notSignedIn();
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Games.notSignedIn();
    }

    public Task<Intent> getLeaderboardIntent(String id, int timeSpan) {
        return Games.notSignedIn();
    }

    /**
     * Scores are dropped silently here, while Play Games submits them.
     */
    public void submitScore(String id, long score) {
    }

    public void submitScore(String id, long score, String tag) {
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String id, long score) {
        return Games.notSignedIn();
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String id, long score, String tag) {
        return Games.notSignedIn();
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String id, int span, int collection) {
        return Games.notSignedIn();
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String id, int span, int collection, int maxResults, boolean forceReload) {
        return Games.notSignedIn();
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String id, int span, int collection, int maxResults, boolean forceReload) {
        return Games.notSignedIn();
    }
}
