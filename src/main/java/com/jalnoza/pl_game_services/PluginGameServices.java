/*
 * Facade the host calls for Google Play Games features: it builds a SignInManager,
 * AchievementsManager and LeaderboardsManager, plus a SaveManager only when saveGame is true, and
 * forwards each public call to one of them. It registers itself as the SignInManager's listener,
 * so onConnected gives each manager a client built from the signed-in account and onDisconnected
 * calls each manager's onDisconnected. Activity lifecycle events and onActivityResult go to every
 * manager in one fixed order, skipping SaveManager when absent. The host must relay those Activity
 * events, or the managers never see them.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

public class PluginGameServices implements SignInManager.ISignInManagerListener {

    private Activity mActivity;
    private Utils utils;

    private IPluginCallbacks pIPlugin;

    private SignInManager mSignInManager;
    private AchievementsManager mAchievementsManager;
    private LeaderboardsManager mLeaderboardsManager;
    /**
     * Null unless saveGame was true; lifecycle and connection forwards check for that, while
     * saveSnapshot, loadSnapshot and showSnapshots dereference it directly and so require saveGame
     * true.
     */
    private SaveManager mSaveManager;


    public PluginGameServices(Activity activity, RelativeLayout layout, boolean saveGame, boolean testMode, IPluginCallbacks pIPlugin) {
        mActivity = activity;
        this.pIPlugin = pIPlugin;
        // One Utils instance, carrying testMode, is shared by every manager built below.
        utils = new Utils(activity, testMode);

        // Passing this as the listener lets SignInManager drive onConnected and onDisconnected,
        // which hand clients to the other managers.
        mSignInManager = new SignInManager(activity, layout, saveGame, pIPlugin, this, utils);
        mAchievementsManager = new AchievementsManager(activity, pIPlugin, utils);
        mLeaderboardsManager = new LeaderboardsManager(activity, pIPlugin, utils);

        if (saveGame)
            mSaveManager = new SaveManager(activity, pIPlugin, utils);
    }

    public boolean isGooglePlayServicesAvailable() {
        // SignInManager is queried twice, once for the log line and once for the returned value;
        // isSignedIn does the same.
        Utils.printLog("**isGooglePlayServicesAvailable: " + mSignInManager.isGooglePlayServicesAvailable());

        return mSignInManager.isGooglePlayServicesAvailable();
    }

    public void signIn() {
        Utils.printLog("**signIn");

        mSignInManager.signIn();
    }

    public void signOut() {
        Utils.printLog("**signOut");

        mSignInManager.signOut();
    }

    public boolean isSignedIn() {
        Utils.printLog("**isSignedIn: " + mSignInManager.isSignedIn());

        return mSignInManager.isSignedIn();
    }

    public void showAchievements() {
        mAchievementsManager.showAchievements();
    }

    public void unlockAchievement(String ach) {
        mAchievementsManager.unlockAchievement(ach);
    }

    public void showAllLeaderboards() {
        mLeaderboardsManager.showAllLeaderboards();
    }

    public void showLeaderboardDaily(final String id) {
        mLeaderboardsManager.showLeaderboardDaily(id);
    }

    public void showLeaderboardWeekly(final String id) {
        mLeaderboardsManager.showLeaderboardWeekly(id);
    }

    public void showLeaderboardAllTime(final String id) {
        mLeaderboardsManager.showLeaderboardAllTime(id);
    }

    /**
     * Without a tag the score goes through submitScore; the tagged overload below uses
     * submitScoreImmediate instead.
     */
    public void submitScore(final String id, final long score) {
        mLeaderboardsManager.submitScore(id, score);
    }

    public void submitScore(final String id, final long score, String tag) {
        mLeaderboardsManager.submitScoreImmediate(id, score, tag);
    }

    public void getLeaderboardScoreDaily(final String id) {
        mLeaderboardsManager.getLeaderboardScoreDaily(id);
    }

    public void getLeaderboardScoreWeekly(final String id) {
        mLeaderboardsManager.getLeaderboardScoreWeekly(id);
    }

    public void getLeaderboardScoreAllTime(final String id) {
        mLeaderboardsManager.getLeaderboardScoreAllTime(id);
    }

    /**
     * The untagged inc methods and the tagged ones below map one to one onto LeaderboardsManager
     * overloads of the same name and period.
     */
    public void incLeaderboardScoreDaily(final String id) {
        mLeaderboardsManager.incLeaderboardScoreDaily(id);
    }

    public void incLeaderboardScoreWeekly(final String id) {
        mLeaderboardsManager.incLeaderboardScoreWeekly(id);
    }

    public void incLeaderboardScoreAllTime(final String id) {
        mLeaderboardsManager.incLeaderboardScoreAllTime(id);
    }

    public void incLeaderboardScoreDaily(final String id, final String tag) {
        mLeaderboardsManager.incLeaderboardScoreDaily(id, tag);
    }

    public void incLeaderboardScoreWeekly(final String id, final String tag) {
        mLeaderboardsManager.incLeaderboardScoreWeekly(id, tag);
    }

    public void incLeaderboardScoreAllTime(final String id, final String tag) {
        mLeaderboardsManager.incLeaderboardScoreAllTime(id, tag);
    }

    /**
     * maxResults is passed unchanged; the Daily, Weekly and AllTime variants differ only in which
     * LeaderboardsManager method they call.
     */
    public void loadPlayerCenteredScoresDaily(final String id, final int maxResults) {
        mLeaderboardsManager.loadPlayerCenteredScoresDaily(id, maxResults);
    }

    public void loadPlayerCenteredScoresWeekly(final String id, final int maxResults) {
        mLeaderboardsManager.loadPlayerCenteredScoresWeekly(id, maxResults);
    }

    public void loadPlayerCenteredScoresAllTime(final String id, final int maxResults) {
        mLeaderboardsManager.loadPlayerCenteredScoresAllTime(id, maxResults);
    }

    public void loadTopScoresDaily(final String id, final int maxResults) {
        mLeaderboardsManager.loadTopScoresDaily(id, maxResults);
    }

    public void loadTopScoresWeekly(final String id, final int maxResults) {
        mLeaderboardsManager.loadTopScoresWeekly(id, maxResults);
    }

    public void loadTopScoresAllTime(final String id, final int maxResults) {
        mLeaderboardsManager.loadTopScoresAllTime(id, maxResults);
    }

    /**
     * Forwards with a null cover Bitmap, matching the overload below otherwise.
     */
    public void saveSnapshot(String saveName, String description, long cache, byte[] data) {
        mSaveManager.saveSnapshot(saveName, null, description, cache, data);
    }

    public void saveSnapshot(String saveName, Bitmap cover, String description, long cache, byte[] data) {
        mSaveManager.saveSnapshot(saveName, cover, description, cache, data);
    }

    public void loadSnapshot(String saveName) {
        mSaveManager.loadSnapshot(saveName);
    }

    public void showSnapshots(String title, boolean createNew, boolean delete, int maxSnapshots) {
        mSaveManager.showSnapshots(title, createNew, delete, maxSnapshots);
    }

    /**
     * Each lifecycle forward uses the same order: sign-in, achievements, leaderboards, then the
     * save manager when present.
     */
    public void onPause() {
        Utils.printLog("**onPause()");
        mSignInManager.onPause();
        mAchievementsManager.onPause();
        mLeaderboardsManager.onPause();
        if (mSaveManager != null) {
            mSaveManager.onPause();
        }
    }

    public void onResume() {
        Utils.printLog("**onResume()");
        mSignInManager.onResume();
        mAchievementsManager.onResume();
        mLeaderboardsManager.onResume();
        if (mSaveManager != null) {
            mSaveManager.onResume();
        }
    }

    public void onStart() {
        Utils.printLog("**onStart()");
        mSignInManager.onStart();
        mAchievementsManager.onStart();
        mLeaderboardsManager.onStart();
        if (mSaveManager != null) {
            mSaveManager.onStart();
        }
    }

    public void onStop() {
        Utils.printLog("**onStop()");
        mSignInManager.onStop();
        mAchievementsManager.onStop();
        mLeaderboardsManager.onStop();
        if (mSaveManager != null) {
            mSaveManager.onStop();
        }
    }

    public void onDestroy() {
        Utils.printLog("**onDestroy()");
        mSignInManager.onDestroy();
        mAchievementsManager.onDestroy();
        mLeaderboardsManager.onDestroy();
        if (mSaveManager != null) {
            mSaveManager.onDestroy();
        }
    }

    /**
     * Every manager receives every result, so each one must tell its own requests apart by
     * requestCode; AchievementsManager's handler ignores them all.
     */
    public void onActivityResult(int requestCode, int actionCode, Intent intent) {
        mSignInManager.onActivityResult(requestCode, actionCode, intent);
        mAchievementsManager.onActivityResult(requestCode, actionCode, intent);
        mLeaderboardsManager.onActivityResult(requestCode, actionCode, intent);
        if (mSaveManager != null) {
            mSaveManager.onActivityResult(requestCode, actionCode, intent);
        }
    }

    @Override
    public void onConnected() {
        Utils.printLog("**onConnected()");

        // For AchievementsManager each connect builds a fresh client, replacing any earlier one.
        mAchievementsManager.createClient(mSignInManager);
        mLeaderboardsManager.createClient(mSignInManager);
        if (mSaveManager != null) {
            mSaveManager.createClient(mSignInManager);
        }
    }

    @Override
    public void onDisconnected() {
        Utils.printLog("**onDisconnected()");

        // AchievementsManager drops its client here, after which its calls only log until the next
        // connect.
        mAchievementsManager.onDisconnected();
        mLeaderboardsManager.onDisconnected();
        if (mSaveManager != null) {
            mSaveManager.onDisconnected();
        }
    }

}
