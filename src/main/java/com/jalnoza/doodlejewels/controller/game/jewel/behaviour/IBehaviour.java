/*
 * Contract through which a jewel drives its behaviour: per-frame act and drawing, dismiss drawing
 * and start, movement and dismiss capability flags, type assignment, spreading, and disposal.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public interface IBehaviour extends Disposable {

	void draw(Batch batch);

	void drawDismiss(Batch batch);

	boolean isDismissable();

	boolean isShiftable();

	boolean isKickable();

	void act(float dt);

	void spread();

	void setType(JewelType type);

	void appear();

	void doDismiss();

}
