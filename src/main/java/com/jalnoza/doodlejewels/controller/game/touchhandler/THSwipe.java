/*
 * Handles the swiper booster. While the icon is dragged, the jewel under it is previewed together
 * with the jewels collected by stepping from it in the four axis directions. On release, the
 * target controller gets that jewel and the tutorial controller and may call launch. launch marks
 * the field as booster-impacted, scores the use, applies the Swiper power-up and charges one
 * booster outside the tutorial.
 */
package com.jalnoza.doodlejewels.controller.game.touchhandler;

import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.ExtractCombinationManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler.ETouchMode;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.configs.GameScoreTable;
import com.jalnoza.doodlejewels.models.objects.BonusIcon;

import java.util.ArrayList;

public class THSwipe extends THBase{

	
	public THSwipe(SGame gameScene) {
		super(gameScene);
	}
	
	public void touchDragged(int x, int y) {
		BonusIcon icon = getGameScene().getBonusIconWithType(ETouchMode.BSwiper);
		// The jewel comes from under the icon's position, not from the touch's x and y.
		Jewel jewel = PlaceManagerHelper.getTouchedJewel(getGameScene().getGameField(), (int)icon.getIconX(), (int)icon.getIconY());
		targetController.touchDragged(jewel);
	}
	
	public boolean touchUp(int x, int y) {
		BonusIcon icon = getGameScene().getBonusIconWithType(ETouchMode.BSwiper);
		Jewel jewel = PlaceManagerHelper.getTouchedJewel(getGameScene().getGameField(), (int)icon.getIconX(), (int)icon.getIconY());
		return targetController.touchUp(jewel, getGameScene().getTutorialController());
	}
	
	public void launch(Jewel jewel) {
		getGameScene().getGameField().setBoosterImpacted(true);
		
		// A hard stone is marked power-upped before the Swiper runs on it.
		if(jewel.isHardStone())
			jewel.setPowerUpped(true);
		
		int score = getGameScene().getLevelObject().getTask().getScoreAllstars();
		// The swiper score is taken from the task's all-stars score, then shown at the jewel and
		// reported.
		int currentScore = GameScoreTable.getInstance().getSwiper(score);
		
		getGameScene().showScore(jewel, currentScore);
		getGameScene().reportScore(currentScore);
		
		// The -1 additional score holds only during the Swiper call and is reset to 0 after it.
		jewel.setAdditionalScore(-1);
		getGameScene().getGameField().getSpecialPowerUpManager().use(SpecialPowerUpManager.EPowerUps.Swiper,jewel);
		jewel.setAdditionalScore(0);
		
	    // Charging and analytics are skipped in the tutorial, but didUsed is called in every case.
	    if(!getGameScene().getTutorialController().isActive()){
	    	GameCurrencyManager.getInstance().updateBonusCount(ETouchMode.BSwiper, 1, true);
	    	AnalyticsTracker.getInstance().spendProduct( "Lighting", getGameScene().getGameField().getGameLevelConfig().getOverAllNumber(), 1 );
	    }
	    getGameScene().getTutorialController().didUsed(ETouchMode.BSwiper);
		SoundManager.playVibration(100);
	}

	@Override
	public void dragIcon(int x, int y) {
		getGameScene().dragBonusIconWithIndex(getGameScene().getBonusIconWithType(ETouchMode.BSwiper), x, y);
	}
	
	private TargetController targetController = new TargetController(new TargetController.IAimable() {
		@Override
		public boolean isValidForAiming(Jewel jewel) {
			return true;
		}

		@Override
		public ArrayList<JewelWithAction> getTargetJewels(Jewel jewel) {
			ArrayList<JewelWithAction> ret = new ArrayList<>();
			ArrayList<Jewel> jewels = new ArrayList<>();
			
			// The four steps (0,1), (0,-1), (-1,0) and (1,0) cover both axes in both directions
			// from the aimed jewel, and all four calls collect into one list.
			ExtractCombinationManager.goTroughDiagonal(getGameScene().getGameField(), jewels, jewel.getRow(), jewel.getColumn(), 0, 1);
			ExtractCombinationManager.goTroughDiagonal(getGameScene().getGameField(), jewels, jewel.getRow(), jewel.getColumn(), 0, -1);
			ExtractCombinationManager.goTroughDiagonal(getGameScene().getGameField(), jewels, jewel.getRow(), jewel.getColumn(), -1, 0);
			ExtractCombinationManager.goTroughDiagonal(getGameScene().getGameField(), jewels, jewel.getRow(), jewel.getColumn(), 1, 0);
			
			// Each wrapper starts without an action.
			for(Jewel jew:jewels) 
				ret.add(new JewelWithAction(jew));
			
			return ret;
		}

		@Override
		public void perform(Jewel jewel) {
			THSwipe.this.launch(jewel);
		}
	});

}
