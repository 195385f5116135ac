/*
 * Builds the Wood zone's level-map pieces for the base LevelsView: level icons, backgrounds, side
 * parallax decorations and connecting sticks. Every icon shares one Level frame pair. Parallax art
 * cycles through the Foreground_parallax frames and gets random vertical jitter. Stick frames are
 * chosen from order modulo 6. Results pass through inherited fields such as layout, icon, listObj
 * and temp, which keep only the latest item.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.Numeric;

import java.util.Random;

public class LevelsView_Wood extends LevelsView {

    /**
     * Supplies the 0 to 199 random vertical offset for parallax items.
     */
    private Random rand;

    public LevelsView_Wood(TZone zone) {
        super(zone,50,40,5,0,29,50,748);
        rand = new Random();
    }

    @Override
    public IconLevel getIcon(int order, boolean state, StarsAnimator.StarsPosition position) {
        layout = getLayoutForIconWithIndex(order);
        // The icon is built with an empty UILayoutData, and the real layout for this order is
        // applied right after with setLayoutData.
        icon =  new IconLevel(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Level.toString())[0], getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Level.toString())[1], getLevelsTextures().getAtlasTextures().get("Block"),
                state, false, new UILayoutData(), getUiManager(), position, new Numeric(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.N.toString())), .9f, getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Star.toString()));
        icon.setLayoutData(layout);
        icon.setzIndex(EZIndex.CONTENT);
        return icon;
    }

    @Override
    public ListObject getBackground(int order){
        listObj = new ListObject(getLevelsTextures().getTextures().get(RBaseLoader.ELevels.Background.toString()),false);
        listObj.setPadding(0);
        listObj.setzIndex(EZIndex.BACKGROUND);
        layout = getUiManager().getLayoutDataWithTag("Background_" + order);
        // Moves the tagged layout 200 down in Y on the object the UI manager returns, then
        // attaches it to the background.
        layout.setY(layout.getY() - 200);
        listObj.setLayoutData(layout);
        listObj.setChangingHeightOfScroll(true);
        listObj.setLayoutData(layout);
        return listObj;
    }

    @Override
    public ListObject getParallaxItem(int order) {
        // Items with order below half the parallax count minus one go on the left side, and the
        // rest go on the right.
        boolean isPlaceLeft_Right = !(order >= getParallaxCount() / 2 - 1);
        // Frames wrap by count. With 3 parallax frames, order 4 uses frame 1.
        temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foreground_parallax.toString())[order % getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foreground_parallax.toString()).length];
        listObj = new ListObject(temp, false);
                // The x position uses integer division on the region width. For a width of 200,
                // the left x is -100 - 70 = -170 and the right x is 838 - 150 = 688. Y is (order %
                // half count) * 650 plus a random 0 to 199.
                listObj.setLayoutData(new UILayoutData(" ", isPlaceLeft_Right ? - temp.getRegionWidth() / 2 - 70 : 838 - (3 * temp.getRegionWidth() / 4), (order % (getParallaxCount() / 2)) * 650 + rand.nextInt(200)));
        return listObj;
    }

    @Override
    public ListObject getStick(int order) {
        layout = getLayoutForStickWithIndex(order);
        int indexForStick = getIndexForStick(order % 6);
        temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Karta.toString())[indexForStick];
        listObj = new ListObject(temp, false, false, layout);
        listObj.setzIndex(EZIndex.BACKGROUND);
        listObj.setZIndex(100);
        return listObj;
    }

    /**
     * Remainder 1 gives frame 2, 2 and 3 give frame 1, 5 gives frame 3, and 0 and 4 give frame 0.
     * A negative order reaches the default of -1.
     */
    private int getIndexForStick(int index) {
        switch (index){
            case 1:
                return 2;
            case 2:
            case 3:
                return 1;
            case 5:
                return 3;
            case 0:
            case 4:
                return 0;
            default:
                return -1;
        }
    }
}
