/*
 * Builds and animates an overlay with a top strip (diamonds, optional back and hearts buttons) and
 * a bottom strip (settings, leaderboard, achievements and shop buttons, plus optional best-offer
 * timer and roulette buttons). Each button tap turns scene scrolling off while pressed and reports
 * an EUIMainMenu value to the delegate. showPanels queues scene2d move actions on four bare Actor
 * objects, and update ticks them and shifts the buttons by however far those actors moved since
 * the last frame, so the buttons follow the animation. update also polls the currency manager and
 * sellings tracker every frame to refresh counts and timers.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.ButtonRoulette;
import com.jalnoza.doodlejewels.views.buttons.ButtonWithTimer;
import com.jalnoza.doodlejewels.views.buttons.LifeButtonWithTimer;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

import java.util.ArrayList;

public class UIMainView extends View {

    /**
     * Values sent to the delegate's buttonWasClickedWithSender so it can tell which overlay button
     * was tapped.
     */
    public enum EUIMainMenu implements EventType {
        Shop, Lifes, Jewels, Leaderboard, Settings, Achievements, Back, Roulette, BestOffer
    }

    public final static float APPEARING_DELAY = 0.6f;
    public static final int LEFT_PADDING = 53;
    public static final int TOP_PADDING = 335;
    public static final int ORIGINAL_HEIGHT_DOWN = 93;
    public static final int ORIGINAL_HEIGHT_UP = 89;
    private LifeButtonWithTimer heartsButton;
    /**
     * Last value pushed to heartsButton; it starts at 0, so a first call with 0 skips setCount.
     */
    private int cachedHeartsCount;
    /**
     * Last value written to both diamond labels; setDiamondsCount compares against it so the
     * per-frame update does not rebuild strings.
     */
    private int cashedDiamondsCount;
    private TextButton diamondsButton;
    private TextureAtlas.AtlasRegion panelUp;
    private Actor panelUpActor;
    /**
     * Records the last value passed to showPanels, not whether the move actions have finished.
     */
    private boolean showing = false;
    /**
     * Y of topButtonsActor as seen in the previous update; update subtracts the current Y from it
     * to get this frame's movement.
     */
    private float prevTopY = 0;
    /**
     * Same bookkeeping as prevTopY, for bottomButtonsActor.
     */
    private float prevBottomY = 0;
    private boolean onlyUpPart;
    private boolean enableBackButton;
    /**
     * Half of how far CAMERA_HEIGHT_LARG exceeds 1024; both panels and all bottom buttons are
     * placed relative to it.
     */
    private float delta;
    private TextureAtlas.AtlasRegion panelDown;
    private Actor panelDownActor;
    /**
     * Never drawn; only carries move actions whose per-frame Y change update applies to the
     * bottom, right and left buttons.
     */
    private Actor bottomButtonsActor;
    /**
     * Never drawn; its Y change each frame is applied to upPanelButtons.
     */
    private Actor topButtonsActor;
    /**
     * Buttons moved vertically with topButtonsActor and drawn by drawTopPanel.
     */
    private ArrayList<ButtonActor> upPanelButtons;
    private ArrayList<ButtonActor> downPanelButtons;
    /**
     * Buttons moved horizontally by update, rightward lists toward smaller x as the bottom carrier
     * rises.
     */
    private ArrayList<ButtonActor> rightPanelButtons;
    private ArrayList<ButtonActor> leftPanelButtons;
    private ButtonRoulette buttonRoulette;
    private ButtonWithTimer timerButton;
    private AScene scene;

    /**
     * inverse adds the roulette button, onlyUpPart skips every bottom button, and enableBackButton
     * adds the back button to the top strip.
     */
    public UIMainView(final AScene scene, final ViewDelegate del, boolean inverse, InputMultiplexer multiplexer, boolean enableBackButton, boolean onlyUpPart) {
        super(del, multiplexer);
        this.enableBackButton = enableBackButton;
        this.scene = scene;
        this.onlyUpPart = onlyUpPart;

        // Frame 0 of the Plashka animation is the top panel image; frame 1, used below, is the
        // bottom one.
        panelUp = Resources.getAnimations().get(RBaseLoader.EUIElemets.Plashka.toString())[0];
        panelUpActor = new Actor();
        // For example, if CAMERA_HEIGHT_LARG were 1136, delta would be (1136 - 1024) / 2 = 56.
        delta = (ScreenManager.CAMERA_HEIGHT_LARG - 1024) / 2.0f;

        // Outside SGame with a nonzero delta the top panel starts visible at delta + 1024 - 60
        // (1020 when delta is 56); otherwise it starts at CAMERA_HEIGHT_LARG, where drawTopPanel
        // does not draw it.
        if (!(scene instanceof SGame) && delta != 0) {
            panelUpActor.setPosition(0, delta + 1024 - 60);
        } else {
            panelUpActor.setPosition(0, ScreenManager.CAMERA_HEIGHT_LARG);
        }

        panelDown = Resources.getAnimations().get(RBaseLoader.EUIElemets.Plashka.toString())[1];
        panelDownActor = new Actor();
        // Places the bottom panel so that its top edge sits 60 units above delta.
        panelDownActor.setPosition(0, delta - panelDown.getRegionHeight() + 60);

        // Both carriers start at y 0, matching prevTopY and prevBottomY, so the first update
        // produces no jump.
        bottomButtonsActor = new Actor();
        bottomButtonsActor.setPosition(0, 0);

        topButtonsActor = new Actor();
        topButtonsActor.setPosition(0, 0);

        upPanelButtons = new ArrayList<>();
        downPanelButtons = new ArrayList<>();
        rightPanelButtons = new ArrayList<>();
        leftPanelButtons = new ArrayList<>();

        // Must run before the two setters below, which dereference diamondsButton and
        // heartsButton.
        addButtons(scene, del, inverse);

        setDiamondsCount(GameCurrencyManager.getInstance().getDiamondsCount());
        setHeartsCount(GameCurrencyManager.getInstance().getHeartsCount());
    }

    /**
     * The timer flag is refreshed on every call, even when the count is unchanged; it is on only
     * while fewer than 5 hearts remain.
     */
    public void setHeartsCount(int val) {
        heartsButton.drawTimer(val < 5);
        if (cachedHeartsCount != val) {
            heartsButton.setCount(val);
            cachedHeartsCount = val;
        }
    }

    /**
     * The same text goes to two labels of the button, and only when the value differs from the
     * cached one.
     */
    public void setDiamondsCount(int val) {
        if (cashedDiamondsCount != val) {
            diamondsButton.getTextLabel_0().setText("" + val);
            diamondsButton.getTextLabel_1().setText("" + val);
            cashedDiamondsCount = val;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        panelUp = null;
        panelDown = null;

        upPanelButtons.clear();
        downPanelButtons.clear();
    }

    /**
     * Move actions are relative for the button carriers, so calls should alternate true and false
     * or the buttons drift by moveY or 100 per extra call.
     */
    public void showPanels(boolean val) {
        showing = val;

        final float initialDelta = delta;

        // For delta 56 this is 196; the same amount is moved up on show and down on hide.
        final float moveY = initialDelta + 140f;

        if (val) {
            SoundManager.play(SoundName.UI_APPEARED);
            // Bottom panel rises 33 above its starting spot: delta - height + 93, e.g. -51 for
            // delta 56 and a 200-high region.
            Action moveTo = Actions.moveTo(0, delta - panelDown.getRegionHeight() + 60 + 33, 0.5f, Interpolation.bounceOut);
            panelDownActor.addAction(moveTo);

            // Top panel drops to delta + 1024 - 89, e.g. 991 when delta is 56, 29 below its
            // visible start position.
            Action moveToUp = Actions.moveTo(0, delta + 1024 - 60 - 29, 0.8f, Interpolation.bounceOut);
            panelUpActor.addAction(moveToUp);

            // Raising topButtonsActor by moveY makes update's deltaY negative, so the top buttons
            // move down by moveY into view.
            Action moveBy = Actions.moveBy(0, moveY, 0.9f, Interpolation.bounceOut);
            topButtonsActor.addAction(moveBy);

            // Raising the bottom carrier by 100 moves bottom buttons up 100, right buttons 170
            // left and left buttons 170 right, through update.
            moveBy = Actions.moveBy(0, 100, 0.9f, Interpolation.bounceOut);
            bottomButtonsActor.addAction(moveBy);
        } else {
            // Hide uses shorter 0.3 second fade moves for the buttons, while panels keep the 0.5
            // and 0.8 second bounces.
            Action moveTo = Actions.moveTo(0, initialDelta - ORIGINAL_HEIGHT_DOWN, 0.5f, Interpolation.bounceOut);
            panelDownActor.addAction(moveTo);

            // Back at CAMERA_HEIGHT_LARG, drawTopPanel stops drawing the top panel and its buttons
            // once the move ends.
            Action moveToUp = Actions.moveTo(0, ScreenManager.CAMERA_HEIGHT_LARG, 0.8f, Interpolation.bounceOut);
            panelUpActor.addAction(moveToUp);

            Action moveBy = Actions.moveBy(0, -moveY, 0.3f, Interpolation.fade);
            topButtonsActor.addAction(moveBy);

            moveBy = Actions.moveBy(0, -100, 0.3f, Interpolation.fade);
            bottomButtonsActor.addAction(moveBy);
        }
    }

    /**
     * Each button goes into its panel list and into getArrButtons; the lists decide how update
     * moves it, getArrButtons feeds present. Top buttons start at CAMERA_HEIGHT_LARG + PADDING_Y
     * and reach view only after showPanels moves them down.
     */
    private void addButtons(final AScene scene, final ViewDelegate del, boolean inverse) {

        // top panel
        ButtonActor but = new TextButton(Resources.getAtlas().get(RBaseLoader.EUIElemets.Jewels.toString()),
                null, "",
                GameManager.getFont(0),
                0.8f,
                0.5f,
                33,
                0,
                true,
                GameManager.getDefaultColor(),
                GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                85,
                ScreenManager.CAMERA_HEIGHT_LARG + ScreenManager.PADDING_Y,
                0, 0, 0, 0, new IButtonListener() {

            @Override
            public void onTouthDown() {
                // Scrolling is turned off while the button is held so a drag on it does not scroll
                // the scene.
                scene.scrollEnabled(false);
            }

            @Override
            public void touchUp() {
                // Restores scrolling without reporting a click; onTouthUp below both restores it
                // and reports Jewels.
                scene.scrollEnabled(true);
            }

            @Override
            public void onTouthUp() {
                scene.scrollEnabled(true);
                del.buttonWasClickedWithSender(EUIMainMenu.Jewels);
            }
        });
        ((TextButton) but).setLargeCameraMode(true);
        // Kept so setDiamondsCount can update its labels.
        diamondsButton = (TextButton) but;
        upPanelButtons.add(but);
        getArrButtons().add(but);

        //add listeners
        if (!(scene instanceof SGame)) {
            // In SGame the diamonds button is drawn but not registered, so it receives no input
            // through this multiplexer.
            getInputMultiplexer().addProcessor(but);
        }

        if (enableBackButton) {
            // Add back button
            but = new TextButton(Resources.getAtlas().get("Levels Back"), null, "", GameManager.getFont(0),
                    0.5f,
                    -7,
                    6,
                    true,
                    new Color(1, 1, 0, 1), new Color(1, 1, 0, 1),
                    SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                    324,
                    ScreenManager.CAMERA_HEIGHT_LARG + ScreenManager.PADDING_Y,
                    0, 0, 0, 0, new IButtonListener() {

                @Override
                public void onTouthDown() {
                    scene.scrollEnabled(false);
                }

                @Override
                public void touchUp() {
                    scene.scrollEnabled(true);
                }

                @Override
                public void onTouthUp() {
                    scene.scrollEnabled(true);
                    del.buttonWasClickedWithSender(EUIMainMenu.Back);
                }
            });
            ((TextButton) but).setLargeCameraMode(true);
            upPanelButtons.add(but);
            getArrButtons().add(but);
            // Registered for input in every scene, unlike the diamonds and hearts buttons.
            getInputMultiplexer().addProcessor(but);
        }

        // The x value aligns the button's right edge to 683 whatever the region width.
        but = new LifeButtonWithTimer(Resources.getAtlas().get(RBaseLoader.EUIElemets.Heals.toString()), "",
                GameManager.getFont(0), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                683 - Resources.getAtlas().get(RBaseLoader.EUIElemets.Heals.toString()).getRegionWidth(),
                ScreenManager.CAMERA_HEIGHT_LARG + ScreenManager.PADDING_Y, 0, 0, 0, 0, new IButtonListener() {

            @Override
            public void onTouthDown() {
                scene.scrollEnabled(false);
            }

            @Override
            public void touchUp() {
                scene.scrollEnabled(true);
            }

            @Override
            public void onTouthUp() {
                scene.scrollEnabled(true);
                del.buttonWasClickedWithSender(EUIMainMenu.Lifes);
            }
        });
        ((LifeButtonWithTimer) but).setLargeCameraMode(true);
        upPanelButtons.add(but);
        // Kept for setHeartsCount and exposed through getHeartsCount.
        heartsButton = (LifeButtonWithTimer) but;
        getArrButtons().add(but);
        //add listeners
        if (!(scene instanceof SGame)) {
            getInputMultiplexer().addProcessor(but);
        }
        //^^^^^^^^^^ top panel ^^^^^^^^^^

        //vvvvvvvvvv bottom panel vvvvvvvvvv
        if (!onlyUpPart) {

            // bottomButtonsActor is still at 0 here, so each y is delta minus a per-button offset
            // (110, 95, 85, 120), giving staggered heights.
            but = new TextButton(Resources.getAtlas().get(RBaseLoader.EUIElemets.Settings.toString()), null, "", GameManager.getFont(0),
                    0.5f,
                    -7,
                    6,
                    true,
                    new Color(1, 1, 0, 1), new Color(1, 1, 0, 1),
                    SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                    85,
                    delta + bottomButtonsActor.getY() - 110 - ScreenManager.PADDING_Y,
                    0, 0, 0, 0, new IButtonListener() {

                @Override
                public void onTouthDown() {
                    scene.scrollEnabled(false);
                }

                @Override
                public void touchUp() {
                    scene.scrollEnabled(true);
                }

                @Override
                public void onTouthUp() {
                    scene.scrollEnabled(true);
                    del.buttonWasClickedWithSender(EUIMainMenu.Settings);
                }
            });
            ((TextButton) but).setLargeCameraMode(true);
            downPanelButtons.add(but);
            getArrButtons().add(but);
            //add listener
            getInputMultiplexer().addProcessor(but);

            //Add lidierboard
            but = new TextButton(Resources.getAtlas().get(RBaseLoader.EUIElemets.Liderboard.toString()), null, "", GameManager.getFont(0),
                    0.5f,
                    -7,
                    6,
                    true,
                    new Color(1, 1, 0, 1), new Color(1, 1, 0, 1),
                    SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                    240,
                    delta + bottomButtonsActor.getY() - 95 - ScreenManager.PADDING_Y,
                    0, 0, 0, 0,
                    new IButtonListener() {

                        @Override
                        public void onTouthDown() {
                            scene.scrollEnabled(false);
                        }

                        @Override
                        public void touchUp() {
                            scene.scrollEnabled(true);
                        }

                        @Override
                        public void onTouthUp() {
                            scene.scrollEnabled(true);
                            del.buttonWasClickedWithSender(EUIMainMenu.Leaderboard);
                        }
                    });
            ((TextButton) but).setLargeCameraMode(true);
            downPanelButtons.add(but);
            getArrButtons().add(but);
            //add listener
            getInputMultiplexer().addProcessor(but);

            //Add Achivment
            but = new TextButton(Resources.getAtlas().get(RBaseLoader.EUIElemets.Leter.toString()), null, "", GameManager.getFont(0),
                    0.5f,
                    -7,
                    6,
                    true,
                    new Color(1, 1, 0, 1), new Color(1, 1, 0, 1),
                    SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                    365,
                    delta + bottomButtonsActor.getY() - 85 - ScreenManager.PADDING_Y,
                    0, 0, 0, 0, new IButtonListener() {

                @Override
                public void onTouthDown() {
                    scene.scrollEnabled(false);
                }

                @Override
                public void touchUp() {
                    scene.scrollEnabled(true);
                }

                @Override
                public void onTouthUp() {
                    scene.scrollEnabled(true);
                    del.buttonWasClickedWithSender(EUIMainMenu.Achievements);
                }
            });
            ((TextButton) but).setLargeCameraMode(true);
            downPanelButtons.add(but);
            getArrButtons().add(but);
            //add listeners
            getInputMultiplexer().addProcessor(but);

            // Subtracting the region width right-aligns the shop button at x 699.
            but = new TextButton(Resources.getAtlas().get(RBaseLoader.EUIElemets.Shop.toString()), null, "", GameManager.getFont(0),
                    0.5f,
                    -7,
                    6,
                    true,
                    new Color(1, 1, 0, 1), new Color(1, 1, 0, 1),
                    SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                    699 - Resources.getAtlas().get(RBaseLoader.EUIElemets.Shop.toString()).getRegionWidth(),
                    delta + bottomButtonsActor.getY() - 120 - ScreenManager.PADDING_Y,
                    0, 0, 0, 0, new IButtonListener() {

                @Override
                public void onTouthDown() {
                    scene.scrollEnabled(false);
                }

                @Override
                public void touchUp() {
                    scene.scrollEnabled(true);
                }

                @Override
                public void onTouthUp() {
                    scene.scrollEnabled(true);
                    del.buttonWasClickedWithSender(EUIMainMenu.Shop);
                }
            });
            ((TextButton) but).setLargeCameraMode(true);
            downPanelButtons.add(but);
            getArrButtons().add(but);
            //add listeners
            getInputMultiplexer().addProcessor(but);

            // Added only if the best-offer timer is already running at construction; update
            // removes it once the tracker reports 0.
            if (SellingsTracker.getInstance().isBestOfferTimerStarted()) {
                addTimerButton(768 - ScreenManager.PADDING_X + 10, 689);
            }
            if (inverse) {
                // Placed 120 units left of PADDING_X - LEFT_PADDING; as a left-list button it
                // moves 170 right when showPanels(true) runs.
                addLeftRouletteButton(ScreenManager.PADDING_X - LEFT_PADDING - 120, 689);
            }

        }
    }

    /**
     * Also callable from outside, so the listener uses getDelegate() rather than a constructor
     * argument. The button sits 13 above y and, being in rightPanelButtons, follows the bottom
     * carrier horizontally.
     */
    public void addTimerButton(float x, float y) {
        timerButton = new ButtonWithTimer(Resources.getAtlas().get(RBaseLoader.EUIElemets.Liderboard.toString()), null, GameManager.getFont(0),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                x,
                y + 13,
                0, 0, 0, 0,
                new IButtonListener() {

                    @Override
                    public void onTouthDown() {
                        scene.scrollEnabled(false);
                    }

                    @Override
                    public void touchUp() {
                        scene.scrollEnabled(true);
                    }

                    @Override
                    public void onTouthUp() {
                        scene.scrollEnabled(true);
                        getDelegate().buttonWasClickedWithSender(EUIMainMenu.BestOffer);
                    }
                });
        rightPanelButtons.add(timerButton);
        getArrButtons().add(timerButton);
        getInputMultiplexer().addProcessor(timerButton);
    }

    /**
     * Callable from outside; the new button joins leftPanelButtons and update drives its timer
     * each frame from SellingsTracker.getRouletteTime.
     */
    public void addLeftRouletteButton(float x, float y) {
        buttonRoulette = new ButtonRoulette(Resources.getAtlas().get(RBaseLoader.EUIElemets.Liderboard.toString()), null, GameManager.getFont(0),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                x,
                y,
                0, 0, 0, 0,
                new IButtonListener() {

                    @Override
                    public void onTouthDown() {
                        scene.scrollEnabled(false);
                    }

                    @Override
                    public void touchUp() {
                        scene.scrollEnabled(true);
                    }

                    @Override
                    public void onTouthUp() {
                        scene.scrollEnabled(true);
                        getDelegate().buttonWasClickedWithSender(EUIMainMenu.Roulette);
                    }
                });
        leftPanelButtons.add(buttonRoulette);
        getArrButtons().add(buttonRoulette);
        getInputMultiplexer().addProcessor(buttonRoulette);
    }

    /**
     * Undoes all three registrations of addTimerButton and clears the field so update stops
     * polling the best-offer timer.
     */
    public void removeTimerButton() {
        rightPanelButtons.remove(timerButton);
        getArrButtons().remove(timerButton);
        getInputMultiplexer().removeProcessor(timerButton);
        timerButton = null;
    }

    @Override
    public void update(float delta) {
        panelDownActor.act(delta);
        panelUpActor.act(delta);
        topButtonsActor.act(delta);
        bottomButtonsActor.act(delta);
        // Polled every frame; the cache checks in the setters keep unchanged values from touching
        // the buttons.
        setHeartsCount(GameCurrencyManager.getInstance().getHeartsCount());
        setDiamondsCount(GameCurrencyManager.getInstance().getDiamondsCount());

        // Example: if the top carrier moves from 0 to 30 this frame, deltaY is -30 and every top
        // button moves 30 down.
        final float deltaY = prevTopY - topButtonsActor.getY();
        prevTopY = topButtonsActor.getY();

        float deltaY2 = prevBottomY - bottomButtonsActor.getY();
        prevBottomY = bottomButtonsActor.getY();

        for (int i = 0; i < upPanelButtons.size(); i++) {
            upPanelButtons.get(i).setPosition(upPanelButtons.get(i).getPosition().x, upPanelButtons.get(i).getPosition().y + deltaY);
        }

        if (!onlyUpPart) {

            for (int i = 0; i < downPanelButtons.size(); i++) {
                downPanelButtons.get(i).setPosition(downPanelButtons.get(i).getPosition().x, downPanelButtons.get(i).getPosition().y - deltaY2);
            }

            for (int i = 0; i < rightPanelButtons.size(); i++) {
                // A factor of 1.7 turns a 100-unit bottom move into a 170-unit horizontal slide,
                // right buttons leftward and left buttons rightward.
                rightPanelButtons.get(i).setPosition(rightPanelButtons.get(i).getPosition().x + 1.7f * deltaY2, rightPanelButtons.get(i).getPosition().y);
            }

            for (int i = 0; i < leftPanelButtons.size(); i++) {
                leftPanelButtons.get(i).setPosition(leftPanelButtons.get(i).getPosition().x - 1.7f * deltaY2, leftPanelButtons.get(i).getPosition().y);
            }
            // Any positive remaining time keeps the roulette timer running and shown; zero or less
            // stops it, checked every frame.
            final int rouletteTimerValue = SellingsTracker.getInstance().getRouletteTime();
            if (buttonRoulette != null) {
                if (rouletteTimerValue > 0) {
                    buttonRoulette.startTimer();
                    buttonRoulette.updateTimerValue(rouletteTimerValue);
                } else {
                    buttonRoulette.stopTimer();
                }
            }
            if (timerButton != null) {
                // Removal happens only at exactly 0; after it timerButton is null and this branch
                // is skipped on later frames.
                if (SellingsTracker.getInstance().getBestOfferTimerValue() == 0) {
                    removeTimerButton();
                } else {
                    timerButton.updateTimerValue(SellingsTracker.getInstance().getBestOfferTimerValue());
                }

            }
        }


    }

    /**
     * Skips the panel and all its buttons while the top panel sits at or above CAMERA_HEIGHT_LARG,
     * i.e. fully hidden.
     */
    public void drawTopPanel(SpriteBatch batch, float stateTime) {
        if (panelUpActor.getY() < ScreenManager.CAMERA_HEIGHT_LARG) {
            ScreenManager.beginLargBg(GameManager.getmCamera(), batch);
            batch.draw(panelUp, panelUpActor.getX(), panelUpActor.getY());
            for (int i = 0; i < upPanelButtons.size(); i++) {
                upPanelButtons.get(i).present(batch, stateTime);
            }
            ScreenManager.endLargBg(GameManager.getmCamera(), batch);
        }
    }

    /**
     * The panel image is drawn only when the bottom part exists; bottom buttons draw inside the
     * large-background block, right and left buttons after it ends.
     */
    public void drawBottomPanel(SpriteBatch batch, float stateTime) {
        if (!onlyUpPart) {
            ScreenManager.beginLargBg(GameManager.getmCamera(), batch);
            batch.draw(panelDown, panelDown.getRegionX(), panelDownActor.getY());
            ScreenManager.endLargBg(GameManager.getmCamera(), batch);
        }
        ScreenManager.beginLargBg(GameManager.getmCamera(), batch);
        for (int i = 0; i < downPanelButtons.size(); i++) {
            downPanelButtons.get(i).present(batch, stateTime);
        }
        ScreenManager.endLargBg(GameManager.getmCamera(), batch);
        for (int i = 0; i < rightPanelButtons.size(); i++) {
            rightPanelButtons.get(i).present(batch, stateTime);
        }
        for (int i = 0; i < leftPanelButtons.size(); i++) {
            leftPanelButtons.get(i).present(batch, stateTime);
        }

    }

    @Override
    public void present(MySpriteBatch batch, float stateTime) {
        batch.draw(panelUp, panelUpActor.getX(), panelUpActor.getY());
        if (!onlyUpPart) {
            batch.draw(panelDown, panelDown.getRegionX(), panelDownActor.getY());
        }
        for (int i = getArrButtons().size() - 1; i >= 0; i--) {
            getArrButtons().get(i).present(batch, stateTime);
        }
    }


    public LifeButtonWithTimer getHeartsButton() {
        return heartsButton;
    }

    /**
     * True after showPanels(true) even while the show animation is still running.
     */
    public boolean isShowing() {
        return showing;
    }
}
