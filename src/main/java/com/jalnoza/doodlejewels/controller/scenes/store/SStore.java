/*
 * Runs the in-game store as a horizontally paged overlay. Pages for hearts, gems and, unless ads
 * were already removed, ad removal sit side by side in the inherited scroll, MAGIC_NUMBER apart.
 * Each frame, update moves the scroll, refreshes the page indicator, notes when a drag has ended
 * and shrinks pages as they leave their resting spot. Button events from the pages arrive in
 * handleEvent, which starts in-app purchases, spends gems on hearts or plays a reward video.
 * appearingAnimation slides all pages in or out and fades a blackout. The last page to finish its
 * slide hands input back to the store or to the container scene.
 */
package com.jalnoza.doodlejewels.controller.scenes.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.monetization.MonetizationConfig;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.SScrollBased;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.EOffers;
import com.jalnoza.doodlejewels.models.enums.PresentType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.views.PageView;
import com.jalnoza.doodlejewels.views.VGame;
import com.jalnoza.doodlejewels.views.popups.PNotEnoughGems;
import com.jalnoza.doodlejewels.views.popups.PPurchaseComplection;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;
import java.util.List;

public class SStore extends SScrollBased implements Disposable, VGame.EventHandler {

    //- Models
    public static final int MAGIC_NUMBER = 468;
    /**
     * Left inset of each page at full scale; update multiplies it by the page's current scale, so
     * a page at scale 0.75 is inset 63 instead of 84.
     */
    private static final float PADDING = 84f;

    //- Data
    private IStoreListener storeListener;                       // listener
    private InputProcessor savedInputProcessor;                 // saved input processor
    private InputMultiplexer containerInput;                    // container multiplexer
    private Popup.IPopupOpener opener;

    //- Views
    private AScene containerScene;                              // scene that is reset when the store closes
    private ArrayList<StorePage> pages;                         // pages
    private PageView pageView;                                  // page indicator
    /**
     * Invisible actor used only to run the blackout fade: its alpha, animated by animateBlackout,
     * is the opacity handed to drawBlackBackground in present.
     */
    private Actor actor;                                        // helper actor
    private PPurchaseComplection purchaseComplectionPopup;      // complection popup
    private PNotEnoughGems needMoreGemsPopup;

    //- Params
    private int currentPage = 0;                                // current visible page
    /**
     * Page shown first when the store opens; set through setStartPage, which keeps it within the
     * pages that exist.
     */
    private int startPage = 0;
    /**
     * Latched true while the scroll pans, flies or is held, and cleared by decideScrollPosition
     * once all three stop, so the end of a gesture is handled once.
     */
    private boolean wasPanDragFling = false;                    // controller for pan
    private boolean isDragged = false;                          // pan parameter
    /**
     * True while the scroll's visual position has not reached its target amount; handleEvent
     * ignores button events during that time.
     */
    private boolean moving = false;                             // parameter for moving scrool
    private PagingCoordinator paging;                           // animator that control scroll current amount
    /**
     * keyDown closes the store only when this is Opened, so the back key is ignored while an
     * animation runs.
     */
    private Popup.PopupState state;

    /**
     * Order matters: pages must exist before PageView and setupScrollWithPages, because both size
     * themselves from pages.size().
     */
    public SStore(GameManager gm, float X, float Y, boolean objectChengingWidth, float maxWidth,AScene forScene) {
        super(gm, X, Y, objectChengingWidth, maxWidth);
        containerScene = forScene;
        setupInputMultiplexerForScroll();
        paging = new PagingCoordinator();
        pages = new ArrayList<StorePage>();
        createPages();
        pageView = new PageView(pages.size());
        setupScrollWithPages();
        prepareHelperActor();
        initParicles();
        setupDirectionListener();
        initPopups(gm);
    }

    private void createPages() {

        // Hearts, gems and remove-ads pages; once ads are removed only the first two are built,
        // which is why setStartPage caps at 1 in that case.
        int totalPages = 3;
        if (Data.purchaicedRemoveAds()) {
            totalPages = 2;
        }

        for (int i=0;i<totalPages;i++) {
            StorePage lastPage = createStorePageFor(i);
            // Each page goes both into the scroll, which draws and moves it, and into pages, which
            // this class uses for snapping, scaling and animations.
            getScroll().addObject(lastPage);
            pages.add(lastPage);
        }
    }

