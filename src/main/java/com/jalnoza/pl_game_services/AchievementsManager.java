/*
 * Wraps the Play Games AchievementsClient for one Activity. PluginGameServices calls createClient
 * from its onConnected and onDisconnected from its onDisconnected; without a client,
 * showAchievements and unlockAchievement do nothing but log. The lifecycle methods and
 * onActivityResult receive the events the owner forwards to every manager but do nothing with
 * them.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

public class AchievementsManager {

    private IPluginCallbacks pIPlugin;
    private Utils utils;

    // Client used to show achievements
    private AchievementsClient mAchievementsClient;

    // Activity and request code for launching Android UI for achievements
    private Activity mActivity;
    /**
     * Passed to startActivityForResult; onActivityResult here ignores every result, so this class
     * never reads it back.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public AchievementsManager(Activity activity, IPluginCallbacks pIPlugin, Utils utils) {
        this.mActivity = activity;
        this.pIPlugin = pIPlugin;
        this.utils = utils;
    }

    public void createClient(SignInManager manager) {
        Utils.printLog("createAchievementsClient");
        // The client is built for whichever account manager.getGoogleSignInAccount returns at
        // connect time.
        mAchievementsClient = Games.getAchievementsClient(mActivity, manager.getGoogleSignInAccount());
    }

    public void onDisconnected() {
        mAchievementsClient = null;
    }

    public void showAchievements() {
        Utils.printLog("showAchievements()");

        if (mAchievementsClient != null) {
            // Only success is handled; if fetching the intent fails, nothing is shown and nothing
            // is reported.
            mAchievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    try {
                        try {
                            mActivity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        } catch (ActivityNotFoundException e) {
                            // The user is told by toast when no activity can handle the
                            // achievements intent.
                            utils.showToast("Operation failed. Please try again.");
                        }
                    } catch (SecurityException e) {
                        // ignored: the achievements UI is simply not shown
                    }
                }
            });
        }
    }

    public void unlockAchievement(String ach) {
        Utils.printLog("unlockAchievement: " + ach);

        if (mAchievementsClient != null) {
            // No listener is attached, so the outcome of the unlock is not reported through
            // pIPlugin.
            mAchievementsClient.unlock(ach);
        }
    }
}
