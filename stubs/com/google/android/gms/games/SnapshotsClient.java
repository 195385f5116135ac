// Stand-in for Play Games v1's SnapshotsClient: every call fails (not signed in).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_HIGHEST_PROGRESS = 4;
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

    public interface DataOrConflict<T> {
        boolean isConflict();

        T getData();

        SnapshotConflict getConflict();
    }

    public interface SnapshotConflict {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }

    SnapshotsClient() {
    }

    /**
     * Each method below ignores its arguments and returns Games.notSignedIn(), while the real
     * client shows a selection screen or reads and writes saved games.
     */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAdd, boolean allowDelete, int max) {
        return Games.notSignedIn();
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean create, int policy) {
        return Games.notSignedIn();
    }

    public Task<SnapshotMetadataChange> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return Games.notSignedIn();
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Games.notSignedIn();
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        return Games.notSignedIn();
    }
}
