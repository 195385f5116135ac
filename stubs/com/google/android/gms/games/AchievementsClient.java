// Stand-in for Play Games v1's AchievementsClient.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    AchievementsClient() {
    }

    /**
     * Always fails as if nobody were signed in, and unlock does nothing.
     */
    public Task<Intent> getAchievementsIntent() {
        return Games.notSignedIn();
    }

    public void unlock(String id) {
    }
}
