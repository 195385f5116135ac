/*
 * A Label drawn rotated by a fixed angle around its last set position. When it is drawn with a
 * SpriteBatch, the batch's projection is replaced with a 600×1024 orthographic one rotated about
 * that point, the label is drawn, and the projection is reset to an unrotated 600×1024. With any
 * other Batch the label draws without rotation.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelAngle extends Label {
    private float angle;
    private float posX ,posY;
    private Vector2 tmpVector1 = new Vector2();
    private Matrix4 projection;

    public LabelAngle(CharSequence text, LabelStyle style, float angle) {
        super(text, style);
        this.angle = angle;
    }

    /**
     * The position is kept separately as the rotation pivot.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.posX = x;
        this.posY = y;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (batch instanceof SpriteBatch) {
            draw((SpriteBatch) batch, parentAlpha);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    public void draw(final SpriteBatch batch, float parentAlpha) {
        update(parentAlpha);
        batch.end();
        // The batch's own matrix is changed in place while the batch is ended, so the next begin
        // uses it.
        projection = batch.getProjectionMatrix();
        tmpVector1.set(posX, posY);
        projection.setToOrtho2D(0,0,600,1024);
        // Translate, rotate, translate back: this rotates by angle degrees about (posX, posY)
        // instead of about the origin.
        projection.translate(tmpVector1.x, tmpVector1.y, 0.0f);
        projection.rotate(0, 0, 1, this.angle);
        projection.translate(-tmpVector1.x, -tmpVector1.y, 0.0f);
        batch.begin();
        // Drawn at alpha 1; parentAlpha is only passed to update.
        super.draw(batch, 1);
        batch.end();
        // Any projection the caller had set is not restored; the batch is left with the plain
        // 600×1024 projection.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 600,1024);
        batch.begin();
    }

    /**
     * Empty hook, called on each SpriteBatch draw with parentAlpha as its argument.
     */
    public void update(float dt){}
}
