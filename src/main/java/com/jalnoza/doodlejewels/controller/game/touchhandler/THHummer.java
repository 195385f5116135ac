/*
 * Handles the hammer booster. While the icon is dragged, the jewel under it goes to a target
 * controller, which previews the jewels returned for its straight directions. On release, the
 * controller receives that jewel and the tutorial controller and may call launch. No local check
 * is made on the released jewel, and any jewel is valid for aiming. launch marks the field as
 * booster-impacted, scores the use, applies the Hammer power-up and charges one booster outside
 * the tutorial.
 */
package com.jalnoza.doodlejewels.controller.game.touchhandler;

import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler.ETouchMode;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.configs.GameScoreTable;
import com.jalnoza.doodlejewels.models.objects.BonusIcon;

import java.util.ArrayList;

public class THHummer extends THBase{
	
	private TargetController targetController = new TargetController(new TargetController.IAimable() {
		@Override
		public boolean isValidForAiming(Jewel jewel) {
			return true;
		}

		@Override
		public ArrayList<JewelWithAction> getTargetJewels(Jewel jewel) {
			ArrayList<JewelWithAction> ret = new ArrayList<JewelWithAction>();
			// The targets are exactly the jewels PlaceManagerHelper returns for the straight
			// directions from the aimed jewel, each wrapped without an action.
			for(Jewel jew:PlaceManagerHelper.getJewelsInStraigthDirections(jewel)) {
				ret.add(new JewelWithAction(jew));
			}
			return ret;
		}

		@Override
		public void perform(Jewel jewel) {
			THHummer.this.launch(jewel);
		}
	});
	
	public THHummer(SGame gameScene) {
		super(gameScene);
	}


	public void touchDragged(int x, int y) {
		BonusIcon icon = getGameScene().getBonusIconWithType(ETouchMode.BHummer);
		Jewel jewel = PlaceManagerHelper.getTouchedJewel(getGameScene().getGameField(), (int)icon.getIconX(), (int)icon.getIconY());
		targetController.touchDragged(jewel);
	}
	
	public boolean touchUp(int x, int y) {
		BonusIcon icon = getGameScene().getBonusIconWithType(ETouchMode.BHummer);
		Jewel jewel = PlaceManagerHelper.getTouchedJewel(getGameScene().getGameField(), (int)icon.getIconX(), (int)icon.getIconY());
		return targetController.touchUp(jewel, getGameScene().getTutorialController());
	}
	
	public void launch(Jewel jewel) {
		getGameScene().getGameField().setBoosterImpacted(true);
		
		// A hard stone is marked power-upped before the Hammer is used on it.
		if(jewel.isHardStone())
			jewel.setPowerUpped(true);
		
		int score = getGameScene().getLevelObject().getTask().getScoreAllstars();
		// The hammer score comes from the task's all-stars score and is shown at the jewel and
		// reported before the power-up runs.
		int currentScore = GameScoreTable.getInstance().getHummer(score);
		
		getGameScene().showScore(jewel, currentScore);
		getGameScene().reportScore(currentScore);
		
		// The additional score is set to -1 only around the Hammer call and reset to 0 afterwards.
		jewel.setAdditionalScore(-1);
		getGameScene().getGameField()
				.getSpecialPowerUpManager()
				.use(SpecialPowerUpManager.EPowerUps.Hammer, jewel);
		jewel.setAdditionalScore(0);
		
	    // Outside the tutorial, one hammer is charged and the spend is sent to analytics; the
	    // tutorial is told of the use either way.
	    if(!getGameScene().getTutorialController().isActive()){
	    	GameCurrencyManager.getInstance().updateBonusCount(ETouchMode.BHummer, 1, true);
	    	AnalyticsTracker.getInstance().spendProduct( "Bomb", getGameScene().getGameField().getGameLevelConfig().getOverAllNumber(), 1 );
	    }
	    getGameScene().getTutorialController().didUsed(ETouchMode.BHummer);
		SoundManager.playVibration(100);
	}

	@Override
	public void dragIcon(int x, int y) {
		getGameScene().dragBonusIconWithIndex(getGameScene().getBonusIconWithType(ETouchMode.BHummer), x, y);
	}

}
