/*
 * Builds the pieces of a stone-styled level map. Every background is an ExtendedBackgtound that
 * also draws two side textures, which are loaded once in the constructor and held by this view.
 * Background layouts cycle through five UI-manager tags. Parallax items take one of three frames
 * per side and get random vertical jitter. Sticks choose Karta frames by a six-step pattern. The
 * getters share the inherited scratch fields layout, icon, listObj and temp.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader.ELevels;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator.StarsPosition;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.Numeric;

import java.util.Random;

public class LevelsView_Stone extends LevelsView
{

    private Random rand = new Random();
    /**
     * Every background draws this and rightAddition; both are fields of the view, not of each
     * background.
     */
    private Texture leftAddition;
    private Texture rightAddition;

    public LevelsView_Stone(TZone zone)
    {
        super(zone, 50, 40, 5, 0, 29, 30, 748);
        leftAddition = getLevelsTextures().getTextures().get("Additional_Background_0");
        rightAddition = getLevelsTextures().getTextures().get("Additional_Background_1");
    }

    @Override
    public void dispose()
    {
        // Both the view and each background's dispose set these shared textures to null.
        leftAddition = null;
        rightAddition = null;
        super.dispose();
    }

    @Override
    public IconLevel getIcon(int iconNumber, boolean isItemAvailable, StarsPosition starPosition)
    {
        layout = getLayoutForIconWithIndex(iconNumber);

        // Every icon uses the same two Level frames at scale 1.
        icon = new IconLevel(getLevelsTextures().getAnimation().get(ELevels.Level.toString())[0],
                getLevelsTextures().getAnimation().get(ELevels.Level.toString())[1], getLevelsTextures().getAtlasTextures().get("Block"), isItemAvailable,
                false, layout, getUiManager(), starPosition, new Numeric(getLevelsTextures().getAnimation().get(ELevels.N.toString())), 1,
                getLevelsTextures().getAnimation().get(ELevels.Star.toString()));

        icon.setzIndex(EZIndex.CONTENT);
        return icon;
    }

    @Override
    public ListObject getBackground(int itemNumber)
    {
        Texture tempBG = getLevelsTextures().getTextures().get(ELevels.Background.toString());
        listObj = new ExtendedBackgtound(tempBG, false);
        listObj.setPadding(0);
        listObj.setzIndex(EZIndex.BACKGROUND);
        // Layouts cycle through the tags Background_0 to Background_4, so item 7 reads
        // "Background_2"; each is then lowered by 200.
        layout = getUiManager().getLayoutDataWithTag("Background_" + (itemNumber % 5));
        layout.setY(layout.getY() - 200);
        listObj.setLayoutData(layout);
        listObj.setRotated((itemNumber % 2 == 1) ? true : false);
        listObj.setChangingHeightOfScroll(true);
        return listObj;
    }

    @Override
    public ListObject getParallaxItem(int itemNumber)
    {
        int index = itemNumber;
        // With a count of 10, items 4 to 9 are on the right. Both sides pick frame n % 3, so each
        // side's animation needs three frames.
        boolean onRight = itemNumber >= (getParallaxCount() / 2 - 1);
        temp = onRight ? getLevelsTextures().getAnimation().get(ELevels.Foregtound_right.toString())[index % 3] : getLevelsTextures().getAnimation().get(
                ELevels.Foregtound_left.toString())[index % 3];
        listObj = new ListObject(temp, false);

        // Right items end at 768 and left items start at 0. The y value is (n % half count) * 650
        // plus a random 0 to 199.
        listObj.setLayoutData(new UILayoutData(" ", onRight ? 768 - temp.getRegionWidth() : 0, (itemNumber % (getParallaxCount() / 2)) * 650
                + rand.nextInt(200)));
        return listObj;
    }

    @Override
    public ListObject getStick(int iconNumber)
    {
        layout = getLayoutForStickWithIndex(iconNumber);
        int index = iconNumber % 6;
        // This local temp hides the inherited temp field, which is why the next step writes
        // through this.temp.
        int temp;
        // Remainders 0, 1 and 2 keep their value, 3 and 5 give 3, and 4 gives 4.
        if (index == 0)
        {
            temp = 0;
        }
        else if (index == 1)
        {
            temp = 1;
        }
        else if (index == 2)
        {
            temp = 2;
        }
        else if (index == 3 || index == 5)
        {
            temp = 3;
        }
        else
        {
            temp = 4;
        }

        this.temp = getLevelsTextures().getAnimation().get(ELevels.Karta.toString())[temp];
        listObj = new ListObject(this.temp, false, false, layout);
        listObj.setzIndex(EZIndex.FOREGROUND);
        listObj.setZIndex(100);
        return listObj;
    }

    /**
     * A background that also draws the view's two side textures while it is on screen.
     */
    private class ExtendedBackgtound extends ListObject
    {

        public ExtendedBackgtound(Texture textureRegion, boolean tag)
        {
            super(textureRegion, tag);
        }

        @Override
        public void present(MySpriteBatch batch, float alpha)
        {
            super.present(batch, alpha);
            // side additions are drawn only while the background is on screen
            if (getX() + getWidth() < 0 || getX() > 600 || getY() + getHeight() < 0 || getY() > 1024)
            {
                return;
            }
            // The left texture follows the background's position. The right texture is pinned so
            // that its right edge sits at 768, whatever the background's x.
            batch.draw(leftAddition, getX(), getY());
            batch.draw(rightAddition, 768 - rightAddition.getWidth(), getY());

        }

        @Override
        public void dispose()
        {
            super.dispose();
            // Clears the enclosing view's shared fields, not fields of this background.
            leftAddition = null;
            rightAddition = null;
        }

    }
}
