/*
 * Base actor for game pieces, built from either an atlas region or a plain texture and sized to
 * match it. Drawing goes through present(), which draws the atlas region at the actor's position
 * plus padding and scales and rotates it about its center. The class also keeps flags for lock
 * state and user interaction. It keeps its own visibility flag as well, but the scene2d Actor base
 * class does not read that flag.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.tools.Point;

public class IGameObject extends Actor {
    /**
     * Padding is added to both x and y in present() only. contains() ignores it.
     */
    private float padding = 0;

    private TextureAtlas.AtlasRegion texture;
    private boolean userInteractionEnabled = true;
    /**
     * This flag is read and written only through getVisible and setVisible(Boolean). Those are
     * separate from Actor's isVisible/setVisible(boolean), which is the check FieldTile.present
     * uses.
     */
    private boolean visible = true;
    private boolean withLock = false;
    /**
     * Only stored here. Nothing in this class computes or updates the center.
     */
    private Point center;
    private Texture regularTexture;

    public IGameObject(Texture texture) {
        super();
        setTexture(texture);
        createAnimation();
    }

    public IGameObject(TextureAtlas.AtlasRegion texture) {
        super();
        setTexture(texture);
        createAnimation();
    }

    public void setTexture(TextureAtlas.AtlasRegion texture) {
        this.texture = texture;
        // The actor takes the region's width and height, so any scaling is applied later through
        // scaleX and scaleY.
        setWidth(texture.getRegionWidth());
        setHeight(texture.getRegionHeight());
    }

    public void setTexture(Texture texture) {
        this.regularTexture = texture;
        setWidth(texture.getWidth());
        setHeight(texture.getHeight());
    }

    public void present(Batch batch, float parentAlpha) {
        // The origin at half width and half height makes scale and rotation pivot on the actor's
        // center rather than its bottom-left corner.
        batch.draw(getTexture(), getX() + padding, getY() + padding,
                getWidth() / 2, getHeight() / 2, getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }

    public Texture getRegularTexture() {
        return regularTexture;
    }

    public void setRegularTexture(Texture regularTexture) {
        this.regularTexture = regularTexture;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    private void createAnimation() {

    }

    /**
     * Hit test on the unscaled, unrotated bounds with both edges included. For example, with x =
     * 10 and width = 50, any x from 10 to 60 counts as inside.
     */
    public boolean contains(int x, int y) {
        if (x >= getX() && x <= getX() + getWidth())
            return y >= getY() && y <= getY() + getHeight();
        else
            return false;
    }

    public void dispose() {

    }

    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    public void setUserInteractionEnabled(boolean userInteractionEnabled) {
        this.userInteractionEnabled = userInteractionEnabled;
    }

    public TextureAtlas.AtlasRegion getTexture() {
        return texture;
    }

    /**
     * isLocked and isWithLock both read the same withLock flag. setLocked, setWithLock, lockJewel
     * and unlockJewel all write that flag.
     */
    public boolean isLocked() {
        return withLock;
    }

    public void setLocked(boolean locked) {
        withLock = locked;
    }

    public void lockJewel() {
        withLock = true;
    }

    public void unlockJewel() {
        withLock = false;
    }

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    public boolean isWithLock() {
        return withLock;
    }

    public void setWithLock(boolean withLock) {
        this.withLock = withLock;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }
}
