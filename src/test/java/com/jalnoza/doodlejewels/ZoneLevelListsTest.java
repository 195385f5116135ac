/*
 * Walks all ten zones in turn, starting from the map each time. Each zone's level list is opened
 * by calling the map scroll's selection listener directly with the tag "Zon" plus the zone number.
 * The list's view class is then matched against VIEWS, and the highest level icon must lie within
 * the scroll's reach. Back then returns to the map, which the next pass waits for.
 */
package com.jalnoza.doodlejewels;

import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.controller.scenes.levels.LevelsView;
import com.jalnoza.doodlejewels.models.interfaces.IScrollListener;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every zone's level list opens from the zone map, with its own view, and Back returns to the map. */
public class ZoneLevelListsTest {
    /**
     * Indexed by zone number minus one: zone 1 expects LevelsView_Moss and zone 10 expects
     * LevelsView_UFO.
     */
    private static final String[] VIEWS = {"LevelsView_Moss", "LevelsView_Candy", "LevelsView_LasVegas",
            "LevelsView_Techno", "LevelsView_Wood", "LevelsView_Borocco", "LevelsView_Space", "LevelsView_Stone",
            "LevelsView_Paper", "LevelsView_UFO"};

    @Test
    public void eachZoneOpensItsLevelList() throws Exception {
        GameRunner game = new GameRunner();
        game.waitForScene(SZones.class);
        // Set once before the loop and never reset, so it holds for all ten zones.
        game.onGdx(() -> EditorController.UNLOCKED_LEVELS = true);
        for (int zone = 1; zone <= 10; zone++) {
            SZones zones = game.waitForScene(SZones.class);
            IScrollListener listener = GameRunner.field(zones.getScroll(), "listener");
            String tag = "Zon" + zone;
            game.onGdx(() -> {
                listener.didSelectObjectWithTag(tag);
                return null;
            });
            SLevels levels = game.waitForScene(SLevels.class);
            LevelsView view = GameRunner.field(GameRunner.field(levels, "view"), "levelsView");
            assertEquals(VIEWS[zone - 1], view.getClass().getSimpleName());
            // Only IconLevel objects count toward the highest y. y starts at 0, so a list with no
            // icons gives 0 and passes the check below.
            float top = game.onGdx(() -> {
                float y = 0;
                for (IListObject object : levels.getScroll().getListObjects()) {
                    if (object instanceof IconLevel) y = Math.max(y, object.getLayoutData().getY());
                }
                return y;
            });
            // The limit is the scroll's height plus 1024. With a height of 800 the reach is 1824,
            // so an icon at y 1700 passes and one at 1900 fails.
            float reach = game.onGdx(() -> levels.getScroll().getHeight()) + 1024;
            assertTrue("zone " + zone + ": the last level at " + top + " lies beyond the scroll's reach " + reach, top < reach);
            // Back leaves the level list for the zone map that the next iteration waits for.
            game.key(com.badlogic.gdx.Input.Keys.BACK);
        }
    }
}
