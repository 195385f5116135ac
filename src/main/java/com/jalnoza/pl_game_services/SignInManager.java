/*
 * Drives Google Play Games sign-in: the constructor builds a GoogleSignInClient with the games
 * scope, adding the snapshots scope when saves are allowed, and onResume tries a silent sign-in
 * each time the activity resumes. Explicit sign-in goes out through signIn and returns in
 * onActivityResult. Each success path in the shown code ends in onConnected, which stores the
 * account, builds the players and games clients, fetches the player id and notifies the listener
 * and the plugin. Each failure path ends in onDisconnected, which clears the account and player id
 * and notifies both of them. SaveManager reads the account through getGoogleSignInAccount.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class SignInManager {

    /**
     * Request code for the sign-in screen; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Kept so signInSilently can test whether the cached account already holds every requested
     * scope.
     */
    private GoogleSignInOptions signInOption;

    private Activity mActivity;
    private IPluginCallbacks pIPlugin;
    private RelativeLayout layout;
    private ISignInManagerListener listener;
    private Utils utils;

    private GoogleSignInClient mSignInClient;

    /**
     * Set only in onConnected and cleared only in onDisconnected; onConnected compares against it
     * to skip repeat notifications.
     */
    private GoogleSignInAccount mSignedInAccount;
    private GamesClient mGamesClient;
    private PlayersClient mPlayersClient;

    /**
     * Filled in asynchronously by getCurrentPlayerId, so it can still be null right after
     * onConnected returns.
     */
    private String mPlayerId;

    /**
     * Lets the owner react to sign-in state changes alongside the plugin callbacks.
     */
    public interface ISignInManagerListener {
        public void onConnected();
        public void onDisconnected();
    }

    /**
     * layout and listener may both be null; without a layout no popup view is set, and without a
     * listener only the plugin is told about state changes.
     */
    public SignInManager(Activity activity, RelativeLayout layout, boolean allowSaveGame, IPluginCallbacks pIPlugin, ISignInManagerListener listener, Utils utils) {
        mSignInClient = null;
        mSignedInAccount = null;
        mPlayerId = null;

        mActivity = activity;
        this.layout = layout;
        this.pIPlugin = pIPlugin;
        this.listener = listener;
        this.utils = utils;

        //----- Create client for sign in
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.
                Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        // Saved games need the extra snapshots scope, which then also takes part in the permission
        // check in signInSilently.
        if(allowSaveGame) {
            builder.requestScopes(Games.SCOPE_GAMES_SNAPSHOTS);
        }

        signInOption = builder.build();
        mSignInClient = GoogleSignIn.getClient(mActivity, signInOption);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For any other status it shows Google Play's
     * error dialog for that status, posted to the UI thread so this method can be called from any
     * thread, and returns false.
     */
    public boolean isGooglePlayServicesAvailable() {
        final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);

        if(status == ConnectionResult.SUCCESS) {
            return true;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiAvailability.getInstance().getErrorDialog(mActivity, status, 1).show();
            }
        });

        return false;
    }

    /**
     * Shows the account picker; the outcome arrives in onActivityResult under RC_SIGN_IN.
     */
    public void signIn() {
        Intent signInIntent = mSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Reports disconnection whether sign-out succeeded or failed, so local state is cleared either
     * way.
     */
    public void signOut() {
        mSignInClient.signOut().addOnCompleteListener(mActivity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        if (task.isSuccessful()) {
                            utils.printLog("signOut(): success");
                        } else {
                            utils.printLog("signOut(): failed!");
                        }

                        onDisconnected();
                    }
                });
    }

    /**
     * Uses the cached account when it already holds every scope in signInOption, which avoids a
     * round trip. Otherwise it asks silentSignIn; a failure there means the user has to sign in
     * through signIn.
     */
    private void signInSilently() {
        utils.printLog("signInSilently()");

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity.getApplicationContext());;
        if (GoogleSignIn.hasPermissions(account, signInOption.getScopeArray())) {
            // Already signed in.
            // The signed in account is stored in the 'account' variable.
            onConnected(account);
        } else {
            mSignInClient.silentSignIn().addOnCompleteListener(mActivity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        // The signed in account is stored in the task's result.
                        GoogleSignInAccount signedInAccount = task.getResult();
                        utils.printLog("signInSilently(): success");
                        onConnected(signedInAccount);
                    } else {
                        // Player will need to sign-in explicitly using via UI
                        utils.printLog("signInSilently(): failed! " + task.getException());
                        onDisconnected();
                    }
                }
            });
        }
    }

    public boolean isSignedIn() {
        // This compares account values, so a fresh silent sign-in result for the same account
        // still counts as signed in.
        return GoogleSignIn.getLastSignedInAccount(mActivity.getApplicationContext()) != null &&
                GoogleSignIn.getLastSignedInAccount(mActivity.getApplicationContext()).equals(mSignedInAccount);
    }

    /**
     * Needs mPlayersClient, so it may only run after onConnected has built that client. A failure
     * to fetch the player disconnects the whole session.
     */
    private void getCurrentPlayerId() {
        utils.printLog("getCurrentPlayerId()");
        mPlayersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                mPlayerId = player.getPlayerId();

                utils.printLog("==========Player Info==========");
                utils.printLog("mPlayerId: " + mPlayerId);
                utils.printLog("getName: " + player.getName());
                utils.printLog("getDisplayName: " + player.getDisplayName());
                utils.printLog("===============================");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                utils.printLog("*** getPlayerId: failed!");
                onDisconnected();
            }
        });
    }

    /**
     * Dumps account fields through printLog, which prints only while logging is switched on; a
     * null account logs nothing.
     */
    private void getGoogleSignAccountInfo(GoogleSignInAccount googleSignInAccount) {

        if(googleSignInAccount != null) {
            utils.printLog("__________GoogleSignInAccount Info__________");
            utils.printLog("getDisplayName: " + googleSignInAccount.getDisplayName());
            utils.printLog("getGivenName: " + googleSignInAccount.getGivenName());
            utils.printLog("getFamilyName: " + googleSignInAccount.getFamilyName());
            utils.printLog("getGivenName: " + googleSignInAccount.getGivenName());
            utils.printLog("getEmail: " + googleSignInAccount.getEmail());
            utils.printLog("getId: " + googleSignInAccount.getId());
            utils.printLog("getPhotoUrl: " + googleSignInAccount.getPhotoUrl());
            // Tokens are credentials, so only their presence is logged
            utils.printLog("getIdToken: " + (googleSignInAccount.getIdToken() != null ? "<redacted>" : null));
            utils.printLog("getServerAuthCode: " + (googleSignInAccount.getServerAuthCode() != null ? "<redacted>" : null));
            utils.printLog("______________________________");
        }
    }

    /**
     * getSignedInAccountFromIntent turns the returned intent into a task, and its success alone
     * decides between onConnected and onDisconnected.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        utils.printLog("onActivityResult: requestCode: " + requestCode);

        if(requestCode == RC_SIGN_IN) {
            utils.printLog("requestCode: RC_SIGN_IN");
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(data);

            if (task.isSuccessful()) {
                GoogleSignInAccount googleSignInAccount = task.getResult();

                utils.printLog("signIn(): success");
                onConnected(googleSignInAccount);
            } else {
                utils.printLog("signIn(): failed!");
                onDisconnected();
            }
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Each resume retries a silent sign-in; the equality check in onConnected stops repeated
     * resumes with the same account from notifying again.
     */
    public void onResume() {
        signInSilently();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onConnected(GoogleSignInAccount googleSignInAccount) {
        utils.printLog("onConnected()");

        // Value equality here means a new but equal account object does not rebuild the clients
        // or report signedIn again.
        if (mSignedInAccount != googleSignInAccount &&
                (mSignedInAccount == null || !mSignedInAccount.equals(googleSignInAccount))) {
            mSignedInAccount = googleSignInAccount;

            // Order matters here: mPlayersClient has to exist before getCurrentPlayerId uses it,
            // and mGamesClient before setViewForPopups.
            mPlayersClient = Games.getPlayersClient(mActivity, googleSignInAccount);
            mGamesClient = Games.getGamesClient(mActivity, googleSignInAccount);

            getCurrentPlayerId();

            // Game popups are drawn over the given layout only when one was supplied.
            if(layout != null) {
                mGamesClient.setViewForPopups(layout);
            }

            if(listener != null) {
                listener.onConnected();
            }

            pIPlugin.signedIn();
        }
    }

    /**
     * Null while signed out; SaveManager.createClient builds its snapshots client from this value.
     */
    public GoogleSignInAccount getGoogleSignInAccount() {
        return mSignedInAccount;
    }

    /**
     * Not cleared by onDisconnected, so it keeps returning the last built client after sign-out.
     */
    public GamesClient getGamesClient(){
        return mGamesClient;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    /**
     * Clearing the account means the next onConnected, even for the same account, counts as a
     * change and notifies again. mSignInClient is kept, so signIn still works afterwards.
     */
    public void onDisconnected() {
        mSignedInAccount = null;
        mPlayerId = null;

        pIPlugin.signedOut();

        if(listener != null) {
            listener.onDisconnected();
        }
    }
}
