/*
 * Contract for objects that can be removed with one dismiss call.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

public interface IDismissible {
    void dismiss();
}
