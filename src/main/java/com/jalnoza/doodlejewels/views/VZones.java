/*
 * Builds the zone-map screen's popups and provides factory methods for scrolling-map items:
 * parallax side decorations, zone icons and backgrounds. Each popup's IPopup callbacks either
 * close it, exit the app, or forward a LevelsViewEvents value to the delegate. Settings and info
 * popups share one invisible actor. present advances that actor and places settings at its x and
 * info 768 to the right, so showInfo switches pages by animating the actor alone. present does not
 * draw the seven popups; drawPopups must be called separately for them to appear. SpecialIcon adds
 * a ring of 24 lamps lit by a looping sweep actor.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.monetization.PSBestOffer;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.objects.IconZone;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.UIManager;
import com.jalnoza.doodlejewels.views.popups.PInfo;
import com.jalnoza.doodlejewels.views.popups.PLottery;
import com.jalnoza.doodlejewels.views.popups.PRoulette;
import com.jalnoza.doodlejewels.views.popups.PSettings;
import com.jalnoza.doodlejewels.views.popups.PText;
import com.jalnoza.doodlejewels.views.popups.PTextMessage;

import java.util.ArrayList;
import java.util.Random;

public class VZones extends View {

    /**
     * Frame arrays from the animation resources. getParallaxItem picks one of the first six
     * entries of each, and dispose nulls both, so parallax items cannot be built after disposal.
     */
    private TextureAtlas.AtlasRegion[] parallaxLeft;
    private TextureAtlas.AtlasRegion[] parallaxRight;

    /**
     * Invisible actor that only carries the settings/info slide. Its x is copied to both popups in
     * every present, so present must run each frame for a showInfo slide to advance.
     */
    private Actor popupActor;
    private PSettings settingsPopup;
    private PInfo infoPopup;

    private PLottery lottery;
    private PText quitPopoup;
    private PSBestOffer bestOffer;
    private PTextMessage textMessage;
    private PRoulette roulette;

    private Random rand = new Random();

    /**
     * Main-map button events that a delegate can receive through the View.EventType interface.
     */
    public enum ZonesEventsEnum implements EventType {
        SETTEINGS, MORE_GAMES, LOGIN, GET_HEARTS, GET_DIAMONDS, BACK;

        ZonesEventsEnum() {
        }
    }

    /**
     * Popup-driven events. In this class, the best-offer and roulette callbacks send
     * BestOfferRejected, BestOfferAccepted and NotEnoughGems.
     */
    public enum LevelsViewEvents implements EventType {
        Play, Cancel, BestOfferRejected, NotEnoughGems, BestOfferAccepted;

        LevelsViewEvents() {
        }
    }

    /**
     * View's constructor, and so viewDidLoad, runs first; only then are the parallax frames loaded
     * and every popup built. The callbacks read the popup fields, which are assigned before any
     * button can be pressed.
     */
    public VZones(InputMultiplexer inputMultiplexer, SZones scene, ViewDelegate delegate, GameManager gameManager) {
        super(delegate, inputMultiplexer);
        setScene(gameManager);

        parallaxLeft = Resources.getAnimations().get("Main_Parallax_Left");
        parallaxRight = Resources.getAnimations().get("Main_Parallax_Right");
        popupActor = new Actor();
        // Settings reuses the hearts button from the scene's UI view. Its first button starts the
        // slide to the info page rather than opening a separate popup.
        settingsPopup = new PSettings(this.getScene(), inputMultiplexer, scene.getUiView().getHeartsButton(), new IPopup() {
            @Override
            public void onBtn3() {
                showSettings(false);
            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn1() {
                showInfo(true);
            }
        });
        infoPopup = new PInfo(this.getScene(), inputMultiplexer, new IPopup() {
            @Override
            public void onBtn3() {
                showInfo(false);
            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn1() {

            }
        });
        // Info starts one screen width (768) to the right, which is where present keeps it
        // relative to popupActor.
        infoPopup.setX(768.0f);

        lottery = new PLottery(this.getScene(), this.getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn3() {
            }

            @Override
            public void onBtn2() {
            }

            @Override
            public void onBtn1() {
                lottery.closePopup();
            }
        });

        // Quit confirmation: the first button ends the application through libGDX, and the second
        // only closes the popup.
        quitPopoup = new PText(gameManager, this.getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn3() {

            }

            @Override
            public void onBtn2() {
                quitPopoup.closePopup();
            }

            @Override
            public void onBtn1() {
                Gdx.app.exit();
            }
        }, Language.getLocalized(Language.LocalizedString.QUIT_THE_GAME), Language.getLocalized(Language.LocalizedString.MAP), false);

        // Both dismiss buttons report a rejection only while the best-offer timer has not started;
        // once it runs, dismissing just closes. The accept button forwards its event but does not
        // close the popup here.
        bestOffer = new PSBestOffer(getScene(), getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn3() {
                if (!SellingsTracker.getInstance().isBestOfferTimerStarted()) {
                    getDelegate().buttonWasClickedWithSender(LevelsViewEvents.BestOfferRejected);
                }
                bestOffer.closePopup();
            }

            @Override
            public void onBtn2() {
                if (!SellingsTracker.getInstance().isBestOfferTimerStarted()) {
                    getDelegate().buttonWasClickedWithSender(LevelsViewEvents.BestOfferRejected);
                }
                bestOffer.closePopup();
            }

            @Override
            public void onBtn1() {
                getDelegate().buttonWasClickedWithSender(LevelsViewEvents.BestOfferAccepted);
            }
        });

        textMessage = new PTextMessage(getScene(), getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {
                textMessage.closePopup();
            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {
                textMessage.closePopup();
            }
        });

        // The roulette's middle button reports NotEnoughGems to the delegate; the other two close
        // it.
        roulette = new PRoulette(getScene(), getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {
                roulette.closePopup();
            }

            @Override
            public void onBtn2() {
                getDelegate().buttonWasClickedWithSender(LevelsViewEvents.NotEnoughGems);
            }

            @Override
            public void onBtn3() {
                roulette.closePopup();
            }
        });
    }

    /**
     * Opening resets the slide actor and settings to x 0, so an earlier info slide cannot leave
     * settings off-screen. Closing leaves popupActor where it is.
     */
    public void showSettings(boolean isShow) {
        if (isShow) {
            popupActor.setX(0);
            settingsPopup.setX(0);
            settingsPopup.openPopup();
        } else {
            settingsPopup.closePopup();
        }
    }

    public void showLottery() {
        lottery.openPopup();
    }

    /**
     * Replaces View.present without calling it, so the base button list is not drawn here. The
     * slide is advanced using parentAlpha as the time step, then settings is pinned to the actor's
     * x and info 768 to its right. For example, at actor x -768 settings sits at -768 and info at
     * 0.
     */
    @Override
    public void present(MySpriteBatch batch, float parentAlpha) {
        popupActor.act(parentAlpha);

        settingsPopup.setX(popupActor.getX());
        infoPopup.setX(popupActor.getX() + 768.0f);
    }

    /**
     * Popups draw in this order, so later ones (roulette last) appear over earlier ones.
     */
    public void drawPopups(MySpriteBatch batch, float parentAlpha) {
        settingsPopup.present(batch, parentAlpha);
        infoPopup.present(batch, parentAlpha);
        lottery.present(batch, parentAlpha);
        quitPopoup.present(batch, parentAlpha);
        bestOffer.present(batch, parentAlpha);
        textMessage.present(batch, parentAlpha);
        roulette.present(batch, parentAlpha);
    }

    /**
     * Header and message are set before opening, so the popup opens with the new text.
     */
    public void showText(String header, String message) {
        textMessage.setupText(header, message);
        textMessage.openPopup();
    }

    /**
     * Switches between settings and info by moving popupActor over 0.4 s: to -768 to bring info on
     * screen, and back to 0 to return to settings. Blackout is swapped so only the front popup
     * dims the scene.
     */
    public void showInfo(boolean isShow) {

        if (isShow) {
            infoPopup.setX(768);
            settingsPopup.setDrawBlackout(false);
            infoPopup.setDrawBlackout(true);
            infoPopup.setup();

            // The trailing action runs once the move ends, finishing info's opening only after it
            // is fully in view.
            popupActor.addAction(Actions.sequence(Actions.moveTo(-768.0f, 0, 0.4f, Interpolation.linear), new Action() {
                @Override
                public boolean act(float delta) {
                    infoPopup.completeOpening();
                    return true;
                }
            }));
        } else {
            infoPopup.setX(768);
            settingsPopup.setDrawBlackout(true);
            infoPopup.setDrawBlackout(false);
            infoPopup.setup();

            // After the slide back ends, info is quit and settings is told its opening is complete
            // again.
            popupActor.addAction(Actions.sequence(Actions.moveTo(0.0f, 0, 0.4f, Interpolation.linear), new Action() {
                @Override
                public boolean act(float delta) {
                    infoPopup.quitPopup();
                    settingsPopup.completeOpening();
                    return true;
                }
            }));
            // closePopup on info runs at once, while the slide back is still in progress.
            infoPopup.closePopup();
        }
    }

    @Override
    public void dispose() {
        // After the frame arrays are dropped, getParallaxItem fails if called.
        super.dispose();
        parallaxLeft = null;
        parallaxRight = null;
    }

    @Override
    public void viewDidLoad() {
        createButtons();
        createPopups();
    }

    /**
     * Builds one side decoration for row index. The frame is rand.nextInt(7) % 6, giving 0 to 5,
     * where 0 comes from both 0 and 6.
     */
    public ListObject getParallaxItem(int index, boolean isRight) {

        TextureAtlas.AtlasRegion parallaxtRegion;

        if (isRight) {
            parallaxtRegion = parallaxLeft[rand.nextInt(7) % 6];
        } else {
            parallaxtRegion = parallaxRight[rand.nextInt(7) % 6];
        }

        // When isRight is set, the item sits at x -60, shifted to -90 for rows 2 and 3. Otherwise
        // its right edge aligns to 768, shifted 20 to the right for rows 2 and 3.
        int x = isRight ? -60 + (index == 2 || index == 3 ? -30 : 0) : 768 - parallaxtRegion.getRegionWidth() + (index == 2 || index == 3 ? 20 : 0);

        // Y is index * 450 plus a random offset of up to ±199, so row 2 lands between 701 and
        // 1099.
        ListObject parallaxItem = new ListObject(parallaxtRegion, false, false, new UILayoutData(" ", x, index * 450 + rand.nextInt(200) * (rand.nextBoolean() ? 1 : -1)));
        parallaxItem.setzIndex(EZIndex.Parallax);
        return parallaxItem;
    }

    /**
     * Icon frames are looked up by the zone's tag, and the three Zon_Block frames are passed as
     * block start, center and end. The icon starts Unlocked, does not stretch with scroll height,
     * and draws at content depth.
     */
    public IconZone getZoneIconWithTag(Zone zone, UILayoutData uiLayoutDataLock, UILayoutData uiLayoutDataIcon, int numberOfRows) {

        IconZone icon;
        TextureAtlas.AtlasRegion[] animations = Resources.getAnimations().get(zone.toTag());
        icon = new IconZone(animations, true, false, uiLayoutDataLock, uiLayoutDataIcon, Resources.getAnimations().get("Zon_Block")[0], Resources.getAnimations().get("Zon_Block")[1], Resources.getAnimations().get("Zon_Block")[2], numberOfRows);
        icon.setChangingHeightOfScroll(false);
        icon.setState(IconZone.ZoneIconState.Unlocked);
        icon.setzIndex(EZIndex.CONTENT);

        return icon;
    }

    /**
     * Same setup as getZoneIconWithTag, but builds a SpecialIcon. Its manager supplies the layouts
     * for lamp_0 to lamp_23.
     */
    public IconZone getSpecialZoneIconWithTag(Zone zone, UILayoutData uiLayoutDataLock, UILayoutData uiLayoutDataIcon, UIManager manager, int numberOfRows) {
        IconZone icon;
        TextureAtlas.AtlasRegion[] animations = Resources.getAnimations().get(zone.toTag());
        icon = new SpecialIcon(animations, true, false, uiLayoutDataLock, uiLayoutDataIcon, Resources.getAnimations().get("Zon_Block")[0], Resources.getAnimations().get("Zon_Block")[1], Resources.getAnimations().get("Zon_Block")[2], manager, numberOfRows);
        icon.setChangingHeightOfScroll(false);
        icon.setState(IconZone.ZoneIconState.Unlocked);
        icon.setzIndex(EZIndex.CONTENT);

        return icon;
    }

    /**
     * Numbers 1 to 3 return a full background texture zone_background_(number-1), for example 2
     * loads zone_background_1, with linear filtering and a height that follows the scroll. 0
     * returns the lower atlas addition, and any other number (negative, or 4 and above) the upper
     * one, both at fixed height.
     */
    public ListObject getBackGroundWithNumber(int number, UILayoutData uiLayoutData) {
        if (number > 0 && number < 4) {
            Texture texture = Resources.getTextures().get("zone_background_" + (number - 1));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            ListObject backgroundItem = new ListObject(texture, false, true, uiLayoutData);
            backgroundItem.setChangingHeightOfScroll(true);
            backgroundItem.setzIndex(EZIndex.BACKGROUND);

            return backgroundItem;
        }
        ListObject items;
        if (number == 0) {
            items = new ListObject(Resources.getAtlas().get("Background_addition_down"), false, true, uiLayoutData);
        } else {
            items = new ListObject(Resources.getAtlas().get("Background_addition_up"), false, true, uiLayoutData);
        }
        items.setzIndex(EZIndex.BACKGROUND);
        items.setChangingHeightOfScroll(false);
        return items;
    }

    public PText getQuitPopoup() {
        return quitPopoup;
    }

    public PSBestOffer getBestOffer() {
        return bestOffer;
    }

    public void openRoulette(boolean isOpen) {
        if (isOpen) {
            roulette.openPopup();
        } else {
            roulette.closePopup();
        }

    }

    /**
     * Zone icon ringed by 24 lamps lit by a sweep. maskIconActor moves from x 0 to 359 over 1.4 s,
     * again and again; each x maps to a lamp index, and lamps change state whenever that index
     * changes.
     */
    private class SpecialIcon extends IconZone {
        private TextureAtlas.AtlasRegion lampTexture;
        private TextureAtlas.AtlasRegion panelJewel;

        private Actor maskIconActor;
        private ArrayList<VegasLamp> lamps;

        /**
         * Counts completed sweeps. firstAniamtion true means lamps toggle one by one; false means
         * they toggle in mirrored pairs.
         */
        private int firstAnimationCircles = 0;
        private boolean firstAniamtion = true;
        private float scale = 1.0f;

        /**
         * Only the other constructor builds lamps and maskIconActor, and present reads both.
         */
        public SpecialIcon(TextureAtlas.AtlasRegion textureRegion, boolean isInvent, int numberRow) {
            super(textureRegion, isInvent, numberRow);

        }

        public SpecialIcon(TextureAtlas.AtlasRegion[] animFrames, boolean isInvent, boolean isComplited, UILayoutData data, UILayoutData uiLayoutDataIcon, TextureAtlas.AtlasRegion blockStart, TextureAtlas.AtlasRegion blockCenter, TextureAtlas.AtlasRegion blockEnd, UIManager manager, int rows) {
            super(animFrames, isInvent, isComplited, data, uiLayoutDataIcon, blockStart, blockCenter, blockEnd, rows);
            setWidth(animFrames[0].getRegionWidth());
            setHeight(animFrames[0].getRegionHeight());

            lampTexture = Resources.getAtlas().get("lamp");
            panelJewel = Resources.getAtlas().get("Zon_UP_4_up");
            maskIconActor = new Actor() {
                // 24 matches no lamp index, so the first act always handles the lamp under x 0.
                private int prevNumber = 24;

                @Override
                public void act(float delta) {
                    super.act(delta);
                    int currentNumber = getCurrentLampNumber(maskIconActor.getX());

                    if (currentNumber != prevNumber) {
                        prevNumber = currentNumber;
                        // With 24 lamps halfIndex is 12, and 2 * halfIndex - n mirrors lamp n; for
                        // example, lamp 5 pairs with 19.
                        int halfIndex = lamps.size() / 2;

                        if (!firstAniamtion) {

                            // Lamp 0 is handled alone because its mirror would be index 24,
                            // outside the list.
                            if (currentNumber == 0) {
                                lamps.get(currentNumber).select(true);
                            } else {

                                if (currentNumber == halfIndex) {
                                    lamps.get(currentNumber).select(!lamps.get(currentNumber).isSelected());
                                } else if (currentNumber == halfIndex + 1) {
                                    lamps.get(currentNumber - 1).select(false);
                                    lamps.get(currentNumber).select(!lamps.get(currentNumber).isSelected());
                                    lamps.get(2 * halfIndex - currentNumber).select(!lamps.get(2 * halfIndex - currentNumber).isSelected());
                                } else {
                                    lamps.get(currentNumber).select(!lamps.get(currentNumber).isSelected());
                                    lamps.get(2 * halfIndex - currentNumber).select(!lamps.get(2 * halfIndex - currentNumber).isSelected());
                                }
                            }

                        } else {
                            // Sequential mode: only the lamp under the sweep toggles.
                            lamps.get(currentNumber).select(!lamps.get(currentNumber).isSelected());
                        }
                    }
                }

                // Within 0 to 359 the index is floor(x / 360 * 24); for example, 180 gives 12 and
                // 359 gives 23. Any x from 360 to 719 gives 0.
                public int getCurrentLampNumber(double translateX) {
                    int number = 0;
                    int step = (int) (translateX / 360f);
                    if (step != 1) {
                        number = (int) ((int) translateX / 360f * 24f);
                    }
                    return number;
                }
            };

            // Runs at the end of each sweep. After two sequential sweeps, or one mirrored sweep,
            // all lamps go dark and the mode flips; the actor then returns to x 0 for the next
            // pass.
            Action animEnd = new Action() {
                @Override
                public boolean act(float delta) {
                    firstAnimationCircles++;
                    if (!firstAniamtion) {
                        for (VegasLamp lamp : lamps) {
                            lamp.select(false);
                        }
                        firstAniamtion = !firstAniamtion;
                        firstAnimationCircles = 0;
                    } else {
                        if (firstAnimationCircles == 2) {
                            for (VegasLamp lamp : lamps) {
                                lamp.select(false);
                            }
                            firstAniamtion = !firstAniamtion;
                            firstAnimationCircles = 0;
                        }
                    }

                    maskIconActor.setX(0);
                    return true;
                }
            };
            // repeat(-1) loops forever, and the move target of 359 keeps the computed index below
            // 24.
            maskIconActor.addAction(Actions.repeat(-1, Actions.sequence(Actions.moveTo(359f, 0, 1.4f, Interpolation.linear), animEnd)));

            // Layouts lamp_0 to lamp_23 come from the manager and are used as offsets from the
            // icon's position.
            lamps = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                VegasLamp lamp = new VegasLamp(lampTexture, false, false, manager.getLayoutDataWithTag("lamp_" + i));
                lamp.select(false);
                lamps.add(lamp);
            }
        }

        @Override
        public void dispose() {
            super.dispose();

        }

        @Override
        public void setPosition(float x, float y) {
            if (lamps != null) {
                for (VegasLamp vegasLamp : lamps) {
                    vegasLamp.setPosition(vegasLamp.getLayoutData().getX() + x, vegasLamp.getLayoutData().getY() + y);
                }
            }
            super.setPosition(x, y);
        }

        @Override
        public void present(MySpriteBatch batch, float parentAlpha) {
            maskIconActor.act(parentAlpha);
            super.present(batch, parentAlpha);
            if (!isSelected()) {

                scale = isSelected() ? 0.8f : 1.0f;
                setScale(scale);

                for (int i = 0; i < lamps.size(); i++) {
                    if (isSelected()) {
                        lamps.get(i).select(true);
                    }
                    lamps.get(i).present(batch, parentAlpha);
                }
                batch.draw(panelJewel, getX(), getY());
            }
            drawMoss(batch);
        }
    }

    /**
     * Lamp that is drawn only while selected, so select controls its visibility. It is drawn with
     * the object's scale and rotation.
     */
    private class VegasLamp extends ListObject {

        public VegasLamp(TextureAtlas.AtlasRegion textureAtlas, boolean animated, boolean interactive, UILayoutData layoutData) {
            super(textureAtlas, animated, interactive, layoutData);
        }

        @Override
        public void select(boolean is) {
            super.select(is);
        }

        @Override
        public void present(MySpriteBatch batch, float parentAlpha) {
            if (isSelected()) {
                batch.draw(getAtlasTexture(), getX(), getY(),getWidth()*getScaleX()/2,getHeight()*getScaleY()/2,getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
            }
        }
    }

}
