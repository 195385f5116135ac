/*
 * Produces freshly shuffled lists of lottery lots from the lottery and roulette configs; each call
 * copies the configured array element by element into a new list, so shuffling never reorders the
 * config array itself.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.jalnoza.doodlejewels.models.configs.LotteryConfig;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.configs.RouletteConfig;
import com.jalnoza.doodlejewels.models.enums.PresentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LotteryHelper {
    public List<LotteryLot> generateLots() {
        List<LotteryLot> lots = new ArrayList<LotteryLot>();
        LotteryLot[] allLots = LotteryConfig.getInstance().getLots();
        for (int i = 0; i < allLots.length; i++) {
            lots.add(allLots[i]);
        }
        // Shuffles only the copy, giving a new order on each call; an empty config array yields an
        // empty list.
        Collections.shuffle(lots);
        return lots;
    }

    public static List<LotteryLot> generateLotsForRoulette(boolean isPrimary) {
        List<LotteryLot> lots = new ArrayList<LotteryLot>();
        LotteryLot[] allLots;
        RouletteConfig rouletteConfig = RouletteConfig.getInstance();

        // true picks the primary roulette pool, false the regular one.
        if (isPrimary) {
            allLots = rouletteConfig.getPrimaryLots();
        }else {
            allLots = rouletteConfig.getLots();
        }
        for (int i = 0; i < allLots.length; i++) {
            lots.add(allLots[i]);
        }
        Collections.shuffle(lots);
        return lots;
    }

    private PresentType boosterTypeForIndex(int index) {
        // Indexes 0 to 3 map to four booster types; any other index, including a negative one,
        // falls back to Hummer.
        switch (index) {
            case 0:
                return PresentType.Hummer;
            case 1:
                return PresentType.Swiper;
            case 2:
                return PresentType.Doubler;
            case 3:
                return PresentType.Shaker;
        }
        return PresentType.Hummer;
    }

}
