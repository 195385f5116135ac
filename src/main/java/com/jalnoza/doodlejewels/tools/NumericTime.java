/*
 * Draws a non-negative integer from digit frames cut from one grid-laid texture, with Numeric's
 * left, right and centre anchoring but no scaling. setNumber stores number, minimum digit count,
 * position, spacing and anchor. present then draws from those values, so it must come after
 * setNumber, because a null anchor throws. frameIndex, u, v and tempRegion are scratch fields that
 * every draw reuses.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class NumericTime {
	private TextureRegion tempRegion;
	private TextureRegion[][] texture;
	private int N;
	private int N_COUNT;
	private Numeric.AnchorMode anchor;
	private float posX;
	private float posY;
	private float delta;
	private int frameIndex;
	private int colSize;
	private int rowSize;
	private int u;
	private int v;
	private int totalFrames;

	public NumericTime(Texture texture, int width, int height, int colSize,
			int rowSize, int totalFrames) {
		N = 0;
		N_COUNT = 0;
		this.colSize = colSize;
		this.rowSize = rowSize;
		this.totalFrames = totalFrames;
		// Tiles are width/rowSize wide and height/colSize high, so rowSize counts tiles across and
		// colSize tiles down; split indexes them [row][column].
		this.texture = TextureRegion.split(texture, width / rowSize, height
				/ colSize);
	}

	public void setNumber(int N, int N_COUNT, float posX, float posY,
			float delta, Numeric.AnchorMode anchor) {
		this.N = N;
		this.N_COUNT = N_COUNT;
		this.posX = posX;
		this.posY = posY;
		this.delta = delta;
		this.anchor = anchor;
	}

	public void present(SpriteBatch batch, float parentAlpha) {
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

	private void drawTextRight(SpriteBatch batch, int N, float posX,
			float posY, float delta) {
		// N_COUNT is a minimum digit count padded with zeros on the left; N 0 draws N_COUNT zeros,
		// and none if N_COUNT is 0.
		if (N == 0) {
			for (int i = 0; i < N_COUNT; i++) {
				frameIndex = N;
				// Frame f lies at row f / rowSize, column f % rowSize: with rowSize 5, digit 7 is
				// texture[1][2].
				u = frameIndex / rowSize;
				v = frameIndex % rowSize;

				tempRegion = texture[u][v];
				batch.draw(tempRegion, posX, posY);
				posX -= tempRegion.getRegionWidth() * delta;
			}
		} else {
			int count = 0;
			while (N > 0) {
				frameIndex = N % 10;
				u = frameIndex / rowSize;
				v = frameIndex % rowSize;
				tempRegion = texture[u][v];
				N = N / 10;
				batch.draw(tempRegion, posX, posY);
				posX -= tempRegion.getRegionWidth() * delta;
				count++;
			}

			// N is 0 after the loop, so padding draws frame 0: N 7 with N_COUNT 3 shows 007.
			while (count < N_COUNT) {
				frameIndex = N;
				u = frameIndex / rowSize;
				v = frameIndex % rowSize;

				tempRegion = texture[u][v];
				batch.draw(tempRegion, posX, posY);
				posX -= tempRegion.getRegionWidth() * delta;
				count++;
			}
		}
	}

	private void drawTextLeft(SpriteBatch batch, int N, float posX, float posY,
			float delta) {
		// Same reversal as Numeric's left routine but stepping full region widths; N_COUNT is
		// ignored, and trailing zeros use texture[0][0].
		long Nin = 0;
		int countDelN = 0;
		if (N == 0) {
			frameIndex = N;
			u = frameIndex / rowSize;
			v = frameIndex % rowSize;

			tempRegion = texture[u][v];
			batch.draw(tempRegion, posX, posY);
		} else {
			// разворачиваем число и считаем в нём нули
			int maxN = N;
			while (maxN > 0) {
				frameIndex = maxN % 10;
				if (frameIndex == 0)
					countDelN++;
				Nin = Nin * 10 + frameIndex;
				maxN /= 10;
			}
			while (Nin > 0) {
				frameIndex = (int) (Nin % 10);
				if (frameIndex == 0)
					countDelN--;
				u = frameIndex / rowSize;
				v = frameIndex % rowSize;
				tempRegion = texture[u][v];
				Nin = Nin / 10;
				batch.draw(tempRegion, posX, posY);
				posX += tempRegion.getRegionWidth() * delta;
			}
			while (countDelN > 0) {
				tempRegion = texture[0][0];

				batch.draw(tempRegion, posX, posY);
				posX += tempRegion.getRegionWidth() * delta;
				countDelN--;
			}
		}
	}

	private void drawTextCenter(SpriteBatch batch, int N, float posX,
			float posY, float delta) {
		int count = 0;
		int temp_i = N;
		if (N == 0)
			count = 1;
		else
			while (temp_i > 0) {
				count++;
				temp_i /= 10;
			}
		// Net shift is (count/2 - 1) tile widths: four digits of width 10 at delta 1 put the ones
		// digit at posX+10, covering posX-20 to posX+20.
		posX += 0.5f * count * delta * texture[0][0].getRegionWidth();
		posX -= texture[0][0].getRegionWidth() * delta;
		if (N == 0) {
			frameIndex = N;
			u = frameIndex / rowSize;
			v = frameIndex % rowSize;
			tempRegion = texture[u][v];
			batch.draw(tempRegion, posX, posY);
			return;
		} else
			while (N > 0) {
				frameIndex = N % 10;
				u = frameIndex / rowSize;
				v = frameIndex % rowSize;
				tempRegion = texture[u][v];
				N = N / 10;
				batch.draw(tempRegion, posX, posY);
				posX -= tempRegion.getRegionWidth() * delta;
			}
	}


}
