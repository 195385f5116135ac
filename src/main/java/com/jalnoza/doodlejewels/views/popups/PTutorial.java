/*
 * Shows a tutorial popup over a dimmed board with one lit area, a localized title for the tutorial
 * type and a proceed button that reports onBtn1. The first time a tutorial is seen, the button
 * starts invisible and is not registered for input; onCycleEnd, called from outside, fades it in
 * and only then registers it. On later views the button works at once. setup sets the title, and
 * closing ends with onBtn2. present advances the popup and the fade every frame and draws the
 * highlight and the popup; once appearing ends it also draws the buttons, the faded proceed button
 * and the title.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.TutorialHelper;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

/**
 * tutorial (on first view the proceed button fades in after a cycle ends)
 */
public class PTutorial extends Popup {

    /**
     * Defaults to true; the constructor overwrites it from the scene when one is given, so a null
     * scene behaves like a first view.
     */
    private boolean isFirstTimeSeeTutorial = true;

    /**
     * Actor that is never drawn; its colour alpha serves as the proceed button's opacity.
     */
    private Actor buttonAnimator;
    private TextButton btnProceed;
    /**
     * Centre of the lit area, fixed at Position.getCoordinatesFor(5, 1).
     */
    private Vector2 holePoint;
    private Label titleLabel;
    private Color tmpColor;

