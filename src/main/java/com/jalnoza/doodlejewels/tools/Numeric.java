/*
 * Scene2d actor that draws a non-negative integer with one atlas region per digit, where the
 * region at index d shows digit d. Stage drawing calls draw, and callers can draw directly with
 * present. Both dispatch on anchor to a left-, right- or centre-aligned routine that uses the
 * stored number, position and spacing factor delta. present switches on anchor, so a null anchor
 * throws there, while draw just skips. Only the centre routine applies scale, trim offsets and the
 * optional x region, and it updates the actor width.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.resources.Resources;

public class Numeric extends Actor implements
		Disposable {
	private TextureAtlas.AtlasRegion[] texture;
	private int N;
	private AnchorMode anchor;
	/**
	 * Drawing origin, kept in step with the actor position by setPosition and moveBy; setNumber
	 * overwrites only these fields.
	 */
	private float posX;
	private float posY;
	private float delta;
	private int frameIndex;
    private float scale;
    private boolean isAttachedAccelerometr = false;
    private boolean xNumberic = false;

	public Numeric(TextureAtlas.AtlasRegion[] texture) {
		N = 0;
        scale = 1f;
		this.texture = texture;
	}

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        posX = x;
        posY = y;
    }

    @Override
    public void moveBy(float x, float y){
        super.moveBy(x, y);
        posX += x;
        posY += y;
    }

	public enum AnchorMode {
		LEFT, RIGHT, CENTER
	}

	public void setNumber(int N, float posX, float posY, float delta,
			AnchorMode anchor) {
		this.N = N;
		this.posX = posX;
		this.posY = posY;
		this.delta = delta;
		this.anchor = anchor;

        defineWidth(N);
	}

	public void setNumber(int N) {
		this.N = N;
	}

    /**
     * Counts decimal digits, giving 0 for zero or negative N. Width is that count, plus one when
     * xNumberic, times the first region's untrimmed width and delta. Example: 345 at width 20,
     * delta 1 gives 60. The returned count leaves out the x.
     */
    public int defineWidth(int N)
    {
        int count = 0, temp = N;
        while (temp > 0)
        {
            temp /= 10;
            count++;
        }
        int countOfChar = count + (xNumberic ? 1 : 0);
        this.setWidth(countOfChar * texture[0].originalWidth * delta);
        return count;
    }

	public void draw(Batch batch, float parentAlpha) {
		if (anchor != null)
			switch (anchor) {
			case LEFT:
				drawTextLeft((SpriteBatch) batch, N, posX, posY, delta);
				break;
			case RIGHT:
				drawTextRight((SpriteBatch) batch, N, posX, posY, delta);
				break;
			case CENTER:
				drawTextCenter((SpriteBatch) batch, N, posX, posY, delta);
				break;
			default:
				drawTextLeft((SpriteBatch) batch, N, posX, posY, delta);
			}
	}

	public void present(SpriteBatch batch) {
		switch (anchor) {
		case LEFT:
			drawTextLeft(batch, N, posX, posY, delta);
			break;
		case RIGHT:
			drawTextRight(batch, N, posX, posY, delta);
			break;
		case CENTER:
			drawTextCenter(batch, N, posX, posY, delta);
			break;
		default:
			drawTextLeft(batch, N, posX, posY, delta);
		}
	}

	/**
	 * posX is the ones digit's place; higher digits step left by region width times delta.
	 * Negative N draws nothing.
	 */
	private void drawTextRight(SpriteBatch batch, int N, float posX,
			float posY, float delta) {
		if (N == 0) {
			frameIndex = N;
			batch.draw(texture[frameIndex], posX, posY);
		} else
			while (N > 0) {
				frameIndex = N % 10;
				N = N / 10;
				batch.draw(texture[frameIndex], posX, posY);
				posX -= texture[frameIndex].getRegionWidth() * delta;
			}
	}

	private void drawTextLeft(SpriteBatch batch, int N, float posX, float posY,
			float delta) {
		// Nin is a long because a reversed int can exceed int range: 1999999999 reverses to
		// 9999999991.
		long Nin = 0;
		int countDelN = 0;
		if (N == 0)
		{
			frameIndex = N;
			batch.draw(texture[frameIndex], posX, posY);
		}
		else
		{
			// разворачиваем число и считаем в нём нули
			int maxN = N;
			// Reversing drops trailing zeros, so countDelN counts all zeros here and the read-back
			// subtracts those still seen. For 1200 it counts 2, Nin is 21, and two zeros are drawn
			// at the end.
			while (maxN > 0)
			{
				frameIndex = maxN % 10;
				if (frameIndex == 0) countDelN++;
				Nin = Nin * 10 + frameIndex;
				maxN /= 10;
			}
			while (Nin > 0)
			{
				frameIndex = (int) (Nin % 10);
				if (frameIndex == 0) countDelN--;
				Nin = Nin / 10;
				batch.draw(texture[frameIndex], posX, posY);
				// Each step is region width minus 2 pixels, so neighbouring digits overlap
				// slightly; the zero padding uses the same step.
				posX += (texture[frameIndex].getRegionWidth() - 2) * delta;
			}
			// печатаем нули с конца числа, потерянные при развороте
			while (countDelN > 0)
			{
				frameIndex = 0;
				batch.draw(texture[frameIndex], posX, posY);
				posX += (texture[frameIndex].getRegionWidth() - 2) * delta;
				countDelN--;
			}
		}

	}

	private void drawTextCenter(SpriteBatch batch, int N, float posX,
			float posY, float delta) {
		int count = 0;
		int temp_i = N;
		if (N == 0){
			count = 1;
		}
		else
			while (temp_i > 0) {
				count++;
				temp_i /= 10;
			}
		// Shifts right by half of all widths but one so the row, drawn leftwards from the ones
		// digit, centres on posX: three digits of width 20 at delta and scale 1 start 20 right.
		posX += (count - 1) * texture[0].getRegionWidth() * delta * scale / 2;
		// Zero is drawn once and returns, leaving width unchanged and skipping the x region.
		if (N == 0) {
			frameIndex = N;
			batch.draw(texture[frameIndex], posX, posY,
					texture[0].getRegionWidth() / 2,
					texture[frameIndex].getRegionHeight() / 2,
					texture[frameIndex].getRegionWidth(),
					texture[frameIndex].getRegionHeight(), scale, scale, 0);
			return;
		} else {
            float widthCounter = 0;
            while (N > 0) {
                frameIndex = N % 10;
                N = N / 10;
                // The offsets restore padding trimmed from the packed region, and the origin at
                // the untrimmed centre scales each digit about its middle.
                float x1 = texture[frameIndex].offsetX;
                float y1 = texture[frameIndex].offsetY;
                float ow = texture[frameIndex].originalWidth;
                float oh = texture[frameIndex].originalHeight;
                batch.draw(texture[frameIndex], posX + x1, posY + y1, ow / 2 - x1, oh / 2 - y1,
                        texture[frameIndex].getRegionWidth(),
                        texture[frameIndex].getRegionHeight(), scale, scale, 0);

                widthCounter += scale * delta * ow;
                posX -= scale * delta * ow;
            }
            setWidth(widthCounter);

            // The x region, fetched by name from the shared atlas, goes beyond the leftmost digit,
            // half its untrimmed width further left.
            if (xNumberic){
                TextureAtlas.AtlasRegion xNumberic1 = Resources.getAtlas().get("x");
                float x1 = xNumberic1.offsetX;
                float y1 = xNumberic1.offsetY;
                float ow = xNumberic1.originalWidth;
                float oh = xNumberic1.originalHeight;
                float Xdelta = ow / 2;
                batch.draw(xNumberic1, posX + x1 - Xdelta, posY + y1, ow / 2 - x1, oh / 2 - y1,
                        xNumberic1.getRegionWidth(),
                        xNumberic1.getRegionHeight(), scale, scale, 0);
            }

		}

	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public void dispose() {
		// Only drops the array reference; no texture is disposed here.
		texture = null;
	}

	public TextureAtlas.AtlasRegion[] getTexture() {
		return texture;
	}

	public void setTexture(TextureAtlas.AtlasRegion[] texture) {
		this.texture = texture;
	}

	public AnchorMode getAnchor() {
		return anchor;
	}

	public void setAnchor(AnchorMode anchor) {
		this.anchor = anchor;
	}

    public boolean isxNumberic() {
        return xNumberic;
    }

    public void setxNumberic(boolean xNumberic) {
        this.xNumberic = xNumberic;
    }

    public boolean isAttachedAccelerometr() {
        return isAttachedAccelerometr;
    }

    public void setAttachedAccelerometr(boolean isAttachedAccelerometr) {
        this.isAttachedAccelerometr = isAttachedAccelerometr;
    }

    public float getDelta() {
        return delta;
    }

    public void setDelta(float delta) {
        this.delta = delta;
    }
}
