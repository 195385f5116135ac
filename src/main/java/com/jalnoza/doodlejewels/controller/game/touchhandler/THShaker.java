/*
 * Handles the rockets booster. Dragging its icon over the board picks rocket source jewels at
 * random, starting with the jewel under the icon, and previews each source together with its
 * straight-line jewels. On release, the target controller may call launchRockets, which charges
 * the booster, plays sounds, scores the use and then schedules one delayed Rockets power-up per
 * chosen source. The chosen sources wait in the realTargets field between the preview and the
 * launch, and launch then empties both that field and the controller.
 */
package com.jalnoza.doodlejewels.controller.game.touchhandler;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.configs.Busters;
import com.jalnoza.doodlejewels.models.configs.GameScoreTable;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.objects.BonusIcon;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class THShaker extends THBase {
	
	public TouchHandler.ETouchMode B_SHAKING = TouchHandler.ETouchMode.BShaking;

	public THShaker(SGame gameScene) {
		super(gameScene);
	}


	@Override
	public boolean touchUp(int x, int y) {
		BonusIcon icon = getGameScene().getBonusIconWithType(B_SHAKING);
		Jewel jewel = PlaceManagerHelper.getTouchedJewel(getGameScene().getGameField(),
				(int) icon.getIconX(), (int) icon.getIconY());
		return targetController.touchUp(jewel, getGameScene().getTutorialController());
	}

	private void launchRockets(Jewel jewel) {
		getGameScene().getGameField().setBoosterImpacted(true);

		// Here the tutorial is told of the use before its active state is checked for charging.
		getGameScene().getTutorialController().didUsed(B_SHAKING);

		if (!getGameScene().getTutorialController().isActive()) {
			GameCurrencyManager.getInstance().updateBonusCount(B_SHAKING, 1, true);
			AnalyticsTracker.getInstance().spendProduct("Rockets",
					getGameScene().getGameField().getGameLevelConfig().getOverAllNumber(), 1);
		}

		makeSound();
		reportScore(jewel);
		launch();
	}

	private void makeSound() {
		SoundManager.playVibration(100);
		SoundManager.play(SoundName.BONUS_ROCKETS);
	}

	private void reportScore(Jewel jewel) {
		int score = getGameScene().getLevelObject().getTask().getScoreAllstars();
		int currentScore = GameScoreTable.getInstance().getShaker(score);

		getGameScene().showScore(jewel, currentScore);
		getGameScene().reportScore(currentScore);
	}

	private void launch() {
		for (int i = 0; i < realTargets.size(); i++) {
			Jewel jewel = realTargets.get(i);
			// Rockets are staggered by 0.05 seconds per index, so three sources fire after 0, 0.05
			// and 0.1 seconds. The position is captured for the later lookup.
			jewel.addAction(Actions.delay(i * 0.05f, Actions.run(delayedLauncingRockets(jewel, jewel.getPosition()))));
		}
		// Each scheduled Runnable holds its own position, so the list can be emptied right away.
		realTargets.clear();
		targetController.clear();
	}

	private Runnable delayedLauncingRockets(final Jewel jewel, final Position position) {
		return new Runnable() {

			@Override
			public void run() {
				// The cell is read again when the delay ends, so the jewel found at the saved
				// position at that moment is the one fired, and only when its state is NORMAL or
				// Shaking.
				Jewel jewel = getGameScene().getGameField().elementWithIndex(position.getRow(), position.getColoumn());

				if (jewel != null && (jewel.getState() == JewelState.NORMAL || jewel.getState() == JewelState.Shaking)) {
					getGameScene().getGameField().getSpecialPowerUpManager().use(SpecialPowerUpManager.EPowerUps.Rockets, jewel);
				}
			}
		};
	}

	/**
	 * Holds the rocket sources from the latest preview; getRandomJewels fills it and launch reads
	 * it.
	 */
	private List<Jewel> realTargets = new ArrayList<Jewel>();

	private TargetController targetController = new TargetController(new TargetController.IAimable() {

		@Override
		public boolean isValidForAiming(Jewel jewel) {
			return true;
		}

		@Override
		public ArrayList<JewelWithAction> getTargetJewels(Jewel jewel) {
			return getRandomJewels(jewel, realTargets);
		}

		@Override
		public void perform(Jewel jewel) {
			THShaker.this.launchRockets(jewel);
		}
	});

	@Override
	public void touchDragged(int x, int y) {
		BonusIcon icon = getGameScene().getBonusIconWithType(B_SHAKING);
		Jewel jewel = PlaceManagerHelper.getTouchedJewel(getGameScene().getGameField(), (int) icon.getIconX(),
				(int) icon.getIconY());
		targetController.touchDragged(jewel);
	}

	private ArrayList<JewelWithAction> getRandomJewels(Jewel startJewel, List<Jewel> targetJewels) {
		// The given list is emptied first, so afterwards it holds only the sources picked by this
		// call.
		targetJewels.clear();

		List<Jewel> candidats = new LinkedList<Jewel>();
		Jewel jewel;
		// Scan 9 rows by 8 columns for destructible jewels in normal state
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 8; j++) {
				jewel = getGameScene().getGameField().elementWithIndex(i, j);

				if (jewel != null && jewel.getState() == JewelState.NORMAL && jewel.isDestructible()) {
					candidats.add(jewel);
				}
			}
		}

		// With no candidates, the result is empty and the cleared target list stays empty.
		if(candidats.isEmpty()) {
			return new ArrayList<JewelWithAction>();
		}

		Jewel rocketsJewel;

		// This local list shadows the field. It gathers each source plus its straight-line jewels
		// and becomes the preview, while only the sources go to targetJewels.
		List<Jewel> realTargets = new ArrayList<Jewel>();
		Collections.shuffle(candidats);
		// The jewel under the icon goes first after the shuffle. Since nothing is selected yet, it
		// is always accepted as the first source when the rocket count is above zero.
		candidats.add(0, startJewel);

		// A candidate is skipped if any jewel in its straight directions is already selected. For
		// example, with a rocket count of 3, the loop stops once 3 sources are accepted or the
		// candidates run out.
		for (int r = 0, i = 0; r < Busters.getInstance().getRockets_count() && i < candidats.size(); i++) {
			rocketsJewel = candidats.get(i);

			ArrayList<Jewel> jewels = PlaceManagerHelper.getJewelsInStraigthDirections(rocketsJewel);
			boolean goodSource = true;
			for (int g = 0; g < jewels.size(); g++) {
				if (realTargets.contains(jewels.get(g))) {
					goodSource = false;
					break;
				}
			}

			if (goodSource) {
				realTargets.add(rocketsJewel);
				targetJewels.add(rocketsJewel);
				realTargets.addAll(jewels);
				r++;
			}
		}
		candidats.clear();

		ArrayList<JewelWithAction> ret = new ArrayList<JewelWithAction>();
		for (int i = 0; i < realTargets.size(); i++) {
			ret.add(new JewelWithAction(realTargets.get(i)));
		}

		return ret;
	}

	@Override
	public void dispose() {
		targetController.dropSelectionForBonuses();
	}

	@Override
	public void dragIcon(int x, int y) {
		getGameScene().dragBonusIconWithIndex(getGameScene().getBonusIconWithType(B_SHAKING), x, y);
	}

}
