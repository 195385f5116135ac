/*
 * Receives fetched remote config values, one int per key of the defaults map.
 */
package com.jalnoza.pl_firebase;

import java.util.HashMap;

public interface IRemoteConfigCallbacks {
    void fetchCompleted(final HashMap<String, Integer> map);
}
