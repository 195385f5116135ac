/*
 * Wraps the Google Play Games leaderboards client so a plugin can show leaderboard screens, submit
 * scores, read the current player's score and load score pages. No client is kept: each operation
 * fetches the last signed-in Google account, builds a LeaderboardsClient from it, and either does
 * nothing or reports failure through IPluginCallbacks when no account is found. Results arrive
 * asynchronously through Task success and failure listeners and are passed on to pIPlugin
 * callbacks. Reading or incrementing a score sends two lookups, a current-player score load and a
 * forced-reload player-centered page, into one shared IScoreListener, which waits for both replies
 * and uses the larger value. createClient must run before any method that compares score holders
 * with mSignInManager's player id.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsManager {
    /**
     * Request code handed to startActivityForResult for both leaderboard screens; onActivityResult
     * below is empty, so the screens' results are not acted on here.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private Activity mActivity;
    /**
     * Only used to show a toast when no activity can handle a leaderboard intent.
     */
    private Utils utils;
    /**
     * Receiver for every asynchronous outcome: score reads, increment success or failure, and
     * loaded score pages.
     */
    private IPluginCallbacks pIPlugin;
    /**
     * Stays null until createClient runs; the forced-reload score read and both page loaders call
     * its getPlayerId to pick out the signed-in player's entries.
     */
    private SignInManager mSignInManager;

    /**
     * Does not set mSignInManager, so createClient has to follow before score reads, increments or
     * page loads are used.
     */
    public LeaderboardsManager (Activity activity, IPluginCallbacks pIPlugin, Utils utils) {
        mActivity = activity;
        this.pIPlugin = pIPlugin;
        this.utils = utils;
    }

    /**
     * The lifecycle hooks here and below hold no logic, because no client or listener outlives a
     * single call.
     */
    public void onResume () {

    }

    public void onPause () {

    }

    public void onStart () {

    }

    public void onStop () {

    }

    public void onDestroy () {

    }

    public void onDisconnected () {

    }

    /**
     * Only records the sign-in manager. Each operation still builds its own LeaderboardsClient
     * from the last signed-in account, so this call creates no client.
     */
    public void createClient (SignInManager signInManager) {
        Utils.printLog("createLeaderboardsClient");
        mSignInManager = signInManager;
    }

    /**
     * Loads every leaderboard's metadata with forceReload true and writes each leaderboard ID to
     * the log; nothing is passed back to the plugin.
     */
    public void getAllLeaderboards () {
        Utils.printLog("getAllLeaderboards");
        LeaderboardsClient leaderboardsClient = null;
        // getLastSignedInAccount gives null when nobody is signed in, leaving leaderboardsClient
        // null so the whole request is skipped without a callback.
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .loadLeaderboardMetadata(true)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardBuffer>>() {
                        @Override
                        public void onSuccess (AnnotatedData<LeaderboardBuffer> leaderboardBufferAnnotatedData) {
                            for (Leaderboard leaderboard : leaderboardBufferAnnotatedData.get()) {

                                Utils.printLog("ID: " + leaderboard.getLeaderboardId());
                            }
                        }
                    });
        }
    }

    /**
     * Requests the intent for the all-leaderboards screen and starts it once the Task succeeds,
     * using RC_LEADERBOARD_UI as the request code.
     */
    public void showAllLeaderboards () {
        Utils.printLog("showAllLeaderboards");
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess (Intent intent) {
                            // If no activity can take the intent, the user gets a toast asking
                            // them to retry; a SecurityException from starting the activity is
                            // dropped without any report.
                            try {
                                try {
                                    mActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                } catch (ActivityNotFoundException e) {
                                    try {
                                        utils.showToast("Operation failed. Please try again.");
                                    } catch (ActivityNotFoundException ignored) {
                                    }
                                }
                            } catch (SecurityException ignored) {
                            }
                        }
                    });
        }
    }

    /**
     * Opens one leaderboard's screen for a single time span; timeSpan is one of the
     * LeaderboardVariant TIME_SPAN constants, chosen by the three public wrappers below. With no
     * signed-in account nothing happens.
     */
    private void showLeaderboard (final String leaderboardId, final int timeSpan) {
        Utils.printLog("showLeaderboard");
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient.getLeaderboardIntent(leaderboardId, timeSpan)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess (Intent intent) {
                            try {
                                // Same launch handling as showAllLeaderboards: toast when no
                                // activity is found, silence on SecurityException.
                                try {
                                    mActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                } catch (ActivityNotFoundException e) {
                                    try {
                                        utils.showToast("Operation failed. Please try again.");
                                    } catch (ActivityNotFoundException ignored) {
                                    }
                                }
                            } catch (SecurityException ignored) {
                            }
                        }
                    });
        }
    }

    /**
     * These three wrappers differ only in the time span they pass to showLeaderboard.
     */
    public void showLeaderboardDaily (final String leaderboardId) {
        Utils.printLog("showLeaderboardDaily: " + leaderboardId);
        showLeaderboard(leaderboardId, LeaderboardVariant.TIME_SPAN_DAILY);
    }

    public void showLeaderboardWeekly (final String leaderboardId) {
        Utils.printLog("showLeaderboardWeekly: " + leaderboardId);
        showLeaderboard(leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY);
    }

    public void showLeaderboardAllTime (final String leaderboardId) {
        Utils.printLog("showLeaderboardAllTime: " + leaderboardId);
        showLeaderboard(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME);
    }

    /**
     * Submits without waiting: LeaderboardsClient.submitScore returns no Task, so neither success
     * nor failure is seen here or reported to the plugin.
     */
    public void submitScore (final String leaderboardId, final long score) {
        Utils.printLog("submitScore: " + leaderboardId + " score: " + score);
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient.submitScore(leaderboardId, score);
        }
    }

    /**
     * Same as the two-argument form, but stores scoreTag with the score so it comes back as the
     * entry's score tag when pages are loaded.
     */
    public void submitScore (final String leaderboardId, final long score, final String scoreTag) {
        Utils.printLog("submitScore: " + leaderboardId + " score: " + score);
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient.submitScore(leaderboardId, score, scoreTag);
        }
    }

    /**
     * Uses the Task-returning submitScoreImmediate, but its outcome is only logged, never passed
     * to the plugin.
     */
    private void submitScoreImmediate (final String leaderboardId, final long score) {
        Utils.printLog("submitScoreImmediate : " + leaderboardId + " score: " + score);
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .submitScoreImmediate(leaderboardId, score)
                    .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                        @Override
                        public void onSuccess (ScoreSubmissionData scoreSubmissionData) {
                            Utils.printLog("+++onSuccessSubmitScoreImmediate : " + leaderboardId);
                        }
                    })
                    .addOnFailureListener((new OnFailureListener() {
                        @Override
                        public void onFailure (Exception e) {
                            Utils.printLog(
                                    "---onFailureSubmitScoreImmediate: " + leaderboardId + " :: " + e.getMessage()
                            );
                        }
                    }));
        }
    }

    /**
     * Tagged form of the immediate submit; success and failure are logged with the leaderboard id,
     * and nothing reaches the plugin.
     */
    public void submitScoreImmediate (final String leaderboardId, final long score, final String scoreTag) {
        Utils.printLog("submitScoreImmediate : " + leaderboardId + " score: " + score + " tag: " + scoreTag);
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .submitScoreImmediate(leaderboardId, score, scoreTag)
                    .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                        @Override
                        public void onSuccess (ScoreSubmissionData scoreSubmissionData) {
                            Utils.printLog(
                                    "+++onSuccessSubmitScoreImmediate : " + leaderboardId + " :: " + scoreTag
                            );
                        }
                    })
                    .addOnFailureListener((new OnFailureListener() {
                        @Override
                        public void onFailure (Exception e) {
                            Utils.printLog(
                                    "---onFailureSubmitScoreImmediate: " + leaderboardId + " :: " + e.getMessage()
                            );
                        }
                    }));
        }
    }

    /**
     * Immediate submit used by the increment path: unlike the logging-only forms above, it reports
     * the outcome to pIPlugin so the caller learns whether the incremented score was stored.
     */
    private void submitScoreImmediateForInc (final String leaderboardId, final long score) {
        Utils.printLog("submitScoreImmediateForInc : " + leaderboardId + " score: " + score);
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .submitScoreImmediate(leaderboardId, score)
                    .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                        @Override
                        public void onSuccess (ScoreSubmissionData scoreSubmissionData) {
                            Utils.printLog(
                                    "+++onSuccessSubmitScoreImmediateForInc : " + leaderboardId
                            );

                            // The plugin hears of success only after the server has accepted the
                            // submission.
                            pIPlugin.onSuccessSubmitScoreForInc(leaderboardId);
                        }
                    })
                    .addOnFailureListener((new OnFailureListener() {
                        @Override
                        public void onFailure (Exception e) {
                            Utils.printLog(
                                    "---onFailureSubmitScoreImmediateForInc: " + leaderboardId + " :: " + e.getMessage()
                            );
                            // The exception message is forwarded so the plugin can see why the
                            // submission failed.
                            pIPlugin.onFailureSubmitScoreForInc(leaderboardId, e.getMessage());
                        }
                    }));
        }
    }

    /**
     * Tagged increment submit; it is also public, so a caller can submit a value directly and
     * still get the ForInc callbacks.
     */
    public void submitScoreImmediateForInc (final String leaderboardId, final long score, final String scoreTag) {
        Utils.printLog("submitScoreImmediateForInc : " + leaderboardId + " score: " + score + " tag: " + scoreTag);
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .submitScoreImmediate(leaderboardId, score, scoreTag)
                    .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                        @Override
                        public void onSuccess (ScoreSubmissionData scoreSubmissionData) {
                            Utils.printLog(
                                    "+++onSuccessSubmitScoreImmediateForInc : " + leaderboardId + " :: " + scoreTag
                            );

                            pIPlugin.onSuccessSubmitScoreForInc(leaderboardId);
                        }
                    })
                    .addOnFailureListener((new OnFailureListener() {
                        @Override
                        public void onFailure (Exception e) {
                            Utils.printLog(
                                    "---onFailureSubmitScoreImmediateForInc: " + leaderboardId + " :: " + scoreTag +
                                            " :: " + e.getMessage()
                            );

                            pIPlugin.onFailureSubmitScoreForInc(leaderboardId, e.getMessage());
                        }
                    }));
        } else {
            pIPlugin.onFailureSubmitScoreForInc(leaderboardId,
                    "LeaderboardsClient = null in submitScoreImmediateForInc()");
        }
    }

    /**
     * First of the two score lookups: loads the signed-in player's entry from the public
     * collection for the given time span and sends one value to scoreListener. Example: a player
     * with no entry yet gives a null LeaderboardScore, so 0 is sent.
     */
    private void getLeaderboardScoreLocal (final String leaderboardId, final int timeSpan, final IScoreListener scoreListener) {
        Utils.printLog("getLeaderboardScoreLocal: " + leaderboardId);
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .loadCurrentPlayerLeaderboardScore(leaderboardId, timeSpan,
                            LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess (AnnotatedData<LeaderboardScore> leaderboardScore) {
                            Utils.printLog("+++onSuccessGetLeaderboardScoreLocal: " + leaderboardId);
                            LeaderboardScore score = leaderboardScore.get();
                            // Default for a player with no entry, so "no score yet" reads as 0,
                            // which the increment listener turns into 1.
                            long rawScore = 0;
                            if (score != null) {
                                Utils.printLog("rank local: " + score.getDisplayRank());
                                rawScore = score.getRawScore();
                            }

                            if (scoreListener != null) scoreListener.prepareScore(rawScore);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure (Exception e) {
                            Utils.printLog("---onFailureGetLeaderboardScoreLocal: " + leaderboardId + " :: " + e.getMessage());
                            // -1 is the lookup-failed marker; both combining listeners test for
                            // values below 0.
                            if (scoreListener != null) scoreListener.prepareScore(-1);
                        }
                    });
        } else {
            pIPlugin.onFailureSubmitScoreForInc(leaderboardId, "LeaderboardsClient = null in getLeaderboardScoreLocal()");
        }
    }

    /**
     * Second score lookup: asks for a player-centered page of at most one entry with forceReload
     * true, so the value comes from the server rather than the local cache. It scans the page for
     * the entry whose holder id equals mSignInManager's player id and sends that raw score to
     * scoreListener, or 0 if no entry matches.
     */
    private void getLeaderboardScoreForceReload (final String leaderboardId, final int timeSpan, final IScoreListener scoreListener) {
        Utils.printLog("getLeaderboardScoreForceReload: " + leaderboardId);
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .loadPlayerCenteredScores(leaderboardId, timeSpan,
                            LeaderboardVariant.COLLECTION_PUBLIC, 1, true)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess (AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                            Utils.printLog("+++onSuccessGetLeaderboardScoreForceReload: " + leaderboardId);
                            long rawScore = 0;
                            try {
                                for (LeaderboardScore leaderboardScore : leaderboardScores.get().getScores()) {
                                    Player player = leaderboardScore.getScoreHolder();
                                    // Needs createClient to have set mSignInManager; the id
                                    // comparison is what keeps another player's entry on the page
                                    // from being taken as this player's score.
                                    if (player.getPlayerId().equals(mSignInManager.getPlayerId())) {
                                        Utils.printLog("rank force reload: " + leaderboardScore.getDisplayRank());
                                        rawScore = leaderboardScore.getRawScore();
                                    }
                                }

                                // The buffer is released only after the loop, since the
                                // LeaderboardScore objects are read from it; the listener gets
                                // rawScore afterwards, which is a plain long copied out before
                                // release.
                                leaderboardScores.get().release();

                                if (scoreListener != null) scoreListener.prepareScore(rawScore);
                            } catch (IllegalStateException e) {
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure (Exception e) {
                            Utils.printLog("---onFailureGetLeaderboardScoreForceReload: " + leaderboardId + " :: " + e.getMessage());

                            if (scoreListener != null) scoreListener.prepareScore(-1);
                        }
                    });
        } else {
            pIPlugin.onFailureSubmitScoreForInc(leaderboardId, "LeaderboardsClient = null in getLeaderboardScoreForceReload()");
        }
    }

    /**
     * Builds the listener shared by one getLeaderboardScore* call; it has to be created fresh per
     * call because its counter and slots belong to that pair of lookups.
     */
    private IScoreListener setGetScoreListener (final String leaderboardId) {
        Utils.printLog("setGetScoreListener");
        // collects the local and the force-reloaded score, reports the larger one
        final int[] count = {0};
        // The one-element and two-element arrays let the anonymous class change state through
        // final locals. Trace: the local read sends 120 and lands in slot 0 with count 1; the
        // reload sends 0 into slot 1, count becomes 2, and max(120, 0) = 120 goes to
        // onLeaderboardScore.
        final long[] saveScore = {-1, -1};
        IScoreListener scoreListener = new IScoreListener() {
            @Override
            public void prepareScore (long score) {
                Utils.printLog("prepareScore score: " + score + " count: " + count[0]);
                // Post-increment stores at the current index, then counts it, so the first reply
                // fills slot 0 and the second fills slot 1, whichever lookup answers first.
                saveScore[count[0]++] = score;
                if (count[0] > 1) {
                    // Taking the maximum means one failed lookup (-1) is covered by the other; if
                    // both fail, -1 is what the plugin receives.
                    long resultScore = Math.max(saveScore[0], saveScore[1]);
                    Utils.printLog("===resultScore: " + resultScore);
                    pIPlugin.onLeaderboardScore(leaderboardId, resultScore);
                }
            }
        };

        return scoreListener;
    }

    /**
     * Combining listener for increments: waits for both score reads, takes the larger one, adds
     * one and writes the result back to the same leaderboard.
     */
    private IScoreListener setIncScoreListener (final String leaderboardId, final String scoreTag) {
        Utils.printLog("setIncScoreListener");
        final long[] saveScore = {-1, -1};
        final int[] count = {0};
        IScoreListener scoreListener = new IScoreListener() {
            @Override
            public void prepareScore (long score) {
                Utils.printLog("prepareScore score: " + score + " count: " + count[0]);
                saveScore[count[0]++] = score;
                if (count[0] > 1) {
                    // Example: local read 7 and reload 9 give max 9, so 10 is submitted; local 7
                    // and a failed reload (-1) still give 7 and submit 8.
                    long resultScore = Math.max(saveScore[0], saveScore[1]);
                    Utils.printLog("===resultScore: " + resultScore);

                    // Only when both reads failed is the maximum negative; then nothing is
                    // submitted and the plugin gets a failure callback instead.
                    if (resultScore >= 0) {
                        resultScore++;
                        // A null scoreTag, as passed by the untagged incLeaderboardScore* methods,
                        // picks the untagged submit overloads.
                        if (scoreTag != null) {
                            // The value is sent twice: the immediate submit reports success or
                            // failure to the plugin, and the plain submitScore queues the same
                            // value with no report.
                            submitScoreImmediateForInc(leaderboardId, resultScore, scoreTag);
                            submitScore(leaderboardId, resultScore, scoreTag);
                        } else {
                            submitScoreImmediateForInc(leaderboardId, resultScore);
                            submitScore(leaderboardId, resultScore);
                        }
                    } else {
                        pIPlugin.onFailureSubmitScoreForInc(leaderboardId, "onFailureGetLeaderboardScore");
                    }
                }
            }
        };

        return scoreListener;
    }

    /**
     * Single-reply form of the increment listener: it keeps no counter or saved values, so each
     * call it receives submits its own score plus one through the reporting immediate submit only.
     */
    private IScoreListener setIncScoreListenerSave (final String leaderboardId, final String scoreTag) {
        Utils.printLog("setIncScoreListener");
        IScoreListener scoreListener = new IScoreListener() {
            @Override
            public void prepareScore (long score) {
                Utils.printLog("prepareScore: " + score);
                // Example: a score of 4 is submitted as 5; -1, the failed-lookup marker, goes to
                // the failure callback instead.
                if (score >= 0) {
                    score++;
                    if (scoreTag != null) {
                        submitScoreImmediateForInc(leaderboardId, score, scoreTag);
                    } else {
                        submitScoreImmediateForInc(leaderboardId, score);
                    }
                } else {
                    pIPlugin.onFailureSubmitScoreForInc(leaderboardId, "onFailureGetLeaderboardScoreForceReload");
                }
            }
        };

        return scoreListener;
    }

    /**
     * Sends both lookups for the daily span into one listener; the plugin receives a single
     * onLeaderboardScore once both have replied, whatever order they arrive in.
     */
    public void getLeaderboardScoreDaily (final String leaderboardId) {
        Utils.printLog("getLeaderboardScoreDaily: " + leaderboardId);
        IScoreListener scoreListener = setGetScoreListener(leaderboardId);
        getLeaderboardScoreLocal(leaderboardId, LeaderboardVariant.TIME_SPAN_DAILY, scoreListener);
        getLeaderboardScoreForceReload(leaderboardId, LeaderboardVariant.TIME_SPAN_DAILY, scoreListener);
    }

    /**
     * Weekly form of the same two-lookup read.
     */
    public void getLeaderboardScoreWeekly (final String leaderboardId) {
        Utils.printLog("getLeaderboardScoreWeekly: " + leaderboardId);
        IScoreListener scoreListener = setGetScoreListener(leaderboardId);
        getLeaderboardScoreLocal(leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListener);
        getLeaderboardScoreForceReload(leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListener);
    }

    /**
     * All-time form of the same two-lookup read.
     */
    public void getLeaderboardScoreAllTime (final String leaderboardId) {
        Utils.printLog("getLeaderboardScoreAllTime: " + leaderboardId);
        IScoreListener scoreListener = setGetScoreListener(leaderboardId);
        getLeaderboardScoreLocal(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListener);
        getLeaderboardScoreForceReload(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListener);
    }

    /**
     * Increments the daily score by one: both reads feed setIncScoreListener, which submits the
     * larger value plus one. The null tag selects the untagged submits.
     */
    public void incLeaderboardScoreDaily (final String leaderboardId) {
        Utils.printLog("incLeaderboardScoreDaily: " + leaderboardId);
        IScoreListener scoreListener = setIncScoreListener(leaderboardId, null);
        getLeaderboardScoreLocal(leaderboardId, LeaderboardVariant.TIME_SPAN_DAILY, scoreListener);
        getLeaderboardScoreForceReload(leaderboardId, LeaderboardVariant.TIME_SPAN_DAILY, scoreListener);
    }

    /**
     * Weekly increment, untagged.
     */
    public void incLeaderboardScoreWeekly (final String leaderboardId) {
        Utils.printLog("incLeaderboardScoreWeekly: " + leaderboardId);
        IScoreListener scoreListener = setIncScoreListener(leaderboardId, null);
        getLeaderboardScoreLocal(leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListener);
        getLeaderboardScoreForceReload(leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListener);
    }

    /**
     * All-time increment, untagged.
     */
    public void incLeaderboardScoreAllTime (final String leaderboardId) {
        Utils.printLog("incLeaderboardScoreAllTime: " + leaderboardId);
        IScoreListener scoreListener = setIncScoreListener(leaderboardId, null);
        getLeaderboardScoreLocal(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListener);
        getLeaderboardScoreForceReload(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListener);
    }

    /**
     * Tagged daily increment; scoreTag is stored with the new score on both submissions.
     */
    public void incLeaderboardScoreDaily (final String leaderboardId, final String scoreTag) {
        Utils.printLog("incLeaderboardScoreDaily: " + leaderboardId + " scoreTag: " + scoreTag);

        IScoreListener scoreListener = setIncScoreListener(leaderboardId, scoreTag);
        getLeaderboardScoreLocal(leaderboardId, LeaderboardVariant.TIME_SPAN_DAILY, scoreListener);
        getLeaderboardScoreForceReload(leaderboardId, LeaderboardVariant.TIME_SPAN_DAILY, scoreListener);
    }

    /**
     * Tagged weekly increment.
     */
    public void incLeaderboardScoreWeekly (final String leaderboardId, final String scoreTag) {
        Utils.printLog("incLeaderboardScoreWeekly: " + leaderboardId + " scoreTag: " + scoreTag);
        IScoreListener scoreListener = setIncScoreListener(leaderboardId, scoreTag);
        getLeaderboardScoreLocal(leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListener);
        getLeaderboardScoreForceReload(leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListener);
    }

    /**
     * Tagged all-time increment.
     */
    public void incLeaderboardScoreAllTime (final String leaderboardId, final String scoreTag) {
        Utils.printLog("incLeaderboardScoreAllTime: " + leaderboardId + " scoreTag: " + scoreTag);
        IScoreListener scoreListener = setIncScoreListener(leaderboardId, scoreTag);
        getLeaderboardScoreLocal(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListener);
        getLeaderboardScoreForceReload(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListener);
    }

    /**
     * Loads a public page of up to maxResults entries around the signed-in player, forcing a
     * server reload, and converts each entry into a LeaderboardPlayerInfo carrying display name,
     * rank, raw score, score tag and whether it belongs to the signed-in player.
     */
    private void loadPlayerCenteredScores (final String leaderboardId, final int timeSpan, final int maxResults) {
        Utils.printLog("loadPlayerCenteredScores");
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .loadPlayerCenteredScores(leaderboardId, timeSpan,
                            LeaderboardVariant.COLLECTION_PUBLIC, maxResults, true)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess (AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScores) {
                            Utils.printLog("+++onSuccessLoadPlayerCenteredScores");
                            // The list is created before the try, so if the loop throws
                            // IllegalStateException the plugin still receives the entries gathered
                            // up to that point.
                            List<LeaderboardPlayerInfo> leaderboardPlayerInfoList = new ArrayList<>();
                            try {
                                for (LeaderboardScore leaderboardScore : leaderboardScores.get().getScores()) {
                                    Player player = leaderboardScore.getScoreHolder();
                                    Utils.printLog("getPlayerId: " + player.getPlayerId());
                                    Utils.printLog("getDisplayName: " + player.getDisplayName());
                                    Utils.printLog("getName: " + player.getName());
                                    Utils.printLog("getScoreHolderDisplayName: " + leaderboardScore.getScoreHolderDisplayName());
                                    Utils.printLog("getRank: " + leaderboardScore.getRank());
                                    Utils.printLog("getDisplayRank: " + leaderboardScore.getDisplayRank());
                                    Utils.printLog("getRawScore: " + leaderboardScore.getRawScore());
                                    Utils.printLog("getDisplayScore: " + leaderboardScore.getDisplayScore());
                                    Utils.printLog("getScoreTag: " + leaderboardScore.getScoreTag());
                                    // Only a log separator marking the signed-in player's entry;
                                    // the same comparison below sets the flag the plugin receives.
                                    if (player.getPlayerId().equals(mSignInManager.getPlayerId())) {
                                        Utils.printLog("+++++++++++++++++++++++++++++++++++");
                                    }

                                    Utils.printLog("====================================");
                                    leaderboardPlayerInfoList.add(new LeaderboardPlayerInfo(player.getDisplayName(),
                                            leaderboardScore.getRank(), leaderboardScore.getRawScore(),
                                            leaderboardScore.getScoreTag(), player.getPlayerId().equals(mSignInManager.getPlayerId())));
                                }

                                // Released only after every entry has been copied into
                                // LeaderboardPlayerInfo objects, so the delivered list does not
                                // depend on the buffer.
                                leaderboardScores.get().release();
                            } catch (IllegalStateException e) {
                            }

                            pIPlugin.receivedCenteredPlayersInfo(leaderboardId, leaderboardPlayerInfoList);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure (Exception e) {
                            Utils.printLog("+++onFailureLoadPlayerCenteredScores: " + e.getMessage());

                            // Both a failed Task and a missing signed-in account end in this
                            // single failure callback, which carries only the leaderboard id.
                            pIPlugin.onFailureLoadPlayerCenteredScores(leaderboardId);
                        }
                    });
        } else {
            pIPlugin.onFailureLoadPlayerCenteredScores(leaderboardId);
        }
    }

    /**
     * Same conversion as loadPlayerCenteredScores, but the page starts at the top of the public
     * leaderboard instead of around the player; results go to receivedTopPlayersInfo.
     */
    private void loadTopScores (final String leaderboardId, final int timeSpan, final int maxResults) {
        Utils.printLog("loadTopScores");
        LeaderboardsClient leaderboardsClient = null;
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            leaderboardsClient = Games.getLeaderboardsClient(mActivity, signInAccount);
        }

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .loadTopScores(leaderboardId, timeSpan, LeaderboardVariant.COLLECTION_PUBLIC, maxResults, true)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess (AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                            Utils.printLog("+++onSuccessLoadTopScores");
                            // Created before the try for the same reason as above: a partly read
                            // page is still delivered.
                            List<LeaderboardPlayerInfo> leaderboardPlayerInfoList = new ArrayList<>();
                            try {
                                for (LeaderboardScore leaderboardScore : leaderboardScoresAnnotatedData.get().getScores()) {
                                    Player player = leaderboardScore.getScoreHolder();
                                    Utils.printLog("getPlayerId: " + player.getPlayerId());
                                    Utils.printLog("getDisplayName: " + player.getDisplayName());
                                    Utils.printLog("getName: " + player.getName());
                                    Utils.printLog("getScoreHolderDisplayName: " + leaderboardScore.getScoreHolderDisplayName());
                                    Utils.printLog("getRank: " + leaderboardScore.getRank());
                                    Utils.printLog("getDisplayRank: " + leaderboardScore.getDisplayRank());
                                    Utils.printLog("getRawScore: " + leaderboardScore.getRawScore());
                                    Utils.printLog("getDisplayScore: " + leaderboardScore.getDisplayScore());
                                    Utils.printLog("getScoreTag: " + leaderboardScore.getScoreTag());
                                    if (player.getPlayerId().equals(mSignInManager.getPlayerId())) {
                                        Utils.printLog("+++++++++++++++++++++++++++++++++++");
                                    }

                                    Utils.printLog("====================================");
                                    leaderboardPlayerInfoList.add(new LeaderboardPlayerInfo(player.getDisplayName(),
                                            leaderboardScore.getRank(), leaderboardScore.getRawScore(),
                                            leaderboardScore.getScoreTag(), player.getPlayerId().equals(mSignInManager.getPlayerId())));
                                }

                                // Release follows the loop, once every entry's data has been
                                // copied out.
                                leaderboardScoresAnnotatedData.get().release();
                            } catch (IllegalStateException e) {
                            }

                            pIPlugin.receivedTopPlayersInfo(leaderboardId, leaderboardPlayerInfoList);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure (Exception e) {
                            Utils.printLog("+++onFailureLoadTopScores: " + e.getMessage());

                            // Task failure and no signed-in account both end here, with only the
                            // leaderboard id passed on.
                            pIPlugin.onFailureLoadTopScores(leaderboardId);
                        }
                    });
        } else {
            pIPlugin.onFailureLoadTopScores(leaderboardId);
        }
    }


    /**
     * The page loaders below only choose a time span and pass maxResults through unchanged.
     */
    public void loadPlayerCenteredScoresDaily (final String leaderboardId, final int maxResults) {
        Utils.printLog("loadPlayerCenteredScoresDaily: " + leaderboardId);
        loadPlayerCenteredScores(leaderboardId, LeaderboardVariant.TIME_SPAN_DAILY, maxResults);
    }

    public void loadPlayerCenteredScoresWeekly (final String leaderboardId, final int maxResults) {
        Utils.printLog("loadPlayerCenteredScoresWeekly: " + leaderboardId);
        loadPlayerCenteredScores(leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, maxResults);
    }

    public void loadPlayerCenteredScoresAllTime (final String leaderboardId, final int maxResults) {
        Utils.printLog("loadPlayerCenteredScoresAllTime: " + leaderboardId);
        loadPlayerCenteredScores(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, maxResults);
    }

    public void loadTopScoresDaily (final String leaderboardId, final int maxResults) {
        Utils.printLog("loadTopScoresDaily: " + leaderboardId);
        loadTopScores(leaderboardId, LeaderboardVariant.TIME_SPAN_DAILY, maxResults);
    }

    public void loadTopScoresWeekly (final String leaderboardId, final int maxResults) {
        Utils.printLog("loadTopScoresWeekly: " + leaderboardId);
        loadTopScores(leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, maxResults);
    }

    public void loadTopScoresAllTime (final String leaderboardId, final int maxResults) {
        Utils.printLog("loadTopScoresAllTime: " + leaderboardId);
        loadTopScores(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, maxResults);
    }

    /**
     * Receives results for RC_LEADERBOARD_UI and any other request code, but takes no action on
     * them.
     */
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
    }

    /**
     * Receives one raw score per lookup: -1 when the lookup failed, 0 when the player has no
     * entry, otherwise the stored score.
     */
    public interface IScoreListener {
        void prepareScore (long score);
    }
}
