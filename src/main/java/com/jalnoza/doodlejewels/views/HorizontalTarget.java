/*
 * Lays out a target counter horizontally: a right-anchored number to the left of a scaled icon, or
 * an animated done icon in place of the number. An estimated width, built from the digit count,
 * number scale and icon width, is used to centre the actor on the position it receives. The digit
 * count starts from the target count and only shrinks as setNumber receives shorter numbers, each
 * shrink re-centring on the layout position. When the count object is linked to game data, draw
 * shows that live count instead.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.tools.Numeric;

public class HorizontalTarget extends VTarget {

    /**
     * Estimated width is digits × numberWidth × number scale + 0.65 × icon width + 5. For example,
     * 3 digits, numberWidth 40 and icon width 100 at number scale 0.75 give 90 + 65 + 5 = 160.
     */
    private float initialWidht = 0;
    private int digitCount = 1;


    public HorizontalTarget(TextureAtlas.AtlasRegion[] aNumberDigits, TextureAtlas.AtlasRegion aIcon, ImageWithCount anImageWithCount, UILayoutData layout) {
        super(aNumberDigits, aIcon, anImageWithCount, layout);

        // Counts decimal digits by repeated division: 250 → 25 → 2 gives 3, and 0 through 9 give
        // 1.
        int count = anImageWithCount.getCount();
        while (count / 10 != 0) {
            count /= 10;
            digitCount++;
        }
        number.setAnchor(Numeric.AnchorMode.RIGHT);
        initialWidht = digitCount * numberWidth * getNumberScale() + getIconScale() * aIcon.getRegionWidth() + 5;
    }

    @Override
    public float getNumberScale() {
        // Larger targets get smaller digits: 0.45 from 10000, 0.6 from 1000, and 0.75 for anything
        // below 1000.
        if (imageWithCount.getCount() >= 10000) {
            return 0.45f;
        } else if (imageWithCount.getCount() >= 1000) {
            return 0.6f;
        }
        if (imageWithCount.getCount() >= 100) {
            return 0.75f;
        }
        return 0.75f;
    }

    @Override
    public float getIconScale() {
        return 0.65f;
    }

    @Override
    public void setNumber(int aNumber) {
        super.setNumber(aNumber);

        // The digit count only shrinks. A drop from 100 to 99 takes it from 3 to 2 and re-centres
        // on the layout x, while longer numbers leave it unchanged. A negative number is counted
        // without its sign.
        int count = 1;
        while (aNumber / 10 != 0) {
            aNumber /= 10;
            count++;
        }
        if (count < digitCount) {
            digitCount = count;

            initialWidht = digitCount * numberWidth * getNumberScale() + getIconScale() * icon.getRegionWidth() + 5;
            super.setPosition(layout.getX() + (initialWidht - getWidth()) / 2, layout.getY());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Linked game data overrides any value passed to setNumber, every frame.
        if (imageWithCount != null && imageWithCount.getConnectedGameData() != null) {
            this.number.setNumber(imageWithCount.getConnectedGameData().getCount());
        }

        // The positions are recomputed each frame from the current position and scale. (icon width
        // × (1 − scaleX)) / 2 offsets for the icon being scaled about its centre.
        numberGroup.setPosition(getX() - 5 - numberWidth * numberGroup.getScaleX() + (icon.getRegionWidth() * (1 - this.getScaleX())) / 2,
                (getY() - (icon.getRegionHeight() * this.getScaleY()) / 2) + (icon.getRegionHeight() - (numberHeight * numberGroup.getScaleY())) / 2);
        // The animator advances only while this target is drawn, using the frame delta.
        iconAnimator.act(Gdx.graphics.getDeltaTime());
        iconAnimator.setPosition(getX() - iconAnimator.getImageWidth() + (icon.getRegionWidth() * (1 - this.getScaleX())) / 2,
                getY());


        if (drawDoneIcon) {
            Color realColor = batch.getColor();
            iconAnimator.draw(batch, parentAlpha);
            batch.setColor(realColor);
        } else {
            numberGroup.draw(batch, 1);
        }

        // The icon is drawn last, over the number, centred vertically on getY and scaled and
        // rotated about its own centre.
        batch.draw(icon, getX(), getY() - (icon.getRegionHeight() * this.getScaleY()) / 2,
                icon.getRegionWidth() / 2f, icon.getRegionHeight() / 2f,
                icon.getRegionWidth(), icon.getRegionHeight(),
                getScaleX(), getScaleY(), getRotation());
    }

    /**
     * Shifts x by half the gap between the estimated width and the actor's width. The number group
     * position set here is replaced again in draw.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x + (initialWidht - getWidth()) / 2, y);
        numberGroup.setPosition(x - numberWidth, y);
    }

}
