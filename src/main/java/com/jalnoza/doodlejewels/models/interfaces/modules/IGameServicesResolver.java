/*
 * Platform game-services controller covering cloud snapshots, leaderboards, achievements, sign-in
 * and host lifecycle. Results return through the IGameServicesManager set with
 * setGameServicesManager. Leaderboard operations come in three parallel groups for weekly, daily
 * and all-time spans. Each group offers an increment with an optional source string, a show call,
 * top-score and player-centered loads capped by a limit, and a single score fetch.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

import com.badlogic.gdx.graphics.Pixmap;

public interface IGameServicesResolver{
    void setGameServicesManager(IGameServicesManager gameServicesManager);
    void loadSnapshot(String name);
    void saveSnapshot(String snapshotName, String description, long progressValue, byte[] data);
    /**
     * Same as the overload above, but it also attaches a Pixmap image to the snapshot.
     */
    void saveSnapshot(String snapshotName, Pixmap appImage, String description, long progressValue, byte[] data);
    /**
     * Parameters give a title, whether adding and deleting are allowed, and a cap on the number of
     * snapshots.
     */
    void showSnapshots(String title, boolean mAllowAddButton, boolean mAllowDelete, int mMaxSnapshots);

    boolean isGooglePlayServicesAvailable();

    /**
     * Plain score submission, separate from the weekly, daily and all-time increment methods
     * below. The second overload adds a source string.
     */
    void submitScore(String leaderboard, long amount);
    void submitScore(String leaderboard, long amount, String source);

    void incLeaderboardScoreWeekly(String leaderboard);
    void incLeaderboardScoreWeekly(String leaderboard, String source);
    void showLeaderboardWeekly(String leaderboard);
    void loadTopScoresWeekly(String leaderboard, int limit);
    void loadPlayerCenteredScoresWeekly(String leaderboard, int limit);
    void getLeaderboardScoreWeekly(String leaderboard);

    void incLeaderboardScoreDaily(String leaderboard);
    void incLeaderboardScoreDaily(String leaderboard, String source);
    void showLeaderboardDaily(String leaderboard);
    void loadTopScoresDaily(String leaderboard, int limit);
    void loadPlayerCenteredScoresDaily(String leaderboard, int limit);
    void getLeaderboardScoreDaily(String leaderboard);

    void incLeaderboardScoreAllTime(String leaderboard);
    void incLeaderboardScoreAllTime(String leaderboard, String source);
    void showLeaderboardAllTime(String leaderboard);
    void loadTopScoresAllTime(String leaderboard, int limit);
    void loadPlayerCenteredScoresAllTime(String leaderboard, int limit);
    void getLeaderboardScoreAllTime(String leaderboard);

    void showAchievements();
    void showAllLeaderboards();

    void signOut();
    void signIn();
    void unlockAchievement(String achievement);

    boolean isSignedIn();

    void onResume();
    void onPause();
    void onStart();
    void onStop();

    /**
     * Takes activity-result data as untyped varargs, so an implementation must cast each element
     * itself.
     */
    void onActivityResult(Object... data);
    void onDestroy();
}
