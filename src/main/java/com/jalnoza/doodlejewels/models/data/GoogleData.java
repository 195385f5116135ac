/*
 * Holds Google leaderboard and achievement ids and a global signed-in flag. It also decodes raw
 * multiplayer messages: the first byte is a tag choosing which IGoogleManager callback receives
 * the remaining bytes as text.
 */
package com.jalnoza.doodlejewels.models.data;

import com.jalnoza.doodlejewels.models.interfaces.modules.IGoogleManager;

public final class GoogleData {
    public static final String LEADERBOARD_1 = "";
    public static final String ACHIEVEMENT_1 = "";
    public static final String ACHIEVEMENT_2 = "";
    public static final String ACHIEVEMENT_3 = "";
    public static final String ACHIEVEMENT_4 = "";
    public static final String ACHIEVEMENT_5 = "";
    public static boolean isSigned = false;

    public static void readMessageData(byte[] message, IGoogleManager manager) {
        // Null or empty messages return here, before message[0] is read.
        if (message == null || message.length == 0) {
            return;
        }
        // The payload skips the tag byte and is decoded with the platform default charset. For
        // example, the bytes 'I','2' lead to manager.inGame("2"). A tag outside N, S, I, R and G
        // is ignored.
        String data = new String(message, 1, message.length - 1);

        if (message[0] == 'N') {
            manager.playerData(data);
        }
        //report about game start
        else if (message[0] == 'S') {
            manager.start(data);
        }
        //report about second peer started his game
        else if (message[0] == 'I') {
            manager.inGame(data);
        }
        //report that game was restarted
        else if (message[0] == 'R') {
            manager.restart(data);
        }
        else if (message[0] == 'G') {
            manager.readMessage(data);
        }
    }
}
