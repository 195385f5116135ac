package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.Numeric;
import com.jalnoza.doodlejewels.tools.UIManager;

import java.util.Random;

/**
 * Builds the Candy map pieces with fixed values: 50 levels, 40 parallax items, 7 backgrounds, 49
 * sticks, padding 100 and cycle height 748. Each cycle slot picks an icon variant and a stick
 * frame. Slots 1, 4 and 5 also get a decoration that the inner ExtendedIcon draws at an offset
 * read from the tag krohi_<slot>. Backgrounds are stacked every 1024 units instead of being read
 * from layout tags. Parallax frames come from fixed tables, and their heights get a random jitter
 * from the shared Random.
 */
public class LevelsView_Candy extends LevelsView
{

	/**
	 * Frames of the most recently chosen icon variant; dispose clears this field.
	 */
	private TextureAtlas.AtlasRegion[] iconTexture;
	private Random rand = new Random();

	public LevelsView_Candy(TZone textures)
	{
		super(textures, 50, 40, 7, 0, 49, 100, 748);
	}


	@Override
	public void dispose()
	{
		super.dispose();

		iconTexture = null;
	}

	@Override
	public IconLevel getIcon(int order, boolean passed, StarsAnimator.StarsPosition starPosition)
	{
		layout = getLayoutForIconWithIndex(order);
		int indexInCicle = order % COUNT_OF_ELEMENTS_IN_CYCLE;

		int indexOfIcon = getIndexOfIcon(indexInCicle);

		// Variant 0 reads the plain Level key and the other variants append their number, so slot
		// 3 reads Level2.
		iconTexture = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Level.toString()+(indexOfIcon== 0?"":indexOfIcon));

