/*
 * Receives the result of a completed fetch as a map of String keys to Integer values. It is handed
 * to IFirebaseResolver.setFirebaseManager.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

import java.util.HashMap;

public interface IFirebaseManager {
    void fetchCompleted(HashMap<String, Integer> data);
}
