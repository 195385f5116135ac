/*
 * Creates experiment assignments and applies them. getExperimentFor draws a random option for a
 * known title and stamps it with the current time. run maps the stored title back to its
 * ABTestsTitle constant and writes into static monetization config, so only code that reads those
 * values afterwards sees the change.
 */
package com.jalnoza.doodlejewels.controller.monetization.ABFramework;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.doodlejewels.controller.monetization.MonetizationConfig;
import com.jalnoza.doodlejewels.controller.monetization.offers.OffersConfig;
import com.jalnoza.doodlejewels.models.enums.ABTestsTitle;

import java.util.Calendar;

public class ABFactory {

    public static ABExperimentData getExperimentFor(ABTestsTitle title) {
        String version = "1";
        String option = "A";
        switch (title) {
            case SHOP_GEM_BEST_OFFER_SALE_POSITIONS: {
                // randomBoolean picks A or B with even odds.
                option = MathUtils.randomBoolean() ? "A" : "B";
                return new ABExperimentData(title.toString(), version, option, Calendar.getInstance().getTimeInMillis());
            }
            case RATE_POPUP_TIMING: {
                // MathUtils.random(2) returns 0, 1 or 2 inclusive, so A, B and C each get about a
                // third.
                switch (MathUtils.random(2)) {
                    case 0: option = "A"; break;
                    case 1: option = "B"; break;
                    default: option = "C"; break;
                }
                return new ABExperimentData(title.toString(), version, option, Calendar.getInstance().getTimeInMillis());
            }
            // Titles without a case get null, which ABTestsFramework skips instead of saving.
            default: return null;
        }
    }

    public static boolean run(ABExperimentData experiment) {
        // valueOf throws IllegalArgumentException when the saved title matches no constant;
        // prepareExperiments catches it.
        switch (ABTestsTitle.valueOf(experiment.getTitle())) {
            case SHOP_GEM_BEST_OFFER_SALE_POSITIONS: {
                if (experiment.getOption().equals("A")) {
                    // Option A sets [8][6] and [10][7], and B sets the crossed pair [8][7] and
                    // [10][6]. Any other option leaves the table unchanged.
                    MonetizationConfig.GEMS_STORE_PAGE_CONFIG[8][6] = 1.0F;
                    MonetizationConfig.GEMS_STORE_PAGE_CONFIG[10][7] = 1.0F;
                } else if (experiment.getOption().equals("B")) {
                    MonetizationConfig.GEMS_STORE_PAGE_CONFIG[8][7] = 1.0F;
                    MonetizationConfig.GEMS_STORE_PAGE_CONFIG[10][6] = 1.0F;
                }
                break;
            }
            case RATE_POPUP_TIMING: {
                // Every option of this test writes the same value.
                OffersConfig.UNLOCK_LEVEL_RATE = 5;
                break;
            }

        }
        // The result is always true, and launchExperiments ignores it.
        return true;
    }
}
