/*
 * Barrier between two grid cells, aPos and bPos, whose orientation comes from whether they share a
 * row. draw always uses the vertical texture: it is turned an extra 90 degrees when the cells are
 * in different rows, and both cases are shifted by a settable offset. fromThisWall matches the
 * cells in either order, but equals matches them only in the same order; dismiss only raises the
 * flag.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

public class Wall extends Actor implements Disposable, IDismissible {
    protected boolean isDismissing = false;
    protected GameField gameField;
    protected ParticleEffect dismissEffect;
    private Position aPos;
    private Position bPos;
    private Vector2 offset = new Vector2();
    private Orientation orientation;
    private TextureAtlas.AtlasRegion verticalTexture;
    private TextureAtlas.AtlasRegion horizontalTexture;

    public Wall(Position aPos, Position bPos) {
        this(aPos, bPos, Resources.getJewelTextureWithName(JewelType.Wall_horizontal.toString()),
                Resources.getJewelTextureWithName(JewelType.Wall_vertical.toString()));
    }

    public Wall(Position aPos, Position bPos, TextureAtlas.AtlasRegion horizontal, TextureAtlas.AtlasRegion vertical) {
        this.aPos = aPos;
        this.bPos = bPos;
        // The setters do not call this, so updateOrientation must be run again after changing aPos
        // or bPos.
        updateOrientation();
        horizontalTexture = horizontal;
        verticalTexture = vertical;

        // The origin is the vertical texture's center, so the 90-degree turn in draw pivots about
        // its middle.
        setOrigin(getVerticalTexture().getRegionWidth() / 2f, getVerticalTexture().getRegionHeight() / 2f);
    }

    public void updateOrientation() {
        // Cells (2,3) and (2,4) share a row, so the wall is Horizontal; (2,3) and (3,3) give
        // Vertical.
        orientation = (aPos.getRow() == bPos.getRow()) ? Orientation.Horizontal : Orientation.Vertical;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public boolean fromThisWall(Position a, Position b) {
        return (a.equals(aPos) && b.equals(bPos)) || (a.equals(bPos) && b.equals(aPos));
    }

    @Override
    public boolean equals(Object obj) {
        Wall wall = ((Wall) obj);
        return (wall.getaPos().equals(getaPos()) && wall.getbPos().equals(getbPos()));
    }

    @Override
    public String toString() {
        return "wall " + aPos + " " + bPos;
    }

    @Override
    public void dismiss() {
        isDismissing = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        Color oldColor = batch.getColor();
        // The batch alpha is replaced by parentAlpha, not multiplied by it.
        batch.setColor(oldColor.r, oldColor.g, oldColor.b, parentAlpha);

        if (getOrientation() == Orientation.Vertical) {

            // Rotated 90 degrees about its center; x is shifted by half the height minus half the
            // width, and y drops half the height plus 2 px.
            batch.draw(getVerticalTexture(),
                    aPos.getCoordinatesFromPosition().getX() + getVerticalTexture().getRegionHeight() / 2f - getVerticalTexture().getRegionWidth() / 2f + offset.x,
                    aPos.getCoordinatesFromPosition().getY() + -getVerticalTexture().getRegionHeight() / 2f - 2 + offset.y,
                    getOriginX(), getOriginY(), getVerticalTexture().getRegionWidth(), getVerticalTexture().getRegionHeight(), getScaleX(), getScaleY(), 90f + getRotation());
        } else {
            // x = aPos x + 70 - width / 2 - 1, so the texture's center lands 69 px right of the
            // cell's coordinate.
            batch.draw(getVerticalTexture(),
                    aPos.getCoordinatesFromPosition().getX() + 70f - getVerticalTexture().getRegionWidth() / 2f - 1 + offset.x,
                    aPos.getCoordinatesFromPosition().getY() - 1 + offset.y,
                    getOriginX(), getOriginY(), getVerticalTexture().getRegionWidth(), getVerticalTexture().getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }

        batch.setColor(oldColor);
    }

    @Override
    public void dispose() {
        // The regions come from Resources, so dispose only drops the references and does not free
        // any texture.
        verticalTexture = null;
        horizontalTexture = null;
    }

    public Position getaPos() {
        return aPos;
    }

    public void setaPos(Position aPos) {
        this.aPos = aPos;
    }

    public Position getbPos() {
        return bPos;
    }

    public void setbPos(Position bPos) {
        this.bPos = bPos;
    }

    public TextureAtlas.AtlasRegion getVerticalTexture() {
        return verticalTexture;
    }

    public void setVerticalTexture(TextureAtlas.AtlasRegion texture) {
        this.verticalTexture = texture;
    }

    public TextureAtlas.AtlasRegion getHorizontalTexture() {
        return horizontalTexture;
    }

    public void setHorizontalTexture(TextureAtlas.AtlasRegion texture) {
        this.horizontalTexture = texture;
    }

    /**
     * The offset is added to both drawing branches; Teleport uses it to center and shift its
     * sprite.
     */
    public void setOffset(float x, float y) {
        offset.set(x, y);
    }

    public Vector2 getOffset() {
        return offset;
    }

    public enum Orientation {
        Vertical,
        Horizontal
    }
}
