/*
 * Shows a house advertisement as a 3D card that swings in on an arc in front of a perspective
 * camera, waits with a countdown and a close cross, then swings out again. openPopup builds the
 * card texture from mirrored frame pieces plus the ad pixmap, takes over input and starts the
 * opening animation. present calls update each frame, which advances the animation or, once open,
 * watches the BACK/Q keys and the countdown. The cross, a tap on the ad, a key or the timeout
 * calls closePopup, which hands input back; the end of the closing animation releases the texture.
 * Listener callbacks report which way the popup was closed.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.StateMode;
import com.jalnoza.doodlejewels.views.buttons.Button;
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.Numeric;
import com.jalnoza.doodlejewels.models.interfaces.IPopupResolver;

import java.util.ArrayList;

public class HouseAdsPopup implements IPopupResolver {
	
	/**
	 * Callbacks: onClick fires when the ad area is tapped, onClose for the cross or the BACK/Q
	 * keys, and onTimeUp when the countdown runs out; each is followed by closePopup.
	 */
	public interface IHouseAdsPopupListener {
		void onClick();
		void onClose();
		void onTimeUp();
	}

	/**
	 * Countdown start value; update subtracts deltaTime*0.8, so 9 units last about 11.25 seconds
	 * of real time.
	 */
	private final float SHOW_TIME = 9.0f;


	private Pixmap pixmapPopup;
	private InputMultiplexer saveIM;
	private float timeClose;
	private float timeCount;

	private final float TIME_S_OPEN = 0.6f; // время открытия  (в секундах)
	private final float TIME_S_CLOSE = 0.4f; // время закрытия (в секундах)


	/**
	 * Size of the generated card texture, 806 by 482; the halves 403 and 241 also place the cross
	 * and size the ad button.
	 */
	private final int WIDTH_POPUP = 403*2; // ширина попапа
	private final int HEIGHT_POPUP = 241*2; // высота попапа

	/**
	 * The ad pixmap is scaled to this size and placed 76,50 pixels into the frame.
	 */
	private final int WIDTH_ADS = 658; // ширина рекламы в попапе
	private final int HEIGHT_ADS = 385; // высота рекламы в попапе


	private final float START_X = 512; // координаты расположения попапа

	/**
	 * The card moves on a circle of this radius centred at (START_X, 512, -RADIUS), so at angle
	 * 270 it sits at z = 0, straight in front of the camera.
	 */
	private final float RADIUS = 1300f; // радиус окружности анимации
	private Texture texture = null; // текстура на куб
	private float time;
	private float angleY;

	private StateMode state = StateMode.CLOSED; // состояние

	/**
	 * Duration of the current animation; openPopup and closePopup overwrite it with TIME_S_OPEN or
	 * TIME_S_CLOSE.
	 */
	private float TIME_S = 0.7f; // время, за которое выполняется анимация

	/**
	 * Opening sweeps from 227 to 270 and closing from 270 to 313; angleY is interpolated between
	 * these two.
	 */
	private float START_ANGLE = 227; // начальный угол
	private float END_ANGLE = 270; // конечный угол

	private GameManager gm; // game manager
	private Resources res; // resources controller

	private IHouseAdsPopupListener listenerPopup;

	private InputMultiplexer inputMultiplexer;
	private PerspectiveCamera mCamera;
	private DecalBatch decalBatch;
	private Decal decal;

	private float posX; // координаты расположения куба на попапе
	private float posY;
	private float posZ;

	private float xCross; // координаты расположения крестика на попапе
	private float yCross;

	private TextureAtlas.AtlasRegion tPlateAdsB; // background
	private TextureAtlas.AtlasRegion tPlateAdsL;
	private ArrayList<IButton> arrButtons; // массив кнопок
	private Numeric numberTime; // таймер до закрытия

	private IButton button;

	public HouseAdsPopup(GameManager gm , IHouseAdsPopupListener listenerPopup) {
		this.gm = gm;
		this.res = gm.getResources();
		this.listenerPopup = listenerPopup;

		inputMultiplexer = new InputMultiplexer();
		// The 600 by 1024 viewport uses a field of view of 47; the camera looks straight down -z
		// from z = 690 at x 300, y 512.
		mCamera = new PerspectiveCamera(47f, 600, 1024);
		mCamera.position.set(300f, 512f, 690f);
		mCamera.lookAt(300f, 512f, 0f);

		mCamera.near = 1f;
		mCamera.far = 2000f;
		mCamera.update();
		decalBatch = new DecalBatch(new CameraGroupStrategy(mCamera));

		posX = START_X;
		posY = 512;
		posZ = -RADIUS;

		// The card's top-right corner (centre 512 plus the half sizes 403 and 241), moved inward
		// to place the cross button.
		xCross = 512 + 403 - 62;
		yCross = 512 + 241 - 61;

		tPlateAdsB = Resources.getAtlas().get("PlateAds_B");
		tPlateAdsL = Resources.getAtlas().get("PlateAds_L");

		arrButtons = new ArrayList<IButton>();

		numberTime = new Numeric(Resources.getAnimations().get("Number"));
		// timeClose is still 0 here; the shown value is reset each frame once the popup is open.
		numberTime.setNumber((int)timeClose, xCross+36, yCross+25, 1f, Numeric.AnchorMode.CENTER);


		TextureAtlas.AtlasRegion[] cross = Resources.getAnimations().get("BtnCross");
		// Close cross: a tap reports onClose, then starts the closing animation.
		arrButtons.add(button = new Button(cross[0], cross[1], null, null, xCross, yCross, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				if (listenerPopup != null) {
					listenerPopup.onClose();
				}
				closePopup();
			}
		}));

		// Invisible button over the card centre; a tap reports onClick and closes.
		arrButtons.add(button = new Button(
				null, null, null, null, posX, posY, 403, 403, 241, 241, new IButtonListener() {

			@Override
			public void onTouthUp() {
				if (listenerPopup != null) {
					listenerPopup.onClick();
				}
				closePopup();
			}
		}));
	}

	/**
	 * Buttons only get input once added here; animation calls this when the opening finishes, so
	 * taps during the swing-in are ignored.
	 */
	public void activateButtons() {
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.addProcessor(arrButtons.get(i).getInputAdapter());
	}

	public void deactivateButtons() {
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i).getInputAdapter());
	}

	/**
	 * Builds the whole card in one pixmap: the B region and the left-edge L region are each drawn
	 * as they are and mirrored in x, y and both, giving a symmetric frame. The ad is then scaled
	 * in, uploaded as a linearly filtered texture and wrapped in a decal facing the camera.
	 */
	private void createTexture(Pixmap px) {
		pixmapPopup = new Pixmap(806, 482, Pixmap.Format.RGBA8888);

		// prepare must run before consumePixmap reads the atlas page into a pixmap; regions are
		// then copied out by their atlas coordinates.
		tPlateAdsB.getTexture().getTextureData().prepare();
		Pixmap backB = tPlateAdsB.getTexture().getTextureData().consumePixmap();
		// The unflipped B piece goes at the lower end, its bottom level with the two stacked L
		// pieces; the y-flipped copy mirrors it at y 0.
		pixmapPopup.drawPixmap(backB, tPlateAdsL.getRegionWidth(), tPlateAdsL.getRegionHeight() * 2 - tPlateAdsB.getRegionHeight(),
				tPlateAdsB.getRegionX(), tPlateAdsB.getRegionY(), tPlateAdsB.getRegionWidth(), tPlateAdsB.getRegionHeight());
		drawAndDispose(flipX(backB, tPlateAdsB.getRegionX(), tPlateAdsB.getRegionY(), tPlateAdsB.getRegionWidth(), tPlateAdsB.getRegionHeight()),
				tPlateAdsL.getRegionWidth() + tPlateAdsB.getRegionWidth(), tPlateAdsL.getRegionHeight() * 2 - tPlateAdsB.getRegionHeight());
		drawAndDispose(flipY(backB, tPlateAdsB.getRegionX(), tPlateAdsB.getRegionY(), tPlateAdsB.getRegionWidth(), tPlateAdsB.getRegionHeight()),
				tPlateAdsL.getRegionWidth(), 0);
		drawAndDispose(flipXY(backB, tPlateAdsB.getRegionX(), tPlateAdsB.getRegionY(), tPlateAdsB.getRegionWidth(), tPlateAdsB.getRegionHeight()),
				tPlateAdsL.getRegionWidth() + tPlateAdsB.getRegionWidth(), 0);

		pixmapPopup.drawPixmap(backB, 0, tPlateAdsL.getRegionHeight(), tPlateAdsL.getRegionX(), tPlateAdsL.getRegionY(),
				tPlateAdsL.getRegionWidth(), tPlateAdsL.getRegionHeight());
		drawAndDispose(flipY(backB, tPlateAdsL.getRegionX(), tPlateAdsL.getRegionY(), tPlateAdsL.getRegionWidth(), tPlateAdsL.getRegionHeight()),
				0, 0);

		drawAndDispose(flipX(backB, tPlateAdsL.getRegionX(), tPlateAdsL.getRegionY(), tPlateAdsL.getRegionWidth(), tPlateAdsL.getRegionHeight()),
				tPlateAdsL.getRegionWidth() + tPlateAdsB.getRegionWidth() * 2, tPlateAdsL.getRegionHeight());
		drawAndDispose(flipXY(backB, tPlateAdsL.getRegionX(), tPlateAdsL.getRegionY(), tPlateAdsL.getRegionWidth(), tPlateAdsL.getRegionHeight()),
				tPlateAdsL.getRegionWidth() + tPlateAdsB.getRegionWidth() * 2, 0);

		// With a null ad pixmap the card shows only the frame.
		if (px != null) pixmapPopup.drawPixmap(px, 0, 0, px.getWidth(), px.getHeight(), 76, 50, WIDTH_ADS, HEIGHT_ADS);

		texture = new Texture(pixmapPopup);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The texture holds its own copy on the GPU, so the pixmaps can be disposed here.
		pixmapPopup.dispose();
		pixmapPopup = null;
		backB.dispose();

		decal = Decal.newDecal(new TextureRegion(texture));
		decal.lookAt(mCamera.position, mCamera.up);
	}

	private void drawAndDispose(Pixmap src, int x, int y) {
		pixmapPopup.drawPixmap(src, x, y);
		src.dispose();
	}

	/**
	 * Copies a w by h region at x,y mirrored left to right: output column i reads source column
	 * x+w-1-i, so with x 10 and w 4, column 0 reads 13. The caller disposes the result.
	 */
	public Pixmap flipX(Pixmap px, int x, int y, int w, int h) {
		Pixmap pixmap = new Pixmap(w, h, px.getFormat());
		for (int i = 0; i < w; ++i)
			for (int j = 0; j < h; ++j)
				pixmap.drawPixel(i, j, px.getPixel(w + x - i - 1, j + y));
		return pixmap;
	}

	/**
	 * Like flipX but mirrors rows: output row j reads source row y+h-1-j.
	 */
	public Pixmap flipY(Pixmap px, int x, int y, int w, int h) {
		Pixmap pixmap = new Pixmap(w, h, px.getFormat());
		for (int i = 0; i < w; ++i)
			for (int j = 0; j < h; ++j)
				pixmap.drawPixel(i, j, px.getPixel(i + x, h + y - j - 1));
		return pixmap;
	}

	public Pixmap flipXY(Pixmap px, int x, int y, int w, int h) {
		Pixmap pixmap = new Pixmap(w, h, px.getFormat());
		for (int i = 0; i < w; ++i)
			for (int j = 0; j < h; ++j)
				pixmap.drawPixel(i, j, px.getPixel(w + x - i - 1, h + y - j - 1));
		return pixmap;
	}

	/**
	 * Example: opening with TIME_S 0.6, after 0.3 s time is 0.5 and angleY is 248.5. Once time
	 * passes 1 it is clamped and the state advances; ending a close also drops the buttons from
	 * input and frees the texture.
	 */
	public void animation(float deltaTime) {
		timeCount += deltaTime;
		time = timeCount / TIME_S;
		if (time > 1) {
			time = 1f;
			if (state == StateMode.ANIM_OPEN) {
				state = StateMode.OPENED;
				activateButtons();
			} else if (state == StateMode.ANIM_CLOSE) {
				state = StateMode.CLOSED;
				deactivateButtons();
				dispose();
			}
		}
		angleY = START_ANGLE + time * (END_ANGLE - START_ANGLE);
	}

	/**
	 * The optional first argument must be a Pixmap with the ad; without it no texture is built and
	 * no card is drawn. The current input processor is assumed to be an InputMultiplexer and is
	 * saved for closePopup.
	 */
	public void openPopup(Object... objects) {
		if (objects.length > 0) createTexture((Pixmap) objects[0]);
		state = StateMode.ANIM_OPEN;
		TIME_S = TIME_S_OPEN; // время, за которое выполняется анимация
		timeCount = 0;
		START_ANGLE = 227; // начальный угол
		END_ANGLE = 270; // конечный угол
		timeClose = SHOW_TIME;
		saveIM = ((InputMultiplexer) Gdx.input.getInputProcessor());
		Gdx.input.setInputProcessor(inputMultiplexer);

	}

	/**
	 * Input goes back to the saved processor at once, while the buttons stay in the popup
	 * multiplexer until the closing animation ends.
	 */
	public void closePopup() {
		state = StateMode.ANIM_CLOSE;

		TIME_S = TIME_S_CLOSE; // время, за которое выполняется анимация
		timeCount = 0;
		START_ANGLE = 270; // начальный угол
		END_ANGLE = 313; // конечный угол
		Gdx.input.setInputProcessor(saveIM);
	}

	/**
	 * Hides at once, with no animation, no input handback and no texture release.
	 */
	public void quitPopup() {
		state = StateMode.CLOSED;
	}

	public void changeScene() {
		
	}

	/**
	 * Runs only from present. Once open, the countdown shows (int)(timeClose+1), so 8.5 shows 9
	 * and values just above 0 show 1; at 0 or below onTimeUp fires and the popup closes.
	 */
	public void update(float deltaTime) {
		if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) animation(deltaTime);
		else if (state == StateMode.OPENED) {
			if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.Q)) {
				if (listenerPopup != null) {
					listenerPopup.onClose();
				}
				closePopup();
			}
			if (timeClose > 0) {
				timeClose -= deltaTime*0.8f;
				numberTime.setNumber((int) (timeClose + 1));
			} else {
				if (listenerPopup != null) {
					listenerPopup.onTimeUp();
				}
				closePopup();
			}

		}
	}

	public void present(SpriteBatch batch, float deltaTime) {
		if (state == StateMode.CLOSED)  return;  // если попап закрыт, функция пуста
		update(deltaTime);
		if (texture != null) {
			Gdx.gl.glEnable(GL20.GL_BLEND);

			// Places the card on the circle: at 227 degrees it sits near x -374, z -350, at 270 at
			// (512, 512, 0), at 313 near x 1398, z -350, so it swings in from the left and out to
			// the right, turned by angleY+90 along the arc.
			decal.setPosition((float) (posX + RADIUS * Math.cos(-Math.toRadians(angleY))), posY, (float) (posZ + RADIUS * Math.sin(-Math.toRadians(angleY))));
			decal.setRotationY(angleY + 90);
			decalBatch.add(decal);
			decalBatch.flush();

			Gdx.gl.glDisable(GL20.GL_BLEND);
		}

		// Buttons and countdown are drawn only while fully open.
		if (state == StateMode.OPENED) {
			batch.begin();
			for (int i = 0; i < arrButtons.size(); i++)
				arrButtons.get(i).present(batch, deltaTime);
			numberTime.present(batch);
			batch.end();
		}
	}


	/**
	 * True while visible, including both animations.
	 */
	public boolean getState() {
		return state != StateMode.CLOSED; // попап виден или нет
	}

	public void dispose() {
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
	}

}
