/*
 * Shows an information popup with four link buttons and a credits list that scrolls upward by
 * itself inside a clipped band between two divider lines. The constructor builds the labels,
 * buttons and scroll view. setup registers input, switches the background music and restarts the
 * scroll, and closing switches the music back. Each frame, present shifts buttons and list rows by
 * the popup's x, advances a hidden animator actor whose moveBy feeds the scroll offset, and then
 * draws the list under a scissor rectangle. Touch and gesture callbacks are passed on to the
 * scroll view, and while a finger drags, the automatic scrolling pauses.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.Urls;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.MusicName;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.ListLabelObject;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.ScrollView;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.ImageButton;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

public class PInfo extends Popup implements InputProcessor, GestureDetector.GestureListener {
	/**
	 * Set by touchDragged and cleared by touchUp; while it is true, present does not act the
	 * animator, so a drag freezes the automatic scroll.
	 */
	private boolean touchDragging = false;
	/**
	 * Divider region drawn twice in every frame; its width also sets the width of the scroll
	 * view's bounds.
	 */
	private TextureAtlas.AtlasRegion line;
	private GestureDetector gestureDetector;

	private ScrollView scroll;
	private Label creatorsLabel;
	private Label contentLabel;
	private ButtonActor moreGamesButton;
	/**
	 * Hidden actor whose overridden moveBy turns each step of its moveBy action into a change of
	 * the scroll's visual offset.
	 */
	private Actor scrollAnimator;
	/**
	 * clipBounds is the fixed area the list may draw into; scissors is refilled from it in every
	 * frame by ScissorStack.calculateScissors.
	 */
	private Rectangle scissors, clipBounds;

	public PInfo(final GameManager gm, InputMultiplexer inputMultiplexer, IPopup listener) {
		super(gm, inputMultiplexer, listener);

		line = Resources.getAtlas().get("Popup_line");

		// Gesture callbacks (tap, pan, fling and so on) come back to this object through this
		// detector.
		this.gestureDetector = new GestureDetector(this);

		this.createScroll(gm);

		Label.LabelStyle lblStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);

		this.creatorsLabel = new Label("", lblStyle);
		this.creatorsLabel.setAlignment(Align.center);
		this.creatorsLabel.setFontScale(1f, 1f);
		// Only an initial position; present moves this label to y 527, offset by the popup's x, in
		// every frame.
		this.creatorsLabel.setPosition((768 - this.creatorsLabel.getWidth()) / 2, 497);
		this.creatorsLabel.setText(Language.getLocalized(Language.LocalizedString.DEVELOPMENT));

		this.contentLabel = new Label("", lblStyle);
		this.contentLabel.setAlignment(Align.center);
		this.contentLabel.setFontScale(1f, 1f);
		this.contentLabel.setPosition((768 - this.contentLabel.getWidth()) / 2, 450);
		this.contentLabel.setText("");

		ImageButton vkButton = new ImageButton(Resources.getAtlas().get("Vk"), Resources.getAnimations().get("Button_popup")[2], null, "", GameManager.getFont(0), 0.7f, -6, 6, false,
				GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 146, 632, 0, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				gm.platformResolver.openUrl(Urls.VK_URL);
			}
		});
		// Buttons in getArrButtons are repositioned and drawn in present; x 146/345 and y 632/542
		// place the four buttons in a two-by-two grid.
		this.getArrButtons().add(vkButton);

		TextButton moreGames = new TextButton(Resources.getAnimations().get("Button_popup")[1], null,
				Language.getLocalized(Language.LocalizedString.MORE_GAMES), GameManager.getFont(0), 0.6f,
				-1, 2, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN,
				SoundName.TOUCH_UP, 345, 632, 0, 0, 0, 0, new IButtonListener() {
					@Override
					public void onTouthUp() {
						AnalyticsTracker.getInstance().sendClickedMoreGames();
						gm.platformResolver.openUrl(Urls.ABOUT_URL);
					}
				});
		this.getArrButtons().add(moreGames);
		// Kept as a field so updateTitles can reset the text and scale of this button's two
		// labels.
		this.moreGamesButton = moreGames;

		ImageButton message = new ImageButton(Resources.getAtlas().get("Message"), Resources.getAnimations().get("Button_popup")[2], null, "", GameManager.getFont(0), 0.7f, -6, 6, false,
				GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 146, 542, 0, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				gm.platformResolver.sendEmail(Urls.EMAIL, "Doodle Jewels", "");
			}
		});
		this.getArrButtons().add(message);

		TextButton jalnoza = new TextButton(Resources.getAnimations().get("Button_popup")[1], null, Language.getLocalized(Language.LocalizedString.Jalnoza), GameManager.getFont(0), 1, 0, 2, true,
				GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 345, 542, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				gm.platformResolver.openUrl(Urls.JALNOZA_URL);
			}
		});
		getArrButtons().add(jalnoza);


		// Builds the first set of rows; updateTitles builds them again on each setup.
		addListOfNames(lblStyle);
		scissors = new Rectangle();
		// Spans x 187 to 587 and y 278 to 482; unlike the view bounds it does not include the
		// popup's x or y.
		clipBounds = new Rectangle(187, 278, 400, 204);
	}

	@Override
	public void setup() {
		super.setup();

		// The gesture detector is added before this object, so it sees each event first; the raw
		// touch methods here return false, so later processors still get the events.
		this.getInputMutliPlexer().addProcessor(this.gestureDetector);
		this.getInputMutliPlexer().addProcessor(this);
		Gdx.input.setInputProcessor(this.getInputMutliPlexer());

		// Credits music plays in a loop while the popup is open; colmpleteClosing restores the
		// main track.
		SoundManager.stop(MusicName.MAIN);
		SoundManager.playLooping(MusicName.CREDITS);

		this.updateTitles();
	}

	@Override
	public void colmpleteClosing() {
		super.colmpleteClosing();

		SoundManager.stop(MusicName.CREDITS);
		SoundManager.playLooping(MusicName.MAIN);
	}

	private void updateTitles() {
		Label.LabelStyle lblStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);


		this.creatorsLabel.setStyle(lblStyle);
		this.creatorsLabel.setText(Language.getLocalized(Language.LocalizedString.DEVELOPMENT));
		this.creatorsLabel.setFontScale(1);
		// The scale is reset to 1 before measuring, so the previous fit does not carry into the
		// new one; 350 is the width target passed to the fit.
		this.creatorsLabel.setFontScale(GameHelper.getTextScale(this.creatorsLabel, 350));

		Label.LabelStyle lblMoreGamesStyle = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());
		((TextButton) this.moreGamesButton).getTextLabel_0().setStyle(lblMoreGamesStyle);
		((TextButton) this.moreGamesButton).getTextLabel_0().setText(Language.getLocalized(Language.LocalizedString.MORE_GAMES));
		((TextButton) this.moreGamesButton).getTextLabel_1().setStyle(lblMoreGamesStyle);
		((TextButton) this.moreGamesButton).getTextLabel_1().setText(Language.getLocalized(Language.LocalizedString.MORE_GAMES));
		((TextButton) this.moreGamesButton).getTextLabel_0().setFontScale(1);
		((TextButton) this.moreGamesButton).getTextLabel_0().setFontScale(GameHelper.getTextScale(((TextButton) this.moreGamesButton).getTextLabel_0(), 150));
		((TextButton) this.moreGamesButton).getTextLabel_1().setFontScale(1);
		((TextButton) this.moreGamesButton).getTextLabel_1().setFontScale(GameHelper.getTextScale(((TextButton) this.moreGamesButton).getTextLabel_1(), 150)*0.8f);

		// Scrolling
		this.scroll.setVisualAmountY(-880);
		// The offset restarts at -880 and any stale drag state is dropped, so the list starts
		// moving again at once.
		this.touchDragging = false;
		// Clearing first keeps exactly one forever action; two would each add 50 per second and
		// scroll at 100 per second.
		this.scrollAnimator.clearActions();
		this.scrollAnimator.addAction(Actions.forever(Actions.moveBy(0, 50, 1f)));
		// Rows are rebuilt with the current localized strings; addListOfNames clears the old ones
		// first.
		addListOfNames(new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor));
	}

	private void createScroll(final GameManager gm) {
		scroll = new ScrollView(700,
								2000,
								true, 30,
								gm.getCamera(), null);
		// View bounds include the popup's position, and their width follows the divider image.
		scroll.setViewBounds(new Rectangle(this.getX() + 187, this.getY() + 260, line.getRegionWidth(), 220));
		scroll.setContainsAddition(0);
		scroll.setAddingDeltaY(-200);

		scrollAnimator = new Actor() {
			@Override
			public void moveBy(float x, float y) {
				super.moveBy(x, y);

				// The scroll offset moves by the same y as the actor, so the action's 50 units per
				// second become 50 units of scrolling per second.
				scroll.setVisualAmountY(scroll.getVisualAmountY() + y);

				// Wraps around: starting from -935, at 50 per second the offset passes 0 after
				// about 18.7 seconds and jumps back to -935.
				if (scroll.getVisualAmountY() > 0)
					scroll.setVisualAmountY(-935);
			}

		};

		scroll.setVisualAmountY(-935);

		// The action runs only when present calls act on this actor, so scrolling stops while a
		// drag is in progress.
		scrollAnimator.addAction(Actions.forever(Actions.moveBy(0, 50, 1f)));
	}

	private void addListOfNames(Label.LabelStyle lblStyle) {
		// Fifteen rows, in which the " " entries act as spacer rows between groups.
		String[] text = new String[15];
		text[0] = Language.getLocalized(Language.LocalizedString.Max_Kudryashov);
		text[1] = Language.getLocalized(Language.LocalizedString.MUSIC) + ":";
		text[2] = " ";
		text[3] = Language.getLocalized(Language.LocalizedString.Dima_Byr);
		text[4] = Language.getLocalized(Language.LocalizedString.Denis_Illushenko);
		text[5] = Language.getLocalized(Language.LocalizedString.Alex_Egorov);
		text[6] = Language.getLocalized(Language.LocalizedString.DEVELOPERS) + ":";
		text[7] = " ";
		text[8] = Language.getLocalized(Language.LocalizedString.Alex_Dubanevich);
		text[9] = Language.getLocalized(Language.LocalizedString.Dima_Haritonavich);
		text[10] = Language.getLocalized(Language.LocalizedString.GAME_DESIGN) + ":";
		text[11] = " ";
		text[12] = Language.getLocalized(Language.LocalizedString.Max_Kudryashov);
		text[13] = Language.getLocalized(Language.LocalizedString.Ura_Sharaev);
		text[14] = Language.getLocalized(Language.LocalizedString.GRAPHICS) + ":";

		// Clearing keeps repeated calls (constructor, then each setup) from adding duplicate rows.
		scroll.getListObjects().clear();

		for (int i = 0; i < text.length; i++) {
			Label label = new Label(text[i], lblStyle);
			label.setAlignment(Align.center);
			// Rows are 50 apart: row 0 sits at y 470 and row 14 at 470 + 14 × 50 = 1170; x centers
			// the label's preferred width in a 768-wide popup.
			ListLabelObject labelObj = new ListLabelObject(label,
					new UILayoutData(text[i], (int) (768 - label.getPrefWidth()) / 2, 470 + i * 50),
					label.getPrefWidth(),
					label.getPrefHeight());
			labelObj.setChangingHeightOfScroll(true);
			labelObj.setzIndex(EZIndex.CONTENT);
			scroll.addObject(labelObj);
		}
	}

	@Override
	public void present(MySpriteBatch spriteBatch, float deltaTime) {
		// Actions run even while the popup is hidden, so appear and close animations keep going.
		super.act(deltaTime);
		if (!this.isVisible())
			return;

		this.drawPopupBase(spriteBatch, deltaTime);

		// While the popup is appearing, only its base is drawn: no buttons, labels or list.
		if (this.isInAppearingAnimation())
			return;
		this.scroll.update(deltaTime);
		for (int i = 0; i < getArrButtons().size(); i++) {
			// Layout x plus the popup's x makes the buttons slide with the popup horizontally; y
			// stays at the layout value.
			getArrButtons().get(i).setPosition(getArrButtons().get(i).getLayoutX() + getX(), getArrButtons().get(i).getLayoutY());
			getArrButtons().get(i).present(spriteBatch, deltaTime);
		}

		if (!this.touchDragging)
			this.scrollAnimator.act(deltaTime);
		// Every row's x is set to the popup's x; the cast expects each list object to be an Actor.
		for (IListObject o : this.scroll.getListObjects()) {
			((Actor) o).setX(getX());
		}

		this.drawCross(spriteBatch, deltaTime);

		this.creatorsLabel.setPosition((768 - this.creatorsLabel.getWidth()) / 2 + getX(), 527);
		this.creatorsLabel.draw(spriteBatch, 1);

		// The two dividers at y 474 and 260 frame the clipped list area.
		spriteBatch.draw(this.line, getX() + (768 - this.line.getRegionWidth()) / 2f, 474);
		spriteBatch.draw(this.line, getX() + (768 - this.line.getRegionWidth()) / 2f, 260);

		// Flushing before the scissors are pushed keeps everything already batched from being
		// clipped.
		spriteBatch.flush();
		ScissorStack.calculateScissors(gm.getCamera(), ScreenManager.cmX, ScreenManager.cmY, ScreenManager.cmW, ScreenManager.cmH, spriteBatch.getTransformMatrix(), clipBounds, scissors);
		ScissorStack.pushScissors(scissors);
		this.scroll.present(spriteBatch, deltaTime);
		// This second flush draws the list while the scissors are still active; popping first
		// would leave the list unclipped.
		spriteBatch.flush();
		ScissorStack.popScissors();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Returning false lets the raw touch pass on to other processors; the scroll gets
		// touch-down through the gesture callback instead.
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		this.scroll.touchDown(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		this.touchDragging = true;
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Raw screen coordinates are converted to the internal layout space before the scroll sees
		// them, since touchUp does not come through the gesture detector.
		int screenXAsInInternalCoordinates = ScreenManager.getScreenX(screenX);
		int screenYAsInInternalCoordinates = ScreenManager.getScreenY(screenY);
		this.scroll.touchUp(screenXAsInInternalCoordinates, screenYAsInInternalCoordinates, pointer, button);
		this.touchDragging = false;
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		this.scroll.tap(x, y, count, button);
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Horizontal fling speed is halved; vertical speed is passed on unchanged.
		this.scroll.fling(velocityX * 0.5f, velocityY, button);
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		this.scroll.pan(x, y, deltaX, deltaY);
		// The pan is consumed only while the scroll reports that it is panning; otherwise later
		// processors also receive it.
		if (this.scroll.getPanning())
			return true;

		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		this.scroll.panStop(x, y, pointer, button);
		// The same rule applies when the pan ends: it is consumed only if the scroll still reports
		// panning.
		if (this.scroll.getPanning())
			return true;

		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
