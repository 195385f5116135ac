/*
 * Builds the Techno zone's level-map pieces for the base LevelsView: level icons, backgrounds,
 * side parallax decorations and connecting sticks, each made as a new object for a given order.
 * Icon art, with its number and block placement, cycles through three variants. Stick art cycles
 * through two frames. Both are picked from order modulo 6. Each builder stores its result in
 * inherited fields such as layout, icon, listObj or temp before returning it, so those fields only
 * ever hold the most recently built item.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.Numeric;

public class LevelsView_Techno extends LevelsView {

    /**
     * Frame pair of the most recently built icon: index 0 and 1 feed the IconLevel. dispose drops
     * the reference.
     */
    private TextureAtlas.AtlasRegion[] iconTextures;

    public LevelsView_Techno(TZone zone) {
        super(zone, 50, 40, 5, 0, 29, 150, 748);
    }

    @Override
    public void dispose() {
        super.dispose();
        iconTextures = null;
    }

    @Override
    public IconLevel getIcon(int order, boolean state, StarsAnimator.StarsPosition position) {
        layout = getLayoutForIconWithIndex(order);

        // The order % 6 mapping gives variant 0 for 0 and 3, 1 for 1 and 4, and 2 for 2 and 5. For
        // example, order 8 gives variant 2, so frames come from the "Level2" animation and
        // placement comes from the tags number_position_2 and icon_block_position_2.
        int texture = getIndexForIcon(order % 6);
        iconTextures = getTextures(texture);

        icon = new IconLevel(iconTextures[0], iconTextures[1], getLevelsTextures().getAtlasTextures().get("Block"),
                state, false, layout, getUiManager(), position, new Numeric(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.N.toString())), .9f, getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Star.toString()));
        icon.setNumberLayout(getUiManager().getLayoutDataWithTag("number_position_" + texture));
        icon.setLayoutBlock(getUiManager().getLayoutDataWithTag("icon_block_position_" + texture));
        icon.setzIndex(EZIndex.CONTENT);
        return icon;
    }

    /**
     * Variant 0 reads the bare Level key with no suffix, and every other variant appends its
     * number.
     */
    private TextureAtlas.AtlasRegion[] getTextures(int number) {
        return getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Level.toString() + (number == 0 ? "" : number));
    }

    /**
     * A negative order leaves a negative remainder in getIcon, which lands in the default case and
     * returns -1.
     */
    private int getIndexForIcon(int index) {
        switch (index) {
            case 3:
                return 0;
            case 4:
                return 1;
            case 2:
            case 5:
                return 2;
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public ListObject getBackground(int order) {
        listObj = new ListObject(getLevelsTextures().getTextures().get(RBaseLoader.ELevels.Background.toString()), false);
        listObj.setPadding(0);
        listObj.setzIndex(EZIndex.BACKGROUND);
        layout = getUiManager().getLayoutDataWithTag("Background_" + order);
        // The layout from the tag is moved 200 down in Y on the object the UI manager returns, and
        // only then attached to the background.
        layout.setY(layout.getY() - 200);
        listObj.setLayoutData(layout);
        listObj.setChangingHeightOfScroll(true);
        return listObj;
    }

    @Override
    public ListObject getParallaxItem(int order) {
        // An item goes on the left side only when order is below half the parallax count minus
        // one. With a count of 10, orders 0 to 3 go left at x = -70, and orders 4 to 9 go right so
        // that their right edge sits at 838.
        boolean isPlaceLeft_Right = !(order >= getParallaxCount() / 2 - 1);
        listObj = super.getParallaxItem(order);
        // Y repeats every half count. With a count of 10 and an item height of 700, order 6 gives
        // (6 % 5) * (700 - 200) - 180 = 320.
        listObj.setLayoutData(new UILayoutData(" ", isPlaceLeft_Right ? -70 : 838 - (int) listObj.getWidth(), (order % (getParallaxCount() / 2)) * ((int) listObj.getHeight() - 200) - 180));
        return listObj;
    }

    @Override
    public ListObject getStick(int order) {
        layout = getLayoutForStickWithIndex(order);
        int indexForStick = getIndexForStick(order % 6);
        temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Karta.toString())[indexForStick];
        ListObject object = new ListObject(temp, false, false, layout);
        object.setzIndex(EZIndex.BACKGROUND);
        object.setZIndex(100);
        return object;
    }

    /**
     * Orders whose remainder mod 6 is 0, 1 or 4 use stick frame 1, and the rest use frame 0.
     */
    private int getIndexForStick(int index) {
        switch (index) {
            case 1:
            case 0:
            case 4:
                return 1;
        }
        return 0;
    }
}
