/*
 * Scene lifecycle covering create, resume, pause, per-frame present and update, and dispose. It
 * also supplies an InputMultiplexer and handles drags directly.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import com.badlogic.gdx.InputMultiplexer;

public interface IScene {
	void create();

	void resume();

	void pause();

	void present(float delta);

	void update(float delta);

	void dispose();

	InputMultiplexer getMultiplexer();

	boolean touchDragged(int screenX, int screenY, int pointer);

}
