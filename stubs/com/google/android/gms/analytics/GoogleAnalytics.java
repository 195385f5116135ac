// Stand-in for Google Analytics v4's GoogleAnalytics.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The tracking id is ignored.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
