/*
 * Request side of the Google services bridge. It covers lifecycle hooks, sign-in, achievements,
 * leaderboards and server scores. It also covers multiplayer matchmaking and messaging, cloud
 * saves and activity results.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IGoogleResolver {
    void onStart();

    void onStop();

    /**
     * Registers the IGoogleManager that the callback interface declares.
     */
    void setGoogleManager(IGoogleManager googleManager);

    void signIn();

    void signOut();

    ///////ACHIEVEMENTS
    void showAchievements();

    void unlockAchievement(String id);

    void incScore(String id);
    /////

    ///////LEADERBOARD
    void showLeaderboards();

    void submitScore(String id, long score);

    void getScore(String id);

    //server-side
    void setServerScore(String id, int score, int token);

    void getServerScore();

    void incServerScore(String id, String token);
    ///////

    //multiplayer
    void quickGame(int min, int max, long variant);

    void quickGame(long variant);

    void invitePlayers();

    void showInvitations();

    void getInvitation();

    void acceptInvitation();

    void sendReliableMessage(String message);

    void sendUnreliableMessage(String message);

    /**
     * peerIndex targets one participant; the overload without it takes only the message.
     */
    void sendUnreliableMessage(String message, int peerIndex);

    int getCountPlayers();

    void leaveGame();
    //

    //////CLOUD
    void saveGame(String id, String data);

    void loadGame(String id);
    /////

    void setMode(int mode);

    /**
     * Varargs, so each platform can pass whatever its activity-result call supplies.
     */
    void onActivityResult(Object... params);

    boolean isSignedIn();
}
