/*
 * Adapts an AdvancedButton so it can sit in a ScrollView list. Its size comes from the up
 * texture's original dimensions and it adds to the scroll height. It is never selected or active
 * and draws nothing through the list. Its int hit test can be limited to the scroll's visible area
 * and to times when the parent is unscaled.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

/**
 *  класс Scrollable кнопки
 */

public class ScrollableButton extends AdvancedButton implements IListObject {
    private UILayoutData layoutData;

    private ScrollView scrollView;

    /**
     * When set, the int hit test refuses every touch while the parent actor's x scale differs from
     * 1.
     */
    private boolean lockIfParentIsScaled = false;

    @Override
    public boolean inAnimation() {
        return false;
    }

    public ScrollableButton(TextureAtlas.AtlasRegion texture, float x, float y, IButtonListener listener) {
        super(texture, x, y, listener);
    }

    public ScrollableButton(TextureAtlas.AtlasRegion textureUp, TextureAtlas.AtlasRegion textureDown, SoundName soundUp, SoundName soundDown, float x, float y, float originX, float originY, float originWidth, float originHeight, IButtonListener listener) {
        super(textureUp, textureDown, soundUp, soundDown, x, y, originX, originY, originWidth, originHeight, listener);
    }

    @Override
    public float getHeight() {
       // originalHeight is the atlas region's size before whitespace stripping, so the height
       // given to the scroll ignores packing.
       return getTextureUp().originalHeight;
    }

    @Override
    public boolean isSelected() {
        // Never selected, and never active below, so ScrollView.touchUp never reports it as a
        // selection.
        return false;
    }

    @Override
    public void select(boolean value) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isChangingScrollWidth() {
        return false;
    }

    @Override
    public void setActive(boolean value) {

    }

    @Override
    public float getWidth() {
        return getTextureUp().originalWidth;
    }

    /**
     * проверка нажатия на кнопку
     * @param x,y
     * @return
     */
    @Override
    public boolean contains(int x, int y) {
        // The parent-scale lock is checked first, then visibility in the scroll, and only then the
        // button's own bounds.
        if (lockIfParentIsScaled && getParent().getScaleX() != 1) return false;

        if (!isVisibleOnScroll(x, y)) return false;

        return super.contains(x, y);
    }

    /**
     * Without an attached ScrollView, every point counts as visible.
     */
    public boolean isVisibleOnScroll(int x, int y) {
        if (scrollView != null) {
            return scrollView.contains(x, y);
        }

        return true;
    }

    @Override
    public boolean contains(float x, float y) {
        // This float overload, used by ScrollView's own hit tests, always misses, which leaves
        // button presses to the int overload.
        return false;
    }

    @Override
    public UILayoutData getLayoutData() {
        return layoutData;
    }

    public void setLayoutData(UILayoutData layoutData) {
        this.layoutData = layoutData;
    }

    @Override
    public EZIndex getzIndex() {
        // Always placed in the CONTENT layer when ScrollView draws by layer.
        return EZIndex.CONTENT;
    }

    @Override
    public boolean isChangingHeightOfScroll() {
        // Each added button's texture height enlarges the scroll's height.
        return true;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void present(MySpriteBatch spriteBatch, float parentAlpha) {

    }

    @Override
    public void dispose() {

    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setLockIfParentIsScaled(boolean lockIfParentIsScaled) {
        this.lockIfParentIsScaled = lockIfParentIsScaled;
    }
}
