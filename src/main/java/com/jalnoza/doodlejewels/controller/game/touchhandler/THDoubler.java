/*
 * Handles the doubler booster. While its icon is dragged, the jewel under the icon is fed to a
 * target controller, which previews every doubles combination of that jewel's effective type. On
 * release over an acceptable jewel, the controller gets the tutorial controller and may call
 * launch. Any other release clears the targets and returns false. launch scores the use, applies
 * the Doubles power-up and charges one booster outside the tutorial.
 */
package com.jalnoza.doodlejewels.controller.game.touchhandler;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler.ETouchMode;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.configs.GameScoreTable;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.objects.BonusIcon;

import java.util.ArrayList;

public class THDoubler extends THBase{

	@Override
	public void dragIcon(int x, int y) {
		getGameScene().dragBonusIconWithIndex(getGameScene().getBonusIconWithType(ETouchMode.BDoubler), x, y);
	}

	@Override
	public void touchDragged(int x, int y) {
		BonusIcon icon = getGameScene().getBonusIconWithType(ETouchMode.BDoubler);
		// The jewel is taken from under the icon's position, with its float coordinates truncated
		// to int, not from the x and y of the touch.
		Jewel jewel = PlaceManagerHelper.getTouchedJewel(getGameScene().getGameField(), (int)icon.getIconX(), (int)icon.getIconY());
		targetController.touchDragged(jewel);
	}

	private TargetController targetController = new TargetController(new TargetController.IAimable() {
		@Override
		public boolean isValidForAiming(Jewel jewel) {
			// The effective type is the real type when the jewel's behaviour asks for it during
			// combination search, and the shown type otherwise. Only pure base types can be aimed
			// at.
			return jewel != null && (jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType()).isPureBaseType();
		}

		@Override
		public void perform(Jewel jewel) {
			// The type is tested again at firing time, so launch is skipped if the jewel is no
			// longer a pure base type.
			if((jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType()).isPureBaseType()) {
				THDoubler.this.launch(jewel);
			}
		}

		@Override
		public ArrayList<JewelWithAction> getTargetJewels(Jewel jewel) {
			ArrayList<Combination> combinations = getGameScene().getGameField().getSpecialPowerUpManager().getDoubles().getDoublesCombinations();
			// Walking from the end means removing index i does not shift entries not yet checked.
			// A combination is kept only if its first jewel has the aimed jewel's effective type
			// and that type is pure base.
			for(int i = combinations.size()-1; i>=0; i--) {
				Jewel combinationJewel = combinations.get(i).getCombination().get(0);
				JewelType type = combinationJewel.getBehaviour().isInCombinationSearchCheckRealType() ? combinationJewel.getRealType() : combinationJewel.getType();

				JewelType jewelType = jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType();

				if(jewelType != type || !type.isPureBaseType()) {
					combinations.remove(i);
				}
			}

			ArrayList<JewelWithAction> ret = new ArrayList<>();
			ArrayList<Jewel> jewels = new ArrayList<Jewel>();
			// Jewels are not deduplicated, so a jewel that sits in two combinations yields two
			// wrappers.
			for (int i = 0; i < combinations.size(); i++) {
				jewels.addAll(combinations.get(i).getCombination());
			}
			for (Jewel jew:jewels) {
				ret.add(new JewelWithAction(jew));
			}
			return ret;
		}
	});

	@Override
	public boolean touchUp(int x, int y) {
		BonusIcon icon = getGameScene().getBonusIconWithType(ETouchMode.BDoubler);

		Jewel jewel = PlaceManagerHelper.getTouchedJewel(getGameScene().getGameField(), (int)icon.getIconX(), (int)icon.getIconY());

		// Release needs a jewel that can shift down, whose effective type passes isBaseType (a
		// different test from the isPureBaseType check used for aiming), and on which the tutorial
		// allows a booster.
		if(jewel != null && DropElementsManager.canBeShiftedDown(jewel) &&
				(jewel.getBehaviour().isInCombinationSearchCheckRealType() ? jewel.getRealType() : jewel.getType()).isBaseType()
				&& getGameScene().getTutorialController().canApplyBuster(jewel)) {

			return targetController.touchUp(jewel, getGameScene().getTutorialController());
		} else {
			// Actions on the previous targets are cleared before clear() runs.
			targetController.clearActionsOfPreviousTargets();
			targetController.clear();
			return false;
		}
	}
	
	public THDoubler(SGame gameScene) {
		super(gameScene);
	}
	
	public void launch(Jewel jewel) {
		getGameScene().getGameField().setBoosterImpacted(true);

		int score = getGameScene().getLevelObject().getTask().getScoreAllstars();
		// The doubler score is derived from the level task's all-stars score, then shown at the
		// jewel and reported to the scene.
		int currentScore = GameScoreTable.getInstance().getDoubler(score);
		
		getGameScene().showScore(jewel, currentScore);
		getGameScene().reportScore(currentScore);
		
	    // The additional score is -1 only while the Doubles power-up runs, and it is reset to 0
	    // right after.
	    jewel.setAdditionalScore(-1);
	    getGameScene().getGameField().getSpecialPowerUpManager().use(SpecialPowerUpManager.EPowerUps.Doubles, jewel);
	    jewel.setAdditionalScore(0);
	    
	    // The bonus count and analytics change only outside the tutorial, while the tutorial is
	    // told of the use in both cases.
	    if(!getGameScene().getTutorialController().isActive()){
	    	GameCurrencyManager.getInstance().updateBonusCount(ETouchMode.BDoubler, 1, true);
	    	AnalyticsTracker.getInstance().spendProduct( "Doubles", getGameScene().getGameField().getGameLevelConfig().getOverAllNumber(), 1 );
	    }

	    getGameScene().getTutorialController().didUsed(ETouchMode.BDoubler);
		SoundManager.playVibration(100);
	}
}
