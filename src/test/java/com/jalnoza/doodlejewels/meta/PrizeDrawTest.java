/*
 * Forces both prize draws onto a known lot and checks the reward. One helper rewrites the
 * probabilities of the loaded lots in place, giving the last diamonds lot 100 and every other lot
 * 0. Another replaces MathUtils.random for exactly the span of one call, so the draw sees a chosen
 * roll. The roulette is spun with a roll of 0 and must grant that lot and stop its selector on the
 * lot's sector. The lottery is drawn with the largest float below 1 and must also grant its lot.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.configs.LotteryConfig;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.enums.PresentType;
import com.jalnoza.doodlejewels.views.AdvancedButton;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.VZones;
import com.jalnoza.doodlejewels.views.popups.PLottery;
import com.jalnoza.doodlejewels.views.popups.PRoulette;
import com.jalnoza.doodlejewels.views.popups.Popup;
import com.jalnoza.doodlejewels.views.popups.roulette.Selector;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The roulette's and the lottery's draw by cumulative probability: with one lot at 100% and the rest at 0%, that lot is
 * granted even at the ends of MathUtils.random()'s range [0, 1): at 0 the 0% lots before it do not win (the running sum
 * must pass the roll), just below 1 the sum of 100% still passes it.
 */
public class PrizeDrawTest {
    @Test
    public void theHundredPercentLotIsGrantedAtBothEndsOfTheRoll() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        UIMainView ui = game.topPanel(zones);

        game.tapButton(GameRunner.field(ui, "buttonRoulette"));
        PRoulette roulette = GameRunner.field((VZones) GameRunner.field(zones, "view"), "roulette");
        game.waitFor("the roulette", () -> roulette.getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        // This is the roulette's own lot list, so after onlyWinner edits the lots in place the
        // wheel's next draw uses the new probabilities.
        List<LotteryLot> wheel = GameRunner.field(roulette, "lotteryLots");
        LotteryLot prize = game.onGdx(() -> onlyWinner(wheel, lastDiamonds(wheel)));
        int sector = wheel.indexOf(prize);
        String before = game.onGdx(LotteryRouletteTest::wallet);
        AdvancedButton spin = GameRunner.field(roulette, "button");
        // The spin is pressed directly through its listener inside rolling, so the draw runs while
        // the stubbed generator is in place.
        rolling(game, 0f, () -> {
            spin.getListener().onTouthUp();
            return null;
        });
        StoreTest.closeReward(game);
        // Only the gems token may change, by the lot's count; every other count must stay as
        // before.
        assertEquals(plusGems(before, prize.getCount()), game.onGdx(LotteryRouletteTest::wallet));
        Selector selector = GameRunner.field(roulette, "selector");
        // The selector must stop on the index of the drawn lot in the wheel list.
        assertEquals("the sector under the pointer", sector, (int) game.onGdx(selector::getFinalSector));

        Object buySpin = GameRunner.field(roulette, "actionBtn");
        // Waits for the spin to finish and the roulette to take input again before the close
        // button is tapped.
        game.waitFor("the roulette unlocked", () -> roulette.getInputMutliPlexer().getProcessors().contains((InputProcessor) buySpin, true)
                && Gdx.input.getInputProcessor() == roulette.getInputMutliPlexer());
        game.tapButton(roulette.getButtons().get(roulette.getButtons().size() - 1));
        game.waitFor("the roulette closed", () -> roulette.getState() == Popup.PopupState.Closed);

        // A later session with the lottery due: the level list opens it.
        game.onGdx(() -> {
            game.gm.pause();
            Data data = GameManager.getData();
            data.saveCountForKey(Data.DataKeys.SessionStartTimeStamp.toString(), 0L);
            data.updateLottery(System.currentTimeMillis() - 1000);
            game.gm.resume();
            return null;
        });
        game.tap(300, 240);
        SLevels levels = game.waitForScene(SLevels.class);
        java.util.Map<?, Popup> opened = GameRunner.field(GameRunner.field(GameRunner.field(levels, "view"), "popupController"), "popupMap");
        game.waitFor("the lottery", () -> opened.get(PopupController.EPopupsGameScene.Lottery) != null
                && opened.get(PopupController.EPopupsGameScene.Lottery).getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        PLottery lottery = (PLottery) opened.get(PopupController.EPopupsGameScene.Lottery);
        // These lots come from the config itself, so onlyWinner edits the very objects the lottery
        // draws from.
        List<LotteryLot> lots = Arrays.asList(LotteryConfig.getInstance().getLots());
        LotteryLot chestPrize = game.onGdx(() -> onlyWinner(lots, lastDiamonds(lots)));
        String beforeLottery = game.onGdx(LotteryRouletteTest::wallet);
        List<Actor> chests = GameRunner.field(lottery, "chests");
        Actor chest = chests.get(4);
        // Converts the chest's centre to touch coordinates using the fixed offsets; y is mirrored
        // because touch input counts y from the top.
        int x = Math.round(chest.getX() + 68 + chest.getWidth() / 2) - 84, y = 1024 - Math.round(chest.getY() + chest.getHeight() / 2);
        // Math.nextDown(1f) is the largest float below 1, the top end of MathUtils.random()'s
        // range.
        rolling(game, Math.nextDown(1f), () -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // The touch events go straight to the current input processor inside rolling, so the
            // chest is picked and drawn while the stubbed roll is in place.
            input.touchDown(x, y, 0, 0);
            return input.touchUp(x, y, 0, 0);
        });
        StoreTest.closeReward(game);
        assertEquals(plusGems(beforeLottery, chestPrize.getCount()), game.onGdx(LotteryRouletteTest::wallet));
    }

    /** Gives the lot 100% and every other lot 0%, in place (the lists hold the loaded config's own lots). */
    private static LotteryLot onlyWinner(List<LotteryLot> lots, LotteryLot winner) throws Exception {
        // Reflection sets the private probability field. The winner is matched by ==, so it must
        // be an element of the list itself.
        Field probability = LotteryLot.class.getDeclaredField("probability");
        probability.setAccessible(true);
        for (LotteryLot lot : lots) probability.setInt(lot, lot == winner ? 100 : 0);
        return winner;
    }

    /** The last diamonds lot: on the wheel never its first sector; its count is no other lot's. */
    private static LotteryLot lastDiamonds(List<LotteryLot> lots) {
        LotteryLot last = null;
        // Each match overwrites the last, so the final diamonds lot is kept; the method returns
        // null if no lot gives diamonds.
        for (LotteryLot lot : lots) if (lot.getType() == PresentType.Diamonds) last = lot;
        return last;
    }

    /** Runs the call on the render thread with MathUtils.random() answering roll, then gives the game its own generator back. */
    private static void rolling(GameRunner game, float roll, Callable<?> call) throws Exception {
        // MathUtils.random() reads MathUtils.random.nextFloat(), so swapping the shared generator
        // pins every roll made during the call.
        game.onGdx(() -> {
            Random own = MathUtils.random;
            MathUtils.random = new RandomXS128() {
                @Override
                public float nextFloat() {
                    return roll;
                }
            };
            try {
                return call.call();
            } finally {
                // The generator is restored in finally so that a call that throws does not leave
                // the game with a pinned roll.
                MathUtils.random = own;
            }
        });
    }

    private static String plusGems(String wallet, int gems) {
        // Adds the gems to the first token of a wallet string: "20 5 ..." plus 9 gives "29 5 ...",
        // and the rest of the string is kept as it is.
        int space = wallet.indexOf(' ');
        return (Integer.parseInt(wallet.substring(0, space)) + gems) + wallet.substring(space);
    }
}
