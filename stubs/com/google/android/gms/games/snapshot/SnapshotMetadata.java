// Stand-in for Play Games v1's SnapshotMetadata.
package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

public interface SnapshotMetadata extends Parcelable {
    long getProgressValue();

    String getUniqueName();
}
