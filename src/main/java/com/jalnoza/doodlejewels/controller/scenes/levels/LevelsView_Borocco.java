/*
 * Builds the Borocco map pieces with fixed values: 50 levels, 40 parallax items, 5 backgrounds, 29
 * sticks, padding 80 and cycle height 748. Icons and sticks take their places from the cycled
 * layouts of LevelsView. Backgrounds come from the five Background tags moved down 200. Parallax
 * items are placed in a computed column on each side.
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

public class LevelsView_Borocco extends LevelsView
{

	public LevelsView_Borocco(TZone textures)
	{
		super(textures, 50, 40, 5, 0, 29, 80, 748);
	}

	@Override
	public IconLevel getIcon(int order, boolean passed, StarsAnimator.StarsPosition starPosition)
	{
		// Example: order 13 is slot 1 of the third cycle, so y = Level_2's y + 80 + 2 * 748, which
		// is Level_2's y + 1576.
		layout = getLayoutForIconWithIndex(order);
		icon = new IconLevel(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Level.toString())[0],
				getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Level.toString())[1],
				getLevelsTextures().getAtlasTextures().get("Block"),
				passed,
				false,
				layout, getUiManager(), starPosition,
				new Numeric(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.N.toString())), 0.9f,
				getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Star.toString()));

		icon.setzIndex(EZIndex.CONTENT);

		return icon;
	}

	@Override
	public ListObject getBackground(int order)
	{
		listObj = super.getBackground(order);
		layout = getUiManager().getLayoutDataWithTag(BACKGROUND_TAG + order % 5);
		// Each background sits 200 units below its tagged layout position.
		layout.setY(layout.getY() - 200);
		listObj.setLayoutData(layout);
		listObj.setChangingHeightOfScroll(true);

		listObj.setLayoutData(layout);
		listObj.setChangingHeightOfScroll(true);

		return listObj;
	}

	@Override
	public ListObject getParallaxItem(int order)
	{
		boolean isInLeft = order < getParallaxCount() / 2 - 1;
		int order2 = order;

		if (isInLeft)
			temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foregtound_left.toString())[order2 % getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foregtound_left.toString()).length];
		else
			temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foregtound_right.toString())[order2 % getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foregtound_right.toString()).length];

		listObj = new ListObject(temp, false);
		// Left items sit at x -20 and right ones end at x 788. Within each half, y steps by the
		// region height minus 200, starting from -180. Example: left order 3 with a region 600
		// high gets y = 3 * 400 - 180 = 1020.
		listObj.setLayoutData(new UILayoutData(" ", isInLeft?-20:788-temp.getRegionWidth(), order % ( getParallaxCount()/ 2) * (temp.getRegionHeight()-200) -180));

		return listObj;
	}

	@Override
	public ListObject getStick(int order)
	{
		layout = getLayoutForStickWithIndex(order);
		int indexInCicle = order % COUNT_OF_ELEMENTS_IN_CYCLE;

		// Cycle slots 0, 1 and 4 get Karta frame 1, slot 2 gets frame 3, and slots 3 and 5 get
		// frame 0.
		int indexInKartaArr = getIndexForStick(indexInCicle);

		temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Karta.toString())[indexInKartaArr];

		listObj = new ListObject(temp, false, false, layout);
		listObj.setzIndex(EZIndex.FOREGROUND);
		listObj.setZIndex(100);

		return listObj;
	}

	private int getIndexForStick(int indexInCicle)
	{
		int indexInKartaArr;

		if (indexInCicle == 0 || indexInCicle == 1)
			indexInKartaArr = 1;
		else if (indexInCicle == 2)
			indexInKartaArr = 3;
		else if (indexInCicle == 1 || indexInCicle == 4)
			indexInKartaArr = 1;
		else
			indexInKartaArr = 0;

		return indexInKartaArr;
	}
}
