// Stand-in for Google Analytics v4's Tracker: nothing is sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
    }

    public void setScreenName(String screenName) {
    }

    public void set(String key, String value) {
    }
}
