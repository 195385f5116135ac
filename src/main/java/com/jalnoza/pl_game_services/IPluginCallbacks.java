/*
 * Host-side callbacks that PluginGameServices gives to every manager it builds; they cover sign-in
 * state, status codes, leaderboard scores and player lists, score submission and snapshots.
 */
package com.jalnoza.pl_game_services;

import java.util.List;

public interface IPluginCallbacks {
    void signedIn();

    void signedOut();

    void callbackStatusCode(final int code);

    void onLeaderboardScore(final String id, final long score);

    /**
     * Both player-list callbacks deliver LeaderboardPlayerInfo entries for the leaderboard id.
     */
    void receivedCenteredPlayersInfo(final String id, List<LeaderboardPlayerInfo> info);

    void receivedTopPlayersInfo(final String id, List<LeaderboardPlayerInfo> info);

    void onFailureLoadTopScores(final String id);

    void onFailureLoadPlayerCenteredScores(final String id);

    void onFailureSubmitScoreForInc(final String id, final String tag);

    void onSuccessSubmitScoreForInc(final String id);

    void createNewSnapshot();

    void onLoadedSnapshot(final String id, final byte[] data);
}
