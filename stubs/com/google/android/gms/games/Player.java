// Stand-in for Play Games v1's Player.
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getName();

    String getDisplayName();
}
