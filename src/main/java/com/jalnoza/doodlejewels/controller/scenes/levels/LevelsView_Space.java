/*
 * Builds the pieces of a space-styled level map. Icons take their textures from one of two Level
 * animations, chosen by a six-step pattern. Backgrounds alternate between two frames, are stacked
 * by the frame height, and the last one is cut short. Parallax items overhang the 0 to 768 width
 * by 65 on each side, with random vertical jitter. Sticks pick Karta frames by their own six-step
 * pattern. The getters share the inherited scratch fields.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader.ELevels;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator.StarsPosition;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.Numeric;

import java.util.Random;

public class LevelsView_Space extends LevelsView
{
    private Random rand = new Random();
    /**
     * Holds the animation most recently looked up by getIcon; dispose clears it.
     */
    private AtlasRegion[] iconTexture;

    public LevelsView_Space(TZone zone)
    {
        super(zone, 50, 40, 12, 0, 29, 100, 748);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        iconTexture = null;
    }

    @Override
    public IconLevel getIcon(int iconNumber, boolean isItemAvailable, StarsPosition starPosition)
    {
        layout = getLayoutForIconWithIndex(iconNumber);
        int index = getIndexOfIcon(iconNumber % 6);
        // Index 0 uses the Level key unchanged, and index 1 appends "1" to it; remainders 2 and 5
        // take the second animation.
        iconTexture = getLevelsTextures().getAnimation().get(ELevels.Level.toString() + (index == 0 ? "" : index));
        // Frames 0 and 1 of the chosen animation form the icon, drawn at scale 1.
        icon = new IconLevel(iconTexture[0], iconTexture[1], getLevelsTextures().getAtlasTextures().get("Block"), isItemAvailable, false, layout,
                getUiManager(), starPosition, new Numeric(getLevelsTextures().getAnimation().get(ELevels.N.toString())), 1, getLevelsTextures().getAnimation()
                .get(ELevels.Star.toString()));
        icon.setzIndex(EZIndex.CONTENT);
        return icon;
    }

    @Override
    public ListObject getBackground(int backgroundNumber)
    {
        // Even backgrounds use frame 0 and odd ones use frame 1.
        boolean onLeft = backgroundNumber % 2 == 0;
        temp = onLeft ? getLevelsTextures().getAnimation().get(ELevels.Background.toString())[0] : getLevelsTextures().getAnimation()
                .get(ELevels.Background.toString())[1];
        listObj = new ListObject(temp, false);
        listObj.setPadding(0);
        listObj.setzIndex(EZIndex.BACKGROUND);
        // Stacks by the frame height and shifts down by 100; with a height of 1024, background 2
        // sits at 1948.
        layout = new UILayoutData("", 0, temp.getRegionHeight() * backgroundNumber);
        layout.setY(layout.getY() - 100);
        // The last background's height is cut to 350.
        if (backgroundNumber == getBackgroundCount() - 1)
            listObj.setHeight(350);
        listObj.setChangingHeightOfScroll(true);
        listObj.setLayoutData(layout);
        return listObj;
    }

    @Override
    public ListObject getParallaxItem(int parallaxNumber)
    {
        boolean onRight = parallaxNumber >= (getParallaxCount() / 2 - 1);

        listObj = super.getParallaxItem(parallaxNumber);
        // Left items sit at -65 and right items end at 833, giving the same 65-unit overhang past
        // 0 and 768. The y value follows (n % half count) * 650 plus a random 0 to 199.
        listObj.setLayoutData(new UILayoutData(" ", onRight ? 833 - (int) listObj.getWidth() : -65, (parallaxNumber % (getParallaxCount() / 2))
                * 650 + rand.nextInt(200)));

        return listObj;
    }

    @Override
    public ListObject getStick(int iconNumber)
    {
        layout = getLayoutForStickWithIndex(iconNumber);
        // Remainders 0 to 5 map to Karta frames 2, 2, 0, 1, 2, 1.
        int index = getIndexForStick(iconNumber % 6);
        temp = getLevelsTextures().getAnimation().get(ELevels.Karta.toString())[index];
        listObj = new ListObject(temp, false, false, layout);
        listObj.setzIndex(EZIndex.BACKGROUND);
        listObj.setZIndex(100);
        return listObj;
    }

    private int getIndexOfIcon(int itemNumber)
    {
        switch (itemNumber)
        {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 0;
            case 4:
                return 0;
            case 5:
                return 1;
            default:
                return 0;
        }
    }

    private int getIndexForStick(int itemNumber)
    {
        switch (itemNumber)
        {
            case 0:
                return 2;
            case 1:
                return 2;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 1;
            default:
                return 1;
        }
    }

}
