/*
 * Clips drawing to one of three fixed screen rectangles chosen by mode. setup or setClipBounds
 * picks the bounds, push turns them into a scissor area through ScissorStack using the camera, the
 * ScreenManager viewport values and the batch's transform, and pop flushes the batch and removes
 * that area. Bounds must be set before the first push because clipBounds starts out null, and each
 * push needs a matching pop.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;

public class Scissors {
    public enum ScissorsMode {
        AllGameField, BustersShop, Tutorial
    }

    private final static Rectangle ALL_GAME_FIELD_RECTANGLE = new Rectangle(104, 216, 560, 639);
    private final static Rectangle TUTORIAL_RECTANGLE = new Rectangle(174, 428, 420, 354);
    private final static Rectangle BUSTERS_SHOP = new Rectangle(159, 496, 450, 289);
    /**
     * Holds one of the shared constant rectangles after setup, so changing it through
     * getClipBounds changes that mode for every instance.
     */
    private Rectangle clipBounds;
    private boolean drawDebug = false;
    /**
     * Output of calculateScissors, reused and refilled on every push.
     */
    private Rectangle scissors = new Rectangle();
    private ShapeRenderer renderer;

    public Scissors() {

        if (drawDebug) {
            renderer = new ShapeRenderer();
        }
    }

    public void push(Batch batch, Camera camera) {
        if (drawDebug) {
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.RED);
            renderer.rect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
            renderer.end();
        }
        ScissorStack.calculateScissors(camera, ScreenManager.cmX, ScreenManager.cmY, ScreenManager.cmW, ScreenManager.cmH, batch.getTransformMatrix(), clipBounds, scissors);
        ScissorStack.pushScissors(scissors);
    }

    public void pop(Batch batch) {
        // Flushing first draws everything batched so far while the scissor is still active;
        // popping first would leave those draws unclipped.
        batch.flush();
        ScissorStack.popScissors();
    }

    public void setup(ScissorsMode mode) {
        switch (mode) {
            case AllGameField:
                clipBounds = ALL_GAME_FIELD_RECTANGLE;
                break;
            case Tutorial:
                clipBounds = TUTORIAL_RECTANGLE;
                break;
            case BustersShop:
                clipBounds = BUSTERS_SHOP;
                break;
        }
    }

    public Rectangle getClipBounds() {
        return clipBounds;
    }

    public void setClipBounds(Rectangle clipBounds) {
        this.clipBounds = clipBounds;
    }

    public void setDrawDebug(boolean drawDebug) {
        this.drawDebug = drawDebug;
    }
}
