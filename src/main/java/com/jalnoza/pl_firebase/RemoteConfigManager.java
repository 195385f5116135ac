/*
 * Fetches Firebase Remote Config and reports the values for the keys of a defaults map. The
 * constructor does everything in order: fetch interval, defaults, then fetchAndActivate. On
 * success it reads each map key back as an int and calls fetchCompleted once; on failure it only
 * logs, and the callbacks are never called.
 */
package com.jalnoza.pl_firebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;

public class RemoteConfigManager {

    private Activity mActivity;
    private HashMap<String, Object> map;
    private IRemoteConfigCallbacks callbacks;

    private FirebaseRemoteConfig remoteConfig;

    public RemoteConfigManager(Activity activity, final HashMap<String, Object> map, IRemoteConfigCallbacks callbacks) {
        mActivity = activity;
        this.callbacks = callbacks;
        this.map = map;

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // In test mode configs are fetched without a minimum interval.
        long cacheExpiration = Utils.TEST_MODE ? 0 : ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build());
        // Keys missing on the server fall back to the values given here.
        remoteConfig.setDefaultsAsync(map);

        // Passing mActivity scopes the listener to that Activity, so it is dropped if the Activity
        // stops before the fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    Utils.printLog("*****onSuccess updated: " + task.getResult());

                    HashMap<String, Integer> resultMap = new HashMap<>();
                    for (String key : map.keySet()) {
                        // The long is narrowed with an int cast that keeps the low 32 bits, so
                        // 4294967297 arrives as 1.
                        resultMap.put(key, (int) remoteConfig.getLong(key));
                    }
                    callbacks.fetchCompleted(resultMap);
                } else {
                    Utils.printLog("-----Fetch failed");
                }
            }
        });
    }
}
