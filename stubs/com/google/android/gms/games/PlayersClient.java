// Stand-in for Play Games v1's PlayersClient.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return Games.notSignedIn();
    }
}
