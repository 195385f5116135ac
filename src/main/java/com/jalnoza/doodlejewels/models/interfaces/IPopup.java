/*
 * Popup callbacks with one handler for each of three buttons.
 */
package com.jalnoza.doodlejewels.models.interfaces;

public interface IPopup {
    void onBtn1();

    void onBtn2();

    void onBtn3();
}
