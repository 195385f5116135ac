/*
 * Static helpers that read the game field's placement: finding the touched jewel, the neighbours
 * of a cell, the relative direction between cells, whole-board state checks, and distances.
 * Neighbour lookups all go through getJewelInDirection. It turns a SearchDirectionsEnum offset
 * table into a row and column shift and asks the field's place manager for the jewel there. The
 * board-wide checks scan rows 0 to 8 and columns 0 to 7, skip empty cells and return as soon as
 * the answer is known.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceManagerHelper {

	// MARK: - Static

	/** Provide selected jewel by touch */
	public static Jewel getTouchedJewel(GameField field, int x, int y) {
		// Returns the first jewel in the place manager's iteration order whose bounds contain the
		// point, so overlapping jewels resolve to the earlier one.
		for (Jewel jewel : field.getPlaceManager().getJewels()){
			if (jewel.contains(x, y)) {
				return jewel;
			}
		}

		return null;
	}

	public static SearchDirectionsEnum defineRelativeDirection(GameField field, Position pos1, Jewel jewel2) {
		if (pos1 == null || jewel2 == null) {
			return null;
		}

		// Only the first four SearchDirectionsEnum constants are tried here. The result is the
		// first of them whose neighbour equals jewel2, or null if jewel2 is not adjacent in those
		// directions.
		for (int i = 0; i < 4; i++) {
			Jewel jewelInDirection = getJewelInDirection(field, SearchDirectionsEnum.values()[i], pos1.getRow(), pos1.getColoumn());
			if (jewelInDirection != null && jewelInDirection.equals(jewel2)) {
				return SearchDirectionsEnum.values()[i];
			}
		}

		return null;
	}

	/**
	 * Rows are compared before columns, so any row difference wins. Example: pos1 (2, 5) and pos2
	 * (5, 1) give yOffset -3, so the result is Top even though the columns differ. Equal positions
	 * give null.
	 */
	public static SearchDirectionsEnum defineRelativeDirection(Position pos1, Position pos2) {
		int yOffset = pos1.getRow() - pos2.getRow();
		int xOffset = pos1.getColoumn() - pos2.getColoumn();

		if (yOffset < 0) {
			return SearchDirectionsEnum.Top;
		}
		if (yOffset > 0) {
			return SearchDirectionsEnum.Bottom;
		}
		if (xOffset < 0) {
			return SearchDirectionsEnum.Left;
		}
		if (xOffset > 0) {
			return SearchDirectionsEnum.Right;
		}

		return null;
	}

	public static SearchDirectionsEnum defineRelativeDirection(Jewel jewel1, Jewel jewel2) {
		if (jewel1 == null || jewel2 == null) {
			return null;
		}

		for (int i = 0; i < 4; i++) {
			Jewel jewelInDirection = getJewelInDirection(jewel1.getGameField(), SearchDirectionsEnum.values()[i], jewel1.getPosition().getRow(), jewel1.getPosition().getColoumn());
			if (jewelInDirection != null && jewelInDirection.equals(jewel2)) {
				return SearchDirectionsEnum.values()[i];
			}
		}

		return null;
	}

	public static Jewel getJewelInDirection(GameField field, SearchDirectionsEnum searchDirectionsEnum, int rowNum, int coloumnNum) {
		int[] directionArray = searchDirectionsEnum.getConfigurationOfDirection();
		// The row and column shifts each add two entries of the direction's table: entries 0 and 2
		// for the column, entries 1 and 3 for the row.
		int xOffset = directionArray[0] + directionArray[2];
		int yOffset = directionArray[1] + directionArray[3];
		return field.getPlaceManager().getJewelWithIndexes(rowNum + yOffset, coloumnNum + xOffset);
	}

	/** Provide jewels around object according to game field configuration */
	public static ArrayList<Jewel> getObjectsAround(GameField field, Position jewelPosition) {
		ArrayList<Jewel> jewels = new ArrayList<>();
		int randomRow = jewelPosition.getRow();
		int randomColoumn = jewelPosition.getColoumn();

		// Walks every SearchDirectionsEnum constant, not just the first four. A jewel reached from
		// two directions is listed once.
		for (SearchDirectionsEnum searchDirectionsEnum : SearchDirectionsEnum.values()) {
			Jewel jewel = getJewelInDirection(field, searchDirectionsEnum, randomRow, randomColoumn);
			if (jewel != null && !jewels.contains(jewel)) {
				jewels.add(jewel);
			}
		}

		return jewels;
	}

	/** Return up, down, left, right relative jewels */
	public static List<Jewel> getJewelsInStraightDirections(GameField field, Position pos) {
		// A null position yields an empty immutable list, while the Jewel-based overload below
		// returns null. Callers must not add to this result.
		if (pos == null) {
			return Collections.emptyList();
		}

		List<Jewel> list = new ArrayList<>();

		for (int i = 0; i < 4; i++) {
			Jewel jewel = getJewelInDirection(field, SearchDirectionsEnum.values()[i], pos.getRow(), pos.getColoumn());
			// Neighbours whose own position fails GameFieldConfiguration.isValidPosition are left
			// out.
			if (jewel != null && GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
				list.add(jewel);
			}
		}

		return list;
	}

	/** Return up, down, left, right relative jewels */
	public static ArrayList<Jewel> getJewelsInStraigthDirections(Jewel jewel) {
		if (jewel == null) {
			return null;
		}

		ArrayList<Jewel> list = new ArrayList<>();

		for (int i = 0; i < 4; i++) {
			Jewel nextJewel = getJewelInDirection(jewel.getGameField(), SearchDirectionsEnum.values()[i], jewel.getPosition().getRow(), jewel.getPosition().getColoumn());
			if (nextJewel != null && GameFieldConfiguration.isValidPosition(nextJewel.getPosition())) {
				list.add(nextJewel);
			}
		}

		return list;
	}

	/**
	 * Builds the four neighbouring positions without any bounds check, so positions off the board
	 * can appear in the result.
	 */
	public static ArrayList<Position> getPositionsInStraightDirections(Position pos) {
		if (pos == null) {
			return null;
		}

		ArrayList<Position> positions = new ArrayList<>();

		for (int i = 0; i < 4; i++) {
			int[] directionArray = SearchDirectionsEnum.values()[i].getConfigurationOfDirection();
			int xOffset = directionArray[0] + directionArray[2];
			int yOffset = directionArray[1] + directionArray[3];
			Position position = Position.withIndexes(pos.getRow() + yOffset, pos.getColoumn() + xOffset);
			positions.add(position);
		}

		return positions;
	}

	/** Check whether any jewel on the field is not in the given state */
	public static boolean isThereAnyJewelThatNotInState(GameField field, JewelState state) {
		for (int rowIndex = 0; rowIndex < 9; rowIndex++) {
			for (int coloumnIndex = 0; coloumnIndex < 8; coloumnIndex++) {
				Jewel jewelParent = field.getPlaceManager().getJewelWithIndexes(rowIndex, coloumnIndex);

				if (jewelParent != null) {
					if (jewelParent.getState() != state) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**  Check that all jewel back to normal state*/
	public static boolean validateFieldForRefresh(GameField field) {
		for (int rowIndex = 0; rowIndex < 9; rowIndex++) {
			for (int coloumnIndex = 0; coloumnIndex < 8; coloumnIndex++) {
				Jewel jewelParent = field.getPlaceManager().getJewelWithIndexes(rowIndex, coloumnIndex);

				if (jewelParent != null) {
					if (jewelParent.getState() != JewelState.NORMAL) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**  Validate field that all jewel back to normal state*/
	public static boolean validate(GameField field) {
		for (int rowIndex = 0; rowIndex < 9; rowIndex++) {
			for (int coloumnIndex = 0; coloumnIndex < 8; coloumnIndex++) {
				Jewel jewelParent = field.getPlaceManager().getJewelWithIndexes(rowIndex, coloumnIndex);

				if (jewelParent != null) {
					// Stricter than validateFieldForRefresh: a NORMAL jewel that is locked for
					// dismissing also fails the check.
					if (jewelParent.getState() != JewelState.NORMAL || jewelParent.isLockedForDissmissing()) {
						return false;
					}
				}
			}
		}
		return true;
	}


	/**  Check whether any jewel on the field is in the given state */
	public static boolean isThereAnyJewelThatInState(GameField field, JewelState state) {
		for (int rowIndex = 0; rowIndex < 9; rowIndex++) {
			for (int coloumnIndex = 0; coloumnIndex < 8; coloumnIndex++) {
				Jewel jewelParent = field.getPlaceManager().getJewelWithIndexes(rowIndex, coloumnIndex);

				if (jewelParent != null) {
					if (jewelParent.getState() == state) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Get all bonus jewels on gameplay field */
	public static ArrayList<Jewel> getBonusJewels(GameField field) {
		ArrayList<Jewel> jewels = new ArrayList<>();
		for (int rowIndex = 0; rowIndex < 9; rowIndex++) {
			for (int coloumnIndex = 0; coloumnIndex < 8; coloumnIndex++) {
				Jewel jewelParent = field.getPlaceManager().getJewelWithIndexes(rowIndex, coloumnIndex);

				if (jewelParent != null) {
					// Both the real type and the current type are checked, so a jewel counts if
					// either of them is a power-up or MegaBonus.
					if (jewelParent.getRealType().isPowerUp() || jewelParent.getType().isPowerUp()
							|| jewelParent.getRealType() == JewelType.MegaBonus || jewelParent.getType() == JewelType.MegaBonus) {
						jewels.add(jewelParent);
					}
				}
			}
		}
		return jewels;
	}

	/** Check jewel to be bonus one according to its type */
	private static boolean isBonusJewel(Jewel jewel) {
		JewelType type = jewel.getType();
		// Only Line, Cross, Bomb and Wave count here. It reads only getType, unlike
		// getBonusJewels.
		switch (type) {
			case Line:
			case Cross:
			case Bomb:
			case Wave:
				return true;
			default: return false;
		}
	}

	/** Change position of each jewel */
	public static void swapJewelsPositions(Jewel selectedJewel, Jewel targetJewel) {
		// Exchanges the Position references themselves, so each jewel ends up holding the other's
		// former Position object.
		Position temp = selectedJewel.getPosition();
		selectedJewel.setPosition(targetJewel.getPosition());
		targetJewel.setPosition(temp);
	}

	/** Return rounded distance between actor and position */
	public static float calculateDistance(Actor actor, Position targetPosition) {
		double distance;
		// Example: an offset of 3 by 4 gives 5.0, and the nearest whole number is returned as a
		// float.
		distance = Math.abs(Math.hypot(actor.getX()- targetPosition.getX(), actor.getY()- targetPosition.getY()));
		return Math.round(distance);
	}


	/**
	 * Unrounded Euclidean distance between the two jewels' actor coordinates.
	 */
	public static double distanceFrom(Jewel jewel1, Jewel jewel2) {
		return Math.hypot(jewel1.getX() - jewel2.getX(), jewel1.getY() - jewel2.getY());
	}
}
