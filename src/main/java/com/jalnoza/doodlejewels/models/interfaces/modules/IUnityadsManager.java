/*
 * Callback for an ad video finishing, given its id and a state flag.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IUnityadsManager {
    void onVideoCompleted(String id, boolean  state);
}
