/*
 * Popup that adds nothing to its base class; its construction and all its behavior come from
 * Popup.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;

public class PRate extends Popup{
    public PRate(GameManager controller, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        super(controller, inputMultiplexer, listenerPopup);
    }
}
