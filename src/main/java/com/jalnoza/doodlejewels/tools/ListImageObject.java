/*
 * A list entry that shows one of two atlas images, chosen by its active flag, and hit-tests
 * against a fixed rectangle centered on its position. Because drawDebug is true, present also ends
 * the batch after drawing the image, outlines the bounds in green with the object's own
 * ShapeRenderer, and reopens the batch. The other IListObject members return fixed values (false,
 * 0 or null) or do nothing. As a result, isActive reports false even after setActive(true); only
 * present reads the flag.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;

public class ListImageObject implements IListObject {
    private boolean active = false;

    public TextureAtlas.AtlasRegion image;
    public TextureAtlas.AtlasRegion imageSelect;
    private float posX ,posY;
    private Rectangle bounds;

    private ShapeRenderer shapeRenderer;
    private boolean drawDebug = true;

    public ListImageObject(TextureAtlas.AtlasRegion image,
                           TextureAtlas.AtlasRegion imageSelect,
                           float xPos, float yPos, float width, float height){
        this.image = image;
        this.imageSelect = imageSelect;
        posX = xPos;
        posY = yPos;
        // The width and height are used only to size this rectangle; getWidth and getHeight still
        // return 0.
        bounds = new Rectangle(xPos - width/2, yPos - height/2, width, height);

        // Each instance makes its own ShapeRenderer when drawDebug is on.
        if(drawDebug) shapeRenderer = new ShapeRenderer();

    }
    public void present(MySpriteBatch batcher, float dt) {
        // Both images are offset using the normal image's region width and original height, so the
        // selected image is placed as if it had the same size. Both halvings use integer division.
        if(!active) batcher.draw(image, posX - image.getRegionWidth()/2, posY - image.originalHeight/2);
        else  batcher.draw(imageSelect, posX - image.getRegionWidth()/2, posY - image.originalHeight/2);

        if(drawDebug){
            // The SpriteBatch must be ended before the ShapeRenderer begins, and reopened so the
            // caller can keep drawing.
            batcher.end();

            shapeRenderer.setProjectionMatrix(batcher.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0,0.7f,0,1);
            shapeRenderer.box(bounds.x, bounds.y, 0, bounds.width, bounds.height, 0);
            shapeRenderer.end();
            batcher.begin();
        }
    }

    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;

        // The bounds keep their size and are re-centered on the new position.
        bounds.setX(posX - bounds.width / 2);
        bounds.setY(posY - bounds.height / 2);
    }

    @Override
    public boolean contains(float x, float y) {
        return bounds.contains(x,y);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Always false, whatever setActive was given.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isChangingHeightOfScroll() {
        return false;
    }

    @Override
    public boolean isChangingScrollWidth() {
        return false;
    }

    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public float getHeight() {
        return 0;
    }

    @Override
    public EZIndex getzIndex() {
        return null;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public boolean inAnimation() {
        return false;
    }

    @Override
    public void dispose() {

    }

    @Override
    public UILayoutData getLayoutData() {
        return null;
    }

    @Override
    public void select(boolean select) {

    }

    @Override
    public void act(float dt) {

    }
}
