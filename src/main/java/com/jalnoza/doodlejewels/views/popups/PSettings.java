/*
 * Builds and draws a settings popup with toggles for sound, music, vibration and hints, a language
 * picker that cycles through flag textures, and two action buttons. The constructor creates every
 * button and wires its listener; `openPopup` later copies the shared static flags into the toggles
 * and refreshes all localized labels. Each frame, `present` shifts every button by the popup's
 * current x so the controls slide with it, then draws the language texture and the hint label. On
 * Desktop and Android the second button signs in to or out of game services; on other platforms it
 * restores purchases.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCenterTracker;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.Language.LocalizedString;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.MusicName;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesListener;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.ScrollableButton;
import com.jalnoza.doodlejewels.views.buttons.LifeButtonWithTimer;
import com.jalnoza.doodlejewels.views.buttons.RadioButton;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

import java.util.ArrayList;

public class PSettings extends Popup {
    private RadioButton musicButton;
    private RadioButton vibroButton;
    private RadioButton hintsButton;
    private RadioButton soundButton;
    private LifeButtonWithTimer heartsButton;
    private ScrollableButton button1;
    private ScrollableButton button2;
    private Label label1;
    private Label label2;
    private TextureAtlas.AtlasRegion languageTexture;
    private Label hintTextLabel;
    /**
     * Index into `langTextures`. The same value is passed to `Language.setLanguage`, so the
     * `TextureLanguage` values and the language list must share one order.
     */
    private int currentPosition = 0;
    /**
     * Holds one atlas region per `RBaseLoader.TextureLanguage` value, added in enum order.
     */
    private ArrayList<TextureAtlas.AtlasRegion> langTextures;

    public PSettings(final GameManager gm, InputMultiplexer inputMultiplexer, LifeButtonWithTimer heartsButton, IPopup listenerPopup) {
        super(gm, inputMultiplexer, listenerPopup);
        this.gm = gm;
        this.heartsButton = heartsButton;

        // Starts from the active language's ordinal so that the first texture shown matches the
        // current language.
        currentPosition = Language.getLanguage().ordinal();

        LabelStyle labelStyle = new LabelStyle(GameManager.getFont(0), Colors.brownColor);

        hintTextLabel = new Label("", labelStyle);
        hintTextLabel.setPosition(384, 285);
        // Alignment value 1 is libGDX's center, so the text is centered on the position set above.
        hintTextLabel.setAlignment(1, 1);
        hintTextLabel.setText(Language.getLocalized(LocalizedString.HINTS));
        // The scale is computed after the text is set because it depends on the localized string.
        // `updateTitles` repeats this step with the same limit of 200.
        hintTextLabel.setFontScale(GameHelper.getTextScale(hintTextLabel, 200));


        // Uses Checkbox frame 1 for the first two image slots and frame 0 for the last two. This
        // is the reverse of the frame order used by the sound, music and vibro toggles below.
        hintsButton = new RadioButton(Resources.getAnimations().get("Checkbox")[1], Resources.getAnimations().get("Checkbox")[1], Resources.getAnimations().get("Checkbox")[0],
                Resources.getAnimations().get("Checkbox")[0], SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 238, 255, 0, 0, 0, -15 , false, new IButtonListener() {
            @Override
            public void onTouthUp() {
                super.onTouthUp();
                // Flips the shared static flag and saves it at once through `saveHints`, not
                // through the general `saveData`.
                Data.isHintsEnabled = !Data.isHintsEnabled;
                GameManager.getData().saveHints();
            }

        });
        hintsButton.setScaledSize(1);
        getArrButtons().add(hintsButton);

        TextButton btnLanguageLeft;
        langTextures = new ArrayList<TextureAtlas.AtlasRegion>();
        for (RBaseLoader.TextureLanguage textureLanguage : RBaseLoader.TextureLanguage.values()) {
            langTextures.add(Resources.getAtlas().get(textureLanguage.toString()));
        }
        languageTexture = langTextures.get(currentPosition);

        TextureAtlas.AtlasRegion region_btnLanguage = Resources.getAtlas().get("Left");
        btnLanguageLeft = new TextButton(region_btnLanguage, null, "", GameManager.getFont(0), 0.7f, -6,
                6, false, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 251, 668, 0, 0, 0, -15, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // Steps backward with wrap-around. With three languages, index 0 becomes 2.
                if (currentPosition > 0) {
                    currentPosition--;
                } else {
                    currentPosition = langTextures.size() - 1;
                }
                languageTexture = langTextures.get(currentPosition);
                // The order matters. The language is switched first, then the fonts are reloaded,
                // and then `updateTitles` builds a new style from the reloaded font 0. Swapping
                // these steps would restyle the labels with the old font.
                gm.getLanguage().setLanguage(currentPosition, gm.platformResolver);
                gm.reloadFonts();
                updateTitles();
            }
        });
        getArrButtons().add(btnLanguageLeft);

        TextButton btnLanguageRight;
        TextureAtlas.AtlasRegion region_btnLanguage1 = Resources.getAtlas().get("Right");
        btnLanguageRight = new TextButton(region_btnLanguage1, null, "", GameManager.getFont(0), 0.7f, -6,
                6, false, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 457, 668, 0, 0, 0, -15,
                new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        // Steps forward with wrap-around. With three languages, index 2 becomes 0.
                        if (currentPosition < langTextures.size() - 1) {
                            currentPosition++;
                        } else{
                            currentPosition = 0;
                        }
                        languageTexture = langTextures.get(currentPosition);
                        gm.getLanguage().setLanguage(currentPosition, gm.platformResolver);
                        gm.reloadFonts();
                        updateTitles();
                    }
                });
        getArrButtons().add(btnLanguageRight);

        soundButton = new RadioButton(Resources.getAnimations().get("Sound")[0], Resources.getAnimations().get("Sound")[0], Resources.getAnimations().get("Sound")[1],
                Resources.getAnimations().get("Sound")[1], SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                311, 516, 20, -20, -20, 20, false, new IButtonListener() {
            @Override
            public void onTouthUp() {
                super.onTouthUp();
                // The sound flag is persisted through `saveData`, as are the music and vibro
                // flags.
                SoundManager.isSoundOn = !SoundManager.isSoundOn;
                GameManager.getData().saveData();
            }

        });
        getArrButtons().add(soundButton);

        musicButton = new RadioButton(Resources.getAnimations().get("Music")[0], Resources.getAnimations().get("Music")[0], Resources.getAnimations().get("Music")[1],
                Resources.getAnimations().get("Music")[1], SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                183, 516, 20, -20, -20, 20, false, new IButtonListener() {
            @Override
            public void onTouthUp() {
                super.onTouthUp();
                SoundManager.isMusicOn = !SoundManager.isMusicOn;
                // Applies the change at once: turning music off stops every track, and turning it
                // on restarts the main theme looping.
                if (!SoundManager.isMusicOn) {
                    SoundManager.stopAllMusics();
                } else {
                    SoundManager.playLooping(MusicName.MAIN);
                }
                GameManager.getData().saveData();
            }

        });
        getArrButtons().add(musicButton);

        vibroButton = new RadioButton(Resources.getAnimations().get("Vibro")[0], Resources.getAnimations().get("Vibro")[0], Resources.getAnimations().get("Vibro")[1],
                Resources.getAnimations().get("Vibro")[1], SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                438, 516, 20, -20, -20, 20, false, new IButtonListener() {
            @Override
            public void onTouthUp() {
                super.onTouthUp();
                SoundManager.isVibroOn = !SoundManager.isVibroOn;
                GameManager.getData().saveData();
                // to test vibration
                if (SoundManager.isVibroOn) {
                    SoundManager.playVibration(50);
                }
            }

        });
        getArrButtons().add(vibroButton);

        // Picks what the second button does. Desktop and Android get game-services sign-in, and
        // every other platform type gets purchase restore. `updateSignInButton` repeats this same
        // check when choosing the label text.
        if (Gdx.app.getType() == ApplicationType.Desktop || Gdx.app.getType() == ApplicationType.Android) {
            button2 = new ScrollableButton(Resources.getAtlas().get("sign_in_btn"), 241, 402, new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Signing in only starts `login`; the label is refreshed later by the
                    // `signedIn` callback registered below. Signing out refreshes the label at
                    // once.
                    if (!GameCenterTracker.getInstance().isSignedIn()) {
                        GameCenterTracker.getInstance().login();
                    } else {
                        GameCenterTracker.getInstance().signOut();
                        updateSignInButton();
                    }
                }
            });
            button2.setLayoutData(new UILayoutData("", 241, 402));

            final Label textLabel = new Label("", labelStyle);
            textLabel.setAlignment(1);
            // The initial caption reflects the sign-in state at construction time.
            textLabel.setText("" + Language.getLocalized(GameCenterTracker.getInstance().isSignedIn() ? LocalizedString.SIGN_OUT : LocalizedString.SIGN_IN));
            // Placed at fixed coordinates inside the button. The restore and about labels are
            // centered from the button's size instead.
            textLabel.setPosition(188, 58);
            label2 = textLabel;
            button2.addActor(textLabel);
            getButtons().add(button2);

            // When the services report a sign-in, the label text is reset from the current state.
            // Unlike `updateSignInButton`, this callback does not recompute the font scale.
            gm.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {
                @Override
                public void signedIn() {
                    textLabel.setText("" + Language.getLocalized(GameCenterTracker.getInstance().isSignedIn() ? LocalizedString.SIGN_OUT : LocalizedString.SIGN_IN));
                }
            });
        } else {
            button2 = new ScrollableButton(Resources.getAnimations().get("Button_popup")[1], 241, 402, new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // The popup's input multiplexer is handed to the restore call.
                    InAppPurchaseManager.getInstance().restorePurchases(getInputMutliPlexer());
                }
            });
            button2.setLayoutData(new UILayoutData("", 241, 402));

            Label restoreLabel = new Label("", labelStyle);
            restoreLabel.setAlignment(1);
            restoreLabel.setText("" + Language.getLocalized(LocalizedString.RESTORE));
            // Centers the label on the button using half of the button's width and height.
            restoreLabel.setPosition(button2.getWidth() / 2,
                    button2.getHeight() / 2);

            label2 = restoreLabel;
            button2.addActor(restoreLabel);
            getButtons().add(button2);
        }
        button2.setDeltaY_B(-10);

        button1 = new ScrollableButton(Resources.getAnimations().get("Button_popup")[1], 241, 306, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // The listener popup may be null, in which case tapping the about button does
                // nothing.
                if (getListenerPopup() != null) {
                    getListenerPopup().onBtn1();
                }
            }
        });
        Label label = new Label("", labelStyle);
        label.setAlignment(1);
        label.setText("" + Language.getLocalized(LocalizedString.ABOUT_US));
        label.setPosition(button1.getWidth() / 2, button1.getHeight() / 2);
        button1.setLayoutData(new UILayoutData("", 241, 306));
        button1.addActor(label);
        label1 = label;
        button1.setDeltaY_T(-12);
        getButtons().add(button1);
    }

    private void updateSignInButtonState() {}

    /**
     * Runs on every open, so toggles show the current static flags even if the flags changed while
     * the popup was closed. It also re-selects the flag texture for `currentPosition`.
     */
    private void setupSettingsButtons() {
        soundButton.setState(SoundManager.isSoundOn);
        musicButton.setState(SoundManager.isMusicOn);
        vibroButton.setState(SoundManager.isVibroOn);
        hintsButton.setState(Data.isHintsEnabled);
        updateTitles();
        languageTexture = langTextures.get(currentPosition);
    }

    private void updateTitles() {
        // A fresh style is built on each call because `reloadFonts` may have replaced font 0 after
        // a language change.
        LabelStyle labelStyle = new LabelStyle(GameManager.getFont(0), Colors.brownColor);
        hintTextLabel.setStyle(labelStyle);
        hintTextLabel.setText(Language.getLocalized(LocalizedString.HINTS));
        hintTextLabel.setFontScale(GameHelper.getTextScale(hintTextLabel, 200));

        // Also restyles and retitles the hearts button passed into the constructor, which this
        // popup shares with its caller.
        heartsButton.getTextLabel().setStyle(labelStyle);
        heartsButton.setText(Language.getLocalized(LocalizedString.MAX));

        label1.setStyle(labelStyle);
        label1.setText(Language.getLocalized(LocalizedString.ABOUT_US));
        // The scale is reset to 1 before the fitted scale is computed, so the computation starts
        // from the base size rather than the previous scale.
        label1.setFontScale(1);
        label1.setFontScale(GameHelper.getTextScale(label1, 160));

        label2.setStyle(labelStyle);
        // `label2` gets its text and scale here, and its text depends on the platform and the
        // sign-in state.
        updateSignInButton();
    }

    private void updateSignInButton() {
        if (Gdx.app.getType() == ApplicationType.Desktop || Gdx.app.getType() == ApplicationType.Android) {
            // The sign-in caption is fitted to a limit of 100, while the restore caption below
            // uses 160.
            label2.setText(Language.getLocalized(GameCenterTracker.getInstance().isSignedIn() ? LocalizedString.SIGN_OUT : LocalizedString.SIGN_IN));
            label2.setFontScale(1);
            label2.setFontScale(GameHelper.getTextScale(label2, 100));
        } else {
            label2.setFontScale(1);
            label2.setText(Language.getLocalized(LocalizedString.RESTORE));
            label2.setFontScale(GameHelper.getTextScale(label2, 160));
        }
    }

    @Override
    public void openPopup() {
        super.openPopup();
        // Runs after the base popup opens, so the toggles and labels are current before the first
        // frame is drawn.
        setupSettingsButtons();

    }

    @Override
    public void present(MySpriteBatch batch, float deltaTime) {
        // `act` runs before the visibility check, so the popup's actions advance even on frames
        // where nothing is drawn.
        act(deltaTime);
        if (!isVisible()) return;
        drawPopupBase(batch, deltaTime);
        // While the appearing animation runs, only the popup base is drawn and the buttons stay
        // hidden.
        if (isInAppearingAnimation()) return;
        for (int i = 0; i < getArrButtons().size(); i++) {
            // Only x follows the popup: x is the layout x plus the popup's x, while y stays at the
            // layout y.
            getArrButtons().get(i).setPosition(getArrButtons().get(i).getLayoutX() + getX(), getArrButtons().get(i).getLayoutY());
            getArrButtons().get(i).present(batch, deltaTime);
        }
        for (int i = 0; i < getButtons().size(); i++) {
            // Only `ScrollableButton` instances are repositioned from their layout data; any other
            // buttons are acted on and drawn where they already are.
            if (getButtons().get(i) instanceof ScrollableButton)
                getButtons().get(i).setPosition(((ScrollableButton) getButtons().get(i)).getLayoutData().getX() + getX(), ((ScrollableButton) getButtons().get(i)).getLayoutData().getY());
            getButtons().get(i).act(deltaTime);
            getButtons().get(i).draw(batch, 1f);
        }
        // The flag texture and the hint label are offset from the popup's x each frame, so they
        // slide together with the buttons.
        batch.draw(languageTexture, getX() + 316, 657);
        hintTextLabel.setPosition(getX() + 384, 285);
        hintTextLabel.draw(batch, 1);
    }

    @Override
    public void update(float delta) {
        // Adds nothing beyond the base popup's update.
        super.update(delta);
    }

}
