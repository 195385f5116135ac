/*
 * Starts union animations that merge a combination's jewels into a power-up on its central jewel.
 * makeAllPossibleUnions filters a list of combinations and removes those it turns into unions. The
 * unite overloads build a UnionAnimation for a jewel list and a target type.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.jalnoza.doodlejewels.controller.game.animations.UnionAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.ArrayList;
import java.util.List;

public class PowerUpCreator {
	
	public List<Combination> makeAllPossibleUnions(List<Combination> combinations) {
		// Walks backwards so that removing the current combination does not shift the ones not yet
		// visited.
		for (int i = combinations.size() - 1; i >= 0; i--) {
			Combination combination = combinations.get(i);

			Jewel centralJewel = combination.getSuperJewel();
			if (centralJewel != null) {

				// Jewels whose behaviour asks for it are judged by their real type instead of
				// their shown type.
				JewelType type = centralJewel.getBehaviour().isInCombinationSearchCheckRealType() ? centralJewel.getRealType() : centralJewel.getType();
				// A pure base type unites only when the combination names a power-up. White unites
				// even when getPowerUpType is null.
				if ((type.isPureBaseType() && combination.getPowerUpType() != null) || type == JewelType.White) {
					unite(combination.getCombination(), centralJewel, combination.getPowerUpType());
					// Removed here even when unite returned early because one of its jewels was
					// shifting down or uniting.
					combinations.remove(combination);
				}
			}
		}
		return combinations;
	}
	
	/**
	 * Skips the state check of the five-argument overload and marks the animation as happening at
	 * game end.
	 */
	public void unite(ArrayList<Jewel> jewels, Jewel superJewel, JewelType type, boolean isOnGameEnding) {
		UnionAnimation U = new UnionAnimation(jewels, superJewel, type);
		U.setOnGameEnding(isOnGameEnding);
		U.makeUnionAnimationWithJewels();
	}
	
	/**
	 * Unites the single jewel into the given type with no state check, using a one-element list.
	 */
	public void unite(Jewel superJewel, JewelType type) {
		ArrayList<Jewel> jewels = new ArrayList<Jewel>();
		jewels.add(superJewel);
		UnionAnimation U = new UnionAnimation(jewels, superJewel, type);
		U.makeUnionAnimationWithJewels();
	}

	public void unite(ArrayList<Jewel> jewels, Jewel superJewel, JewelType type) {
		unite(null, null, jewels, superJewel, type);
	}
	
	/**
	 * Does nothing if any jewel is shifting down or already uniting. Otherwise it starts the
	 * animation and removes the combination from the list, if a list was given.
	 */
	public void unite(List<Combination> combinations, Combination combination, ArrayList<Jewel> jewels, Jewel superJewel, JewelType type) {
		for (Jewel jewel : jewels) {
			if (jewel.getState() == JewelState.SHIFTING_DOWN || jewel.getState() == JewelState.UNITING) {
				return;
			}
		}
		UnionAnimation U = new UnionAnimation(jewels, superJewel, type);
		U.makeUnionAnimationWithJewels();
		if (combinations != null) {
			combinations.remove(combination);
		}
	}
	
}
