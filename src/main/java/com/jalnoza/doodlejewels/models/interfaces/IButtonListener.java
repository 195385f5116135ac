/*
 * Button callbacks written as an abstract class whose methods all have empty bodies. A subclass
 * overrides only the touch or state events it needs, and the rest do nothing.
 */
package com.jalnoza.doodlejewels.models.interfaces;

public abstract class IButtonListener {


    public void onTouthDown() {


    }

    public void onTouthMoved() {


    }

    public void onRightTouchUp() {

    }

    public void onState() {


    }

    public void touchUp() {

    }


    public void offState() {


    }

    public void onTouthUp() {


    }

}
