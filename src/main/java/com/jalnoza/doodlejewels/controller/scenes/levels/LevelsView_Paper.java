/*
 * Builds the pieces of a paper-styled level map. Icon and shadow textures cycle with a period of
 * six, so each shadow uses the same frame as its icon. Backgrounds come from two textures split by
 * the first and second half of the indices. Parallax items are aligned to the left edge or to the
 * right edge at 768, with random vertical jitter. Stick frames follow their own six-step pattern.
 * The getters share the inherited scratch fields layout, icon, listObj and temp, so only the
 * returned object should be kept.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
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

public class LevelsView_Paper extends LevelsView
{

    private Random rand = new Random();

    public LevelsView_Paper(TZone zone)
    {
        super(zone, 50, 35, 14, 0, 49, 80, 748);

    }

    @Override
    public IconLevel getIcon(int iconNumber, boolean isItemAvailable, StarsPosition starPosition)
    {

        layout = getLayoutForIconWithIndex(iconNumber);
        // Remainders 0 to 5 map to Level frames 0, 1, 2, 3, 0, 1.
        int index = getTextureIndexForIcon(iconNumber % 6);

        // The second texture is null, and the icon is drawn at scale 0.7.
        icon = new IconLevel(getLevelsTextures().getAnimation().get(ELevels.Level.toString())[index], null, getLevelsTextures().getAtlasTextures()
                .get("Block"), isItemAvailable, false, layout, getUiManager(), starPosition,
                new Numeric(getLevelsTextures().getAnimation().get(ELevels.N.toString())), 0.7f,
                getLevelsTextures().getAnimation().get(ELevels.Star.toString()));
        icon.setzIndex(EZIndex.CONTENT);
        return icon;
    }

    /**
     * Uses the same frame index as getIcon, so the shadow matches its icon's shape. It is placed
     * 15 left and 21 down, so an icon at (100, 300) gets a shadow at (85, 279).
     */
    public ListObject getShadow(int itemNumber)
    {
        layout = getLayoutForIconWithIndex(itemNumber);
        int index = getTextureIndexForIcon(itemNumber % 6);
        listObj = new ShadowIcon(getLevelsTextures().getAnimation().get("Shadow")[index], false);
        layout.setX(layout.getX() - 15);
        layout.setY(layout.getY() - 21);
        listObj.setLayoutData(layout);
        return listObj;
    }

    @Override
    public ListObject getBackground(int itemNumber)
    {
        // Indices in the first half use the Background texture and the rest use
        // "Additional_Background". Only odd indices in the first half are rotated, and only the
        // first half changes the scroll height.
        boolean onLeft = itemNumber < (getBackgroundCount() / 2);
        Texture tempBG = getLevelsTextures().getTextures().get(
                onLeft ? ELevels.Background.toString() : "Additional_Background");
        listObj = new ListObject(tempBG, false);
        listObj.setPadding(0);
        listObj.setRotated((itemNumber % 2 == 1 && onLeft) ? true : false);
        listObj.setzIndex(EZIndex.BACKGROUND);
        listObj.setChangingHeightOfScroll(onLeft);
        return listObj;
    }

    @Override
    public ListObject getParallaxItem(int itemNumber)
    {
        // The right-side threshold is half the count minus one, so with a count of 10, items 4 to
        // 9 go right. The y value is (n % 5) * 650 plus a random 0 to 199, so item 7 lands between
        // 1300 and 1499. Right items end exactly at 768.
        boolean onRight = itemNumber >= (getParallaxCount() / 2 - 1);

        listObj = super.getParallaxItem(itemNumber);
        listObj.setLayoutData(new UILayoutData(" ", onRight ? 768 - (int) listObj.getWidth() : 0,
                (itemNumber % (getParallaxCount() / 2)) * 650 + rand.nextInt(200)));
        return listObj;
    }

    @Override
    public ListObject getStick(int iconNumber)
    {
        layout = getLayoutForStickWithIndex(iconNumber);
        // Remainders 0 to 5 map to Karta frames 1, 1, 2, 3, 1, 5.
        int index = getIndexForStick(iconNumber % 6);
        temp = getLevelsTextures().getAnimation().get(ELevels.Karta.toString())[index];
        listObj = new ListObject(temp, false, false, layout);
        listObj.setzIndex(EZIndex.BACKGROUND);
        listObj.setZIndex(100);
        return listObj;
    }

    private int getIndexForStick(int itemNumber)
    {
        switch (itemNumber)
        {
            case 0:
                return 1;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 1;
            case 5:
                return 5;
            default:
                return -1;
        }
    }

    private int getTextureIndexForIcon(int itemNumber)
    {
        switch (itemNumber)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 0;
            case 5:
                return 1;
            default:
                return -1;
        }

    }

    private class ShadowIcon extends ListObject
    {

        public ShadowIcon(AtlasRegion textureRegion, boolean tag)
        {
            super(textureRegion, tag);
        }

        /**
         * The shadow shrinks to 0.8 while selected and returns to full size otherwise.
         */
        @Override
        public void select(boolean select)
        {
            super.select(select);
            setScale(select ? 0.8f : 1f);
        }

    }
}
