/*
 * Builds the gems tab of the store: a centred plate image, a clipping rectangle derived from the
 * plate, a vertical ScrollView, and one button per lot returned by
 * ShopAssistanceFacade.gemsLots(). The constructor order matters, because the scissors read the
 * plate's bounds, the scroll reads the scissors' bounds, and the buttons register with the scroll
 * and then resize it. Every button clips its own drawing with the shared scissors. The page adds
 * itself and a GestureDetector to the shared InputMultiplexer and forwards gestures to the scroll,
 * mostly only while the page's X scale is exactly 1.
 */
package com.jalnoza.doodlejewels.controller.scenes.store;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.Scissors;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler.ETouchMode;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.monetization.Lot;
import com.jalnoza.doodlejewels.controller.monetization.ShopAssistanceFacade;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.ScrollView;
import com.jalnoza.doodlejewels.views.ScrollableButton;
import com.jalnoza.doodlejewels.views.VGame;
import com.jalnoza.doodlejewels.views.WarpedLabel;
import com.jalnoza.doodlejewels.views.buttons.StoreSpecialOfferButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both InputProcessor and GestureListener. The GestureDetector created in createScroll
 * feeds the gesture callbacks, and the page is also registered directly so that raw touchUp
 * reaches the scroll.
 */
public class GemsPage extends StorePage implements InputProcessor, GestureListener {
    private Image plate;
    /**
     * Gesture touchDown stores the start point here, and pan measures drag distance against it.
     */
    private Vector2 touch = new Vector2();
    private ScrollView scroll;
    private Scissors scissors;
    /**
     * Drag distance, on either axis, at or beyond which pan resets pressed buttons.
     */
    private float DELTA = 30f;
    private GestureDetector gestureDetector;
    private LabelStyle style = new LabelStyle(GameManager.getFont(0), Color.WHITE);

    /**
     * The plate must exist before createScissors, and the scissors before createScroll.
     * createButtons runs last because it adds objects to the scroll and then rewrites its height.
     */
    public GemsPage(Language.LocalizedString str, AtlasRegion baseImage, VGame.EventHandler handler, UILayoutData data, InputMultiplexer mInputMultiplexer) {
        super(str, baseImage, handler, data, mInputMultiplexer);

        addPlate();
        createScissors();
        createScroll(mInputMultiplexer);
        createButtons(mInputMultiplexer);
    }

    private void addPlate() {
        plate = new Image(Resources.getAtlas().get("Shop_jewels_plate"));
        // Centres the plate horizontally in the page. Vertically it is centred in a 1024-unit-high
        // layout and then raised 42 units.
        plate.setPosition((this.getWidth() - plate.getWidth()) / 2, (1024 - plate.getHeight()) / 2 + 42);
        addActor(plate);
    }

    private void createScissors() {
        scissors = new Scissors();
        // The clip starts 8 units above the plate's bottom edge and is 18 units shorter, so 8 is
        // trimmed at the bottom and 10 at the top. It spans the full base-image width.
        scissors.setClipBounds(new Rectangle(0, plate.getY() + 8, this.getBaseImage().getWidth(), plate.getHeight() - 18));
    }

