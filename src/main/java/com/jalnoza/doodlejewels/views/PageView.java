/*
 * Draws a row of page-indicator dots, with the selected page shown in white and the others in
 * grey. The dot row is built once in the constructor, and selectPage moves the highlight to
 * another dot.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.resources.Resources;

import java.util.ArrayList;

public class PageView extends Actor implements Disposable {
	private class PagePoint extends Actor {
		private boolean isSelected = false;

		public void draw(Batch batch, float parentAlpha) {
			batch.draw(isSelected ? whiteDot : grayDot, getX(), getY());
		}
	}
	
	private ArrayList<PagePoint> points;
	private TextureAtlas.AtlasRegion grayDot, whiteDot;
	private int selectedPage = 0;
	
	public PageView(int pageCount) {
		grayDot = Resources.getAtlas().get("Dot_gray");
		whiteDot = Resources.getAtlas().get("Dot_white");
		points = new ArrayList<PageView.PagePoint>();
		// Three pages start the row at x = 320 and any other count starts it at 345. Dots are 50
		// apart at y = 200, so three pages give x = 320, 370 and 420.
		float startWidth = 320;
		if(pageCount == 3)
			startWidth = 320;
		else
			startWidth = 345;
		for(int i = 0; i < pageCount; i++) {
			PagePoint p = new PagePoint();
			p.setPosition(startWidth + 50 * i, 200);
			points.add(p);
		}
	}
	
	public void selectPage(int pageInd) {
		// Indices past the last dot are ignored and leave the old selection as it was; a negative
		// index reaches points.get and throws.
		if(pageInd <= (points.size() - 1)) {
			for(PagePoint p : points) {
				p.isSelected = false;
			}
			
			points.get(pageInd).isSelected = true;
			selectedPage = pageInd;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for(PagePoint p : points) {
			p.draw(batch, parentAlpha);
		}
	}

	/**
	 * Clears and nulls the dot list, so draw and getPagesNumber must not be called after dispose.
	 */
	@Override
	public void dispose() {
		grayDot = null;
		whiteDot = null;
		points.clear();
		points = null;
	}

	public int getPagesNumber() {
		return points.size();
	}

	public int getSelectedPage() {
		return selectedPage;
	}
	
	/**
	 * Changes only the stored index; the highlighted dot stays as it was until selectPage is
	 * called.
	 */
	public void setSelectedPage(int page) {
		selectedPage = page;
	}
}
