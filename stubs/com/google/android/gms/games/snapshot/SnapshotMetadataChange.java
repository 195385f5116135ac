// Stand-in for Play Games v1's SnapshotMetadataChange.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    public static final class Builder {
        /**
         * Setters ignore their values, so build yields an empty change.
         */
        public Builder setDescription(String description) {
            return this;
        }

        public Builder setProgressValue(long progress) {
            return this;
        }

        public Builder setCoverImage(Bitmap image) {
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
