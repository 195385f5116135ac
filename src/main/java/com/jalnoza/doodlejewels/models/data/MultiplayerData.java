/*
 * Keeps multiplayer state in static fields shared across the whole program.
 */
package com.jalnoza.doodlejewels.models.data;

public final class MultiplayerData {
    public static boolean[] ONLINE_PLAYERS_IN_GAME = {false, false};
    public static boolean SEND_PLAYER_DATA = false;
    public static int M_INDEX;
    public static int VARIANT = 1;
    public final static int MAX_PLAYERS = 4;
    public final static int MIN_PLAYERS = 2;

    /**
     * Clears the send flag and every online-player flag, while M_INDEX and VARIANT keep their
     * values.
     */
    public static void resetMultiplayerData() {
        SEND_PLAYER_DATA = false;
        for (int i = 0; i < ONLINE_PLAYERS_IN_GAME.length; i++) {
            ONLINE_PLAYERS_IN_GAME[i] = false;
        }
    }
}
