/*
 * An actor, hidden at first, that draws one atlas region as a square frame over a board cell. The
 * caller sets the padding, the cell and the actor's x and y, then calls present each frame.
 */
package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.tools.Position;

/**
 * The frame drawn around the jewel the player has selected, padded on each side of its cell.
 */
public class Aim extends Actor {
    /**
     * Side length of a cell, which the frame grows from on every side by the padding.
     */
    private static final int CELL = 70;
    private final TextureAtlas.AtlasRegion region;
    private int padding;
    private Position position;

    public Aim(TextureAtlas.AtlasRegion region) {
        this.region = region;
        setVisible(false);
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Only records the cell; it does not move the actor, and drawing uses the actor's own x and y.
     */
    public void setPosition(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }

    public void present(Batch batch, float delta) {
        if (isVisible() && region != null) {
            // Example: padding 5 with the actor at (140, 210) draws an 80 by 80 frame from (135,
            // 205).
            batch.draw(region, getX() - padding, getY() - padding, CELL + 2 * padding, CELL + 2 * padding);
        }
    }
}
