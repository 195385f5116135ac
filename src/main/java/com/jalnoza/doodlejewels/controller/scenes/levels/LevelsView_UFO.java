/*
 * Builds the UFO zone's level-map pieces for the base LevelsView: level icons, a background, side
 * parallax decorations and connecting sticks. Every icon uses the same Level frame pair. Stick
 * frames cycle through four entries chosen by order modulo 6. Parallax items get a random vertical
 * jitter, so their positions differ each time they are built. Results pass through inherited
 * fields such as layout, icon, listObj and temp, which keep only the latest item.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.Numeric;

import java.util.Random;

public class LevelsView_UFO extends LevelsView {

    /**
     * Source of the 0 to 199 vertical offset added to each parallax item.
     */
    private Random rand;

    public LevelsView_UFO(TZone zone) {
        super(zone, 50, 40, 7, 0, 49, 80, 748);
        rand = new Random();
    }

    @Override
    public IconLevel getIcon(int order, boolean state, StarsAnimator.StarsPosition position) {
        layout = getLayoutForIconWithIndex(order);
        // Unlike the Techno view, there is no per-order variant here: frames 0 and 1 of the Level
        // animation are used for every icon.
        icon = new IconLevel(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Level.toString())[0], getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Level.toString())[1], getLevelsTextures().getAtlasTextures().get("Block"),
                state, false, layout, getUiManager(), position, new Numeric(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.N.toString())), .9f, getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Star.toString()));
        icon.setzIndex(EZIndex.CONTENT);
        return icon;
    }

    @Override
    public ListObject getBackground(int order) {
        // The background gets padding and a layer, but no layout data is set here, unlike the
        // Techno and Wood views.
        Texture texture = getLevelsTextures().getTextures().get(RBaseLoader.ELevels.Background.toString());
        listObj = new ListObject(texture, false);
        listObj.setPadding(0);
        listObj.setzIndex(EZIndex.BACKGROUND);
        return listObj;
    }

    @Override
    public ListObject getParallaxItem(int order) {
        // Left placement applies only to orders below half the parallax count minus one. Left
        // items sit at x = -40, and right items end at 808.
        boolean isPlaceLeft_Right = !(order >= getParallaxCount() / 2 - 1);
        listObj = super.getParallaxItem(order);
        // Rows repeat every half count at 650 apart. For example, with a count of 10, order 7
        // lands at 2 * 650 plus a random 0 to 199.
        listObj.setLayoutData(new UILayoutData(" ", isPlaceLeft_Right ? -40 : 808 - (int) listObj.getWidth(), (order % (getParallaxCount() / 2)) * 650 + rand.nextInt(200)));
        return listObj;
    }

    @Override
    public ListObject getStick(int order) {
        layout = getLayoutForStickWithIndex(order);
        temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Karta.toString())[getIndexStick(order % 6)];
        ListObject object = new ListObject(temp, false, false, layout);
        object.setzIndex(EZIndex.BACKGROUND);
        object.setZIndex(100);
        return object;
    }

    /**
     * Remainder 0 gives frame 3, 2 gives frame 2, 3 and 5 give frame 1, and 1 and 4 fall through
     * to frame 0.
     */
    private int getIndexStick(int index) {
        switch (index) {
            case 0:
                return 3;
            case 2:
                return 2;
            case 3:
            case 5:
                return 1;
        }
        return 0;
    }
}
