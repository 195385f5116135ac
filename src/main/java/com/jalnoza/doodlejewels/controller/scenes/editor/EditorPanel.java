/*
 * Empty scene2d Actor subclass that adds nothing to Actor.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class EditorPanel extends Actor {
}