		// Slots 1, 4 and 5 get a Kroxi frame: frame 0 for slot 1 and frame 1 for slots 4 and 5.
		// Every other slot passes null and draws no decoration.
		boolean extendedIcon = extenedIcon(order);
		icon = new ExtendedIcon(iconTexture[0],
				iconTexture[1],
				getLevelsTextures().getAtlasTextures().get("Block"),
				passed,
				false,
				layout, getUiManager(), starPosition,
				new Numeric(getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.N.toString())), 0.85f,
				getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Star.toString()),
				(extendedIcon?getLevelsTextures().getAnimation().get("Kroxi")[defineIndexForKrohi(indexInCicle)]:null),
				indexInCicle
				);
		// For variant 1 (slots 1 and 4) the number layout's y is decreased by 5.
		if (indexOfIcon == 1)
			icon.getNumberLayout().setY(icon.getNumberLayout().getY() - 5);

		icon.setzIndex(EZIndex.CONTENT);

		return icon;
	}

	private boolean extenedIcon(int order)
	{
		int indexInCicle = order % COUNT_OF_ELEMENTS_IN_CYCLE;
		return indexInCicle == 1 || indexInCicle == 4 || indexInCicle == 5;
	}

	@Override
	public ListObject getBackground(int order)
	{
		listObj = new ListObject(getLevelsTextures().getTextures().get(RBaseLoader.ELevels.Background.toString()), false);
		listObj.setPadding(0);
		listObj.setzIndex(EZIndex.BACKGROUND);

		// Example: order 2 is placed at y = 2 * 1024 - 200 = 1848.
		layout = new UILayoutData("Background_" + order, 0, order * 1024);
		layout.setY(layout.getY() - 200);
		listObj.setLayoutData(layout);
		listObj.setChangingHeightOfScroll(true);

		return listObj;
	}

	@Override
	public ListObject getParallaxItem(int order)
	{
		boolean isInLeft = order < getParallaxCount() / 2 - 1;
		int order2 = order;

		// Frames are chosen through the tables below by order % 5. Left order 4 maps to frame 10,
		// so the left animation must hold at least 11 frames.
		if (isInLeft)
			temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foregtound_left.toString())[indexForParallax(order2 % 5)];
		else
			temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Foregtound_right.toString())[indexForRightParallax(order2 % 5)];

		listObj = new ListObject(temp, false);
		// Left items sit at x -50 and right ones end at x 878, with right items raised by 250.
		// Example: order 23 is a right item, 23 % 20 = 3, so y = 3 * 550 - 200 + 250 + r = 1700 +
		// r, where r is from 0 to 199.
		listObj.setLayoutData(new UILayoutData(" ", isInLeft?-50:878-(int)listObj.getWidth(), order % ( getParallaxCount()/ 2) * 550 - 200 - (isInLeft?0:-250) + rand.nextInt(200)));

		return listObj;
	}

	@Override
	public ListObject getStick(int order)
	{
		layout = getLayoutForStickWithIndex(order);
		int indexInCicle = order % COUNT_OF_ELEMENTS_IN_CYCLE;

		int indexInKartaArr = getIndexForStick(indexInCicle);

		temp = getLevelsTextures().getAnimation().get(RBaseLoader.ELevels.Karta.toString())[indexInKartaArr];

		ListObject res = new ListObject(temp, false, false, layout);
		// Unlike in the base class, sticks here are put on the background layer.
		res.setzIndex(EZIndex.BACKGROUND);
		res.setZIndex(100);

		return res;
	}

	private int defineIndexForKrohi(int indexInCicle)
	{
		if (indexInCicle == 4 || indexInCicle == 5)
			return 1;
		else
			return 0;
	}

	/**
	 * Slots 0, 1 and 4 use Karta frame 0, and the others use frame 1.
	 */
	private int getIndexForStick(int indexInCicle)
	{
		int indexInKartaArr;

		if (indexInCicle == 0 || indexInCicle == 1 || indexInCicle == 4)
			indexInKartaArr = 0;
		else
			indexInKartaArr = 1;

		return indexInKartaArr;
	}

	/**
	 * Maps cycle slots to icon variants: slots 0, 3 and 5 to 2, slots 1 and 4 to 1, and slot 2 to
	 * 0.
	 */
	private int getIndexOfIcon(int indexInCicle)
	{
		switch (indexInCicle)
		{
			case 0: return 2;
			case 3: return 2;
			case 1: return 1;
			case 4: return 1;
			case 5: return 2;
			default:return 0;
		}
	}

	private int indexForParallax(int index)
	{
		switch (index)
		{
			case 0: return 0;
			case 1: return 2;
			case 2: return 5;
			case 3: return 3;
			case 4: return 10;
			default: return 1;
		}
	}

	private int indexForRightParallax(int index)
	{
		switch (index)
		{
			case 0: return 3;
			case 1: return 6;
			case 2: return 9;
			case 3: return 1;
			case 4: return 4;
			default: return 0;
		}
	}


	/**
	 * An IconLevel that first draws an optional decoration at the icon position plus a tagged
	 * offset, then draws the normal icon. Its order argument is the cycle slot that getIcon passes
	 * in, not the level order.
	 */
	private class ExtendedIcon extends IconLevel
	{

		private TextureAtlas.AtlasRegion littleThings;
		private float offsetX, offsetY;

		public ExtendedIcon(TextureAtlas.AtlasRegion front, TextureAtlas.AtlasRegion back,
							TextureAtlas.AtlasRegion block, boolean passed, boolean comment,
							UILayoutData layout, UIManager manager, StarsAnimator.StarsPosition starPosition, Numeric numbers, float padding, TextureAtlas.AtlasRegion[] stars, TextureAtlas.AtlasRegion littleThings, int order)
		{
			super(front, back, block, passed, comment, layout, manager, starPosition, numbers, padding, stars);

			this.littleThings = littleThings;
			// This lookup runs for every icon, including icons that have no decoration.
			UILayoutData orderedLayout = manager.getLayoutDataWithTag("krohi_" + order);
			offsetX = orderedLayout.getX();
			offsetY = orderedLayout.getY();
		}


		@Override
		public void dispose()
		{
			super.dispose();
			littleThings = null;
		}

		@Override
		public void present(MySpriteBatch batch, float delta)
		{
			// The decoration is drawn before super.present, so the icon is painted over it.
			if (littleThings != null)
				batch.draw(littleThings, getX() + offsetX, getY() + offsetY);

			super.present(batch, delta);
		}


	}
}
