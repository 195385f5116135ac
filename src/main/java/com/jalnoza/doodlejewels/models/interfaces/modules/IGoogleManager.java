/*
 * Callback side of the Google services bridge, receiving sign-in, multiplayer room, cloud-save,
 * score and message events.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IGoogleManager {
    void signed();

    void connect(int winnerId);

    void start(String data);

    void variant(int variant);

    void restart(String data);

    void peerLeft(int peerIndex);

    void leftRoom();

    void savedGame();

    void loadedGame(String game);

    void invitation(String invitationId);

    void serverScore(String score);

    void score(long score);

    /**
     * Raw bytes whose first byte is a tag; readMessageData in GoogleData turns them into the
     * string callbacks below.
     */
    void message(byte[] message);

    void readMessage(String message);

    void inGame(String message);

    void playerData(String message);
}
