/*
 * Receives Google service callbacks and turns them into shared static state and events for one
 * optional IMultiplayerEvent listener. Raw messages are routed through GoogleData.readMessageData,
 * which calls back into this object's string handlers by tag. Sign-in sets GoogleData.isSigned,
 * the variant goes to MultiplayerData.VARIANT, and in-game peers are flagged in
 * MultiplayerData.ONLINE_PLAYERS_IN_GAME.
 */
package com.jalnoza.doodlejewels.models.managers;

import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.models.data.GoogleData;
import com.jalnoza.doodlejewels.models.data.MultiplayerData;
import com.jalnoza.doodlejewels.models.interfaces.IMultiplayerEvent;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGoogleManager;

public class GoogleManager implements IGoogleManager {
    private GameManager gm;
    //LISTENER
    private IMultiplayerEvent eventListener = null;
    private boolean isWaitConnect = false;

    public GoogleManager(GameManager gm) {
        this.gm  = gm;
    }

    @Override
    public void signed() {
        // The flag is set before the listener runs, so the listener already sees the signed-in
        // state.
        GoogleData.isSigned = true;
        if (eventListener != null) {
            eventListener.signed();
        }
    }

    @Override
    public void connect(int winnerId) {
    }

    @Override
    public void variant(int variant) {
        MultiplayerData.VARIANT = variant;
    }

    @Override
    public void start(String data) {
    }

    @Override
    public void restart(String data) {
    }

    @Override
    public void leftRoom() {
    }

    @Override
    public void savedGame() {
    }

    @Override
    public void loadedGame(String data) {
    }

    @Override
    public void invitation(String data) {
    }

    @Override
    public void serverScore(String data) {
    }

    @Override
    public void score(long score) {
    }

    @Override
    public void message(byte[] data) {
        GoogleData.readMessageData(data, this);
    }

    @Override
    public void playerData(String playerData) {
    }

    @Override
    public void readMessage(String message) {
        if (eventListener != null) {
            eventListener.readMessage(message);
        }
    }

    @Override
    public void inGame(String message) {
        int peer;
        try {
            // The payload must be a plain decimal peer index; anything unparsable returns without
            // any change.
            peer = Integer.parseInt(message);
        } catch (NumberFormatException e) {
            return;
        }
        // An index outside the flag array is dropped. With a length of 4, for example, only 0 to 3
        // pass.
        if (peer < 0 || peer >= MultiplayerData.ONLINE_PLAYERS_IN_GAME.length) {
            return;
        }

        MultiplayerData.ONLINE_PLAYERS_IN_GAME[peer] = true;
        if (eventListener != null) {
            eventListener.inGame(peer);
        }
    }

    @Override
    public void peerLeft(int peerIndex) {
        if (eventListener != null) {
            eventListener.peerLeft(peerIndex);
        }
    }

    public void checkConnectOnline() {
    }

    /**
     * Only one listener is held; a new one replaces the old, and null turns events off.
     */
    public void setMultiplayerListener(IMultiplayerEvent eventListener) {
        this.eventListener = eventListener;
    }
}
