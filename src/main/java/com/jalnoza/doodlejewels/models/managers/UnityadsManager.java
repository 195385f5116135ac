/*
 * Logs Unity Ads video completions and defines two placement ids used for rewarded videos.
 */
package com.jalnoza.doodlejewels.models.managers;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.models.Urls;
import com.jalnoza.doodlejewels.models.interfaces.modules.IUnityadsManager;

public class UnityadsManager implements IUnityadsManager {

    public static final String REWARDED_CHAT = "rewardedVideo";
    public static final String REWARDED_TOURNAMENT = "rewardedVideo2";
    private GameManager gm;

    public UnityadsManager(GameManager gm) {
        this.gm  = gm;
    }

    @Override
    public void onVideoCompleted(String id, boolean state) {
        // The log labels the state flag as "skipped".
        Gdx.app.log(Urls.TAG, "UnityAds zoneId: " + id + " skipped: " + state);
    }
}
