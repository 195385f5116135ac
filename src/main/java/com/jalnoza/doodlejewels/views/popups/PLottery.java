/*
 * Runs a one-pick lottery popup: a 3x3 grid of chest actors lives on its own Stage, and the first
 * tapped chest gets a prize drawn from the lots that LotteryHelper generates, while the other
 * eight chests get the lots left over. A chest finishes opening inside its own draw call, which
 * starts its bonus icon sequence; for the picked chest that sequence credits the prize through
 * updateGameCurrency and sets currentState to 2. The purchase animation then calls openAllChest,
 * which opens every chest in show mode, and the first show sequence to end notifies the listener.
 * currentState ties the parts together: 0 waits for a pick, 1 blocks taps while the chest opens, 2
 * lets the next tap close the popup, and 3 freezes chest and icon updates.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.LotteryHelper;
import com.jalnoza.doodlejewels.controller.monetization.LotteryTracker;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.enums.PresentType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class PLottery extends Popup {
    /**
     * Gates chest taps in state 0. It is cleared after the first hit, so later chests in the same
     * loop pass cannot also match, and openPopup sets it again.
     */
    private boolean touchesEnabled = true;
    private LotteryHelper lotteryTracker;
    /**
     * Set once closing has begun, so closeChest notifies the listener at most once, and never
     * after touchUp has already done so in state 2.
     */
    private boolean closingPopup;
    /**
     * Popup phase: 0 picking, 1 opening, 2 reward given, 3 closing. Chest and BonusIcon act stop
     * advancing once it is 3.
     */
    private int currentState;
    private ArrayList<Chest> chests;
    private Label textPopup;
    private Stage stage;
    private Chest selectedChest;

    public PLottery(final GameManager gameManager, final InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        super(gameManager, inputMultiplexer, listenerPopup);
        this.closingPopup = false;
        this.currentState = 0;
        this.lotteryTracker = new LotteryHelper();
        this.chests = new ArrayList<>();
        // The Stage uses a 768x1024 virtual size and shares the game's camera and batch, which is
        // why present must end the batch before stage.draw and begin it again afterwards.
        this.stage = new Stage(new ExtendViewport(768.0f, 1024.0f, gameManager.getCamera()), gameManager.getBatch());

        Label.LabelStyle defaultLabelStyle = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());
        this.textPopup = new Label(Language.getLocalized(Language.LocalizedString.LOTTERY_TITLE), defaultLabelStyle);
        // Centres the title across the 768-unit virtual width, using the label's width before the
        // 1.3 font scale is applied.
        this.textPopup.setPosition((768.0f - this.textPopup.getWidth()) / 2.0f, 707.0f);
        this.textPopup.setAlignment(1, 1);
        this.textPopup.setWrap(false);
        this.textPopup.setFontScale(1.3f);

        // Rows run from i=2 down to 0 and columns from k=0 to 2, so the list starts with the
        // top-left chest. y = 311 + i*(h+10) puts rows 10 units apart, and x = 173 - w/2 + k*w
        // places columns edge to edge.
        for (int i = 2; i >= 0; i--) {
            for (int k = 0; k < 3; k++) {
                // Heart x0 is only a placeholder; real contents are assigned when a chest is
                // picked.
                final Chest chest = new Chest(PresentType.Heart, 0);
                chest.setTouchable(Touchable.enabled);
                chest.setName("i" + i + " " + k);
                chest.setPosition(getX() + 173.0f - chest.getWidth() / 2.0f + chest.getWidth() * ((float) k), getY() + 311.0f + ((float) i) * (chest.getHeight() + 10.0f));
                this.chests.add(chest);
                this.stage.addActor(chest);
            }
        }
    }

    @Override
    public void openPopup() {
        super.openPopup();
        SoundManager.play(SoundName.OPENED_LOTTERY);
        AnalyticsTracker.getInstance().sendScreen("Lottery");
        // Only the popup-level flags are reset for a new round; the Chest actors are not touched
        // here.
        this.touchesEnabled = true;
        this.closingPopup = false;
        this.currentState = 0;
        this.selectedChest = null;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning false leaves key events unhandled, so later processors in the multiplexer
        // still receive them.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Maps raw screen coordinates into the popup's virtual coordinates before hit-testing.
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        switch (this.currentState) {
            case 0:
                for (Chest chest : this.chests) {
                    // The hit box uses the chest's own size but is shifted 68 units right of the
                    // actor's x. It matches the chest even when it is already open.
                    if (((float) screenX) >= chest.getX() + 68.0f && ((float) screenX) <= (chest.getX() + chest.getWidth()) + 68.0f && ((float) screenY) >= chest.getY() && ((float) screenY) <= chest.getY() + chest.getHeight() && this.touchesEnabled) {
                        if (chest.state != State.Opened) {
                            List<LotteryLot> remaining = this.lotteryTracker.generateLots();
                            // Cumulative pick over percent probabilities. For lots of 50, 30 and
                            // 20 the running sums are 0.5, 0.8 and 1.0, so a roll of 0.65 skips
                            // the first lot and takes the second. If the sums never pass the roll,
                            // the default Heart x1 lot stays selected.
                            float randomFloat = MathUtils.random();
                            float summ = 0.0f;
                            LotteryLot lot = new LotteryLot(PresentType.Heart, 1);
                            // pick a lot by cumulative probability (percent values)
                            int i = 0;
                            while (i < remaining.size()) {
                                LotteryLot tmp = remaining.get(i);
                                summ += ((float) tmp.getProbability()) / 100.0f;
                                if (summ > randomFloat) {
                                    lot = tmp;
                                    break;
                                }
                                i++;
                            }

                            this.selectedChest = chest;
                            chest.setNumberAndPresent(lot.getCount(), lot.getType());
                            AnalyticsTracker.getInstance().sendLotteryLot(lot.getType().toString(), lot.getCount());
                            // The picked lot is removed so the other chests show what was not won.
                            // The loop below reads eight entries by index, so the list must still
                            // hold at least eight; otherwise get throws IndexOutOfBoundsException.
                            remaining.remove(lot);

                            int j = 0;
                            for (i = 0; i < this.chests.size(); i++) {
                                Chest chestClosed = this.chests.get(i);
                                if (chestClosed != chest) {
                                    lot = remaining.get(j);
                                    j++;
                                    chestClosed.setNumberAndPresent(lot.getCount(), lot.getType());
                                }
                            }
                            // This only plays the sound and starts the lock animation. The reward
                            // is credited later, when draw finishes the animation and
                            // bonusAnimation's sequence reaches its credit step.
                            chest.openChest(false);
                        } else if (getListenerPopup() != null) {
                            getListenerPopup().onBtn1();
                        }
                        // State 1 ignores all taps until the picked chest's sequence sets state 2.
                        this.currentState = 1;
                        this.touchesEnabled = false;
                    }
                }
                break;
            // Any tap in state 2 closes the popup. The chests' actions are cleared first so
            // pending show sequences and RunnableActions do not fire afterwards.
            case 2:
                if (this.selectedChest != null) {
                    for (Chest chestStateStop : this.chests) {
                        chestStateStop.stopAllActions();
                    }
                }
                if (getListenerPopup() != null) {
                    getListenerPopup().onBtn1();
                }
                this.closingPopup = true;
                this.currentState = 3;
                break;
        }
        // Always returns false, so the touch is never reported as consumed.
        return false;
    }

    /**
     * Called only from the picked chest's sequence, when justShow is false. It adds the prize to
     * the matching balance, with the four bonus types mapped to touch modes, then plays the
     * purchase animation; that animation's completion opens all chests.
     */
    private void updateGameCurrency(PresentType presentType, int count) {
        LotteryTracker.onLotteryShow();
        switch (presentType) {
            case Doubler:
                GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BDoubler, count, false);
                break;
            case Shaker:
                GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BShaking, count, false);
                break;
            case Swiper:
                GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BSwiper, count, false);
                break;
            case Hummer:
                GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BHummer, count, false);
                break;
            case Heart:
                GameCurrencyManager.getInstance().addHearts(count);
                break;
            case Diamonds:
                GameCurrencyManager.getInstance().addDiamonds(count);
                break;
        }
        // animatePurchase takes a list, so the single prize is wrapped in a one-element list.
        List<LotteryLot> addLot = new ArrayList<>();
        addLot.add(new LotteryLot(presentType, count));
        GameManager.animatePurchase(addLot, new PowerUp.ICompletion() {
            public void onComplete(Object object) {
                PLottery.this.openAllChest();
            }
        });
    }

    /**
     * One sound covers all the chests. Each openChest(true) is queued as an action, so it runs on
     * the next stage act rather than immediately. The already-open picked chest only receives the
     * empty 2.3 s delay from openChest.
     */
    public void openAllChest() {
        SoundManager.play(SoundName.LOTTERY_CHEST_OPEN);
        for (final Chest chest : this.chests) {
            chest.addAction(new RunnableAction() {
                public void run() {
                    chest.openChest(true);
                }
            });
        }
    }

    @Override
    public void present(MySpriteBatch spriteBatch, float delta) {
        // act runs before drawing so that state changes from this frame are visible. The title and
        // chests appear only after the base popup's appearing animation has finished.
        act(delta);
        drawPopupBase(spriteBatch, delta);
        if (isVisible()) {
            if (!isInAppearingAnimation()) {
                this.textPopup.draw(spriteBatch, 1.0f);
                spriteBatch.end();
                // Stage.draw begins and ends the shared batch itself, so the batch must not be
                // drawing at this point, or libGDX throws IllegalStateException.
                this.stage.draw();
                spriteBatch.begin();
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Stage.act() with no argument advances by the frame delta time, capped by libGDX, instead
        // of the delta passed in here.
        this.stage.act();
    }

    /**
     * A chest actor with a Closed, Opening, Opened cycle driven from draw, which owns one
     * BonusIcon that rises out of it once it is open.
     */
    class Chest extends Actor {
        private PresentType type;
        private TextureAtlas.AtlasRegion closed;
        private TextureAtlas.AtlasRegion opened;
        /**
         * True when the chest was opened by openAllChest. It silences sounds, skips crediting, and
         * swaps the final motion for a gentle bob that ends in closeChest.
         */
        private boolean justShow = false;
        /**
         * Ensures the select sound plays at most once per chest.
         */
        private boolean playedSound = false;
        private boolean isHummering;
        /**
         * Time accumulated since openChest reset it; it is used as the state time for the open and
         * smoke animations.
         */
        private float deltaSum = 0.0f;
        private int presentCount;
        private BonusIcon bonusActor;
        private Animation openAnimation;
        private Animation hummerAnimation;
        private State state = State.Closed;

        public Chest(PresentType presentType, int bonusCount) {
            this.type = presentType;
            this.presentCount = bonusCount;
            // The lock frames run at 0.05 s each, and the last frame doubles as the static image
            // of an open chest.
            TextureAtlas.AtlasRegion[] animTextures = Resources.getAnimations().get("Zamok");
            this.openAnimation = new Animation(0.05f, animTextures);
            this.hummerAnimation = new Animation(0.05f, (TextureRegion[]) Resources.getAnimations().get(RBaseLoader.EJAnimations.Smoke.toString()));
            this.closed = Resources.getAtlas().get("ZamokClosed");
            this.opened = animTextures[animTextures.length - 1];
            // The chest's size comes from the closed region and is used both for layout and for
            // the hit box in touchUp.
            setWidth((float) this.closed.getRegionWidth());
            setHeight((float) this.closed.getRegionHeight());
            // bonusActor must exist before any setPosition call, because the overridden
            // setPosition moves it too.
            this.bonusActor = new BonusIcon(getTextureForType(presentType), Resources.getAtlas().get("Svechenie"), bonusCount);
        }

        /**
         * The first argument is the count and the second is the type; both are stored so
         * bonusAnimation can credit them later.
         */
        public void setNumberAndPresent(int num, PresentType number) {
            this.type = number;
            this.presentCount = num;
            this.bonusActor.setTextureAndNumber(getTextureForType(number), num);
        }

        /**
         * The four bonus types use frames 0 to 3 of "UIBonuses"; any type not listed falls back to
         * the diamond icon.
         */
        public TextureAtlas.AtlasRegion getTextureForType(PresentType type) {
            switch (type) {
                case Diamonds:
                    return Resources.getAtlas().get("Chest_Diamond");
                case Heart:
                    return Resources.getAtlas().get("Chest_Heart");
                case Hummer:
                    return Resources.getAnimations().get("UIBonuses")[0];
                case Doubler:
                    return Resources.getAnimations().get("UIBonuses")[1];
                case Swiper:
                    return Resources.getAnimations().get("UIBonuses")[2];
                case Shaker:
                    return Resources.getAnimations().get("UIBonuses")[3];
                default:
                    return Resources.getAtlas().get("Chest_Diamond");
            }
        }

        /**
         * A closed chest restarts its opening animation from time zero. An already open chest only
         * gets an action that waits 2.3 s and does nothing. justShow is stored last and takes
         * effect when draw later calls bonusAnimation.
         */
        public void openChest(boolean justShow) {
            if (!justShow) {
                SoundManager.play(SoundName.LOTTERY_CHEST_OPEN);
            }
            this.deltaSum = 0.0f;
            if (this.state != State.Opened) {
                this.state = State.Opening;
            } else {
                addAction(Actions.delay(2.3f, new Action() {
                    public boolean act(float delta) {
                        return true;
                    }
                }));
            }
            this.justShow = justShow;
        }

        /**
         * Each show-mode chest calls this at the end of its bob, and only the first call reaches
         * the listener.
         */
        public void closeChest() {
            if (!PLottery.this.closingPopup && PLottery.this.getListenerPopup() != null) {
                PLottery.this.getListenerPopup().onBtn1();
            }
            PLottery.this.closingPopup = true;
        }

        /**
         * Runs once per chest, when draw sees the opening animation end, and does nothing in state
         * 3. The icon fades and scales in while rising 35 units, wobbles with a net movement of
         * zero, and then runs finalSequence in parallel with a 1 s delay; the next step waits for
         * the longer of the two. For the picked chest the net rise is 35+10-40+50 = 55 units, and
         * show-mode chests rise 35+4 = 39.
         */
        private void bonusAnimation() {
            if (PLottery.this.currentState != 3) {
                Vector2 destinationPoint = getDestinationPoint();
                this.bonusActor.setDestinationPoint(destinationPoint);
                SequenceAction finalSequence = this.justShow ? Actions.sequence(Actions.sequence(Actions.moveBy(0.0f, 7.0f, 0.5f), Actions.moveBy(0.0f, -7.0f, 0.5f), Actions.moveBy(0.0f, 4.0f, 0.6f)), new Action() {
                    public boolean act(float delta) {
                        Chest.this.closeChest();
                        return true;
                    }
                }) : Actions.sequence(Actions.moveBy(0.0f, 10.0f, 0.1f),
                        Actions.moveBy(0.0f, -40.0f, 0.3f),
                        Actions.parallel(
                                Actions.moveBy(0.0f, 50.0f, 0.5f),
                                Actions.scaleTo(1.7f, 1.7f, 0.5f),
                                Actions.alpha(0.0f, 0.5f)
                        ));
                // The icon starts at scale 0 and fully transparent, so it appears to grow out of
                // the chest.
                this.bonusActor.setScale(0.0f);
                this.bonusActor.getColor().a = 0.0f;
                this.bonusActor.addAction(
                        Actions.sequence(
                                Actions.parallel(Actions.delay(0.05f, new Action() {
                            public boolean act(float delta) {
                                Chest.this.bonusActor.startLightAnimation(Chest.this.justShow);
                                return true;
                            }
                        }), Actions.moveBy(0.0f, 35.0f, 0.3f), Actions.delay(0.15f, new RunnableAction() {
                            public void run() {
                                if (!Chest.this.justShow && !Chest.this.playedSound) {
                                    SoundManager.play(SoundName.LOTTERY_SELECT);
                                    Chest.this.playedSound = true;
                                }
                            }
                        }), Actions.scaleTo(0.75f, 0.75f, 0.3f), Actions.alpha(1.0f, 0.3f)),

                                Actions.sequence(Actions.moveBy(0.0f, 3.0f, 0.2f), Actions.moveBy(0.0f, -6.0f, 0.4f), Actions.moveBy(0.0f, 3.0f, 0.2f)),
                                Actions.run(new Runnable() {
                            public void run() {
                                if (!Chest.this.justShow) {
                                    SoundManager.play(SoundName.LOTTERY_POOF);
                                }
                            }
                        }),

                                Actions.parallel(Actions.run(new Runnable() {
                            public void run() {
                                if (!Chest.this.justShow) {
                                    Chest.this.bonusActor.numberActor.addAction(Actions.alpha(0.0f, 0.2f));
                                }
                            }
                        }), Actions.delay(1.0f), finalSequence),

                                new Action() {
                                    public boolean act(float delta) {
                                        if (!Chest.this.justShow) {
                                            PLottery.this.updateGameCurrency(Chest.this.type, Chest.this.presentCount);
                                            PLottery.this.currentState = 2;
                                        }
                                        return true;
                                    }
                                },

                                Actions.delay(0.8f, new Action() {
                                    public boolean act(float delta) {
                                        return true;
                                    }
                                })

                        ));
                // The "+count" label animation runs alongside the icon's sequence, not after it.
                this.bonusActor.startNumberAnimation();
            }
        }

        /**
         * Diamond and heart prizes get fixed points; every other type gets (0, 0).
         */
        private Vector2 getDestinationPoint() {
            if (this.type == PresentType.Diamonds) {
                return new Vector2(114.0f, 915.0f);
            }
            if (this.type == PresentType.Heart) {
                return new Vector2(464.0f, 914.0f);
            }
            return new Vector2(0.0f, 0.0f);
        }

        public boolean contains(float x, float y) {
            return true;
        }

        /**
         * Keeps the icon 25 units right of the chest's centre and 30 units above its bottom.
         */
        public void setPosition(float x, float y) {
            super.setPosition(x, y);
            this.bonusActor.setPosition((getWidth() / 2.0f + x) + 25.0f, 30.0f + y);
        }

        /**
         * The chest's own actions still run in state 3, but the icon and timers stop advancing,
         * which freezes any opening animation in progress.
         */
        public void act(float delta) {
            super.act(delta);
            if (PLottery.this.currentState != 3) {
                this.bonusActor.act(delta);
                if (this.state == State.Opening || this.state == State.Closing) {
                    this.deltaSum += delta;
                }
                if (this.isHummering) {
                    this.deltaSum += delta;
                }
            }
        }

        /**
         * The switch from Opening to Opened happens while drawing, so a chest that is never drawn
         * never finishes opening or starts its bonus sequence. Open frames are drawn 21 units left
         * of the closed image, whose x uses the integer half of the region width.
         */
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            if (this.state == State.Opening) {
                if (this.openAnimation.isAnimationFinished(this.deltaSum)) {
                    this.state = State.Opened;
                    bonusAnimation();
                } else {
                    batch.draw((TextureAtlas.AtlasRegion) this.openAnimation.getKeyFrame(this.deltaSum), (getX() + ((float) (this.closed.getRegionWidth() / 2))) - 21.0f, getY(), 0.0f, 0.0f, ((TextureAtlas.AtlasRegion) this.openAnimation.getKeyFrame(this.deltaSum)).getRegionWidth(), ((TextureAtlas.AtlasRegion) this.openAnimation.getKeyFrame(this.deltaSum)).getRegionHeight(), 1.0f, 1.0f, 0.0f);
                }
            }
            if (this.state == State.Closed) {
                batch.draw(this.closed, getX() + ((float) (this.closed.getRegionWidth() / 2)), getY());
            }
            if (this.state == State.Opened) {
                batch.draw(this.opened, (getX() + ((float) (this.closed.getRegionWidth() / 2))) - 21.0f, getY(), 0.0f, 0.0f, (float) this.opened.getRegionWidth(), (float) this.opened.getRegionHeight(), 1.0f, 1.0f, 0.0f);
            }
            // Flushes the batch before and after the glow, so it is submitted separately from the
            // chest and icon layers.
            batch.end();
            batch.begin();
            this.bonusActor.drawLight(batch);
            batch.end();
            batch.begin();
            // The icon is only drawn once the chest is open, so its glow can show before the icon
            // itself.
            if (this.state == State.Opened || this.state == State.Closing) {
                this.bonusActor.draw(batch, parentAlpha);
            }
            drawHummer(batch);
        }

        /**
         * Plays the smoke frames once at half scale, centred on the icon, and clears the flag when
         * they finish.
         */
        private void drawHummer(Batch batch) {
            if (this.isHummering) {
                if (this.hummerAnimation.isAnimationFinished(this.deltaSum)) {
                    this.isHummering = false;
                } else {
                    batch.draw((TextureAtlas.AtlasRegion) this.hummerAnimation.getKeyFrame(this.deltaSum), this.bonusActor.getX() + ((this.bonusActor.getWidth() - ((TextureAtlas.AtlasRegion) this.hummerAnimation.getKeyFrame(this.deltaSum)).getRegionWidth()) / 2.0f), this.bonusActor.getY() + ((this.bonusActor.getHeight() - ((TextureAtlas.AtlasRegion) this.hummerAnimation.getKeyFrame(this.deltaSum)).getRegionHeight()) / 2.0f), (float) (((TextureAtlas.AtlasRegion) this.hummerAnimation.getKeyFrame(this.deltaSum)).getRegionWidth() / 2), (float) (((TextureAtlas.AtlasRegion) this.hummerAnimation.getKeyFrame(this.deltaSum)).getRegionHeight() / 2), (float) ((TextureAtlas.AtlasRegion) this.hummerAnimation.getKeyFrame(this.deltaSum)).getRegionWidth(), ((TextureAtlas.AtlasRegion) this.hummerAnimation.getKeyFrame(this.deltaSum)).getRegionHeight(), 0.5f, 0.5f, 0.0f);
                }
            }
        }

        public PresentType getType() {
            return this.type;
        }

        /**
         * Clears pending sequences on the chest and every animated part of its icon, including the
         * queued crediting and closing steps.
         */
        public void stopAllActions() {
            clearActions();
            this.bonusActor.stopActions();
        }
    }

    private enum State {
        Closed,
        Opening,
        Closing,
        Opened
    }

    /**
     * Draws a prize texture with a rotating glow behind it and a "+count" label. lightActor and
     * numberActor are plain actors that only hold animated alpha, rotation, scale and position,
     * which are copied into draw calls.
     */
    private class BonusIcon extends Actor {
        private TextureAtlas.AtlasRegion texture;
        private TextureAtlas.AtlasRegion light;
        private Actor lightActor;
        private Actor numberActor;
        private Label numberLabel;
        private boolean drawLight = false;
        private Vector2 desinationPoint;
        /**
         * The label text is empty and the size is zero until setTextureAndNumber is called.
         */
        public BonusIcon(TextureAtlas.AtlasRegion presentTexture, TextureAtlas.AtlasRegion lightTexture, int presentCount) {
            this.texture = presentTexture;
            this.light = lightTexture;
            this.lightActor = new Actor();
            this.numberActor = new Actor();
            Label.LabelStyle defaultLabelStyle = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());
            this.numberLabel = new Label("", defaultLabelStyle);
            this.numberLabel.setAlignment(1, 1);
        }

        public void setTextureAndNumber(TextureAtlas.AtlasRegion tex, int count) {
            this.texture = tex;
            this.numberLabel.setWidth(80.0f);
            this.numberLabel.setFontScale(0.8f);
            this.numberLabel.setWrap(true);
            this.numberLabel.setText("+" + count);
            // The size comes from the new texture, so the icon's own draw and the glow centring in
            // drawLight follow it.
            setWidth((float) this.texture.getRegionWidth());
            setHeight((float) this.texture.getRegionHeight());
        }

        /**
         * The label starts almost invisible. numberActor scales to 0.6, fades in and moves 50 left
         * and 65 up over 0.25 s, and act copies these values into the label each frame.
         */
        public void startNumberAnimation() {
            this.numberLabel.setFontScale(0.01f, 0.01f);
            this.numberActor.setScale(0.0f);
            this.numberActor.getColor().a = 0.0f;
            this.numberActor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.6f, 0.6f, 0.25f), Actions.alpha(1.0f,  0.25f), Actions.moveBy(-50.0f, 65.0f, 0.25f))));
        }

        /**
         * The drawLight latch makes this run once per icon. Both variants turn 10 degrees over 3
         * s; the slow one fades out after 1.8 s, while the fast one keeps the glow visible.
         */
        public void startLightAnimation(boolean fast) {
            if (!this.drawLight) {
                this.lightActor.getColor().a = 0.0f;
                if (fast) {
                    this.lightActor.addAction(Actions.parallel(Actions.rotateBy(10.0f,  3.0f), Actions.alpha(1.0f,  0.3f)));
                } else {
                    this.lightActor.addAction(Actions.parallel(Actions.rotateBy(10.0f,  3.0f), Actions.sequence(Actions.alpha(1.0f, 0.3f), Actions.delay(1.5f, Actions.alpha(0.0f, 0.1f)))));
                }
                this.drawLight = true;
            }
        }

        public void setPosition(float x, float y) {
            super.setPosition(x, y);
            // The label's holder starts at the icon's position and afterwards moves on its own
            // through its actions.
            this.numberActor.setPosition(x, y);
        }

        public void act(float delta) {
            super.act(delta);
            if (PLottery.this.currentState != 3) {
                if (this.drawLight) {
                    this.lightActor.act(delta);
                }
                this.numberActor.act(delta);
                // Font scale and position are copied from numberActor here rather than animated on
                // the label directly.
                this.numberLabel.setFontScale(this.numberActor.getScaleX());
                this.numberLabel.setPosition(this.numberActor.getX(), this.numberActor.getY());
            }
        }

        public void draw(Batch batch, float parentAlpha) {
            Color color = batch.getColor();
            // Multiplies the batch alpha by the icon's alpha, scales around the texture centre,
            // and then restores the batch colour.
            batch.setColor(color.r, color.g, color.b, color.a * getColor().a);
            batch.draw(this.texture, getX(), getY(), (float) (this.texture.getRegionWidth() / 2), (float) (this.texture.getRegionHeight() / 2), (float) this.texture.getRegionWidth(), (float) this.texture.getRegionHeight(), getScaleX(), getScaleY(), 0.0f);
            batch.setColor(color);
            drawNumberLabel(batch, parentAlpha);
        }

        public void drawNumberLabel(Batch batch, float parentAlpha) {
            Color color = batch.getColor();
            batch.setColor(color.r, color.g, color.b, this.numberActor.getColor().a);
            this.numberLabel.draw(batch, parentAlpha);
            // The label's colour alpha is updated only after drawing, so a change shows up on the
            // next frame.
            this.numberLabel.getColor().a = this.numberActor.getColor().a;
            batch.setColor(color);
        }

        public void drawLight(Batch batch) {
            if (this.drawLight) {
                Color color = batch.getColor();
                batch.setColor(color.r, color.g, color.b, this.lightActor.getColor().a);
                // Centres the glow on the icon using integer half-differences of the region sizes,
                // and rotates it by lightActor's animated rotation.
                batch.draw(this.light, getX() + ((float) ((this.texture.getRegionWidth() - this.light.getRegionWidth()) / 2)), getY() + ((float) ((this.texture.getRegionHeight() - this.light.getRegionHeight()) / 2)), (float) (this.light.getRegionWidth() / 2), (float) (this.light.getRegionHeight() / 2), (float) this.light.getRegionWidth(), (float) this.light.getRegionHeight(), 1.0f, 1.0f, this.lightActor.getRotation());
                batch.setColor(color);
            }
        }

        public void setDestinationPoint(Vector2 destinationPoint) {
            this.desinationPoint = destinationPoint;
        }

        public void stopActions() {
            clearActions();
            this.numberLabel.clearActions();
            this.lightActor.clearActions();
            this.numberActor.clearActions();
        }
    }
}
