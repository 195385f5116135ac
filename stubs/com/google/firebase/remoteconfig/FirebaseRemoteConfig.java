// Stand-in for Firebase Remote Config: fetches nothing, answers the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null, null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.putAll(values);
        return new Task<>(null, null);
    }

    public Task<Boolean> fetchAndActivate() {
        return new Task<>(null, new IllegalStateException("remote config fetches nothing"));
    }

    public long getLong(String key) {
        Object value = defaults.get(key);
        // A default stored as a String such as "5" gives 0 here, while Firebase parses it to 5.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
