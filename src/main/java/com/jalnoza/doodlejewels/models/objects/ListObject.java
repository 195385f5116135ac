/*
 * A scene2d Actor that serves as one entry of a scrolling list: it draws either a whole Texture or
 * an atlas region and answers the IListObject queries. A Rectangle, bounds, mirrors the position
 * for hit testing and also supplies getWidth. present and presentSpecial draw only when the box
 * overlaps the 768 by 1024 area from the origin, and the owner steps actions through update. Being
 * active is stored only as touchability.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

public class ListObject extends Actor implements IListObject, Disposable {

    private EZIndex zIndex;
    private boolean isSelected = false;
    private boolean inAnimation = false;
    private boolean isChangingHeightOfScroll = false;
    private boolean isChangingScrollWidth = false;

    /**
     * Shifts only the drawn image left by this amount; position and bounds stay unchanged.
     */
    private float padding = 0;

    private Texture texture;
    private TextureAtlas.AtlasRegion atlasTexture;
    private Rectangle bounds;
    private UILayoutData layoutData;

    private boolean inFocus = false;

    /**
     * When true, a whole Texture is drawn flipped vertically; atlas regions ignore it.
     */
    private boolean rotated = false;

    public ListObject(Texture texture, boolean isActive, boolean isChangingHeightOfScroll, UILayoutData layout) {
        this.texture = texture;

        setWidth(texture.getWidth());
        setHeight(texture.getHeight());
        setActive(isActive);
        this.isChangingHeightOfScroll = isChangingHeightOfScroll;
        this.layoutData = layout;

        // The layout point becomes the centre: a 100 by 60 texture at (384, 512) gets its corner
        // at (334, 482).
        bounds = new Rectangle(layout.getX() - texture.getWidth() / 2, layout.getY() - texture.getHeight() / 2, texture.getWidth(), texture.getHeight());
        setPosition(layout.getX() - texture.getWidth() / 2, layout.getY() - texture.getHeight() / 2);
    }

    public ListObject(TextureAtlas.AtlasRegion texture, boolean isActive, boolean isChangingHeightOfScroll, UILayoutData layout) {
        this.atlasTexture = texture;
        setActive(isActive);
        this.isChangingHeightOfScroll = isChangingHeightOfScroll;
        this.layoutData = layout;

        // bounds starts centred on the layout point, but the setPosition call below overwrites its
        // corner, so here the layout point ends up as the lower-left corner of both the actor and
        // bounds.
        bounds = new Rectangle(layout.getX() - texture.getRegionWidth() / 2, layout.getY() - texture.getRegionHeight() / 2, texture.getRegionWidth(), texture.getRegionHeight());
        setWidth(texture.getRegionWidth());
        setHeight(texture.getRegionHeight());
        setPosition(layout.getX() , layout.getY() );
    }

    /**
     * Builds no bounds and no image, unlike the other constructors.
     */
    public ListObject(UILayoutData customData, boolean isActive, float width, float height) {
        this.layoutData = customData;
        setActive(isActive);
        setWidth(width);
        setHeight(height);
    }

    public ListObject(TextureAtlas.AtlasRegion texture, boolean isActive) {
        // Uses a layout at (0, 0) named background.
        this(texture, isActive, false, new UILayoutData("background", 0, 0));
    }

    public ListObject(Texture texture, boolean isActive) {
        this(texture, isActive, false, new UILayoutData("background", 0, 0));
    }

    @Override
    public void update(float deltaTime) {
        super.act(deltaTime);
    }


    @Override
    public void present(MySpriteBatch batch, float deltaTime) {
        // Culls against a fixed 768 by 1024 area; e.g. an object at x = -120 with width 100 ends
        // at -20 and is skipped.
        if (getX() + getWidth() >= 0 && getX() <= 768 && getY() + getHeight() >= 0 && getY() <= 1024) {
            if(texture != null){
                if(rotated){
                    // The final true flips the texture vertically; width and height keep the
                    // texture's own size.
                    batch.draw(texture, getX() - padding, getY(), texture.getWidth(), texture.getHeight(), 0, 0, texture.getWidth(), texture.getHeight(), false,true);
                }else{
                    batch.draw(texture, getX() - padding, getY());
                }
            } else {
                // The region is centred in the actor box after scaling about its lower-left
                // corner; e.g. box width 200 and region width 100 at scale 1 give an offset of 50,
                // minus padding.
                batch.draw(atlasTexture, getX() - padding + (getWidth() - atlasTexture.getRegionWidth() * getScaleX()) / 2, getY() + (getHeight() - atlasTexture.getRegionHeight() * getScaleY()) / 2,
                        0, 0, atlasTexture.getRegionWidth(), atlasTexture.getRegionHeight(), getScaleX(), getScaleY(),
                        getRotation());
            }

        }
    }

    /**
     * Same culling and placement as present, but takes a plain SpriteBatch and scales and rotates
     * regions about their centre instead of their corner.
     */
    public void presentSpecial(SpriteBatch batch, float deltaTime) {
        if (getX() + getWidth() >= 0 && getX() <= 768 &&
                getY() + getHeight() >= 0 && getY() <= 1024) {
            if (texture != null) {
                if (rotated) {
                    batch.draw(texture, getX() - padding, getY(), texture.getWidth(), texture.getHeight(), 0, 0, texture.getWidth(), texture.getHeight(), false, true);
                } else {
                    batch.draw(texture, getX() - padding, getY());
                }
            } else {
                batch.draw(atlasTexture, getX() - padding + (getWidth() - atlasTexture.getRegionWidth() * getScaleX()) / 2, getY() + (getHeight() - atlasTexture.getRegionHeight() * getScaleY()) / 2,
                        atlasTexture.getRegionWidth() / 2.0f, atlasTexture.getRegionHeight() / 2.0f, atlasTexture.getRegionWidth(), atlasTexture.getRegionHeight(), getScaleX(), getScaleY(),
                        getRotation());
            }

        }
    }

    /**
     * Keeps bounds in step with the actor so that contains follows moves; bounds must exist before
     * the first call, so the constructors create it first.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        bounds.setX(x);
        bounds.setY(y);
    }

    /**
     * Width comes from bounds, so a setWidth call after construction changes the actor's stored
     * width but not what this returns.
     */
    @Override
    public float getWidth() {
        return bounds.getWidth();
    }

    @Override
    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    @Override
    public void select(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Activity is kept only as touchability, so isActive reads back the same state.
     */
    @Override
    public void setActive(boolean isActive) {
        setTouchable(isActive ? Touchable.enabled : Touchable.disabled);
    }

    @Override
    public boolean isChangingHeightOfScroll() {
        return isChangingHeightOfScroll;
    }

    @Override
    public boolean isActive() {
        return getTouchable() == Touchable.enabled;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    @Override
    public UILayoutData getLayoutData() {
        return layoutData;
    }

    public void setLayoutData(UILayoutData layoutData) {
        this.layoutData = layoutData;
    }

    public void setChangingHeightOfScroll(boolean isChangingHeightOfScroll) {
        this.isChangingHeightOfScroll = isChangingHeightOfScroll;
    }

    public Texture getTexture() {
        return texture;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    /**
     * Changes the layout data only; the actor's position and bounds stay where they are.
     */
    public void setLayuotX(int x) {
        layoutData.setX(x);
    }

    public void setLayuotY(int y) {
        layoutData.setY(y);
    }

    @Override
    public EZIndex getzIndex() {
        return zIndex;
    }

    public void setzIndex(EZIndex zIndex) {
        this.zIndex = zIndex;
    }

    public TextureAtlas.AtlasRegion getAtlasTexture() {
        return atlasTexture;
    }

    public void setAtlasTexture(TextureAtlas.AtlasRegion atlasTexture) {
        this.atlasTexture = atlasTexture;
    }

    public float getPadding() {
        return padding;
    }


    public boolean isRotated() {
        return rotated;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    @Override
    public boolean isChangingScrollWidth() {
        return isChangingScrollWidth;
    }

    public void setChangingScrollWidth(boolean isChangingScrollWidth) {
        this.isChangingScrollWidth = isChangingScrollWidth;
    }

    @Override
    public boolean inAnimation() {
        return inAnimation;
    }

    public void setInAnimation(boolean inAnimation) {
        this.inAnimation = inAnimation;
    }

    /**
     * Drops the image references only; Texture.dispose is not called here.
     */
    @Override
    public void dispose() {
        texture = null;
        atlasTexture = null;
    }

    public boolean isInFocus() {
        return inFocus;
    }

    public void setInFocus(boolean inFocus) {
        this.inFocus = inFocus;
    }
}
