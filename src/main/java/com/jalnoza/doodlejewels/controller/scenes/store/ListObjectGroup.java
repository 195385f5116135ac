/*
 * A scene2d Group that satisfies the IListObject interface with fixed answers. It reports no hit
 * area, no z-index, inactive and unselected, and its update, present, select and dispose do
 * nothing. Only the layout data given at construction and the in-animation flag carry state that
 * callers can read back.
 */
package com.jalnoza.doodlejewels.controller.scenes.store;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

public class ListObjectGroup extends Group implements IListObject {
    private UILayoutData layoutData;
    private boolean inAnimation = false;
    private boolean enrolledInVerticalScroll;
    private boolean enrolledInHorizontalScroll;

    public ListObjectGroup( UILayoutData layoutData) {
        this.layoutData = layoutData;
    }

    @Override
    public UILayoutData getLayoutData() {
        return layoutData;
    }

    /**
     * Always false, so hit tests made through this interface never claim a point; scene2d's own
     * Group hit method is not overridden here.
     */
    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    @Override
    public EZIndex getzIndex() {
        return null;
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void present(MySpriteBatch batch, float parentAlpha) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public void select(boolean enabled) {

    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * A plain flag with no side effects; it stays false until setInAnimation changes it.
     */
    public boolean inAnimation() {
        return inAnimation;
    }

    public void setInAnimation(boolean inAnimation) {
        this.inAnimation = inAnimation;
    }

    public boolean isChangingScrollWidth() {
        return false;
    }

    public boolean isChangingHeightOfScroll() {
        return false;
    }

    public void setEnrolledInVerticalScroll(boolean enrolledInVerticalScroll) {
        this.enrolledInVerticalScroll = enrolledInVerticalScroll;
    }

    public void setEnrolledInHorizontalScroll(boolean enrolledInHorizontalScroll) {
        this.enrolledInHorizontalScroll = enrolledInHorizontalScroll;
    }

    public void dispose() {

    }
}
