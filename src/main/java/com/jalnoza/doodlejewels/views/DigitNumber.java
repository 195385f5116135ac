/*
 * Draws an integer with one atlas region per digit, where the array index is the digit value, so
 * the array needs entries for 0 through 9. Digits are drawn from the least significant one
 * leftward, and the width drawn is then stored as the actor width.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DigitNumber extends Actor {

    private TextureAtlas.AtlasRegion[] digits;
    private int number = 0 ;

    public DigitNumber(TextureAtlas.AtlasRegion[] digits) {
        this.digits = digits;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public float getWidth() {
        // Counts decimal digits by repeated division, with zero counting as one digit. The width
        // is the digit count times the width of the 0 region times scaleX.
        int digitSize = 0;
        if (number==0) digitSize = 1; else {
            int _number = number;
            while (_number>0){
                digitSize++;
                _number/=10;
            }
        }
        return digitSize * digits[0].getRegionWidth() * getScaleX();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        int digitSize = 0;
        if (number==0) digitSize = 1; else {
            int _number = number;
            while (_number>0){
                digitSize++;
                _number/=10;
            }
        }

        // Starts at the rightmost slot: for 305, the first digit drawn (5) goes at x plus two
        // region widths, and 0 and then 3 step left by each region's original width.
        float currentX = getX() + (digitSize - 1) * digits[0].getRegionWidth();
        float width = 0f;

        int n = number;
        // A do-while loop so that zero still draws one digit.
        do {
            int digit = n%10;
            TextureAtlas.AtlasRegion region = digits[digit];
            float width1 = region.originalWidth;
            float height1 = region.originalHeight;
            float offsetX1 = region.offsetX;
            float offsetY1 = region.offsetY;

            // The origin argument puts scaling and rotation around the center of each digit's
            // untrimmed frame.
            batch.draw(region,
                    currentX + offsetX1, getY() + offsetY1,
                    width1/2 - offsetX1, height1/2 - offsetY1,
                    region.getRegionWidth(), region.getRegionHeight(),
                    getScaleX(), getScaleY(), getRotation());

            width += width1 * getScaleX();
            currentX -= width1 * getScaleX();
            n/=10;
        } while (n>0);

        setWidth(width);
    }

}