    /**
     * Lays the lots out in list order. y holds the running offset: each button adds its texture
     * height, plus 10 when it carries a best-choice or best-seller mark.
     */
    private void createButtons(InputMultiplexer mInputMultiplexer) {
        ArrayList<Lot> lots = ShopAssistanceFacade.gemsLots();
        float y = 0;
        float bottomShift = 0;
        float margin = 0;
        for (int i = 0; i < lots.size(); i++) {

            IButtonListener listener = createListener(i);
            Lot lot = lots.get(i);
            AtlasRegion texReg;
            if (lot.isSpecialType()) {
                texReg = Resources.getAtlas().get("shop_button_big");
            } else {
                texReg = Resources.getAtlas().get("shop_button");
            }
            // The position is taken before y advances. For example, a first lot 100 high with a
            // best-seller mark sits at y offset 0, and the next lot sits at offset 110, which is
            // 300 + 110 after getPositionForButton.
            Vector2 position = getPositionForButton(y, i, texReg);
            if (lot.isSpecialType()) {
                specialButton(mInputMultiplexer, i, texReg, listener, lot, position);
            } else {
                normalButton(mInputMultiplexer, texReg, i, listener, lot, position);
            }
            // Only the last lot's height is kept, and it is subtracted from the scroll height
            // below.
            if (i == lots.size() - 1) {
                bottomShift = texReg.originalHeight;
            }
            if (lot.isBestChoice() || lot.isBestSeller()) {
                margin += 10;
            }
            y += texReg.originalHeight + (lot.isBestChoice() || lot.isBestSeller() ? 10 : 0);
        }

        // Starts from the height the scroll reports after all the buttons were added. It subtracts
        // the plate height and the last button's height, then adds 20 of padding and 10 for each
        // marked lot.
        scroll.setHeight(scroll.getHeight() - plate.getHeight() - bottomShift + 10 + 10  + margin);
        // The initial visual offset is the negated final height.
        scroll.setVisualAmountY(-scroll.getHeight());
    }

