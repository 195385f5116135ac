/*
 * Vertical variant of a level target: draws the goal icon with its remaining count centered below
 * it. Once the count reaches zero, it swaps the count for a done icon that pops in. Both the
 * number and the icon use a fixed 0.55 scale.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.tools.Numeric;

public class VerticalTarget extends VTarget {

    public VerticalTarget(TextureAtlas.AtlasRegion[] animFrames, TextureAtlas.AtlasRegion icon, ImageWithCount imageWithCount, UILayoutData uiLayoutData) {
        super(animFrames, icon, imageWithCount, uiLayoutData);
        number.setAnchor(Numeric.AnchorMode.CENTER);
    }

    /**
     * Setting drawDoneIcon latches the done state, so the pop-in starts once. The icon goes from
     * alpha 0 and scale 3, fading in while shrinking to 0.87 over 0.3 s, then settles at 1 over
     * 0.2 s.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        number.setNumber(imageWithCount.getConnectedGameData().getCount());
        if (imageWithCount.getConnectedGameData().getCount() <= 0 && !drawDoneIcon) {
            drawDoneIcon = true;
            iconAnimator.getColor().a = 0;
            iconAnimator.setScale(3f);
            iconAnimator.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, 0.3f), Actions.scaleTo(0.87f, 0.87f, 0.3f)), Actions.scaleTo(1, 1, 0.2f)));
        }

        number.setAnchor(Numeric.AnchorMode.CENTER);
        iconAnimator.act(Gdx.graphics.getDeltaTime());
        // The number sits below the icon's horizontal center, with y lowered by numberHeight *
        // 0.55. The done icon goes 10 px further left and 3 px lower.
        numberGroup.setPosition(getX() + icon.getRegionWidth() / 2f - 12, getY() - numberHeight * getNumberScale());
        iconAnimator.setPosition(getX() + icon.getRegionWidth() / 2f - 22, getY() - numberHeight * getNumberScale() - 3);

        if (drawDoneIcon) {
            // Color is saved and restored around the animator's draw, so the icon drawn below uses
            // the color from before.
            Color oldColor = batch.getColor();

            iconAnimator.draw(batch, parentAlpha);
            batch.setColor(oldColor);
        } else {
            numberGroup.draw(batch, 1);
        }

        batch.draw(icon, getX() - number.getWidth() / 2, getY() - icon.getRegionHeight() * (1 - getScaleY()) / 2, icon.getRegionWidth() / 2f,
                icon.getRegionHeight() / 2f, icon.getRegionWidth(), icon.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
    }

    @Override
    public float getIconScale() {
        return 0.55f;
    }

    @Override
    public float getNumberScale() {
        return 0.55f;
    }

}
