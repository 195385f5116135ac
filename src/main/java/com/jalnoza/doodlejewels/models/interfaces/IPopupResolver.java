/*
 * Popup controller that opens a popup from variadic event arguments, closes or quits it, changes
 * scene, reports a state flag and draws with a SpriteBatch.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IPopupResolver {

	void openPopup(Object... myPopupEvent);

	void closePopup();

	void quitPopup();

	void changeScene();

	boolean getState();

	void present(SpriteBatch batch, float parentAlpha);
}
