/*
 * Base class for pooled board animations; it holds the target jewel, the board, a cell position, a
 * completion callback and a running time. start zeros the time and sets the animating flag, and
 * update adds each frame's delta only while that flag is set. Subclasses read getDeltaSum to
 * choose key frames and to decide when to stop. draw does nothing here; subclasses override it,
 * often through the two helpers that place a rotated atlas region around the cell at x, y. reset
 * empties the per-run state before the instance returns to a Pool.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;

public class FieldAnimation implements Pool.Poolable {
    private Jewel gameObject;
    private GameField gameField;
    private PowerUp.ICompletion completion;
    private boolean isAnimating = false;
    private float deltaSum = 0f;
    /**
     * Corner of the target cell, set by subclasses or by the jewel constructor; both draw helpers
     * place images from these.
     */
    protected float x;
    protected float y;
    private Pool pool;


    public FieldAnimation(Pool pool) {
        this.pool = pool;
    }

    public FieldAnimation(GameField gameField) {
        this.gameField = gameField;
    }

    /**
     * Takes the board and the corner coordinates from the jewel, so the jewel must be non-null.
     */
    public FieldAnimation(Jewel gameObject) {
        this.gameObject = gameObject;
        gameField = gameObject.getGameField();

        x = getGameObject().getCoordinatesFromPosition().getX();
        y = getGameObject().getCoordinatesFromPosition().getY();
    }

    public FieldAnimation(Jewel gameObject, PowerUp.ICompletion completion) {
        this(gameObject);

        this.completion = completion;

    }

    public void start() {
        deltaSum = 0f;
        setAnimating(true);
    }

    public void update(float delta) {
        if (isAnimating()) {
            deltaSum += delta;
        }
    }

    public void draw(Batch batch) {
    }

    /**
     * Helper-method to center image in direction.
     */
    protected void drawInDirection(Batch batch, TextureAtlas.AtlasRegion image, SearchDirectionsEnum direction) {
        float xOffset = image.offsetX;
        float yOffset = image.offsetY;
        float width = image.originalWidth;
        float height = image.originalHeight;
        // The default case, used for Top and any direction not listed, centres the region
        // horizontally in the 70-wide cell with no rotation: an original width of 40 gives x + 15
        // plus the trim offset.
        float x = this.x + ((70 - width) / 2f) + xOffset;
        float y = this.y + yOffset;

        int rotation = 0;
        switch (direction) {
            case Left: {
                rotation = 90;
                // Left and Right rotate a quarter turn and centre on the cell's middle (35, 35)
                // using the height, because after the turn the height runs along x.
                x = this.x - height / 2f + 35f + xOffset;
                y = this.y - height / 2f + 35f + yOffset;
                break;
            }
            case Right: {
                rotation = -90;
                x = this.x + height / 2f - 35f;
                y = this.y - height / 2f + 35f + yOffset;
                break;
            }
            case Bottom: {
                rotation = 180;
                y = this.y - height + 70f + yOffset;
                break;
            }
        }
        // The origin is the original image's centre measured from the trimmed region's corner, so
        // the rotation turns about the middle of the untrimmed image.
        batch.draw(image, x, y, width / 2f - xOffset, height / 2f - yOffset, image.getRegionWidth(),
                image.getRegionHeight(), 1f, 1f, rotation);
    }

    /**
     * Helper method for drawing in diagonal direction
     *
     * @param image  {@link TextureAtlas.AtlasRegion} in our specific direction
     * @param degree angle added to the direction rotation
     */
    protected void drawInDiagonalDirection(Batch batch, TextureAtlas.AtlasRegion image, float degree, SearchDirectionsEnum direction) {
        float xOffset = image.offsetX;
        float yOffset = image.offsetY;
        float width = image.originalWidth;
        float height = image.originalHeight;
        // Needs a non-null game object, because the width and padding come from it. Each case
        // shifts the image by fixed amounts; the default case covers Top and every direction not
        // listed.
        float x = this.x + (getGameObject().getWidth() - width) / 2f;
        float y = this.y - getGameObject().getPadding();

        int rotation = 0;
        switch (direction) {
            case Left: {
                rotation = 90;
                x = this.x - height / 2f + 95f;
                y = (this.y - height / 2f) - 180f;
                break;
            }
            case Right: {
                rotation = -90;
                x = this.x + height / 2f - 120f;
                y = (this.y - height / 2f) + 255f;
                break;
            }
            case Bottom: {
                rotation = 180;
                x = x + 215f;
                y = y + (-height + 145f);
                break;
            }
            default: {
                x = this.x + (getGameObject().getWidth() - width) / 2f - 215f;
                y = this.y - getGameObject().getPadding() - 70f;
                break;
            }
        }
        x = x + xOffset;
        y = y + yOffset;
        // The caller's degree is added to the direction's base rotation: Left with degree 45 draws
        // at 135.
        batch.draw(image, x, y, width / 2f - xOffset, height / 2f - yOffset, image.getRegionWidth(), image.getRegionHeight(), 1f, 1f, rotation + degree);
    }

    public Jewel getGameObject() {
        return gameObject;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public void setAnimating(boolean isAnimating) {
        this.isAnimating = isAnimating;
    }

    public GameField getGameField() {
        return gameField;
    }

    public PowerUp.ICompletion getCompletion() {
        return completion;
    }

    public void setCompletion(PowerUp.ICompletion completion) {
        this.completion = completion;
    }

    public float getDeltaSum() {
        return deltaSum;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setGameField(GameField gameField) {
        this.gameField = gameField;
    }

    public void setGameObject(Jewel gameObject) {
        this.gameObject = gameObject;
    }

    public void setDeltaSum(float deltaSum) {
        this.deltaSum = deltaSum;
    }

    /**
     * Clears the per-run state. The pool and gameField are kept, so a reused instance still has
     * the last board until a setup replaces it.
     */
    @Override
    public void reset() {
        gameObject = null;
        x = 0;
        y = 0;
        isAnimating = false;
        deltaSum = 0f;
        completion = null;
    }

    public Pool getPool() {
        return pool;
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }
}