    public PTutorial(GameManager gameManager, SGame sGame, InputMultiplexer inputMultiplexer, final IPopup listenerPopup) {
        super(gameManager, inputMultiplexer, listenerPopup);

        // delete cross button
        getArrButtons().remove(getCrossButton());

        buttonAnimator = new Actor();

        TextureAtlas.AtlasRegion buttonTexture = Resources.getAnimations().get("Button_popup")[3];
        btnProceed = new TextButton(buttonTexture,
                null, Language.getLocalized(Language.LocalizedString.RESUME), GameManager.getFont(0),
                1, 0, 0, false, Color.WHITE, Color.WHITE, SoundName.TOUCH_DOWN,
                SoundName.TOUCH_UP,
                (768 - buttonTexture.getRegionWidth()) / 2f, 275,
                0, 0, 0, -15,
                new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        if (getListenerPopup() != null)
                            getListenerPopup().onBtn1();
                    }
                });
        Label fontTextLabel_0 = btnProceed.getTextLabel_0();
        // Both of the button's text labels are raised by 2 pixels.
        fontTextLabel_0.setY(fontTextLabel_0.getY() + 2);
        Label fontTextLabel_1 = btnProceed.getTextLabel_1();
        fontTextLabel_1.setY(fontTextLabel_1.getY() + 2);


        if (sGame != null) {
            isFirstTimeSeeTutorial = sGame.isFirstTimeSeeTutorial();
        }

        if (isFirstTimeSeeTutorial) {
            // Alpha 0 hides the button and is also one of the conditions onCycleEnd checks before
            // starting the fade.
            buttonAnimator.getColor().a = 0;
        } else {
            // On later views there is no fade: the button keeps the actor's default alpha of 1 and
            // receives input at once.
            getInputMutliPlexer().addProcessor(btnProceed);
        }

        // put popup lower
        setyAddition(32);

        holePoint = Position.getCoordinatesFor(5, 1);

        // label for bonus name
        Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        titleLabel = new Label("", style);
        titleLabel.setAlignment(Align.center);
        titleLabel.setPosition(384, 841);
    }


    //title setup
    public void setup(TutorialType typeTutorial) {
        titleLabel.setText(Language.getLocalized(localizationFor(typeTutorial)));
        // The title uses the scale GameHelper gives for a 250-pixel width.
        titleLabel.setFontScale(GameHelper.getTextScale(titleLabel, 250));
    }

    /**
     * Maps each listed tutorial type to its title string. Any other type falls back to
     * GRAVITATION, and a null type throws NullPointerException from the switch.
     */
    public Language.LocalizedString localizationFor(TutorialType typeTutorial) {
        switch (typeTutorial) {
            case Gravitation:
                return Language.LocalizedString.GRAVITATION;
            case Painting:
                return Language.LocalizedString.PAINTING;
            case Bumps:
                return Language.LocalizedString.BUMP;
            case Star:
                return Language.LocalizedString.STAR;
            case DoubleJewel:
                return Language.LocalizedString.DOUBLE_JEWELS;
            case BusterBomb:
                return Language.LocalizedString.BOMB;
            case Walls:
                return Language.LocalizedString.ICE_WALL;
            case QuestElementsGenerator:
                return Language.LocalizedString.MORTAR;
            case BusterSwiper:
                return Language.LocalizedString.LIGHTING;
            case ColoredBox:
                return Language.LocalizedString.COLOURED_BOX;
            case BusterDoubles:
                return Language.LocalizedString.PAIRS;
            case Stone:
                return Language.LocalizedString.STONE;
            case BusterRockets:
                return Language.LocalizedString.AIR_STRIKE;
            case Fragile:
                return Language.LocalizedString.FRAGILE;
            case GelatinCell:
                return Language.LocalizedString.GELATIN;
            case HardBox:
                return Language.LocalizedString.HARD_STONE;
            case EggTutorial:
                return Language.LocalizedString.EGG;
            case GoldTutorial:
                return Language.LocalizedString.SNAKES;
            case QuestGeneratorTutorial:
                return Language.LocalizedString.GENERATOR;
            case IceTutorial:
                return Language.LocalizedString.ICE;
            case Bottle:
                return Language.LocalizedString.BOTTLE;
            case EncrustedTutorial:
                return Language.LocalizedString.ENCRUSTED;
            case MetalWall:
                return Language.LocalizedString.WALL;
            case WoodenGem:
                return Language.LocalizedString.WOODEN_GEM;
            case Spider:
                return Language.LocalizedString.SPIDER;
            case Teleport:
                return Language.LocalizedString.TELEPORT;
            case GelatinBomb:
                return Language.LocalizedString.GELATIN_BOMB;
            case Chains:
                return Language.LocalizedString.CHAIN;
            default:
                return Language.LocalizedString.GRAVITATION;
        }
    }


    public void onCycleEnd() {
        // The three checks let the fade start only once: no action queued, still fully
        // transparent, and a first view. Later cycle ends find the action running or the alpha
        // above 0 and do nothing.
        if (buttonAnimator.getActions().size == 0 && buttonAnimator.getColor().a == 0 && isFirstTimeSeeTutorial) {
            buttonAnimator.addAction(Actions.sequence(
                    Actions.delay(0.4f),
                    Actions.fadeIn(0.8f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The button is added only after the fade ends, so it gets no input
                            // while it is partly visible.
                            getInputMutliPlexer().addProcessor(btnProceed);
                        }
                    })));
        }
    }

    @Override
    public void colmpleteClosing() {
        super.colmpleteClosing();

        getListenerPopup().onBtn2();
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        act(delta);
        // All three updates run before the visibility check, so the fade keeps advancing while the
        // popup is hidden.
        update(delta);
        buttonAnimator.act(delta);
        if (!isVisible()) return;

        // Despite its name, this holds the scale actor's alpha, which is the popup's fade level.
        float yPos = getScaleActor().getColor().a;

        // Dims the board around a 420×350 area at holePoint. The dimming follows the popup's fade
        // but stops at 0.5: an alpha of 0.8 draws at 0.5, and 0.3 draws at 0.3.
        TutorialHelper.draw(batch, holePoint.x, holePoint.y, 420, 350, MathUtils.clamp(yPos, 0, 0.5f));
        drawPopup(batch);

        if (!isInAppearingAnimation()) {

            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }

            tmpColor = batch.getColor();
            // The button's alpha is the batch alpha times the animator alpha, so halfway through
            // the fade an opaque batch draws it at about 0.5.
            batch.setColor(tmpColor.r, tmpColor.g, tmpColor.b, tmpColor.a * buttonAnimator.getColor().a);
            btnProceed.present(batch, delta);
            batch.setColor(tmpColor);
            titleLabel.draw(batch, 1);
        }

    }

    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        return Resources.getAtlas().get("Popup_tutorial");
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returns false, so this popup consumes no key events.
        return false;
    }
}
