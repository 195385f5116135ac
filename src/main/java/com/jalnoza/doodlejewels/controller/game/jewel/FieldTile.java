/*
 * Represents one board cell as a texture sized to fit a 70-unit cell, with a separate aim overlay
 * image that can fade in and out on top of it. The tile starts hidden at scale zero and alpha
 * zero, and appear() grows it to full size and opacity before it flags the tile as ready and
 * notifies an optional listener. act() passes the frame time on to the aim image so its fades
 * advance, and present() draws the tile and then the aim with the batch tinted by the tile's own
 * alpha.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.tools.Position;

public class FieldTile extends IGameObject {
    private Image aim;
    private boolean appearingEnded = false;
    private Position position;

    public FieldTile(TextureAtlas.AtlasRegion texture, float w, float h, Position position) {
        super(texture);

        this.position = position;
        // Places the tile so its right and top edges sit 70 units past the cell's coordinates. For
        // example, with w = 60 the x offset is 10, so a smaller tile hugs that corner of the cell.
        setBounds(position.getCoordinatesFromPosition().getX() + ((70.0f) - w),
                position.getCoordinatesFromPosition().getY() + ((70.0f) - h), w, h);

        aim = new Image(Resources.getJewelTextureWithName("Aim"));
        aim.setPosition(position.getCoordinatesFromPosition().getX() + (70.0f - aim.getWidth()),
                position.getCoordinatesFromPosition().getY() + (70.0f - aim.getHeight()));
        // The aim starts fully transparent, so present() skips drawing it until showAim(true)
        // fades it in.
        aim.getColor().a = 0;
        // Both scales start at zero, so the tile takes up no space on screen until appear()
        // animates it.
        setScale(0);
    }

    public void appear(PowerUp.ICompletion listener) {
        appearingEnded = false;
        // Only Y scale and alpha are reset here. X scale stays at whatever it was before, which is
        // 0 right after construction.
        setScaleY(0);
        getColor().a = 0;

        // Scaling and fading run together for 0.2 seconds. Only after both finish does the
        // callback mark the tile as appeared, so isAppearingEnded() is false during the animation.
        this.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.2f, Interpolation.fade), Actions.alpha(1, 0.2f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        appearingEnded = true;
                        if (listener != null)
                            listener.onComplete(FieldTile.this);
                    }
                })));
    }

    public void showAim(boolean show) {
        // Clearing first stops a fade that is still running from fighting the new fade.
        aim.clearActions();
        if (show)
            aim.addAction(Actions.fadeIn(0.3f));
        else
            aim.addAction(Actions.fadeOut(0.15f));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The aim image is ticked here by hand, because its fade actions advance only through this
        // call.
        aim.act(delta);
    }

    @Override
    public void present(Batch batch, float parentAlpha) {
        if (isVisible()) {
            Color color = batch.getColor();
            // Multiplies the batch alpha by the tile's alpha, so the texture and the aim fade
            // along with the tile.
            batch.setColor(color.r, color.g, color.b, color.a * getColor().a);
            super.present(batch, parentAlpha);

            // The aim is drawn only while the tinted alpha and the aim's own alpha are both
            // nonzero.
            if (color.a * getColor().a != 0 && aim.getColor().a != 0) {
                aim.draw(batch, color.a * getColor().a);
            }
            batch.setColor(color);
        }
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public boolean isAppearingEnded() {
        return appearingEnded;
    }

    @Override
    public void dispose() {

    }
}
