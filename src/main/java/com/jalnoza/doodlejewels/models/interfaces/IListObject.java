/*
 * Item placed in a scroll area. It reports its layout data, z-index, size, selection and active
 * flags, and advances through update and act. It draws with present and can be hit-tested with
 * contains and moved with setPosition. Two flags tell whether the item is changing the scroll's
 * height or width. It extends libGDX Disposable and redeclares dispose.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

public interface IListObject extends Disposable {
	UILayoutData getLayoutData();

	EZIndex getzIndex();

	boolean inAnimation();

	boolean isSelected();

	void select(boolean select);

	float getHeight();

	float getWidth();

	void update(float delta);

	void act(float delta);

	void present(MySpriteBatch batch, float delta);

	void setActive(boolean active);

	boolean isActive();

	boolean contains(float x, float y);

	void setPosition(float x, float y);

	boolean isChangingHeightOfScroll();

	boolean isChangingScrollWidth();

	@Override
	void dispose();
}