    /**
     * Places page i at x = i * 468 + 84, i.e. 84, 552 and 1020 for the three pages; any index past
     * 2 gets a plain hearts-titled page at the origin.
     */
    private StorePage createStorePageFor(int i) {
        TextureAtlas.AtlasRegion reg = Resources.getAtlas().get("shop_popup");
        switch (i) {
            case 0:
                return new LifePage(Language.LocalizedString.HEARTS,
                        reg,
                        this,
                        new UILayoutData((int) (i*MAGIC_NUMBER + PADDING), 0),
                        getInputMultiplexer());

            case 1:
                return new GemsPage(Language.LocalizedString.DIAMONDS,
                        reg,
                        this,
                        new UILayoutData((int) (i*MAGIC_NUMBER + PADDING), 0),
                        getInputMultiplexer());

            case 2:
                return new RemoveAdsPage(Language.LocalizedString.REMOVE_ADS,
                        reg,
                        this,
                        new UILayoutData((int) (i*MAGIC_NUMBER + PADDING), 0),
                        getInputMultiplexer());

            default:
                return new StorePage(Language.LocalizedString.HEARTS,
                        reg,
                        this,
                        new UILayoutData(0, 0),
                        getInputMultiplexer());
        }
    }

    private void setupScrollWithPages() {
        getScroll().setHorizontalDirectionEnabled(true);
        getScroll().setOverscrollX(true);
        getScroll().setVerticalEnabled(false);
        // The scroll range covers one MAGIC_NUMBER per step between pages: 936 with three pages,
        // 468 with two. Amount 0 shows the first page and the full width shows the last.
        getScroll().setWidth((pages.size() - 1) * MAGIC_NUMBER);
        getScroll().setDeltaActivation(true);
        getScroll().setHorizontalDirectionEnabled(true);
        getScroll().setDECISION_DELTA_XY(30);
    }

    private void prepareHelperActor() {
        actor = new Actor();
        // Starts fully transparent so no blackout is drawn before the store appears.
        actor.getColor().a = 0;
    }

    private void setupDirectionListener() {
        DirectionListener directionListener = new DirectionListener() {
            @Override
            public void onRight() {
                // A rightward swipe goes to the previous page and a leftward one to the next;
                // scrollToPage clamps the index, so at either end the scroll stays put.
                scrollToPage(pageView.getSelectedPage() - 1);
                // The sound plays only if the scroll actually has somewhere to go, which
                // scrollToPage reports through moving.
                if (moving) SoundManager.play(SoundName.PLATE_IN);
            }

            @Override
            public void onLeft() {
                scrollToPage(pageView.getSelectedPage() + 1);
                if (moving) SoundManager.play(SoundName.PLATE_IN);
            }
        };
        setDirectionListener(directionListener);
    }

    private void initPopups(GameManager gm) {

        //- Create not enough gems popup
        needMoreGemsPopup = new PNotEnoughGems(gm, getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn3() {
                needMoreGemsPopup.closePopup();
            }

            @Override
            public void onBtn2() {
                needMoreGemsPopup.closePopup();
            }

            @Override
            public void onBtn1() {
                // Besides closing, the first button scrolls to index 1, the gems page, so the
                // missing gems can be bought.
                needMoreGemsPopup.closePopup();

                //- Show diamonds page
                scrollToPage(1);
            }
        });

