/*
 * Keeps a stack of popups for one scene and shows only its top entry. Each title's popup is built
 * once, cached, and given an opener callback. Opening over an existing popup first closes the
 * current top; that popup's didClosed callback then opens whatever is on top of the stack. A
 * closed popup moves to a temporals list so draw keeps presenting it while it animates out. The
 * isAnimated flag refuses new opens during a transition, and forceClosing stops the next didClosed
 * from reopening the top. Button callbacks mostly forward GameEventsEnum values to the
 * ViewDelegate or call close on this controller.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.monetization.AdsTraker;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCenterTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.MonetizationConfig;
import com.jalnoza.doodlejewels.controller.monetization.PSBestOffer;
import com.jalnoza.doodlejewels.controller.monetization.PSInstant;
import com.jalnoza.doodlejewels.controller.monetization.PSRate;
import com.jalnoza.doodlejewels.controller.monetization.PSRemoveAds;
import com.jalnoza.doodlejewels.controller.monetization.PSWatchVideo;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.controller.scenes.store.StorePage;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.enums.EOffers;
import com.jalnoza.doodlejewels.models.enums.PresentType;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;
import com.jalnoza.doodlejewels.views.VGame.GameEventsEnum;
import com.jalnoza.doodlejewels.views.ViewDelegate;
import com.jalnoza.doodlejewels.views.popups.PAlmost;
import com.jalnoza.doodlejewels.views.popups.PDecision;
import com.jalnoza.doodlejewels.views.popups.PLevelDescription;
import com.jalnoza.doodlejewels.views.popups.PLoosing;
import com.jalnoza.doodlejewels.views.popups.PLottery;
import com.jalnoza.doodlejewels.views.popups.PNoLifes;
import com.jalnoza.doodlejewels.views.popups.PPause;
import com.jalnoza.doodlejewels.views.popups.PRoulette;
import com.jalnoza.doodlejewels.views.popups.PShopBoosters;
import com.jalnoza.doodlejewels.views.popups.PShortSettings;
import com.jalnoza.doodlejewels.views.popups.PTargetsBeforeGame;
import com.jalnoza.doodlejewels.views.popups.PText;
import com.jalnoza.doodlejewels.views.popups.PTextMessage;
import com.jalnoza.doodlejewels.views.popups.PTutorial;
import com.jalnoza.doodlejewels.views.popups.PWinning;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class PopupController {
    /**
     * Popup titles for the scene; createPopupWithTitle builds one popup type for each constant.
     */
    public enum EPopupsGameScene {
        Video, RemoveAds, Rate, Win, Lose, Pause,
        Settings, Quit, TextReplay, BuySomething, InstantOffer,
        Tutorial, Targets, Almost, Roulette, LevelDescription, BestOffer, NoLifes, Lottery, BuyBuster, BusterShop,
        LockedLogin;

        /**
         * Six titles count as special. isTitleValidForOpen lets these open over Win, Lose and
         * Tutorial, and it refuses to put a non-special title above one of them.
         */
        private boolean isSpecialPopup() {
            switch (this) {
                case InstantOffer: return true; // Instant
                case NoLifes: return true;
                case BusterShop: return true;
                case Rate: return true;
                case RemoveAds: return true;
                case Video: return true;
            }
            return false;
        }
    }

    /**
     * One multiplexer, passed to the constructor of every popup that createPopupWithTitle builds.
     */
    private InputMultiplexer inputMultiplexer;

    /**
     * Popups already popped by close that are still animating out; draw presents them and the
     * opener's didClosed removes them.
     */
    private ArrayList<Popup> temporals;
    /**
     * Runs parallel to popupsStack. open pushes to both, close pops both, and closeAll clears
     * both, so the same index refers to the same popup in each.
     */
    private Stack<EPopupsGameScene> titles;
    private Stack<Popup> popupsStack;
    /**
     * Cache of built popups by title; obtain fills it on first request and returns the stored
     * instance afterwards (BestOffer excepted).
     */
    private HashMap<EPopupsGameScene, Popup> popupMap;
    /**
     * Set by closeAll when popups remain and by hideLast(true); the next didClosed skips reopening
     * the top while it is set and then resets it, so it covers one callback only.
     */
    private boolean forceClosing;
    /**
     * True from the start of an open or close until the popup's didOpened or didClosed reports
     * back; while true, isTitleValidForOpen refuses every title.
     */
    private boolean isAnimated = false;
    private ViewDelegate delegate;
    private GameManager gameManager;
    private AScene gameScene;
    private Popup.BackButtonListener backListener;

    /**
     * Starts with empty stacks, an empty cache and both flags false; popups are created lazily by
     * obtain, not here.
     */
    public PopupController(ViewDelegate delegate, InputMultiplexer inputMultiplexer, GameManager gameManager
            , AScene gameScene, Popup.BackButtonListener listener) {

        this.forceClosing = false;
        this.delegate = delegate;
        this.inputMultiplexer = inputMultiplexer;
        this.gameManager = gameManager;
        this.gameScene = gameScene;
        this.backListener = listener;

        temporals = new ArrayList<>();
        titles = new Stack<>();
        popupsStack = new Stack<>();
        popupMap = new HashMap<>();
    }

    /**
     * When a popup is already showing, the new popup is not opened here. The current top is
     * closed, and its didClosed callback peeks the stack and opens what it finds, so the push
     * below must be in place before that callback runs. The old top stays in the stack under the
     * new one.
     */
    public void open(EPopupsGameScene title) {
        if (isTitleValidForOpen(title)) {
            final Popup popup = obtain(title);
            // Set before any animation starts, so a second open during this transition fails
            // isTitleValidForOpen.
            isAnimated = true;
            if (!popupsStack.isEmpty()) {
                popupsStack.peek().closePopup();
            } else {
                popup.openPopup();
            }
            titles.add(title);
            popupsStack.add(popup);
            // RemoveAds pauses the scene; the decline buttons of that popup call setPaused(false)
            // to undo it.
            if (title == EPopupsGameScene.RemoveAds) {
                gameScene.pause();
            }
        }
    }

    /**
     * Returns the cached popup for a title, or builds, wires and caches a new one. BestOffer is
     * rebuilt on every call, and the map entry is overwritten with the newest instance.
     */
    public Popup obtain(final EPopupsGameScene title) {
        if (popupMap.get(title) != null && title != EPopupsGameScene.BestOffer) {
            return popupMap.get(title);
        }
        final Popup popup = createPopupWithTitle(title);
        // The callbacks capture this specific popup, so temporals.remove drops exactly the
        // instance that finished closing.
        popup.setOpener(new Popup.IPopupOpener() {
            @Override
            public void didOpened() {
                isAnimated = false;
            }

            @Override
            public void didClosed() {
                isAnimated = false;
                if (!popupsStack.isEmpty() && !forceClosing) {
                    isAnimated = true;
                    popupsStack.peek().openPopup();
                }
                temporals.remove(popup);
                forceClosing = false;
            }
        });
        // The same back-button listener from the constructor goes to every popup.
        popup.setBackListener(backListener);
        popupMap.put(title, popup);

        return popup;
    }

    /**
     * Worked cases. Last title Win, open Pause: refused, since Pause needs an empty stack. Last
     * Win, open Rate: allowed, because Rate is special. Last Rate, open Settings: refused, since a
     * non-special title cannot go over a special one. Any title equal to the current top is
     * refused, and so is everything while isAnimated is true.
     */
    private boolean isTitleValidForOpen(EPopupsGameScene title) {
        return title!=getLastTitle()&&
               !(title == EPopupsGameScene.Pause && getLastTitle() != null) &&
               !(title == EPopupsGameScene.Pause && getLastTitle() != null && getLastTitle() == EPopupsGameScene.Almost) &&
               !(title == EPopupsGameScene.Pause && getLastTitle() != null && getLastTitle() == EPopupsGameScene.Settings) &&
               !isAnimated &&
               !(isEndGamePopup() && !title.isSpecialPopup()) &&
               !(!title.isSpecialPopup() && getLastTitle() != null && getLastTitle().isSpecialPopup());
    }

    /**
     * True when the top is Lose, Win or Tutorial; over these only special titles may open.
     */
    private boolean isEndGamePopup() {
        return
                getLastTitle() == EPopupsGameScene.Lose ||
                getLastTitle() == EPopupsGameScene.Win  ||
                getLastTitle() == EPopupsGameScene.Tutorial;
    }

    /**
     * Pops both stacks at once, so getLastTitle already reports the popup beneath while the closed
     * one animates. Moving the popup into temporals keeps draw presenting it until didClosed.
     * Setting the libGDX input processor to null leaves no touches handled until a processor is
     * installed again. Does nothing when no popup is open.
     */
    public void close() {
        if (!popupsStack.isEmpty()) {
            isAnimated = true;
            Gdx.input.setInputProcessor(null);
            Popup popup = popupsStack.pop();
            temporals.add(popup);
            popup.closePopup();
            titles.pop();
        }
    }

    /**
     * Returns null when nothing is open; otherwise it resolves the top title through obtain.
     */
    public Popup getLastPopup() {
        if (!titles.isEmpty()) {
            return getPopupWithTitle(getLastTitle());
        }
        return null;
    }

    /**
     * Null for an empty stack; the validity checks compare against this value, including null.
     */
    public EPopupsGameScene getLastTitle() {
        return !titles.isEmpty() ? titles.peek() : null;
    }

    /**
     * Only the top popup closes with animation, via close(); the rest are dropped with quitPopup.
     * Example with three open: close pops one, two remain, so forceClosing becomes true and both
     * get quitPopup. With one open, forceClosing stays false. The stacks are cleared afterwards,
     * so the next didClosed finds nothing to reopen.
     */
    public void closeAll() {
        if (!popupsStack.isEmpty()) {
            close();
            forceClosing = !popupsStack.isEmpty();
            for (Popup popup:popupsStack
                 ) {
                popup.quitPopup();
            }
            popupsStack.clear();
            titles.clear();
        }
    }
    /**
     * Closing popups from temporals are presented first, then the stack from its top index down to
     * index 0.
     */
    public void draw(MySpriteBatch spriteBatch, float deltaTime) {
        for (int i = temporals.size() - 1; i >= 0; i--) {
            temporals.get(i).present(spriteBatch, deltaTime);
        }
        if (!popupsStack.isEmpty()) {
            for (int i = popupsStack.size() - 1; i >= 0; i--) {
                // popups that are closing are already drawn above
                boolean isClosing = false;
                // Compares by identity. A popup that sits in both lists is presented once, in the
                // temporals pass above.
                if(!temporals.isEmpty())
                    for(int j = 0; j < temporals.size(); j++){
                        if(temporals.get(j) == popupsStack.get(i)){
                            isClosing = true;
                            break;
                        }
                    }
                if(!isClosing){
                    popupsStack.get(i).present(spriteBatch, deltaTime);
                }
            }
        }
    }

    /**
     * True while any popup is on the stack; popups still animating out in temporals do not count.
     */
    public boolean isOpened() {
        return !popupsStack.isEmpty();
    }

    /**
     * Hiding closes the top visually but leaves it on the stack. forceClosing stops didClosed from
     * reopening it at once, and hideLast(false) reopens the same instance. isAnimated is not set
     * here, though the opener callbacks still clear it.
     */
    public void hideLast(boolean isHiding) {
        if (!popupsStack.isEmpty()) {
            if (isHiding) {
                forceClosing = true;
                popupsStack.peek().closePopup();
            } else {
                popupsStack.peek().openPopup();
            }
        }
    }

    /**
     * Same as obtain: creates and caches the popup on first request, so calling it for a title
     * that is not open still builds that popup.
     */
    public Popup getPopupWithTitle(EPopupsGameScene title) {
        return obtain(title);
    }

    /**
     * Builds the popup type for a title and wires its buttons. Most callbacks forward a
     * GameEventsEnum to the delegate; some call close on this controller directly. Several cases
     * cast gameScene to SGame, so those titles require the controller to belong to a game scene.
     */
    private Popup createPopupWithTitle(EPopupsGameScene title) {
        switch (title) {
            // Only the third button acts, closing the settings popup through the normal stack
            // path.
            case Settings: {
                return new PShortSettings(gameManager, (SGame) gameScene, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() { }

                    @Override
                    public void onBtn2() { }

                    @Override
                    public void onBtn3() {
                        close();
                    }
                });
            }
            // Both the first button and the cross send RESUME.
            case Pause: {
                return new PPause(gameManager, getInputMultiplexer(), new PPause.IPopupExtended() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.RESUME);
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.RESTART);
                    }

                    @Override
                    public void onBtn3() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.SETTINGS);
                    }

                    @Override
                    public void onBtn4() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.GO_LEVELS);
                    }

                    @Override
                    public void onCrossButton() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.RESUME);
                    }

                    @Override
                    public void popupClosed() {
                    }
                });
            }
            // Besides its listener, the losing popup receives this controller itself.
            case Lose: {
                return new PLoosing(gameManager, getInputMultiplexer(), new PPause.IPopupExtended() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.LOSE_PLAY_AGAIN);
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.LOSE_GO_MAIN);
                    }

                    @Override
                    public void onBtn3() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.CONTINUE_PLAY_FOR_DIAMONDS);
                    }

                    @Override
                    public void onBtn4() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.CONTINUE_PLAY_FOR_VIDEO);
                    }

                    @Override
                    public void onCrossButton() {
                    }

                    @Override
                    public void popupClosed() {
                    }
                }, this);
            }
            case Win: {
                return new PWinning(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.WIN_PLAY_NEXT);
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.WIN_REPLAY);
                    }

                    @Override
                    public void onBtn3() {
                    }
                });
            }
            // The second and third buttons both send RESUME_GAME, so both count as declining the
            // purchase.
            case BuySomething: {
                return new PDecision(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.BUY_PRODUCT);
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.RESUME_GAME);
                    }

                    @Override
                    public void onBtn3() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.RESUME_GAME);
                    }
                });
            }
            // The last argument, true, differs from the Quit popup's false, which builds the same
            // PText class.
            case TextReplay: {
                return new PText(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.REPLAY);
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.CANCEL_RESTART);
                    }

                    @Override
                    public void onBtn3() {

                    }
                }, Language.getLocalized(Language.LocalizedString.YOU_WILL_LOSE_YOUR_PROGRESS), Language.getLocalized(Language.LocalizedString.RESTART), true);
            }
            // The message is the localized quit text and the progress warning joined by one space.
            case Quit: {
                return new PText(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.ACCEPTED_GO_LEVEL);
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.CANCEL_GO_LEVEL);
                    }

                    @Override
                    public void onBtn3() {

                    }
                }, Language.getLocalized(Language.LocalizedString.QUIT_LEVEL) + " " + Language.getLocalized(Language.LocalizedString.YOU_WILL_LOSE_YOUR_PROGRESS), Language.getLocalized(Language.LocalizedString.MAP), false);
            }
            // Both decline buttons record the watch-video offer as rejected before sending
            // MOVE_TO_NEXT_LEVEL.
            case Video: {
                return new PSWatchVideo(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.WATCH_VIDEO);
                    }

                    @Override
                    public void onBtn2() {
                        SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_WatchVideo,false);
                        delegate.buttonWasClickedWithSender(GameEventsEnum.MOVE_TO_NEXT_LEVEL);
                    }

                    @Override
                    public void onBtn3() {
                        SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_WatchVideo,false);
                        delegate.buttonWasClickedWithSender(GameEventsEnum.MOVE_TO_NEXT_LEVEL);
                    }
                });
            }
            // Every button hides the scene's close button and the banner. The two decline paths
            // record the rejected offer and unpause the scene, undoing the pause from open. Only
            // onBtn3 closes the popup itself.
            case RemoveAds: {
                return new PSRemoveAds(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        ((SGame) gameScene).getGameView().hideCloseButton();
                        AdsTraker.getInstance().hideBanner();
                        delegate.buttonWasClickedWithSender(GameEventsEnum.REMOVE_ADS);
                    }

                    @Override
                    public void onBtn2() {
                        ((SGame)gameScene).getGameView().hideCloseButton();
                        AdsTraker.getInstance().hideBanner();
                        SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_RemoveAds,false);
                        delegate.buttonWasClickedWithSender(GameEventsEnum.REMOVE_ADS_CLOSED);
                        ((SGame)gameScene).setPaused(false);
                    }

                    @Override
                    public void onBtn3() {
                        close();
                        AdsTraker.getInstance().hideBanner();
                        ((SGame)gameScene).getGameView().hideCloseButton();
                        SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_RemoveAds,false);
                        delegate.buttonWasClickedWithSender(GameEventsEnum.REMOVE_ADS_CLOSED);
                        ((SGame)gameScene).setPaused(false);
                    }
                });
            }
            // The first and third buttons both grant gems. They differ only in the offer decision
            // recorded (true or false) and the event sent.
            case Rate: {
                return new PSRate(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        giveGems();
                        SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_RateUs,true);
                        delegate.buttonWasClickedWithSender(GameEventsEnum.RATE_US);
                    }

                    // The first grant gives 10 diamonds and saves the flag; every later grant
                    // gives 3. Example: first rate gives 10, the next gives 3.
                    private void giveGems() {
                        Data data = GameManager.getData();
                        int gems;
                        if (data.didRecieveFirstRateGems()) {
                            gems = 3;
                        } else {
                            data.saveRecieveFirstRateGems();
                            gems = 10;
                        }
                        GameCurrencyManager.getInstance().addDiamonds(gems);
                    }

                    @Override
                    public void onBtn2() {

                    }

                    @Override
                    public void onBtn3() {
                        giveGems();
                        SellingsTracker.getInstance().userDecisionForOffer(EOffers.Offer_RateUs,false);
                        delegate.buttonWasClickedWithSender(GameEventsEnum.MOVE_TO_NEXT_LEVEL);
                    }
                });
            }
            // Both decline buttons send INSTANT_REJECTED; only the first sends INSTANT_OFFER.
            case InstantOffer: {
                return new PSInstant(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.INSTANT_OFFER);
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.INSTANT_REJECTED);
                    }

                    @Override
                    public void onBtn3() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.INSTANT_REJECTED);
                    }
                });
            }
            // The first button only closes; the second reports to the game scene that the targets
            // popup was shown.
            case Targets: {
                return new PTargetsBeforeGame(gameManager, getInputMultiplexer(), (SGame) gameScene, new IPopup() {
                    @Override
                    public void onBtn1() {
                        close();
                    }

                    @Override
                    public void onBtn2() {
                        ((SGame) gameScene).didShowTargetsPopup();
                    }

                    @Override
                    public void onBtn3() {

                    }
                });
            }
            // close runs before the tutorial advances. Because close sets isAnimated, any popup
            // the tutorial tries to open right away is refused until the close animation reports
            // back.
            case Tutorial: {
                return new PTutorial(gameManager, (SGame) gameScene, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        close();
                        ((SGame) gameScene).getTutorialController().proceedToTheNextPart();
                    }

                    @Override
                    public void onBtn2() {

                    }

                    @Override
                    public void onBtn3() {

                    }
                });
            }
            // Buttons one and two continue the game for diamonds or video; button four ends the
            // game as lost.
            case Almost: {
                return new PAlmost(gameManager, getInputMultiplexer(), (SGame) gameScene, new StorePage.IPopupExtended() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.CONTINUE_PLAY_FOR_DIAMONDS);
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.CONTINUE_PLAY_FOR_VIDEO);
                    }

                    @Override
                    public void onBtn3() {
                    }

                    @Override
                    public void onBtn4() {
                        ((SGame)gameScene).loseGame();
                    }

                    @Override
                    public void onCrossButton() {

                    }
                });
            }

            // Both decline buttons send BestOfferRejected only when the best-offer timer has not
            // started, and they close the popup either way.
            case BestOffer: {
                return new PSBestOffer(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.BestOfferAccepted);
                    }

                    @Override
                    public void onBtn2() {
                        if (!SellingsTracker.getInstance().isBestOfferTimerStarted()) {
                            delegate.buttonWasClickedWithSender(GameEventsEnum.BestOfferRejected);
                        }
                        close();
                    }

                    @Override
                    public void onBtn3() {
                        if (!SellingsTracker.getInstance().isBestOfferTimerStarted()) {
                            delegate.buttonWasClickedWithSender(GameEventsEnum.BestOfferRejected);
                        }
                        close();
                    }
                });
            }
            // This popup can be built for scenes other than SGame, so every scene-specific call is
            // guarded with instanceof.
            case BusterShop: {
                return new PShopBoosters(gameManager, gameScene,
                        getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                    }

                    @Override
                    public void onBtn2() {
                        // Unlocks the UI and unpauses without closing. The UI panel is shown only
                        // when nothing is open or the shop is the sole popup.
                        if (gameScene instanceof SGame) {
                            UserInterfaceController.getInstance().unlockUserInterface();
                            ((SGame) gameScene).setPaused(false);
                            if (popupsStack.empty() || (popupsStack.size() == 1 && getLastTitle() == EPopupsGameScene.BusterShop)) {
                                if (gameScene instanceof SGame) {
                                    ((SGame) gameScene).showUiPanel(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onBtn3() {
                        // close pops the stack at once, so the emptiness check after it tells
                        // whether the shop was the last popup open.
                        if (gameScene instanceof SGame) {
                            UserInterfaceController.getInstance().unlockUserInterface();
                            ((SGame) gameScene).setPaused(false);
                        }
                        close();
                        if (popupsStack.empty() && gameScene instanceof SGame) {
                            ((SGame) gameScene).showUiPanel(false);
                        }
                    }
                });
            }
            // The first button sends its event only while the editor is active.
            case BuyBuster:
                return new PDecision(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {

                        GameCurrencyManager.getInstance();
                        if (EditorController.ACTIVE) {
                            delegate.buttonWasClickedWithSender(GameEventsEnum.EDITOR_MODE_GO_IN_LEVEL);
                        }

                    }

                    @Override
                    public void onBtn2() {

                    }

                    @Override
                    public void onBtn3() {
                        close();
                    }
                });
            // The first and third buttons close; the second reports that there were not enough
            // gems.
            case Roulette:
                return new PRoulette(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        close();
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.NotEnoughGemsForRoulette);
                    }

                    @Override
                    public void onBtn3() {
                        close();
                    }
                });
            // Each booster selection sends its matching buy event; the shaker selection sends
            // BuyBusterRockets.
            case LevelDescription:
                return new PLevelDescription(gameManager, getInputMultiplexer(), new PLevelDescription.DescriptionPopupLisener() {
                    @Override
                    public void onBtn1() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.Play);
                    }

                    @Override
                    public void onBtn2() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.Cancel);
                    }

                    @Override
                    public void onBtn3() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.Cancel);
                        close();
                    }

                    @Override
                    public void didSelectHummer() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.BuyBusterHammer);
                    }

                    @Override
                    public void didSelectDoubler() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.BuyBusterDoubles);
                    }

                    @Override
                    public void didSelectSwiper() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.BuyBusterSwiper);
                    }

                    @Override
                    public void didSelectShaker() {
                        delegate.buttonWasClickedWithSender(GameEventsEnum.BuyBusterRockets);
                    }
                });
            // Both working buttons just close; the second button does nothing.
            case Lottery:
                return new PLottery(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        close();
                    }

                    @Override
                    public void onBtn2() {

                    }

                    @Override
                    public void onBtn3() {
                        close();
                    }
                });
            // Starts the game-center login and closes without waiting for a result.
            case LockedLogin:
                return new PTextMessage(gameManager, getInputMultiplexer(), new IPopup() {
                    @Override
                    public void onBtn1() {
                        GameCenterTracker.getInstance().login();
                        close();
                    }

                    @Override
                    public void onBtn2() {

                    }

                    @Override
                    public void onBtn3() {
                        close();
                    }
                });
            case NoLifes: {
                // Built with a null listener and given one afterwards, because the listener needs
                // this final popup to read and set its purchased state.
                final PNoLifes popup = new PNoLifes(gameManager, getInputMultiplexer(), null);
                popup.setListenerPopup(new PPause.IPopupExtended() {
                    @Override
                    public void onBtn1() {
                        // Buys with the second entry of the first two HEARTS_LOTS rows. The
                        // completion closes the popup. When buyLifes returns false the store
                        // opens; otherwise the popup is marked purchased.
                        if ((gameScene instanceof SLevels || gameScene instanceof SGame)) {
                            int[] lots[] = MonetizationConfig.HEARTS_LOTS;
                            PowerUp.ICompletion completionExtended = new PowerUp.ICompletion() {
                                @Override
                                public void onComplete(Object object) {
                                    close();
                                }
                            };
                            // Purchases from a levels scene are tagged LevelDescription; all
                            // others are tagged Game.
                            GameCurrencyManager.PurchasePlace purchasePlace = gameScene instanceof SLevels ? GameCurrencyManager.PurchasePlace.LevelDescription : GameCurrencyManager.PurchasePlace.Game;
                            if (!GameCurrencyManager.getInstance().buyLifes(lots[0][1], lots[1][1], completionExtended, purchasePlace)) {
                                gameScene.openStore(new Popup.IPopupOpener() {
                                    @Override
                                    public void didClosed() {
                                        // Input goes back to the top popup of the popup controller
                                        // reached through the scene's view. The emptiness check,
                                        // however, reads this controller's titles.
                                        if (!titles.isEmpty()) {
                                            if (gameScene instanceof SLevels) {
                                                Gdx.input.setInputProcessor(((SLevels) gameScene).getView().getPopupController().getLastPopup().getInputMutliPlexer());
                                            } else if (gameScene instanceof SGame) {
                                                Gdx.input.setInputProcessor(((SGame) gameScene).getGameView().getPopupController().getLastPopup().getInputMutliPlexer());
                                            }
                                        }
                                    }

                                    @Override
                                    public void didOpened() {

                                    }
                                });
                            } else {
                                popup.setPurchased(true);
                            }
                        }
                    }

                    @Override
                    public void onBtn2() {
                        // Closes only when nothing was bought and the scene is not on screen;
                        // otherwise the button does nothing.
                        if (!popup.isPurchased() && (gameScene instanceof SLevels || gameScene instanceof SGame) && !gameScene.isOnScreen()) {
                            close();
                        }
                    }

                    @Override
                    public void onBtn3() {
                        close();
                    }

                    @Override
                    public void onBtn4() {
                        // When the store video offer is ready, a fully watched video records the
                        // show, logs analytics, and animates a one-heart reward. The heart is
                        // added only in the animation's completion. When the offer is not ready,
                        // the unable handler runs.
                        if (SellingsTracker.getInstance().isReady(EOffers.Offer_VideoAdsStore)) {
                            AdsTraker.getInstance().showVideo(AdsTraker.UnityZone.free_life_if_not_enough, new AdsTraker.IVideoReward() {
                                @Override
                                public void didWatch(boolean state) {
                                    if (state) {
                                        SellingsTracker.getInstance().didShow(EOffers.Offer_VideoAdsStore);
                                        AnalyticsTracker.getInstance().watchedVideo(AnalyticsTracker.WatchedVideoActions.NotEnough);
                                        ArrayList<LotteryLot> reward = new ArrayList<>();
                                        reward.add(new LotteryLot(PresentType.Heart, 1));
                                        GameManager.animatePurchase(reward, new PowerUp.ICompletion() {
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

                    }

                    @Override
                    public void onCrossButton() {

                    }

                    @Override
                    public void popupClosed() {

                    }
                });
                return popup;
            }
        }
        // All 22 current titles return inside the switch, so this line is reached only for a
        // constant added to the enum without a matching case.
        return new Popup(gameManager, inputMultiplexer, null);
    }

    /**
     * Listeners read the delegate field when a button is clicked, so popups already cached also
     * forward to the new delegate.
     */
    public void setDelegate(ViewDelegate delegate) {
      this.delegate = delegate;
    }

    /**
     * Every popup shares this one multiplexer instead of receiving its own.
     */
    private InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }
}