    /**
     * This anonymous subclass wraps draw in a scissors push/pop pair, so the button is clipped to
     * the plate area. Each push must be matched by a pop, or the clip would leak into later
     * drawing.
     */
    private void normalButton(InputMultiplexer mInputMultiplexer, AtlasRegion texReg, int i, IButtonListener listener, Lot lot, Vector2 position) {
        ScrollableButton button = new ScrollableButton(texReg, position.x, position.y, listener) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                scissors.push(batch, GameManager.getmCamera());
                super.draw(batch, parentAlpha);
                scissors.pop(batch);
            }
        };
        button.setScrollView(scroll);
        // The button is kept locked while the page is scaled, which matches the scale-1 checks in
        // the gesture handlers.
        button.setLockIfParentIsScaled(true);
        button.setDefaultScale(1f);
        // The icon is frame 1 of the "Icon" animation. The gem count is turned into a String by
        // concatenation.
        setupNormalLotGemButton(button, Resources.getAnimations().get("Icon")[1], lot.getGemsCount() + "", Language.getLocalized(Language.LocalizedString.GET) + " " + Language.getLocalized(Language.LocalizedString.FOR), lot.getPrice());
        button.setLayoutData(new UILayoutData((int)position.x, (int)position.y));
        addActor(button);
        // Each button is registered in three places: as a child actor for drawing, in the scroll
        // list so that resetButtons can reach it, and in the multiplexer so it receives touches.
        scroll.addObject(button);
        mInputMultiplexer.addProcessor(button);
    }

    /**
     * Fills a normal lot button with a gem icon, a count label and a price label, all positioned
     * in the button's local coordinates.
     */
    private void setupNormalLotGemButton(Group button, AtlasRegion imageReg, String gemsCount, String buttonTitle, String cost) {
        Image gem = new Image(imageReg);
        gem.setScale(0.65f);
        // The icon is scaled to 0.65 and centred vertically by its scaled height, then lowered 1
        // unit. It sits at x 40.
        gem.setPosition(40, ((button.getHeight() - gem.getHeight() * gem.getScaleY()) / 2) - 1);
        button.addActor(gem);
        LabelStyle style = new LabelStyle(GameManager.getFont(0), Color.WHITE);
        Label label = new Label("", style);
        label.setAlignment(Align.left);
        label.setFontScale(0.8f);
        label.setText(gemsCount);
        // The count label sits at x 97, vertically centred and raised 1 unit.
        label.setPosition(97, (button.getHeight() - label.getHeight()) / 2 + 1);
        button.addActor(label);

        Label buyTitleLbl = new Label("", style);
        buyTitleLbl.setAlignment(Align.center);
        buyTitleLbl.setText(cost);
        buyTitleLbl.setFontScale(0.6f);
        // The price label is placed at x 344, with its bottom 2 units above the button's vertical
        // middle.
        buyTitleLbl.setPosition(344, button.getHeight() / 2 + 2);
        button.addActor(buyTitleLbl);
    }

    private void centeredLeftPart(Group button, AtlasRegion imageReg, String gemsCount, int space) {
        Group group = new Group();
        Image imageBtn = new Image(imageReg);
        imageBtn.setScale(0.65f);
        imageBtn.setPosition(0, ((button.getHeight() - imageBtn.getHeight() * imageBtn.getScaleY()) / 2) - 1);
        LabelStyle style = new LabelStyle(GameManager.getFont(0), Color.WHITE);
        Label label = new Label("", style);
        label.setAlignment(Align.center);
        label.setFontScale(0.8f);
        label.setText(gemsCount);
        label.setPosition(imageBtn.getScaleX() * imageBtn.getWidth() + space + GameHelper.getWidth(label)/2, (button.getHeight() - label.getHeight()) / 2 + 1);
        group.addActor(label);
        group.setWidth(GameHelper.getWidth(label) + imageBtn.getScaleX() * imageBtn.getWidth() + space);
        group.addActor(imageBtn);
        group.setPosition(100 - group.getWidth()/2, 0);
        button.addActor(group);
    }

    /**
     * Builds a large offer button. Its main image comes from the lot's index, and it shows the
     * offer title, price and gem count. The same clipping draw override as normalButton applies.
     */
    private void specialButton(InputMultiplexer mInputMultiplexer, int i, AtlasRegion texReg, IButtonListener listener, Lot lot, Vector2 position) {
        StoreSpecialOfferButton button = new StoreSpecialOfferButton(texReg, ShopAssistanceFacade.getMainImageForLootNumber(i), lot.getOfferTitle(), lot.getPrice(), "" + lot.getGemsCount(), position.x, position.y, listener) {

            @Override
            public void draw(Batch batch, float parentAlpha) {
                scissors.push(batch, GameManager.getmCamera());
                super.draw(batch, parentAlpha);
                scissors.pop(batch);
            }
        };
        button.setDefaultScale(1);
        button.setLockIfParentIsScaled(true);
        button.setScrollView(scroll);
        // Adds an icon and a count for each booster in the lot's offers map.
        configureSpecialButton(button, lot.getOffers());
        if (lot.isBestSeller() || lot.isBestChoice()) {
            String bestSellerText = Language.getLocalized(lot.getBestSellerText());
            Image bestSeller;
            // Localized text shorter than 10 characters gets the short ribbon at x 263. Anything
            // longer gets the long ribbon at x 185. Both ribbons sit at y 163.
            if (bestSellerText.length() < 10) {
                bestSeller = new Image(Resources.getAtlas().get("shop_best_choice_ribbon"));
            } else {
                bestSeller = new Image(Resources.getAtlas().get("shop_best_choice_ribbon_long"));
            }
            if (bestSellerText.length() < 10) {
                bestSeller.setPosition(263, 163);
            } else {
                bestSeller.setPosition(185, 163);
            }

            button.addActor(bestSeller);
            // The threshold of 10 passed here matches the ribbon choice above, so the text path
            // always follows the ribbon that was drawn.
            button.addActor(setupWarpedText(bestSellerText, 10, new LabelStyle(GameManager.getFont(0), Color.WHITE)));
        }
        addActor(button);
        mInputMultiplexer.addProcessor(button);
        button.setLayoutData(new UILayoutData((int)position.x, (int)position.y));
        scroll.addObject(button);
    }

    /**
     * Chooses three control points that the WarpedLabel bends the text along. The middle point is
     * the highest (y 216), so the text arches along the ribbon.
     */
    private WarpedLabel setupWarpedText(String text, int minChars, LabelStyle style) {

        Vector2[] textPos = null;
        Vector2[] textPos1 = null;
        // This path is for the long ribbon: x runs from 225 to 408, and its middle x is 225 + 84.5
        // = 309.5.
        textPos1 = new Vector2[]{new Vector2(225, 204), new Vector2(225 + 169 / 2f, 216), new Vector2(408, 209)};
        textPos = new Vector2[]{new Vector2(281, 204), new Vector2(352.5f, 216), new Vector2(424, 205)};

        Vector2[] points = null;
        Vector2 scales = new Vector2();
        // Only the points depend on text length, since both branches set the scales to 0.45 and
        // 0.65.
        if (text.length() < minChars) {
            points = textPos;
            scales.x = 0.45f;
            scales.y = 0.65f;
        } else {
            points = textPos1;
            scales.x = 0.45f;
            scales.y = 0.65f;
        }

        return new WarpedLabel(text, style, points, scales);
    }

    /**
     * Maps the lot's position to a shop event in reverse order. Lot 0 gives index 11 (SHOP_GEM_6),
     * and lot 11 gives index 0 (SHOP_BOOSTER_GEM_1). An i above 11 gives a negative index, which
     * reaches default and fires nothing.
     */
    private IButtonListener createListener(int i) {
        final int index = 11 - i;
        IButtonListener listener = new IButtonListener() {

            @Override
            public void onTouthUp() {

                switch (index) {
                    case 0:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_BOOSTER_GEM_1);
                        break;
                    case 1:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_BOOSTER_GEM_2);
                        break;
                    case 2:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_BOOSTER_GEM_3);
                        break;
                    case 3:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_BOOSTER_GEM_4);
                        break;
                    case 4:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_BOOSTER_GEM_5);
                        break;
                    case 5:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_BOOSTER_GEM_6);
                        break;
                    case 6:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_GEM_1);
                        break;
                    case 7:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_GEM_2);
                        break;
                    case 8:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_GEM_3);
                        break;
                    case 9:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_GEM_4);
                        break;
                    case 10:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_GEM_5);
                        break;
                    case 11:
                        getEventHandler().handleEvent(VGame.GameEventsEnum.SHOP_GEM_6);
                        break;
                    default:
                        break;
                }
            }
        };
        return listener;
    }

    /**
     * Places each booster icon at half scale, about its centre, in a two-by-two grid. Hammer and
     * swiper take the left column and doubler and shaking the right column, with the upper row at
     * y 41. A mode not listed keeps position (0,0). Each icon's count label goes to its right.
     */
    private void configureSpecialButton(Group button, HashMap<TouchHandler.ETouchMode, Integer> configuration) {

        for (ETouchMode mode : configuration.keySet()) {
            Image booster = new Image(mode.getTexture());
            booster.setOrigin(booster.getWidth() / 2f, booster.getHeight() / 2f);
            booster.setScale(0.5f);
            switch (mode) {
                case BHummer:
                    booster.setPosition(9, 41);
                    break;
                case BSwiper:
                    booster.setPosition(9, 7);
                    break;
                case BDoubler:
                    booster.setPosition(79, 41);
                    break;
                case BShaking:
                    booster.setPosition(79, 5);
                    break;
            }


            LabelStyle style = new LabelStyle(GameManager.getFont(0), Color.WHITE);
            Label label = new Label("", style);
            label.setAlignment(Align.center, Align.center);
            label.setText(configuration.get(mode) + "");
            // Counts of two or more characters count as long, so only single-character counts get
            // the dx shift.
            boolean isLongText = label.getText().length() > 1 ? true : false;
            // single-digit counts are shifted left a little
            int dx = isLongText ? 0 : - 5;

            label.setFontScale(0.55f);
            switch (mode) {
                case BHummer:
                    // Label y is half the unscaled icon height plus the row offset, so the label
                    // sits level with the icon's centre.
                    label.setPosition(88 + dx, booster.getHeight() / 2f + 41);
                    break;
                case BSwiper:
                    label.setPosition(88 + dx, booster.getHeight() / 2f + 7);
                    break;
                case BDoubler:
                    label.setPosition(157 + dx, booster.getHeight() / 2f + 41);
                    break;
                case BShaking:
                    label.setPosition(157 + dx, booster.getHeight() / 2f + 7);
                    break;
            }

            // The label is added before its icon, so the icon draws over any overlap.
            button.addActor(label);

            button.addActor(booster);
        }
    }

    /**
     * The GestureDetector is added to the multiplexer before the page itself, so gesture handling
     * sees each touch before the page's raw touchUp. The view bounds reuse the clip's origin and
     * height with the plate's width.
     */
    private void createScroll(InputMultiplexer mInputMultiplexer) {
        gestureDetector = new GestureDetector(this);
        mInputMultiplexer.addProcessor(gestureDetector);
        mInputMultiplexer.addProcessor(this);
        scroll = new ScrollView(0, 0, true, 25, GameManager.getmCamera(), null);
        scroll.setViewBounds(new Rectangle(scissors.getClipBounds().getX(), scissors.getClipBounds().getY(), plate.getWidth(), scissors.getClipBounds().getHeight()));
        scroll.setContainsAddition(0);
        scroll.setAddingDeltaY(0);
        scroll.setVisualAmountY(0);
    }

    private Vector2 getPositionForButton(float y, int i, AtlasRegion texReg) {
        // Centres the button horizontally within the base image. The vertical offset begins 300
        // units up.
        float x = (getBaseImage().getWidth() - texReg.getRegionWidth()) / 2;
        return new Vector2(x, 300 + y);
    }

    @Override
    public void present(MySpriteBatch batch, float parentAlpha) {
        // The scroll is advanced and its view bounds refreshed before the page and its buttons
        // draw.
        updateScroll(parentAlpha);
        super.present(batch, parentAlpha);

    }

    private void updateScroll(float deltaTime) {
        scroll.update(deltaTime);
        // Keeps the view bounds aligned with the page as it moves. X is the plate's centred left
        // edge, offset by the page's X.
        scroll.getViewBounds().setX(getX() + (getWidth() - plate.getWidth()) / 2);
        // Both terms are multiplied by the X scale. For example, at scale 1 with a base image 800
        // high, y = (1024 - 800) / 2 + 139 = 251.
        scroll.getViewBounds().setY(getScaleX() * (1024 - getBaseImage().getHeight()) / 2 + getScaleX() * 139);
        // The visible height is the base-image height minus 199, so 601 for an 800-high image.
        scroll.getViewBounds().setHeight(getBaseImage().getHeight() - 199);
    }

    @Override
    public boolean keyDown(int keycode) {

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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int realX = ScreenManager.getScreenX(screenX);
        int realY = ScreenManager.getScreenY(screenY);
        scroll.touchUp(realX, realY, pointer, button);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {

        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {

        return false;
    }

    /**
     * This is the gesture-level touchDown. It records the start point only at scale 1, so at other
     * scales pan compares against the previous touch.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (this.getScaleX() == 1) {
            touch.set(x, y);
            scroll.touchDown(x, y, pointer, button);
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (this.getScaleX() == 1) {
            scroll.tap(x, y, count, button);
        }
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {

        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // Horizontal fling velocity is halved, and unlike the other gestures, fling reaches the
        // scroll at any scale.
        scroll.fling(velocityX * 0.5f, velocityY, button);
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {

        if (this.getScaleX() == 1) {
            if (Math.abs(touch.x - ScreenManager.getScreenX((int)x)) >= DELTA || Math.abs(touch.y - ScreenManager.getScreenY((int)y)) >= DELTA) {
                resetButtons();
            }
            scroll.pan(x, y, deltaX, deltaY);
            if (scroll.getPanning()) {
                return true;
            } else {
                return false;
            }
        } else {
            // While the page is scaled, panning never scrolls, and it only clears button presses.
            resetButtons();
            return false;
        }
    }

    /**
     * Only list objects that are ScrollableButton instances are reset, and any other list objects
     * are skipped.
     */
    public void resetButtons() {
        for (IListObject object : scroll.getListObjects()) {
            if (object instanceof ScrollableButton) {
                ((ScrollableButton) object).reset();
            }
        }
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        if (this.getScaleX() == 1) {
            scroll.panStop(x, y, pointer, button);
            if (scroll.getPanning()) {
                return true;
            } else {
                return false;
            }
        }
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
