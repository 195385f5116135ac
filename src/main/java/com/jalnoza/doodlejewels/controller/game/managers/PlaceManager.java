/*
 * Keeps the board's jewels in one list and finds a jewel by row and column or by Position with a
 * linear scan. The first match is returned, and null if none is found.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class PlaceManager {
	
	/**
	 * getJewels returns this same list, so callers add and remove board jewels through it.
	 */
	private ArrayList<Jewel> jewels = new ArrayList<Jewel>();
	
	public Jewel getJewelWithIndexes(int row, int coloumn) {
		return getJewelWithPosition(row, coloumn);
	}
	
	public Jewel getJewelWithPosition(int row, int coloumn) {
		for (int i = 0; i < jewels.size(); i++) {
			Jewel jewel = jewels.get(i);
			// Jewels with a null position are skipped and can never be found.
			if (jewel.getPosition() != null && jewel.getRow() == row && jewel.getColumn() == coloumn) {
				return jewel;
			}
		}
		return null;
	}
	
	public Jewel getJewelWithPosition(Position position) {
		for (int i = 0; i < jewels.size(); i++) {
			Jewel jewel = jewels.get(i);
			if (jewel.getPosition() != null && jewel.getPosition().equals(position))
				return jewel;
		}
		return null;
	}
	
	public ArrayList<Jewel> getJewels() {
		return jewels;
	}
	
	/**
	 * Disposes each jewel before emptying the list, so the list is left empty.
	 */
	public void removeAllJewels() {
		for (Jewel jewel : jewels) jewel.dispose();
		jewels.clear();
	}
	
	@Override
	public String toString() {
		String s = "\n";
		for (Jewel jewel : jewels) {
			s += jewel.getPosition().getRow() + " " + jewel.getPosition().getColoumn() + "\n";
		}
		return super.toString() + " " + s;
	}
}
