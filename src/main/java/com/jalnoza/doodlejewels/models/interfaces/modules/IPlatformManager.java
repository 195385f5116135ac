/*
 * Receives host lifecycle and window-focus events, plus global messages made of an int type and a
 * source string.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IPlatformManager {
    void onResume();

    void onPause();

    void onWindowFocusChanged(boolean hasFocus);

    void onDestroy();
    void globalMessage(int type, String source);
}
