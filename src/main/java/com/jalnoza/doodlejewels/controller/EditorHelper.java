/*
 * Overrides the player's saved resources and progress with EditorConfig values on startup.
 * setupStartConfigWithData may first reset hearts and diamonds to defaults, then applies each
 * non-negative configured count. Because the explicit values come after the reset, they win over
 * it; level completion and the first-launch flag are handled last.
 */
package com.jalnoza.doodlejewels.controller;

import com.jalnoza.doodlejewels.controller.managers.DBPreferences;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.configs.EditorConfig;
import com.jalnoza.doodlejewels.models.configs.GameConfig;

public class EditorHelper {

    public static void setupStartConfigWithData(Data data) {//Applies the values set in EditorConfig
        EditorConfig editorConfig = EditorConfig.getInstance();
        if (editorConfig.isDropResourcesToDefault()) {
            // Removing the current count before adding sets hearts to exactly 5; for example, 3
            // hearts become 0 and then 5.
            GameCurrencyManager.getInstance().removeHearts(GameCurrencyManager.getInstance().getHeartsCount());
            GameCurrencyManager.getInstance().addHearts(5);
            GameCurrencyManager.getInstance().removeDiamonds(GameCurrencyManager.getInstance().getDiamondsCount());
            GameCurrencyManager.getInstance().addDiamonds(GameConfig.getInstance().getGemsStartCount());
        }
        // A negative value leaves this resource unchanged, while zero is applied.
        if (editorConfig.getGems() >= 0) {
            GameCurrencyManager.getInstance().setDiamondsCount(editorConfig.getGems());
        }
        if (editorConfig.getLifes() >= 0) {
            GameCurrencyManager.getInstance().setHeartsCount(editorConfig.getLifes());
        }
        if (editorConfig.getHummers() >= 0) {
            GameCurrencyManager.getInstance().setHummerCount(editorConfig.getHummers());
        }
        if (editorConfig.getDoubles() >= 0) {
            GameCurrencyManager.getInstance().setDoublerCount(editorConfig.getDoubles());
        }
        if (editorConfig.getSwipers() >= 0) {
            GameCurrencyManager.getInstance().setSwiperCount(editorConfig.getSwipers());
        }
        if (editorConfig.getRockets() >= 0) {
            // The rockets value is written to the shaker counter.
            GameCurrencyManager.getInstance().setShakerCount(editorConfig.getRockets());
        }
        // Only values from 0 through 500 are applied; 600, for example, is ignored and saved
        // progress stays.
        if (editorConfig.getCompleteLevels() >= 0 && editorConfig.getCompleteLevels() <= 500) {
            DBPreferences.clearAndCompleteLevelsUpTo(editorConfig.getCompleteLevels());
        }

        // This only ever sets the flag to true, so false keeps the value already in data.
        if (editorConfig.isFirstLaunch()){
            data.setFirstLaunch(true);
        }

    }

}
