/*
 * Supplies the pieces of one zone's scrolling level map: the background, side parallax
 * decorations, path sticks and level icons. Each piece is built from the TZone's textures and
 * placed from the layout JSON that the constructor loads for that zone. Icon and stick positions
 * repeat every COUNT_OF_ELEMENTS_IN_CYCLE items: the slot in the cycle picks a tagged layout
 * entry, and the number of whole cycles times screenCicleHeight, plus uiPadding, moves the item up
 * the map. Subclasses pass their zone's counts to the full constructor and override the getters,
 * reusing the protected scratch fields, which dispose clears.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.Numeric;
import com.jalnoza.doodlejewels.tools.UIManager;

public class LevelsView implements ILevelsView, Disposable
{
	/**
	 * Number of items in one repeating screen section; order % 6 picks the layout tag and order /
	 * 6 counts the whole sections below the item.
	 */
	public static final int COUNT_OF_ELEMENTS_IN_CYCLE = 6;
	public static final String LEVEL_TAG = "Level_";
	public static final String STICK_TAG = "Stick_";
	public static final String BACKGROUND_TAG = "Background_";
	private int levelCount;
	private TZone levelsTextures;
	private int parallaxCount, backgroundCount, surroundingsCount, sticksCount;
	/**
	 * Both are added to each cycled layout's y: y = tagged y + uiPadding + (order / 6) *
	 * screenCicleHeight.
	 */
	private final int uiPadding, screenCicleHeight;

	protected IconLevel icon;

	private UIManager uiManager;

	/**
	 * Scratch references that subclass getters overwrite on every call, so each one holds only the
	 * most recently built object.
	 */
	protected ListObject listObj;
	protected TextureAtlas.AtlasRegion temp;
	protected UILayoutData layout;

	public LevelsView(TZone levelsTextures, int countLevels, int countOfParallax, int countOfBGs, int countOfSurroundingStuff, int countOfSticks, int uiPadding, int screenCicleHeight)
	{
		this.levelCount = countLevels;
		this.levelsTextures = levelsTextures;
		this.parallaxCount = countOfParallax;
		this.backgroundCount = countOfBGs;
		this.surroundingsCount = countOfSurroundingStuff;
		this.sticksCount = countOfSticks;
		this.uiPadding = uiPadding;
		this.screenCicleHeight = screenCicleHeight;
		uiManager = new UIManager();
		// The zone number picks which layout file is read, and every tag lookup below reads from
		// it.
		uiManager.readLayoutDataFrom("layout/layout_levels_" + levelsTextures.getZoneNumber() + ".json");
	}

	public LevelsView(TZone textures)
	{
		// With every count and offset zero, cycles add no vertical offset. getParallaxItem also
		// treats every non-negative order as a right-side item, because order < 0 / 2 - 1 never
		// holds.
		this(textures, 0, 0, 0, 0, 0, 0, 0);
	}


	@Override
	public ListObject getBackground(int order)
	{
		// Every order gets the same Background texture on the back layer.
		ListObject res = new ListObject(levelsTextures.getTextures().get(RBaseLoader.ELevels.Background.toString()), false);
		res.setPadding(0);
		res.setzIndex(EZIndex.BACKGROUND);

		return res;
	}

	@Override
	public ListObject getParallaxItem(int order)
	{
		// Orders below parallaxCount / 2 - 1 go on the left, so with 40 that is orders 0 to 18;
		// the frame index wraps by the animation's length.
		boolean isInLeft = order < getParallaxCount() / 2 - 1;
		int order2 = order;
		TextureAtlas.AtlasRegion region;

		if (isInLeft)
			region = levelsTextures.getAnimation().get(RBaseLoader.ELevels.Foregtound_left.toString())[order2 % levelsTextures.getAnimation().get(RBaseLoader.ELevels.Foregtound_left.toString()).length];
		else
			region = levelsTextures.getAnimation().get(RBaseLoader.ELevels.Foregtound_right.toString())[order2 % levelsTextures.getAnimation().get(RBaseLoader.ELevels.Foregtound_right.toString()).length];

		return new ListObject(region, false);
	}

	@Override
	public ListObject getSurroundngStuff(int order)
	{
		return null;
	}


	@Override
	public ListObject getStick(int order)
	{
		UILayoutData layout = getLayoutForStickWithIndex(order);
		int indexInCicle = order % COUNT_OF_ELEMENTS_IN_CYCLE;
		// Consecutive cycle slots alternate between Karta frames 0 and 1.
		TextureAtlas.AtlasRegion region = levelsTextures.getAnimation().get(RBaseLoader.ELevels.Karta.toString())[indexInCicle % 2];

		ListObject res = new ListObject(region, false, false, layout);
		res.setzIndex(EZIndex.FOREGROUND);
		res.setZIndex(100);

		return res;
	}

	public UILayoutData getLayoutForStickWithIndex(int order)
	{
		int indexInCicle = order % COUNT_OF_ELEMENTS_IN_CYCLE;

		// Example: order 7 is slot 1, so it reads tag Stick_2 and gets y = that y + uiPadding + 1
		// * screenCicleHeight, written onto the object the manager returns.
		UILayoutData layout = getUiManager().getLayoutDataWithTag(STICK_TAG + (indexInCicle + 1));
		layout.setY((layout.getY() + getUiPadding()) + order / COUNT_OF_ELEMENTS_IN_CYCLE * getScreenCicleHeight());
		return layout;
	}

	@Override
	public IconLevel getIcon(int order, boolean passed, StarsAnimator.StarsPosition starPosition)
	{
		// The icon gets a new empty layout, so order does not place it here; subclasses position
		// icons through getLayoutForIconWithIndex instead.
		UILayoutData layoutCache = new UILayoutData();
		Numeric numericCache = new Numeric(levelsTextures.getAnimation().get(RBaseLoader.ELevels.N.toString()));

		icon = new IconLevel(levelsTextures.getAnimation().get(RBaseLoader.ELevels.Level.toString())[0],
				levelsTextures.getAnimation().get(RBaseLoader.ELevels.Level.toString())[1],
				levelsTextures.getAtlasTextures().get("Block"),
				passed,
				false,
				layoutCache,
				getUiManager(),
				starPosition,
				numericCache, 1.0f,
				levelsTextures.getAnimation().get(RBaseLoader.ELevels.Star.toString())
				);

		return icon;
	}

	public UILayoutData getLayoutForIconWithIndex(int order)
	{
		int indexInCicle = order % COUNT_OF_ELEMENTS_IN_CYCLE;
		UILayoutData res = getUiManager().getLayoutDataWithTag(LEVEL_TAG + (indexInCicle + 1));
		// The entry is retagged with the full order; for example, order 8 reads Level_3 and
		// becomes Level_8.
		res.setTag(LEVEL_TAG + order);
		res.setY((res.getY() + getUiPadding()) + getScreenCicleHeight() * (order / COUNT_OF_ELEMENTS_IN_CYCLE));

		return res;
	}

	public UILayoutData getLayoutForBackground(int order)
	{
		// Background tags cycle through five entries, so order 7 reads Background_2.
		return getUiManager().getLayoutDataWithTag(BACKGROUND_TAG + order % 5);
	}

	public TZone getLevelsTextures()
	{
		return levelsTextures;
	}

	public void setLevelsTextures(TZone levelsTextures)
	{
		this.levelsTextures = levelsTextures;
	}

	public int getParallaxCount()
	{
		return parallaxCount;
	}

	public int getBackgroundCount()
	{
		return backgroundCount;
	}

	public int getSurroundingsCount()
	{
		return surroundingsCount;
	}

	public int getSticksCount()
	{
		return sticksCount;
	}

	public int getUiPadding()
	{
		return uiPadding;
	}

	public int getScreenCicleHeight()
	{
		return screenCicleHeight;
	}

	public UIManager getUiManager()
	{
		return uiManager;
	}

	public void setUiManager(UIManager uiManager)
	{
		this.uiManager = uiManager;
	}

	public int getLevelCount()
	{
		return levelCount;
	}

	@Override
	public void dispose()
	{
		// Only the cached references are dropped; no textures or UIManager are disposed here.
		icon = null;
		listObj = null;
		temp = null;
	}

	public ShaderProgram createShader(String name)
	{
		ShaderProgram shader;
		String vert = Gdx.files.internal("shaders/" + name + ".vert")
				.readString();
		String frag = Gdx.files.internal("shaders/" + name + ".frag")
				.readString();
		// pedantic is a static ShaderProgram flag, so turning it off applies to every shader
		// compiled after this, and uniforms missing from a shader no longer raise errors.
		ShaderProgram.pedantic = false;
		shader = new ShaderProgram(vert, frag);
		// A program that fails to compile is replaced by null, which callers must check for.
		if (!shader.isCompiled())
			shader = null;
		return shader;
	}

	public void setLevelCount(int levelCount)
	{
		this.levelCount = levelCount;
	}

	public void setParallaxCount(int parallaxCount)
	{
		this.parallaxCount = parallaxCount;
	}

	public void setBackgroundCount(int backgroundCount)
	{
		this.backgroundCount = backgroundCount;
	}

	public void setSurroundingsCount(int surroundingsCount)
	{
		this.surroundingsCount = surroundingsCount;
	}

	public void setSticksCount(int sticksCount)
	{
		this.sticksCount = sticksCount;
	}
}
