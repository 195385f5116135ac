/*
 * Reads and writes Play Games saved-game snapshots, and reports loaded bytes and new-save requests
 * back through IPluginCallbacks. createClient must run after sign-in, because it builds the
 * SnapshotsClient from the signed-in account. Until then, and after onDisconnected clears it,
 * showSnapshots, saveSnapshot and loadSnapshot do nothing. Save and load both open the named
 * snapshot with creation allowed and pass the result through handlingConflict, which keeps the
 * copy with the higher progress value. The picker started by showSnapshots answers through
 * onActivityResult, which loads the chosen save or asks the plugin to create a new one.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class SaveManager {
    /**
     * Request code handed to startActivityForResult when the saved-games picker is shown.
     */
    private static final int RC_SAVED_GAMES = 9009;
    private Activity mActivity;
    private IPluginCallbacks pIPlugin;
    private Utils utils;
    /**
     * Null until createClient runs and again after onDisconnected; each snapshot operation checks
     * it and returns quietly while it is null.
     */
    private SnapshotsClient mSnapshotsClient = null;

    public SaveManager(Activity activity, IPluginCallbacks pIPlugin, Utils utils) {
        mActivity = activity;
        this.pIPlugin = pIPlugin;
        this.utils = utils;
    }

    /**
     * The client is bound to whatever account the SignInManager holds at this moment, so calling
     * this again after a new sign-in rebinds it to that account.
     */
    public void createClient(SignInManager mSignInManager) {
        utils.printLog("createSaveClient()");
        mSnapshotsClient = Games.getSnapshotsClient(mActivity, mSignInManager.getGoogleSignInAccount());
    }

    /**
     * Asks the client for the built-in snapshot picker intent, passing title, button flags and
     * maxSnapshots straight through, and starts it once the intent is ready; the user's choice
     * comes back through onActivityResult.
     */
    public void showSnapshots(final String title, final boolean allowAddButton, final boolean allowDelete, final int maxSnapshots)
    {
        utils.printLog("### showSnapshots()");

        if (mSnapshotsClient != null) {
            mSnapshotsClient.getSelectSnapshotIntent(title, allowAddButton,
                    allowDelete, maxSnapshots).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    mActivity.startActivityForResult(intent, RC_SAVED_GAMES);
                }
            });
        }
    }

    /**
     * Opens or creates the snapshot named snapshotName, writes data into it and commits it with
     * the given description, progress and optional cover image. Nothing is written when data is
     * null or empty. Progress is more than a label: handlingConflict compares it to pick the
     * surviving copy when two versions clash.
     */
    public void saveSnapshot(final String snapshotName, final Bitmap coverImage, final String description, final long progress, final byte[] data)
    {
        utils.printLog("### saveSnapshot() name: " + snapshotName + " description: " + description + " data: " + (data != null ? new String(data) : "null"));

        if (mSnapshotsClient != null) {
            // true lets open create the snapshot when the name does not exist yet; the failure
            // listener only logs, while the complete listener below runs for both outcomes and
            // checks isSuccessful itself.
            mSnapshotsClient.open(snapshotName, true, SnapshotsClient.RESOLUTION_POLICY_HIGHEST_PROGRESS).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    utils.printLog("***** Error while opening Snapshot.");
                }
            }).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                    if (task.isSuccessful()) {
                        // A conflict has to be settled to a single Snapshot before anything is
                        // written to it.
                        Snapshot snapshot = handlingConflict(task.getResult());
                        utils.printLog("+++++ progress: " + snapshot.getMetadata().getProgressValue());

                        if (snapshot != null && data != null && data.length != 0) {
                            snapshot.getSnapshotContents().writeBytes(data);

                            // Metadata is rebuilt from the arguments on every save, so later reads
                            // show the description and progress of the last committed save.
                            SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
                            builder.setDescription(description);
                            builder.setProgressValue(progress);
                            if(coverImage != null) {
                                builder.setCoverImage(coverImage);
                            }

                            SnapshotMetadataChange change = builder.build();

                            // Checked again because onDisconnected can clear the client while open
                            // is still in flight.
                            if (mSnapshotsClient != null) {
                                mSnapshotsClient.commitAndClose(snapshot, change);
                            }

                        }
                    } else {
                        utils.printLog("***** Error while opening task.");
                    }
                }
            });
        }
    }

    /**
     * Opens the named snapshot, creating an empty one if it is absent because the create flag is
     * true, reads all its bytes and hands them to the plugin under the same name through
     * onLoadedSnapshot.
     */
    public void loadSnapshot(final String snapshotName)
    {
        utils.printLog("### loadSnapshot(): " + snapshotName);


        if(mSnapshotsClient != null) {
            mSnapshotsClient.open(snapshotName, true, SnapshotsClient.RESOLUTION_POLICY_HIGHEST_PROGRESS).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    utils.printLog("***** Error while opening Snapshot.");
                }
            }).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

                    if (task.isSuccessful()) {
                        Snapshot snapshot = handlingConflict(task.getResult());
                        utils.printLog("+++++ progress: " + snapshot.getMetadata().getProgressValue());
                        if (snapshot != null && snapshot.getSnapshotContents() != null) {
                            try {
                                // On IOException the plugin gets no onLoadedSnapshot call at all,
                                // only a log line.
                                byte[] data = snapshot.getSnapshotContents().readFully();
                                utils.printLog("### onComplete: " + new String(data));
                                pIPlugin.onLoadedSnapshot(snapshotName, data);
                            } catch (IOException e) {
                                utils.printLog("***** Error while reading Snapshot.");
                            }
                            // Loading changes nothing, so the snapshot is closed without
                            // committing; this runs whether or not reading succeeded.
                            if (mSnapshotsClient != null) {
                                mSnapshotsClient.discardAndClose(snapshot);
                            }
                        }
                    } else {
                        utils.printLog("***** Error while opening task.");
                    }

                }
            });
        }
    }

    /**
     * Handle a conflict... return the Snapshot with the largest progress value
     */
    public Snapshot handlingConflict(SnapshotsClient.DataOrConflict<Snapshot> result) {
        utils.printLog("### handlingConflict() isConflict: " + result.isConflict());

        // Without a conflict the opened snapshot is returned as it is.
        if (!result.isConflict()) {
            return result.getData();
        } else {
            SnapshotsClient.SnapshotConflict conflict = result.getConflict();

            Snapshot snapshot = conflict.getSnapshot();
            Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

            utils.printLog("===== snapshot: " + snapshot.getMetadata().getProgressValue());
            utils.printLog("===== conflictSnapshot: " + conflictSnapshot.getMetadata().getProgressValue());

            // Only a strictly larger progress on the conflicting copy wins: with 40 against 40 the
            // result of getSnapshot stays, with 40 against 55 the conflicting copy is taken.
            if (conflictSnapshot.getMetadata().getProgressValue() > snapshot.getMetadata().getProgressValue()) {
                snapshot = conflictSnapshot;
            }

            // The resolution is started but its task is not waited on; the chosen snapshot is
            // returned for the caller to write or read.
            mSnapshotsClient.resolveConflict(conflict.getConflictId(), snapshot);

            return snapshot;
        }
    }

    /**
     * Dispatches on which extra the picker put in the result: metadata means an existing save was
     * chosen, so it is loaded by its unique name, while the new-snapshot flag makes the plugin
     * create a fresh save.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null) {
            if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
                SnapshotMetadata snapshotMetadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
                String currentSaveName = snapshotMetadata.getUniqueName();
                loadSnapshot(currentSaveName);
            } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
                pIPlugin.createNewSnapshot();
            }
        }
    }

    /**
     * Lifecycle hooks with empty bodies, kept so callers can forward every activity event.
     */
    public void onStart() {
    }
    public void onStop() {
    }
    public void onResume() {
    }
    public void onPause() {
    }
    public void onDestroy() {
    }

    /**
     * Dropping the client turns later save, load and picker calls into no-ops until createClient
     * runs again.
     */
    public void onDisconnected() {
        mSnapshotsClient = null;
    }
}