        // The completion popup does nothing beyond closing itself, whichever of its three buttons
        // is pressed.
        purchaseComplectionPopup = new PPurchaseComplection(gm, getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn3() {
                purchaseComplectionPopup.closePopup();
            }

            @Override
            public void onBtn2() {
                purchaseComplectionPopup.closePopup();
            }

            @Override
            public void onBtn1() {
                purchaseComplectionPopup.closePopup();
            }
        });
    }

    @Override
    public void handleEvent(final VGame.GameEventsEnum event) {
        // Button events are dropped while the scroll is still travelling, so a tap on a page that
        // is sliding past buys nothing.
        if (moving) return;

        // Row 0 of HEARTS_LOTS holds heart counts and row 1 their gem prices; SHOP_LIFE_1 to
        // SHOP_LIFE_3 use columns 0 to 2.
        int[] lifes = MonetizationConfig.HEARTS_LOTS[0];
        int[] startPrices = MonetizationConfig.HEARTS_LOTS[1];

        if (EditorController.ACTIVE) {
            System.out.println(event.toString());
        }

        switch (event) {

            case CLOSE_SHOP: // on cross button
                appearingAnimation(false);
                break;

            case SHOP_REMOVE_ADS_DEMANDED:
                // Only the remove-ads purchase passes a completion callback, and that callback
                // closes the store once the purchase completes.
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.RemoveAds, getInputMultiplexer(), new InAppPurchaseManager.PurchaseComplection() {
                    @Override
                    public void didCompletePurchase() {
                        appearingAnimation(false);
                    }
                });
                break;

            case SHOP_GEM_1:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.Gems1, getInputMultiplexer());
                break;
            case SHOP_GEM_2:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.Gems2, getInputMultiplexer());
                break;
            case SHOP_GEM_3:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.Gems3, getInputMultiplexer());
                break;
            case SHOP_GEM_4:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.Gems4, getInputMultiplexer());
                break;
            case SHOP_GEM_5:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.Gems5, getInputMultiplexer());
                break;
            case SHOP_GEM_6:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.Gems6, getInputMultiplexer());
                break;

            case SHOP_BOOSTER_GEM_1:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.GemsBooster1, getInputMultiplexer());
                break;
            case SHOP_BOOSTER_GEM_2:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.GemsBooster2, getInputMultiplexer());
                break;
            case SHOP_BOOSTER_GEM_3:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.GemsBooster3, getInputMultiplexer());
                break;
            case SHOP_BOOSTER_GEM_4:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.GemsBooster4, getInputMultiplexer());
                break;
            case SHOP_BOOSTER_GEM_5:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.GemsBooster5, getInputMultiplexer());
                break;
            case SHOP_BOOSTER_GEM_6:
                InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.GemsBooster6, getInputMultiplexer());
                break;

            case SHOP_LIFE_1:
                buyLifes(lifes[0], startPrices[0]);
                break;
            case SHOP_LIFE_2:
                buyLifes(lifes[1], startPrices[1]);
                break;
            case SHOP_LIFE_3:
                buyLifes(lifes[2], startPrices[2]);
                break;

            case SHOP_LIFE_VIDEO:
                final SellingsTracker sells = SellingsTracker.getInstance();
                // The video is offered only when SellingsTracker reports the store video offer
                // ready; otherwise AdsTraker is told the video cannot be shown.
                if (sells.isReady(EOffers.Offer_VideoAdsStore)) {
                    AdsTraker.getInstance().showVideo(AdsTraker.UnityZone.free_life, new AdsTraker.IVideoReward() {
                        @Override
                        public void didWatch(boolean isReady) {
                            // The offer is recorded as shown whether or not the reward is granted;
                            // a heart is granted only when isReady is true.
                            sells.didShow(EOffers.Offer_VideoAdsStore);
                            if (isReady) {
                                AnalyticsTracker.getInstance().watchedVideo(AnalyticsTracker.WatchedVideoActions.InStore);

                                ArrayList<LotteryLot> lots = new ArrayList<LotteryLot>();
                                LotteryLot lifeLot = new LotteryLot(PresentType.Heart, 1);
                                lots.add(lifeLot);

                                // Unlike buyLifes, the heart is added in the completion callback,
                                // after the purchase animation ends rather than before it starts.
                                GameManager.animatePurchase(lots, new PowerUp.ICompletion() {
                                    @Override
                                    public void onComplete(Object object) {
                                        GameCurrencyManager.getInstance().addHearts(1);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    AdsTraker.getInstance().onVideoUnable();
                }
                break;
        }
    }

    /**
     * Spends gems on hearts only when the balance covers the price; a balance equal to the price
     * is allowed and leaves zero. Otherwise the shortfall goes to the popup: with 10 gems and a
     * price of 25, newDiamondsCount is -15 and the popup is set up with 15.
     */
    public void buyLifes(int count, int price) {
        GameCurrencyManager instance = GameCurrencyManager.getInstance();
        int newDiamondsCount = instance.getDiamondsCount() - price;
        if (newDiamondsCount>=0) {
            instance.removeDiamonds(price);
            // Currency changes take effect here at once, so the animation started below only shows
            // the purchase and its completion does nothing.
            instance.addHearts(count);
            AnalyticsTracker.getInstance().sendBought(GameCurrencyManager.PurchasePlace.Store, "Lifes", count, price);

            List<LotteryLot> lots = new ArrayList<LotteryLot>();
            LotteryLot lifeLot = new LotteryLot(PresentType.Heart, count);
            lots.add(lifeLot);

            GameManager.animatePurchase(lots, new PowerUp.ICompletion() {
                @Override
                public void onComplete(Object object) {
                }
            });

        } else {
            needMoreGemsPopup.setup(Math.abs(newDiamondsCount));
            needMoreGemsPopup.openPopup();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // With pages cleared and nulled, update, present and the page animations must not run
        // after dispose.
        pages.clear();
        pages = null;

    }

    /**
     * Turns a page index into a scroll amount: the page's layout x minus its scaled padding.
     * Because update keeps layout x at i * 468 + scale * 84, this works out to i * 468, e.g. 468
     * for page 1, which is then clamped into the scroll range.
     */
    private void scrollToPage(int page) {
        // Select
        page = MathUtils.clamp(page, 0, pageView.getPagesNumber() - 1);
        // Scroll
        float needX = pages.get(page).getLayoutData().getX() - pages.get(page).getScaleX() * PADDING;
        needX = MathUtils.clamp(needX, 0, getScroll().getWidth());

        getScroll().setAmountX(needX);

        // Compares visual and target amounts right after the change, so callers can tell whether a
        // scroll actually started.
        moving = getScroll().getVisualAmountX() != getScroll().getAmountX();
    }

    /**
     * True while any page still has its slide in or out pending; each page's end action checks
     * this to decide whether it is the last.
     */
    private boolean arePagesInAnimation() {
        for (StorePage page : pages) {
            if (page.inAnimation()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(float delta) {

        // The scroll moves first and the paging actor may then override its visual amount; the
        // indicator and gesture checks after that read the positions those two produce.
        getScroll().update(delta);
        paging.act(delta);
        // Refreshes the page indicator from where the pages now sit.
        scrollToPage(false);

        decideScrollPosition();

        actor.act(delta);

        // Recomputed after all movement this frame, so handleEvent sees whether the scroll is
        // still heading to its target.
        moving = getScroll().getVisualAmountX() != getScroll().getAmountX();

        for (int i = 0; i < pages.size(); i++) {
            StorePage page = pages.get(i);
            // Distance between the page and the x at which it rests in view. sca falls from 1 by
            // that distance over twice the page width, so with width w an offset of w/4 gives
            // 0.875 and w/2 or more hits the 0.75 floor.
            float normalizedPos = Math.abs(page.getX() - page.getScaleX() * PADDING);
            float sca = 1 - normalizedPos/(page.getWidth()*2);
            sca = MathUtils.clamp(sca, 0.75f, 1.0f);
            // Values within 1% of full size snap to exactly 1, so the resting page is drawn
            // unscaled.
            if (sca>0.99f) sca = 1.0f;
            page.setScale(sca);

            // Layout x is rebuilt from the new scale, so scrollToPage(int) subtracts the same
            // scaled padding that is added here; at scale 0.75, page 1 gets 468 + 63 = 531.
            page.getLayoutData().setX((int) (i*MAGIC_NUMBER + page.getScaleX() * PADDING));
        }
    }

    private void decideScrollPosition() {
        // The first branch fires on the first frame after panning, flying and dragging have all
        // stopped; the second keeps the latch set while any of them is active.
        if (wasPanDragFling && !getScroll().getPanning() && !getScroll().isFlying() && !isDragged) {
            wasPanDragFling = false;
            // The end of a gesture only refreshes the page indicator here; panStop is what snaps
            // the scroll to the selected page.
            scrollToPage(true);
        } else if (getScroll().getPanning() || getScroll().isFlying() || isDragged) {
            wasPanDragFling = true;
        }
    }

    /**
     * Selects the indicator page from page positions, skipping frames where the visual amount lies
     * outside (0, width]. That covers rubber-band overscroll and also an amount of exactly 0.
     */
    private void scrollToPage(boolean animation) {
        final float amountX = getScroll().getVisualAmountX();
        if (amountX > getScroll().getWidth() || amountX <= 0) return; // skip if rubber effect

        // Scanning from the last page down picks the highest index whose x, less the padding, is
        // under half its width.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if ((pages.get(i).getX() - PADDING) < pages.get(i).getWidth() / 2) {
                if (currentPage != i) {
                    pageView.selectPage(i); // update page indicator
                }
                currentPage = i;
                break;
            }
        }
    }

    @Override
    public void present(float delta) {
        // The blackout is drawn first, at the helper actor's alpha, so the pages and popups appear
        // over it.
        gm.drawBlackBackground(actor.getColor().a);

        pageView.draw(getBatch(), 1f);

        // update runs between drawing the indicator and drawing the scroll, so the scroll is drawn
        // with this frame's positions and scales.
        update(delta);

        getScroll().present(getBatch(), delta);

        // Popups are drawn last so they cover the pages.
        needMoreGemsPopup.present(getBatch(), delta);
        purchaseComplectionPopup.present(getBatch(), delta);
    }

    @Override
    public boolean touchUp(int x, int y, int p, int b) {
        isDragged = false;
        return super.touchUp(x, y, p, b);
    }

    @Override
    public boolean touchDown(float x, float y, int p, int b) {
        isDragged = true;
        // A touch stops any running paging animation and clears isMoving, so from then on the
        // finger alone drives the scroll.
        paging.clearActions();
        paging.isMoving = false;
        return super.touchDown(x, y, p, b);
    }

    @Override
    public boolean panStop(float x, float y, int p, int b) {
        // The drag flag is cleared before deciding, so decideScrollPosition can treat the gesture
        // as ended; the scroll then snaps to whatever page the indicator shows.
        isDragged = false;
        decideScrollPosition();
        scrollToPage(pageView.getSelectedPage());
        super.panStop(x, y, p, b);
        // Returns false whatever the superclass returned.
        return false;
    }

    //------------------------------------------------------------------------------------
    //--------------------------- Appear / Disappear Animation  --------------------------
    //------------------------------------------------------------------------------------

    @Override
    public void appearingAnimation(final boolean appears) {
        // Runs in this order: notify the listener and route input to the store, play the sound,
        // fade the blackout, reset the scroll to the start page (opening only), then slide the
        // pages.
        onStartAnimation(appears);
        playSound(appears);
        animateBlackout(appears);

        prepareStartPositionForScroll(appears);

        animatePages(appears);
    }

    public void playSound(boolean appears) {
        if (appears) {
            SoundManager.play(SoundName.PLATE_IN);
        } else {
            SoundManager.play(SoundName.PLATE_OUT);
        }
    }

    public void onStartAnimation(boolean appears) {
        // The listener hears about each open and close at the start of the animation, not at its
        // end.
        if (storeListener!=null) storeListener.appearingAnimation(appears);
        //- Save previous one
        savedInputProcessor = Gdx.input.getInputProcessor();
        //- Set container multiplexer
        Gdx.input.setInputProcessor(getInputMultiplexer());
    }

    public void animateBlackout(boolean appears) {
        // Animating stops keyDown from starting another close until endUpAniamtion sets Opened or
        // Closed.
        state = Popup.PopupState.Animating;
        // Fades the blackout to 0.55 alpha when opening, or to 0 when closing, over 0.3 seconds.
        actor.addAction(Actions.alpha(appears ? 0.55f : 0, 0.3f));
    }

    public void prepareStartPositionForScroll(boolean appears) {
        //- Prepare scroll position
        if (appears) {
            // Selects the start page and moves the visual scroll there at once, e.g. 468 for page
            // 1. One update then runs so page scales and layout x are right before the pages slide
            // in.
            pageView.selectPage(startPage);
            getScroll().setVisualAmountX(startPage * MAGIC_NUMBER);
            update(Gdx.graphics.getDeltaTime());
        }
    }

    public void animatePages(final boolean appears) {
        for (final StorePage page : pages) {
            // set for appearing
            if (appears) {
                // Shifts each page left by the start page's offset, so the pages begin their slide
                // at the positions the scroll will show.
                page.setX(page.getLayoutData().getX() - startPage * MAGIC_NUMBER);
            }

            //-- Set in animation --//
            page.setInAnimation(true);

            //-- Place page for animation --//
            if (appears) {
                // Opening pages start 1000 below and the moveBy raises them by 1000; closing pages
                // are lowered by 1000 from where they stand.
                page.setY(-1000);
            }

            Action endAction = new Action() {
                @Override
                public boolean act(float delta) {
                    // After its own move, each page's layout y is set to its final resting place:
                    // 0 when open or -1000 when closed.
                    page.setInAnimation(false);
                    if (appears) {
                        page.getLayoutData().setY(0);
                    } else {
                        page.getLayoutData().setY(-1000);
                    }
                    // Only the end action that finds no page still animating finishes the
                    // transition, so the finish runs once per open or close.
                    if (!arePagesInAnimation()) {
                        endUpAniamtion(appears);
                    }
                    return true;
                }

                // Opening enables scrolling, marks the store Opened and keeps input on the store.
                // Closing marks it Closed, resets the container scene and gives input back to the
                // container's multiplexer when it has one. The opener, if set, is told in either
                // case.
                private void endUpAniamtion(boolean appears) {
                    if (appears) {
                        scrollEnabled(true);
                        state = Popup.PopupState.Opened;
                        Gdx.input.setInputProcessor(getInputMultiplexer());
                        if (opener != null) opener.didOpened();
                    } else {
                        state = Popup.PopupState.Closed;
                        containerScene.totalReset();
                        if (containerScene.getInputMultiplexer()!=null) {
                            Gdx.input.setInputProcessor(containerScene.getInputMultiplexer());
                        }
                        if (opener != null) opener.didClosed();
                    }
                }
            };

            // A 0.4 second move with fade interpolation, followed by the end action.
            page.addAction(Actions.sequence(Actions.moveBy(0, appears ? 1000 : -1000, 0.4f, Interpolation.fade), endAction));
        }
    }

    //-------------------------------------------------------------------------------------
    //------------------------- Getters & Setters -----------------------------------------
    //-------------------------------------------------------------------------------------

    public InputMultiplexer getContainerInput() {
        return containerInput;
    }

    public void setContainerInput(InputMultiplexer containerInput) {
        this.containerInput = containerInput;
    }

    public Popup.IPopupOpener getOpener() {
        return opener;
    }

    public void setOpener(Popup.IPopupOpener opener) {
        this.opener = opener;
    }

    //-------------------------------------------------------------------------------------
    //------------------------------ Input ------------------------------------------------
    //-------------------------------------------------------------------------------------

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        paging.clearActions();
        paging.isMoving = false;
        isDragged = true;
        return super.pan(x, y, deltaX, deltaY);
    }

    //-------------------------------------------------------------------------------------
    //------------------------------ Paging -----------------------------------------------
    //-------------------------------------------------------------------------------------

    private class PagingCoordinator extends Actor {

        /**
         * While true, the actor's x is copied into the scroll's visual amount on every act, so
         * actions on this actor can drive the scroll; touchDown and pan clear both the actions and
         * this flag.
         */
        private boolean isMoving = false;

        @Override
        public void act(float delta) {
            super.act(delta);

            if (isMoving) {
                getScroll().setVisualAmountX(getX());
            }
        }
    }

    /**
     * Told the direction at the start of each appear or disappear animation.
     */
    public interface IStoreListener {
        void appearingAnimation(boolean isOpen);
    }

    public void setStartPage(int startPage) {
        // Clamps to the last existing page index: 1 when only two pages were built, else 2. For
        // example, setStartPage(5) stores 2 when there are three pages.
        startPage = MathUtils.clamp(startPage, 0, (Data.purchaicedRemoveAds()) ? 1 : 2);
        this.startPage = startPage;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back or Q closes the store only once it is fully open.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            if (state == Popup.PopupState.Opened) {
                appearingAnimation(false);
            }
        }

        // Every key is reported as handled, whether or not it closed the store.
        return true;
    }

    public void setStoreListener(IStoreListener storeListener) {
        this.storeListener = storeListener;
    }
}
