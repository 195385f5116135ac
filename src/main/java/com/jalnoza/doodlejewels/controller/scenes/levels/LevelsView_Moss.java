/*
 * Builds the pieces of a scrolling level map: level icons that draw an extra dot, alternately
 * rotated backgrounds, side parallax pieces with random vertical jitter, connecting sticks that
 * can carry an attachment sprite, and moss decorations. The constructor reads four attachment
 * offsets from the UI manager, and sticks look these up by index each time they are drawn, so the
 * list must stay filled until dispose empties it. Each getter writes into the inherited scratch
 * fields layout, icon, listObj and temp, so callers should keep only the returned object.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader.ELevels;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator.StarsPosition;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.Numeric;
import com.jalnoza.doodlejewels.tools.Point;

import java.util.ArrayList;
import java.util.Random;

public class LevelsView_Moss extends LevelsView
{

    /**
     * The prefix gets the suffixes 0 to 3 in the constructor, giving four tags in all.
     */
    private static final String ADDITIONAL_STICK_TAG = "additional_stick_";
    private static final String MOSS_TAG = "moss_";
    private Random rand = new Random();
    /**
     * Holds one offset per attachment index 0 to 3, the values getndexForAttachement can return;
     * ConnectionLineWithAttachement.present adds the offset at its pos to the stick position.
     */
    private ArrayList<UILayoutData> stickAdditionsOffests = new ArrayList<UILayoutData>();

    public LevelsView_Moss(TZone zone)
    {
        super(zone, 50, 40, 7, 23, 49, 80, 748);
        // Loads exactly four offsets, matching the four attachment indices; a stick with an index
        // above 3 would find no entry.
        for (int i = 0; i < 4; i++)
        {
            stickAdditionsOffests.add(getUiManager().getLayoutDataWithTag(ADDITIONAL_STICK_TAG + i));
        }
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // After this clear, no stick that has an attachment may be presented, because its offset
        // lookup needs this list.
        stickAdditionsOffests.clear();
        rand = null;
    }

    @Override
    public IconLevel getIcon(int iconNumber, boolean isItemAvailable, StarsPosition starPosition)
    {
        layout = getLayoutForIconWithIndex(iconNumber);
        // Labels the layout with the icon number, for example " icon 7".
        layout.setTag(" icon " + iconNumber);
        // Frames 0 and 1 of the Level animation become the two icon textures inside
        // IconLevelExtened, drawn at scale 0.8, with digits built from the N animation frames.
        icon = new IconLevelExtened(getLevelsTextures().getAnimation().get(ELevels.Level.toString()), getLevelsTextures().getAtlasTextures().get("Block"),
                isItemAvailable, false, layout, starPosition, new Numeric(getLevelsTextures().getAnimation().get(ELevels.N.toString())),
                getLevelsTextures().getAnimation().get(ELevels.Star.toString()));

        icon.setzIndex(EZIndex.CONTENT);
        return icon;
    }

    @Override
    public ListObject getBackground(int backgroundNumber)
    {
        listObj = super.getBackground(backgroundNumber);
        // Stacks each background 1024 units above the previous one before shifting it down by 200;
        // background 3 lands at 3 * 1024 - 200 = 2872.
        layout = new UILayoutData("Background_" + backgroundNumber, 0, backgroundNumber * 1024);
        layout.setY(layout.getY() - 200);
        listObj.setLayoutData(layout);
        // Odd-numbered backgrounds are rotated, so neighbouring tiles alternate.
        listObj.setRotated(backgroundNumber % 2 == 1);
        listObj.setChangingHeightOfScroll(true);
        return listObj;
    }

    @Override
    public ListObject getParallaxItem(int parallaxNumber)
    {

        // The first half of the parallax indices go on the left; with a count of 10, indices 0 to
        // 4 are left and 5 to 9 are right.
        boolean doesLeftSite = parallaxNumber < (getParallaxCount() / 2);
        int hackX = 0;
        // The left animation's frame count is the modulus for both sides, so the right animation
        // needs at least that many frames.
        int atlasSize = getLevelsTextures().getAnimation().get("Main_Parallax_Left").length;
        temp = doesLeftSite ? getLevelsTextures().getAnimation().get("Main_Parallax_Left")[parallaxNumber % atlasSize] : getLevelsTextures()
                .getAnimation().get("Main_Parallax_Right")[parallaxNumber % atlasSize];
        listObj = new ListObject(temp, false);
        listObj.setChangingHeightOfScroll(false);
        listObj.setPadding(0);

        // Left items sit at x = -60, and items 2 and 3 are pushed to -90. Right items end at 768,
        // and items 2 and 3 move 20 further right. The y value is (n % 20) * 450 plus a random 0
        // to 199, so item 3 falls between 1350 and 1549. hackX stays 0.
        listObj.setLayoutData(new UILayoutData(" ", (doesLeftSite) ? -60 - ((parallaxNumber == 2 || parallaxNumber == 3) ? 30 : hackX) : 768
                - temp.getRegionWidth() + ((parallaxNumber == 2 || parallaxNumber == 3) ? 20 : hackX), (parallaxNumber % 20) * 450
                + rand.nextInt(200)));
        listObj.setzIndex(EZIndex.Parallax);

        return listObj;
    }

    @Override
    public ListObject getStick(int index)
    {
        // The stick pattern repeats every six indices, and both the frame and the attachment
        // lookups use the same remainder.
        int iceCubeIndex = index % 6;
        int mapIndex = getIndexForStick(iceCubeIndex);
        int attachmentIndex = getndexForAttachement(iceCubeIndex);
        temp = getLevelsTextures().getAnimation().get(ELevels.Karta.toString())[mapIndex];
        // An attachment index of -1 makes the line draw no attachment.
        ConnectionLineWithAttachement line = new ConnectionLineWithAttachement(temp, false, false, getLayoutForStickWithIndex(index), attachmentIndex);
        line.setzIndex(EZIndex.FOREGROUND);
        line.setZIndex(100);
        return line;
    }

    /**
     * Maps the remainder to a Karta frame: 0 and 1 give 0, 2 gives 3, 3 and 5 give 1, 4 gives 2.
     */
    private int getIndexForStick(int iceCubeIndex)
    {

        switch (iceCubeIndex)
        {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Only remainders 0, 1, 3 and 5 get an attachment, numbered 0 to 3 in order; 2 and 4 return
     * -1.
     */
    private int getndexForAttachement(int iceCubeIndex)
    {

        switch (iceCubeIndex)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
                return 2;
            case 5:
                return 3;
            default:
                return -1;
        }
    }

    @Override
    public ListObject getSurroundngStuff(int index)
    {
        // Moss tags are one-based, so index 0 reads "moss_1".
        layout = getUiManager().getLayoutDataWithTag(MOSS_TAG + (index + 1));
        // Items after index 3 are shifted up by the UI padding.
        if (index > 3)
        {
            layout.setY(layout.getY() + getUiPadding());
        }
        // Indices up to 7 use the frame with their own number, index 8 reuses frame 6, and higher
        // indices use index - 1 (9 uses frame 8).
        TextureAtlas.AtlasRegion tempMOSS = getLevelsTextures().getAnimation().get(ELevels.Mox.toString())[(index == 8) ? 6 : ((index > 8) ? (index - 1)
                : index)];
        listObj = new ListObject(tempMOSS, false, false, layout);
        listObj.setzIndex(EZIndex.BACKGROUND);
        return listObj;
    }

    /**
     * A level icon that also draws Fon frame 4 at the offset stored under the "dot" tag.
     */
    private class IconLevelExtened extends IconLevel
    {
        private Point dotOffset = getUiManager().getPositionForTag("dot");
        private AtlasRegion dotTexture = Resources.getZoneTextures().getAnimation().get(ELevels.Fon.toString())[4];

        public IconLevelExtened(AtlasRegion[] textures, AtlasRegion block, boolean isItemAvailable, boolean isLockedForTesting,
                                UILayoutData layout, StarsPosition starsPosition, Numeric numeric, AtlasRegion[] starsTextures)
        {
            super(textures[0], textures[1], block, isItemAvailable, isLockedForTesting, layout, getUiManager(), starsPosition, numeric, 0.8f, starsTextures);

        }

        @Override
        public void present(MySpriteBatch batch, float alpha)
        {
            // skip drawing when off screen
            if (getX() + getWidth() < 0 || getX() > 600 || getY() + getHeight() < 0 || getY() > 1024)
            {
                return;
            }
            super.present(batch, alpha);
            // The dot is drawn after the icon so that it lies on top of it.
            batch.draw(dotTexture, getX() + dotOffset.getX(), getY() + dotOffset.getY());
        }

        @Override
        public void dispose()
        {
            super.dispose();
            dotTexture = null;
        }

    }

    /**
     * A stick that can draw one Fon frame at the offset chosen by its attachment index.
     */
    private class ConnectionLineWithAttachement extends ListObject
    {

        private AtlasRegion stickAttachment;
        /**
         * pos stays 0 when there is no attachment, but it is read only when stickAttachment is
         * set.
         */
        private int pos;

        public ConnectionLineWithAttachement(AtlasRegion textureRegion, boolean areAllAnimationsPlayed, boolean tag, UILayoutData layoutData, int attachmentIndex)
        {
            super(textureRegion, areAllAnimationsPlayed, tag, layoutData);
            if (attachmentIndex >= 0)
            {
                pos = attachmentIndex;
                // The same index picks both the Fon frame and the offset entry.
                stickAttachment = Resources.getZoneTextures().getAnimation().get(ELevels.Fon.toString())[attachmentIndex];
            }
        }

        @Override
        public void present(MySpriteBatch batch, float alpha)
        {
            // Culls against a window from 0 to 600 wide and 0 to 1024 high; when the stick is
            // culled, its attachment is skipped too.
            if (getX() + getWidth() < 0 || getX() > 600 || getY() + getHeight() < 0 || getY() > 1024)
            {
                return;
            }
            super.present(batch, alpha);
            if (stickAttachment != null)
            {
                // The attachment is placed at the stick position plus the stored offset for pos.
                batch.draw(stickAttachment, getX() + stickAdditionsOffests.get(pos).getX(), getY() + stickAdditionsOffests.get(pos).getY());
            }

        }

        @Override
        public void dispose()
        {
            super.dispose();
            stickAttachment = null;
        }

    }

}
