/*
 * Builds and runs a popup with a row of up to three stars, a targets panel, a headline label, two
 * offer buttons and a close button. Tapping the buttons forwards to the popup listener's onBtn2,
 * onBtn1 and onBtn4 callbacks. The usual order is: openPopup parks the stars and buttons and
 * refreshes the targets, then completeOpening starts a delayed sound and slide animation, then
 * present draws and advances everything each frame. closePopup fades the stars and
 * colmpleteClosing hides them. setup chooses how many stars show, and removeVideoButton and
 * addVideoButton take the upper offer in and out of drawing and input.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.store.StorePage;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.objects.MaskedImage;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.AdvancedButton;
import com.jalnoza.doodlejewels.views.TargetsPanel;

import java.util.ArrayList;

public class PAlmost extends Popup {
    private final TargetsPanel targetsPanel;
    private ArrayList<Image> stars;
    private Group starsBase;
    private TextureAtlas.AtlasRegion bg;
    private Label label;
    private AdvancedButton cross;
    private AdvancedButton videoButton;
    private AdvancedButton gemsButton;
    /**
     * Easing used only for the star group's slide in starAnimation; it returns the y of a spline
     * point and ignores its x.
     */
    private Interpolation interpolation;
    /**
     * Never drawn; its alpha fades from 0 to 1 in openPopup and multiplies the alpha of the array
     * buttons in drawContent.
     */
    private Actor actor;
    private Texture textureMask;
    private MaskedImage maskedImage2;
    private MaskedImage maskedImage1;
    /**
     * When true, openPopup removes the video button; addVideoButton resets it to false.
     */
    private boolean didUsedVideo = false;
    private SGame game;

    public PAlmost(GameManager gameManager, InputMultiplexer inputMultiplexer, SGame game, StorePage.IPopupExtended listenerPopup) {
        super(gameManager, inputMultiplexer, listenerPopup);
        this.game = game;
        stars = new ArrayList<>();
        // With a non-continuous CatmullRomSpline the first and last points only shape the ends, so
        // the curve runs from (0,0) at k=0 to (1,1) at k=1. It passes y=1.1 at k=1/3 and y=0.8 at
        // k=2/3, giving an overshoot and settle.
        Vector2[] vectors = new Vector2[6];
        vectors[0] = new Vector2(0.0f, 0.0f);
        vectors[1] = new Vector2(0.0f, 0.0f);
        vectors[2] = new Vector2(0.7f, 1.1f);
        vectors[3] = new Vector2(0.85f, 0.8f);
        vectors[4] = new Vector2(1.0f, 1.0f);
        vectors[5] = new Vector2(1.0f, 1.0f);

        final CatmullRomSpline<Vector2> path = new CatmullRomSpline<>(vectors, false);
        interpolation = new Interpolation() {
            // A single vector is reused for every apply call, so evaluating the easing allocates
            // nothing.
            private Vector2 out = new Vector2();

            @Override
            public float apply(float k) {
                path.valueAt(out, k);
                return out.y;
            }
        };

        bg = Resources.getAtlas().get("Almost_popup");
        // The vertical offset feeds the layout below: the targets panel goes to y = -20 + 638 -
        // 100 = 518 and the label to y = -20 + 725 = 705.
        setyAddition(-20);
        setupStars();
        targetsPanel = new TargetsPanel(game.getLevelObject(), new Vector2(384, getyAddition() + 638 - 100), new Label.LabelStyle(GameManager.getFont(0), Color.WHITE), true);
        // Starts invisible; present overwrites the scale every frame from the popup's scale actor.
        targetsPanel.setScale(0);
        targetsPanel.updateOrigin();

        Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);

        label = new Label("", style);
        label.setAlignment(1);
        label.setText(Language.getLocalized(Language.LocalizedString.ALMOST));
        label.setFontScale(GameHelper.getTextScale(label, 160));
        label.setPosition(386, getyAddition() + 725);
        actor = new Actor();
        actor.getColor().a = 0;
        setPosition(getX(), getY());
        setupButtons(game);
    }

    private void setupButtons(SGame game) {
        int buttonXOffset = 20;
        boolean isTimeMode = game.getStateManager().getGameType() == GameStatusManager.EGameType.Time;
        // Both offer buttons are centered by the width of the first Button_popup frame plus 20.
        // The start y of 328 is replaced by 500 in openPopup before any animation runs.
        videoButton = new AdvancedButton(Resources.getAtlas().get("Almost_button"), (768 - Resources.getAnimations().get("Button_popup")[0].getRegionWidth()) / 2.0f + buttonXOffset, 328, new IButtonListener() {
            @Override
            public void onTouthUp() {
                getListenerPopup().onBtn2();
            }
        });

        // The mask texture is bound to texture unit 10 and u_mask is pointed at that unit. The
        // active unit is then switched back to 0 so later binds do not replace the mask. Both
        // masked images share this shader.
        ShaderProgram shaderMask = AScene.createShader("mask");
        textureMask = Resources.getTexture(RBaseLoader.MasksKeys.MaskJewelGlint);
        textureMask.bind(10);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        shaderMask.begin();
        shaderMask.setUniformi("u_mask", 10);
        shaderMask.begin();

        TextureAtlas.AtlasRegion fillButton = Resources.getAtlas().get("Almost_button_blink");
        // Sized 150 wide by the blink region's height; starAnimation calls blink on it once the
        // button has slid into place.
        maskedImage2 = new MaskedImage(shaderMask, new Vector2(150, fillButton.getRegionHeight()), fillButton);

        Image hotSpot = new Image((TextureRegion) Resources.getAtlas().get("Almost_popup_top_hotpoint")) {
            private Color color;

            @Override
            public void draw(Batch batch, float parentAlpha) {
                color = batch.getColor();
                super.draw(batch, parentAlpha);
                batch.setColor(color);
            }
        };
        // Scaled to 0.3 around its center and centered on point (284, 92) inside the button;
        // animateHotSpot later sets the scale to 0.7.
        hotSpot.setOrigin(hotSpot.getWidth() / 2, hotSpot.getHeight() / 2);
        hotSpot.setScale(0.3f);
        hotSpot.setPosition(284 - (hotSpot.getWidth() / 2), 92 - (hotSpot.getHeight() / 2));

        // When the masked image reports a start, the glint sprite is animated along with it.
        maskedImage2.setStartListener(new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object nextAction) {
                animateHotSpot(hotSpot);
            }
        });

        videoButton.addActor(maskedImage2);
        videoButton.addActor(hotSpot);
        videoButton.setDeltaY_T(-20);
        // The first count, 10 in time mode and 3 otherwise, matters only to setupLeftPart, where a
        // count above 9 moves the label 7 units right.
        setupWatchVideoButton(videoButton, isTimeMode ? 10 : 3, Resources.getAtlas().get(isTimeMode ? "Almost_extra_time" : "Almost_extra_moves2"),
                Language.getLocalized(Language.LocalizedString.PLAY) + "!",
                Resources.getAnimations().get("Icon")[0], isTimeMode);

        getButtons().add(videoButton);

        gemsButton = new AdvancedButton(Resources.getAtlas().get("Almost_button"), (768 - Resources.getAnimations().get("Button_popup")[0].getRegionWidth()) / 2.0f + buttonXOffset, 230, new IButtonListener() {
            @Override
            public void onTouthUp() {
                if (getListenerPopup() != null) {
                    getListenerPopup().onBtn1();
                }
            }
        });
        // A second masked image on the same shader and region, so each button blinks on its own.
        maskedImage1 = new MaskedImage(shaderMask, new Vector2(150, fillButton.getRegionHeight()), fillButton);

        Image hotSpot2 = new Image((TextureRegion) Resources.getAtlas().get("Almost_popup_top_hotpoint")) {
            private Color color;

            @Override
            public void draw(Batch batch, float parentAlpha) {
                color = batch.getColor();
                super.draw(batch, parentAlpha);
                batch.setColor(color);
            }
        };
        // Origin and position come from hotSpot's size, which is the same because both use the
        // same atlas region.
        hotSpot2.setOrigin(hotSpot.getWidth() / 2, hotSpot.getHeight() / 2);
        hotSpot2.setScale(0.3f);
        hotSpot2.setPosition(284 - (hotSpot.getWidth() / 2), 92 - (hotSpot.getHeight() / 2));

        maskedImage1.setStartListener(new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object nextAction) {
                animateHotSpot(hotSpot2);
            }
        });

        gemsButton.addActor(maskedImage1);
        gemsButton.addActor(hotSpot2);
        gemsButton.setDeltaY_B(-20);

        // Counts of 20 or 5 give a label shift of 7 or 0. The value 9 is shown as text beside the
        // second Icon frame.
        setupPlayFurtherButton(gemsButton, isTimeMode ? 20 : 5, Resources.getAtlas().get(isTimeMode ? "Almost_extra_time2" : "Almost_extra_moves"),
                Language.getLocalized(Language.LocalizedString.PLAY) + "!",
                9,
                Resources.getAnimations().get("Icon")[1], isTimeMode);

        getButtons().add(gemsButton);

        cross = new AdvancedButton(Resources.getAtlas().get("Close"), 566, 665, new IButtonListener() {
            @Override
            public void onTouthUp() {
                ((StorePage.IPopupExtended) getListenerPopup()).onBtn4();
            }
        });
        cross.setDeltaX_L(15);
        cross.setDeltaX_R(15);
        cross.setDeltaY_B(15);
        cross.setDeltaY_T(15);
        getButtons().add(cross);
        // The base popup's own cross is dropped from the array buttons, so drawContent presents
        // only this popup's cross.
        getArrButtons().remove(getCrossButton());
    }

    /**
     * The star group is sized to its backing image with a centered origin. The three stars go into
     * the stars list in index order, so setup can rescale them by index.
     */
    private void setupStars() {
        starsBase = new Group();

        Image back = new Image((TextureRegion) Resources.getAtlas().get("Almost_popup_stars"));
        starsBase.setSize(back.getWidth(), back.getHeight());
        starsBase.setOrigin(starsBase.getWidth() / 2, starsBase.getHeight() / 2);

        starsBase.addActor(back);

        for (int i = 0; i < 3; i++) {
            Image star = new Image(Resources.getAnimations().get("Stars")[1]);
            star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
            star.setScale(scaleForStar(i));
            Vector2 position = positionForStar(i);
            star.setPosition(position.x, position.y);
            star.setRotation(rotation(i));
            starsBase.addActor(star);
            stars.add(star);
        }
    }

    public void setDidUsedVideo(boolean didUsed) {
        didUsedVideo = didUsed;
    }

    /**
     * Hides all three stars, then restores the first starCount to their normal scale. For example,
     * setup(2) shows stars 0 and 1 at 0.83 and 1, and star 2 stays at 0. A count above 3 throws
     * IndexOutOfBoundsException, and a count of 0 or less shows none.
     */
    public void setup(int starCount) {
        for (int i = 0; i < 3; i++) {
            stars.get(i).setScale(0);
        }

        for (int i = 0; i < starCount; i++) {
            stars.get(i).setScale(scaleForStar(i));
        }
    }

    private void setupPlayFurtherButton(Group button, int times, TextureAtlas.AtlasRegion imagePlay, String text, int value, TextureAtlas.AtlasRegion valueImage, boolean isTimeMode) {
        Label.LabelStyle style2;
        // style and style2 refer to the same LabelStyle object.
        Label.LabelStyle style = style2 = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);

        setupLeftPart(button, times, imagePlay, text, style2, isTimeMode);

        Image moveImage = new Image(valueImage);
        moveImage.setScale(0.62f);
        // Scaled to 0.62 and centered vertically from its scaled height, then lowered by 3.
        moveImage.setPosition(227, (button.getHeight() - moveImage.getHeight() * moveImage.getScaleX()) / 2 - 3);
        button.addActor(moveImage);

        Label labelMoves = new Label(value + "", style);
        labelMoves.setAlignment(1);
        labelMoves.setFontScale(0.8f);
        // The number is placed just past the icon's scaled right edge, less 2, and centered
        // vertically on the button.
        labelMoves.setPosition(moveImage.getX() + moveImage.getWidth() * moveImage.getScaleX() - 2, (button.getHeight() - labelMoves.getHeight()) / 2);
        button.addActor(labelMoves);
    }

    private void setupLeftPart(Group button, int times, TextureAtlas.AtlasRegion imagePlay, String text, Label.LabelStyle style, boolean isTimeMode) {
        Image playImage = new Image(imagePlay);
        button.addActor(playImage);
        playImage.setPosition(27, 46);

        Label labelPlus = new Label(text, style);
        labelPlus.setAlignment(1, 1);
        labelPlus.setFontScale(GameHelper.getTextScale(labelPlus, 100));
        // Centered on the button, with 7 added when times > 9. With a button width of 300 and a
        // label width of 100 the label x is 97, or 104 for a count of 10 or 20. Vertically it is
        // centered on the scaled play image and raised by 4.
        labelPlus.setPosition((button.getWidth() - labelPlus.getWidth()) / 2 - 3 + (times > 9 ? 7 : 0), playImage.getY() + (playImage.getHeight() * playImage.getScaleY() - labelPlus.getHeight()) / 2 + 4);
        button.addActor(labelPlus);
    }

    private void setupWatchVideoButton(Group    button, int times, TextureAtlas.AtlasRegion imagePlay, String text, TextureAtlas.AtlasRegion moveImageAtlas, boolean isTimeMode) {
        setupLeftPart(button, times, imagePlay, text, new Label.LabelStyle(GameManager.getFont(0), Color.WHITE), isTimeMode);

        Image moveImage = new Image(moveImageAtlas);
        moveImage.setScale(0.65f);
        // Scaled to 0.65 and centered vertically from its scaled height, at x 230.
        moveImage.setPosition(230, (button.getHeight() - moveImage.getHeight() * moveImage.getScaleX()) / 2);
        button.addActor(moveImage);
    }

    /**
     * Sets the star group's alpha back to 1, which closePopup may have faded to 0. The sound and
     * the slide start 0.2 s later; that delay only runs because update calls starsBase.act.
     */
    @Override
    public void completeOpening() {
        super.completeOpening();
        starsBase.clearActions();
        starsBase.getColor().a = 1;
        starsBase.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundManager.play(SoundName.ALMOST_WIN);
                starAnimation();
            }
        })));

    }

    /**
     * The gems button slides from y 500 to 318 after 0.1 s over 0.6 s, then starts its blink. The
     * video button waits 0.35 s, slides to 220, and blinks 0.6 s later. Both button actions
     * advance in drawStarsAndButtons. The star group keeps its x and moves to y 741 with the
     * spline easing.
     */
    private void starAnimation() {
        if (gemsButton != null) {
            gemsButton.clearActions();
            gemsButton.addAction(Actions.delay(0.1f, Actions.sequence(Actions.moveTo(gemsButton.getX(), 230 + 88, 0.6f, Interpolation.exp5), Actions.run(new Runnable() {
                @Override
                public void run() {
                    maskedImage1.getAnimator().clearActions();
                    maskedImage1.blink(1.1f, 3.5f);
                }
            }))));
        }
        if (videoButton != null) {

            videoButton.clearActions();
            videoButton.addAction(Actions.delay(0.35f, Actions.sequence(Actions.moveTo(videoButton.getX(), 220, 0.6f, Interpolation.exp5), Actions.delay(0.6f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    maskedImage2.getAnimator().clearActions();
                    maskedImage2.blink(1.1f, 3.5f);
                }
            })))));
        }

        starsBase.addAction(Actions.sequence(Actions.moveTo(384 - starsBase.getWidth() / 2, 229 + 512, 0.6f, interpolation)));
    }

    /**
     * Star scales are zeroed so the next opening shows no stars until setup is called again.
     */
    @Override
    public void colmpleteClosing() {
        super.colmpleteClosing();
        for (int i = 0; i < 3; i++) {
            stars.get(i).setScale(0);
        }
    }

    @Override
    public void closePopup() {
        super.closePopup();
        starsBase.clearActions();
        // Earlier star actions are cleared first so a running slide or delayed sound does not
        // continue during the fade.
        starsBase.addAction(Actions.fadeOut(0.2f));
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The star group is advanced by hand here because this class draws it directly instead of
        // through a stage.
        starsBase.act(delta);
    }

    @Override
    public void openPopup() {
        super.openPopup();

        // The star group is centered horizontally on 768 and placed 50 above the vertical center
        // of 1024; starAnimation later moves it up from here.
        starsBase.setPosition(384 - starsBase.getWidth() / 2, 512 - starsBase.getHeight() / 2 + 50);
        // The video offer is shown only once per game; addVideoButton clears the flag and brings it
        // back.
        if (didUsedVideo) removeVideoButton();
        // Both buttons are parked at y 500 so starAnimation always slides them from the same
        // start.
        if (gemsButton != null) {
            gemsButton.setY(500);
        }
        if (videoButton != null) {
            videoButton.setY(500);
        }
        targetsPanel.reset();
        targetsPanel.updateValues(game.getGameState());
        targetsPanel.markRedTargets();
        actor.getColor().a = 0;
        // Fades the array buttons in over 0.4 s through the alpha holder actor.
        actor.addAction(Actions.alpha(1f, 0.4f));
    }

    /**
     * Removing the button from both lists stops it from being drawn, acted and touched.
     * didUsedVideo is left unchanged.
     */
    public void removeVideoButton() {
        getButtons().remove(videoButton);
        getInputMutliPlexer().removeProcessor(videoButton);
    }

    public void addVideoButton() {
        didUsedVideo = false;
        if (!getButtons().contains(videoButton)) getButtons().add(videoButton);
        // The contains checks keep repeated calls from adding the button twice. The multiplexer
        // check compares by identity.
        if (!getInputMutliPlexer().getProcessors().contains(videoButton, true)) {
            getInputMutliPlexer().addProcessor(videoButton);
        }
    }

    private class BlinkingImage extends Image {

    }


    /**
     * Nothing is drawn while hidden. Later draws land on top: blackout, then stars and buttons,
     * then the background, then the content. The targets panel is rescaled every frame to follow
     * the popup's opening scale.
     */
    @Override
    public void present(MySpriteBatch batch, float deltaTime) {
        if (!isVisible()) return;
        drawBlackout(batch, deltaTime);
        drawStarsAndButtons(batch, deltaTime);
        drawBase(batch);
        actor.act(deltaTime);
        targetsPanel.setScale(getScaleActor().getScaleX() * getScale());
        targetsPanel.updateOrigin();
        targetsPanel.act(Gdx.graphics.getDeltaTime());
        drawContent(batch, deltaTime);
    }

    /**
     * Skipped during the appearing animation. The targets panel and cross use the scale actor's
     * alpha, and the array buttons use the fading actor's alpha. The label is drawn with the saved
     * batch color.
     */
    private void drawContent(SpriteBatch batch, float deltaTime) {
        if (!isInAppearingAnimation()) {
            Color colorDefaultBatch = batch.getColor();
            batch.setColor(colorDefaultBatch.r, colorDefaultBatch.g, colorDefaultBatch.b, colorDefaultBatch.a * getScaleActor().getColor().a);
            targetsPanel.draw(batch, 1);
            cross.draw(batch, 1);
            batch.setColor(colorDefaultBatch.r, colorDefaultBatch.g, colorDefaultBatch.b, colorDefaultBatch.a * actor.getColor().a);
            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, deltaTime);
            }
            batch.setColor(colorDefaultBatch);
            label.draw(batch, 1);
        }
    }

    /**
     * Skipped during the appearing animation. Each button is acted just before it is drawn, which
     * advances its slide and blink actions.
     */
    private void drawStarsAndButtons(SpriteBatch batch, float deltaTime) {
        if (!isInAppearingAnimation()) {
            Color colorDefaultBatch = batch.getColor();
            starsBase.draw(batch, 1);
            for (int i = 0; i < getButtons().size(); i++) {
                getButtons().get(i).act(deltaTime);
                getButtons().get(i).draw(batch, 1);
            }
            batch.setColor(colorDefaultBatch);
        }
    }

    /**
     * The background is centered horizontally on 768 at y 421 plus the popup's y. It is scaled
     * around its own center by the scale actor's scale times the popup scale.
     */
    private void drawBase(SpriteBatch batch) {
        Color colorDefaultBatch = batch.getColor();
        batch.setColor(colorDefaultBatch.r, colorDefaultBatch.g, colorDefaultBatch.b, colorDefaultBatch.a * getScaleActor().getColor().a);

        batch.draw(bg, getX() + (768 - bg.getRegionWidth()) / 2, 421 + getY(),
                bg.getRegionWidth() / 2, bg.getRegionHeight() / 2,
                bg.getRegionWidth(), bg.getRegionHeight(),
                getScaleActor().getScaleX() * getScale(), getScaleActor().getScaleY() * getScale(), 0);
        batch.setColor(colorDefaultBatch);

    }

    /**
     * BACK or Q acts like the close button. Returning false lets other input processors still see
     * the key.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            ((StorePage.IPopupExtended) getListenerPopup()).onBtn4();
        }
        return false;
    }


    /**
     * Runs once per call: a 0.63 s wait, a reset to scale 0.7 and alpha 0, then 0.4 s of fade-in,
     * growth to 1.05 and a 60 degree turn. It ends with 0.4 s of fade-out, shrinking back to 0.7
     * and another 60 degrees, 1.43 s in all. Actions cleared first keep overlapping calls from
     * stacking.
     */
    public static void animateHotSpot(final Actor hotSpot) {
        hotSpot.clearActions();
        hotSpot.setScale(0.7f);
        hotSpot.getColor().a = 0;
        hotSpot.addAction(Actions.sequence(Actions.delay(0.63f), Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                hotSpot.setScale(0.7f);
                hotSpot.getColor().a = 0;
            }
        }), Actions.parallel(Actions.fadeIn(0.4f), Actions.scaleTo(1.05f, 1.05f, 0.4f), Actions.rotateBy(60, 0.4f)), Actions.parallel(Actions.fadeOut(0.4f), Actions.scaleTo(0.7f, 0.7f, 0.4f), Actions.rotateBy(60, 0.4f)))));
    }

    /**
     * Tilts the outer stars 15.6 degrees to opposite sides and leaves the middle one level; any
     * other index gets 10.
     */
    public static float rotation(int index) {
        switch (index) {
            case 0:
                return 15.6f;
            case 1:
                return 0f;
            case 2:
                return -15.6f;
        }
        return 10f;
    }

    /**
     * The middle star is full size and the outer two 0.83; any other index gets 10.
     */
    public static float scaleForStar(int index) {
        switch (index) {
            case 0:
                return 0.83f;
            case 1:
                return 1f;
            case 2:
                return 0.83f;
        }
        return 10f;
    }

    /**
     * Positions inside the star group, with the outer stars lower than the middle one and nearly
     * symmetric about it; any other index gets (0, 0).
     */
    public static Vector2 positionForStar(int index) {
        switch (index) {
            case 0:
                return new Vector2(24, 28);
            case 1:
                return new Vector2(136, 39);
            case 2:
                return new Vector2(249, 28);
        }
        return new Vector2();
    }
}
