/*
 * Runs the game from its first scene to a zone's level list and back, checking that the mask
 * shader is one shared program and that a second back key on the zone map shows the quit popup.
 */
package com.jalnoza.doodlejewels;

import com.badlogic.gdx.Input;
import com.jalnoza.doodlejewels.controller.game.managers.ShaderProvider;
import com.jalnoza.doodlejewels.controller.resources.RShaderLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.views.VZones;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The desktop start: preloader, zone map, a zone's level list, and the back key. */
public class StartTest {
    @Test
    public void startsOnTheZoneMapAndOpensAZonesLevelList() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        // The resource loader and the shader provider must hand out the same program instance, not
        // two copies.
        assertSame(Resources.getShaders().get(RShaderLoader.EShader.Mask), ShaderProvider.getInstance().get(ShaderProvider.ShaderTitle.Mask));

        game.tapListObject(zones.getScroll(), "Zon1");
        game.waitForScene(SLevels.class);
        // The tapped "Zon1" entry becomes zone 1 in the game manager.
        assertEquals(1, game.gm.getZone());

        game.key(Input.Keys.BACK);
        SZones map = game.waitForScene(SZones.class);
        // Back on the zone map does not leave the game; it raises the quit popup.
        game.key(Input.Keys.BACK);
        VZones view = GameRunner.field(map, "view");
        // The popup's visibility is read on the libGDX thread through onGdx.
        assertTrue(game.onGdx(() -> view.getQuitPopoup().isVisible()));
    }
}
