/*
 * Multiplayer listener base with no-op defaults, so subclasses override only the events they need.
 */
package com.jalnoza.doodlejewels.models.interfaces;

public abstract class IMultiplayerEvent {
    public void signed() {}
    public void readMessage(String data) {}
    public void inGame(int index) {}
    public void peerLeft(int index) {}
    public void leftRoom() {}
}
