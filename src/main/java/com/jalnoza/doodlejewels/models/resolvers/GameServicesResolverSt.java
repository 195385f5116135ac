/*
 * Implements IGameServicesResolver without contacting any service. Void methods return at once.
 * isGooglePlayServicesAvailable always returns true, while isSignedIn always returns false, and
 * signIn does not change that. The manager passed in is not kept, so score, player-list, snapshot
 * and sign-in callbacks never arrive. Code that checks availability and then signs in will always
 * find the player still signed out. Lifecycle and activity-result calls have no effect, so their
 * order does not matter.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesResolver;

public class GameServicesResolverSt implements IGameServicesResolver {
    /**
     * The argument is discarded, so nothing passed to the load or submit methods below is ever
     * answered.
     */
    @Override
    public void setGameServicesManager(IGameServicesManager gameServicesManager) {

    }

    /**
     * Always true, even though nothing here can reach a service.
     */
    @Override
    public boolean isGooglePlayServicesAvailable() {
        return true;
    }

    /**
     * All result data is ignored, whatever its count or types.
     */
    @Override
    public void onActivityResult(Object... resultData) {

    }

    /**
     * No score is sent for either overload, and onLeaderboardScore is never raised.
     */
    @Override
    public void submitScore(String leaderboardId, long score) {

    }

    @Override
    public void submitScore(String leaderboardId, long score, String tag) {

    }

    @Override
    public void incLeaderboardScoreDaily(String leaderboardId) {

    }

    @Override
    public void incLeaderboardScoreDaily(String leaderboardId, String tag) {

    }

    @Override
    public void incLeaderboardScoreWeekly(String leaderboardId) {

    }

    @Override
    public void incLeaderboardScoreWeekly(String leaderboardId, String tag) {

    }

    @Override
    public void incLeaderboardScoreAllTime(String leaderboardId) {

    }

    @Override
    public void incLeaderboardScoreAllTime(String leaderboardId, String tag) {

    }

    @Override
    public void getLeaderboardScoreDaily(String leaderboardId) {

    }

    @Override
    public void getLeaderboardScoreWeekly(String leaderboardId) {

    }

    @Override
    public void getLeaderboardScoreAllTime(String leaderboardId) {

    }

    /**
     * Always false, including right after signIn, so sign-in-gated paths are never taken.
     */
    @Override
    public boolean isSignedIn() {
        return false;
    }

    /**
     * Changes no state and raises no signedIn callback.
     */
    @Override
    public void signIn() {

    }

    @Override
    public void signOut() {

    }

    /**
     * No scores are loaded for any time span or maxResults value. No receivedCenteredPlayersInfo
     * or failure callback follows.
     */
    @Override
    public void loadPlayerCenteredScoresDaily(String leaderboardId, int maxResults) {

    }

    @Override
    public void loadPlayerCenteredScoresWeekly(String leaderboardId, int maxResults) {

    }

    @Override
    public void loadPlayerCenteredScoresAllTime(String leaderboardId, int maxResults) {

    }

    /**
     * Top-score loads likewise return nothing, and no receivedTopPlayersInfo or failure callback
     * follows.
     */
    @Override
    public void loadTopScoresDaily(String leaderboardId, int maxResults) {

    }

    @Override
    public void loadTopScoresWeekly(String leaderboardId, int maxResults) {

    }

    @Override
    public void loadTopScoresAllTime(String leaderboardId, int maxResults) {

    }

    @Override
    public void showLeaderboardDaily(String leaderboardId) {

    }

    @Override
    public void showLeaderboardWeekly(String leaderboardId) {

    }

    @Override
    public void showLeaderboardAllTime(String leaderboardId) {

    }

    @Override
    public void unlockAchievement(String achievementId) {

    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void showAllLeaderboards() {

    }

    /**
     * No snapshot is read, so onLoadedSnapshot is never raised for snapshotName.
     */
    @Override
    public void loadSnapshot(String snapshotName) {

    }

    /**
     * The icon, description, progress and data bytes are all dropped. A later loadSnapshot returns
     * nothing.
     */
    @Override
    public void saveSnapshot(String snapshotName, Pixmap pixmapIcon, String description, long progress, byte[] data) {

    }

    @Override
    public void saveSnapshot(String snapshotName, String description, long progress, byte[] data) {

    }

    /**
     * No snapshot list is shown, whatever the flags or maximum count.
     */
    @Override
    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxNumberOfSavedGamesToShow) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
