/*
 * Shows and animates the win popup: a header with timed sparkles, three star bases that fly into a
 * row with earned stars dropping onto them, a score that counts up with ticking sound, two buttons
 * with masked shine, fireworks, and a life icon. The constructor builds every actor once.
 * openPopup resets positions and glow alpha, completeOpening starts the header drop, sparkles and
 * the star, button and firework sequence, and closePopup fades things out and returns pooled
 * fireworks and sparkle images. setEarnedStarsCount and setScore feed the numbers the animations
 * read. present advances the free-standing actors each frame and draws them in fixed layers.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.animations.actions.TrigonometricAction;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.objects.CustomParticleEffect;
import com.jalnoza.doodlejewels.models.objects.MaskedImage;
import com.jalnoza.doodlejewels.models.objects.ParticleActor;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.AdvancedButton;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends Popup and reuses its button lists, listener, blackout and scale actor; the back action
 * is routed to the same onBtn1 callback as button1.
 */
public class PWinning extends Popup {

    /**
     * One star image per base, in index order; each holds its glow image as its user object, which
     * openPopup and starLanded read back by casting.
     */
    private ArrayList<Image> stars;
    private Image popupTop;
    private Group heart;
    /**
     * Carries only the forever action that spawns sparkles; it is never drawn, only acted in
     * present.
     */
    private Actor blinksActor;
    /**
     * Number of earned stars; launchStars animates stars only for indices below it, and closePopup
     * sets it back to 0.
     */
    private int starsCount = 0;
    /**
     * Serves as timer and fade carrier: its actions schedule the star sequence and fireworks, and
     * its alpha multiplies the buttons and heart in drawContent.
     */
    private Actor actor;
    private ArrayList<Group> starsBases;
    private ArrayList<ParticleActor> starBaseParticles;
    /**
     * Firework effects currently alive; each goes back to the pool when complete in
     * drawStarsAndButtons, or all together in closePopup.
     */
    private ArrayList<ParticleEffectPool.PooledEffect> fireWorks;
    private Actor fireWorkActor;
    /**
     * Its x coordinate is tweened from 0 to the score and read every frame as the counted-up
     * number shown by scoreLabel.
     */
    private Actor highScore;
    private Label scoreLabel, scoreTextLabel;
    private AdvancedButton button1, button2;
    /**
     * Static, so shared by all instances; the pool is created with initial capacity 5 and keeps at
     * most 5 freed effects.
     */
    private static ParticleEffectPool particleEffectPool = new ParticleEffectPool(ParticlesProvider.getInstance().provide(ParticlesProvider.Type.FireWrok), 5, 5);
    private ArrayList<Image> blinks;
    private TextureAtlas.AtlasRegion texture;
    private Label label;
    /**
     * Static pool of sparkle images; each pooled image's draw saves the batch colour before
     * drawing and sets it back after.
     */
    private static Pool<Image> blinksPool = new Pool<Image>() {

        @Override
        protected Image newObject() {
            return new Image(Resources.getAtlas().get("Almost_popup_top_hotpoint")) {
                private Color color;

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    color = batch.getColor();
                    super.draw(batch, parentAlpha);
                    batch.setColor(color);
                }
            };
        }

        @Override
        protected void reset(Image image) {
            // Freed images come back with alpha 0, so a reused sparkle is invisible until its
            // fade-in starts.
            super.reset(image);
            image.getColor().a = 0f;
        }
    };
    /**
     * Vertical offset applied to the title, the star targets, the stacked star bases and the
     * firework spawn area.
     */
    private static final int Y_DELTA = -50;
    private static final int Y = 338;
    private MaskedImage maskedImage1, maskedImage2;
    private Texture textureMask;
    private IconWithBase iconWithBase;
    /**
     * Called without a null check at the end of performAnimation, so it must be set before that
     * sequence finishes.
     */
    private IAnimationEndListener listenerPlayAnimation;

    /**
     * Build order matters: init sets yAddition to -20 before addLabel reads it for every label y,
     * and init creates the lists that setupStars fills.
     */
    public PWinning(GameManager gameManager, InputMultiplexer multiplexer, IPopup listener) {
        super(gameManager, multiplexer, listener);
        init();
        setupBlinks();
        setupStars();
        addLabel();
        setPosition(getX(), getY());
        setupButtons();
        setupFirework();
        lifeIcon();
        setPopupBackListener(new BackButtonListener() {
            @Override
            public void didPressBackButton() {
                if (getListenerPopup() != null) {
                    getListenerPopup().onBtn1();
                }
            }
        });

    }

    private void init() {
        // Every label y in addLabel and setScore adds this value, which lowers the text by 20.
        setyAddition(-20);
        blinks = new ArrayList<>();
        stars = new ArrayList<>();
        starsBases = new ArrayList<>();
        starBaseParticles = new ArrayList<>();
        actor = new Actor();
        // Starts transparent; openPopup fades it to 1 over 0.4 s.
        actor.getColor().a = 0;
        blinksActor = new Actor();
        highScore = new Actor();
        texture = Resources.getAtlas().get("Almost_popup");
        popupTop = new Image(Resources.getAtlas().get("Almost_popup_top"));
        popupTop.setOrigin(popupTop.getWidth() / 2, popupTop.getHeight() / 2);
        heart = new Group();
        // Hidden until setScore's count-up has finished.
        heart.getColor().a = 0;
        Image heartImage =
                new Image((Resources.getAnimations().get("Icon")[2]));
        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        Label label = new Label("+1", labelStyle);
        label.setAlignment(Align.center, Align.center);
        // The icon sits 2 units to the right of the "+1" text and is vertically centred against
        // it.
        heartImage.setPosition(label.getWidth() + 2, (label.getHeight() - heartImage.getHeight()) / 2);
        // Centres the whole text-plus-icon row on a 768-wide screen; for a text 40 wide and an
        // icon 60 wide the row is 102 wide and x = (768 - 102) / 2 = 333.
        heart.setPosition((768 - (heartImage.getWidth() + 2 + label.getWidth())) / 2, 465);
        // Origin at the row's centre, so the scale pulse in setScore grows from the middle.
        heart.setOrigin((heartImage.getWidth() + 2 + label.getWidth()) / 2, heartImage.getHeight() / 2);
        heart.addActor(label);
        heart.addActor(heartImage);
    }


    private void startBlinking() {
        // Both button shines receive the same blink arguments, but the second one starts 0.43 s
        // later, so the two flashes do not happen together.
        maskedImage2.clearActions();
        maskedImage2.addAction(Actions.delay(0.43f, Actions.run(new Runnable() {
            @Override
            public void run() {
                maskedImage2.blink(1.1f, 4);
            }
        })));
        maskedImage1.clearActions();
        maskedImage1.blink(1.1f, 4);
        ArrayList<Vector2> blinkPositions = new ArrayList<>();
        // Four sparkle spots relative to popupTop's position at call time; this runs after the
        // header has risen, so the spots follow its settled place.
        blinkPositions.add(new Vector2(popupTop.getX() + 277, popupTop.getY() + 95));
        blinkPositions.add(new Vector2(popupTop.getX() + 90, popupTop.getY() + 60));
        blinkPositions.add(new Vector2(popupTop.getX() + 30, popupTop.getY() + 25));
        blinkPositions.add(new Vector2(popupTop.getX() + 390, popupTop.getY() + 70));
        blinksActor.clearActions();
        // Spawns one sparkle every 1.5 s forever; each lives 2 s, so at most two are alive at
        // once.
        blinksActor.addAction(Actions.forever(Actions.delay(1.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                final Image image = blinksPool.obtain();
                image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
                image.getColor().a = 0;
                // Takes the head and then rotates right by one, which moves the last spot to the
                // front; with spots A, B, C, D the visit order is A, D, C, B.
                Vector2 vector2 = blinkPositions.get(0);
                // cycle through the positions so each blink appears at the next spot
                Collections.rotate(blinkPositions, 1);
                image.setX(vector2.x - image.getWidth() / 2);
                image.setY(vector2.y - image.getHeight() / 2);
                // The image grows to 1.5x while fading in and turning 60 degrees, then shrinks
                // back while fading out and turning 60 more; the final run removes it from blinks
                // and returns it to the pool.
                image.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(1f), Actions.scaleTo(1.5f, 1.5f, 1), Actions.rotateBy(60, 1)), Actions.parallel(Actions.fadeOut(1), Actions.scaleTo(1, 1, 1), Actions.rotateBy(60, 1)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        blinks.remove(image);
                        blinksPool.free(image);
                    }
                })));
                // These images belong to no group, so adding them to blinks is what lets present
                // act them and drawContent draw them.
                blinks.add(image);
            }
        }))));

    }

    private void addLabel() {

        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        label = new Label(Language.getLocalized(Language.LocalizedString.YOU_WON), labelStyle);
        label.setAlignment(Align.center);
        label.setFontScale(GameHelper.getTextScale(label, 170));
        // With init's yAddition the title y is 725 - 20 - 50 = 655.
        label.setPosition(386, 725 + getyAddition() + Y_DELTA);
        scoreLabel = new Label("", labelStyle);
        scoreLabel.setAlignment(Align.center, Align.center);
        // This placeholder text and position only last until setScore measures the real score and
        // places both labels again.
        scoreLabel.setText(Language.getLocalized(Language.LocalizedString.SCORE) + ": " + "0");
        scoreLabel.setFontScale(GameHelper.getTextScale(scoreLabel, 250));
        scoreLabel.setPosition((768 - scoreLabel.getWidth()) / 2, getyAddition() + 550);

        scoreTextLabel = new Label(Language.getLocalized(Language.LocalizedString.SCORE) + ": ", labelStyle);
        scoreTextLabel.setAlignment(Align.center, Align.center);
        scoreTextLabel.setFontScale(GameHelper.getTextScale(scoreTextLabel, 250));
        // Centred vertically on y = 550 + yAddition, which is 530.
        scoreTextLabel.setPosition((768 - scoreTextLabel.getWidth()) / 2, 550 - scoreTextLabel.getHeight() / 2 + getyAddition());
    }

    /**
     * Only allocates; the firework effects themselves are added by starSalute's timer.
     */
    private void setupFirework() {
        fireWorks = new ArrayList<>();

        fireWorkActor = new Actor();
    }

    private void setupBlinks() {
    }

    private void setupStars() {
        // Frame index 1 of the "Stars" animation is used for all three stars.
        int env = 1;
        TextureAtlas.AtlasRegion texture1 = Resources.getAnimations().get("Stars")[env];
        TextureAtlas.AtlasRegion texture = Resources.getAtlas().get("Popup_star");
        TextureAtlas.AtlasRegion star_light = Resources.getAtlas().get("win_star_light");
        // Builds three bases, each a star plate with the star at (35, 32) and a glow image centred
        // on the star.
        for (int i = 0; i < 3; i++) {
            Group base = new Group();
            Image image = new Image(texture);
            base.setSize(image.getWidth(), image.getHeight());
            base.setOrigin(base.getWidth() / 2, base.getHeight() / 2);
            base.addActor(image);
            starsBases.add(base);
            Image star = new Image(texture1);
            star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
            Vector2 vector2 = PAlmost.positionForStar(i);
            // (35, 32) is the star's resting place in its base; starBaseAppeared moves a dropped
            // star back here.
            star.setPosition(35, 32);
            Image star_l = new Image(star_light) {
                private Color color;

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    color = batch.getColor();
                    super.draw(batch, parentAlpha);
                    batch.setColor(color);
                }
            };
            // Centres the glow on the star: x = 35 + (star width - glow width) / 2, and the same
            // for y.
            star_l.setPosition(35 + (star.getWidth() - star_l.getWidth()) / 2, 32 + (star.getHeight() - star_l.getHeight()) / 2);
            // The glow stays hidden until starLanded starts pulsing it.
            star_l.getColor().a = 0;
            base.addActor(star);
            base.addActor(star_l);
            stars.add(star);
            star.setUserObject(star_l);
            // Scale, position and rotation come from PAlmost for this index; openPopup later moves
            // every base to the centre before the launch.
            base.setScale(PAlmost.scaleForStar(i));
            base.setPosition(vector2.x, vector2.y);
            base.setRotation(PAlmost.rotation(i));

            // Each base gets its own WinningStar effect; the user object points back at the base
            // so drawStarsAndButtons can keep the effect on it.
            CustomParticleEffect particleEffect = ParticlesProvider.getInstance().provide(ParticlesProvider.Type.WinningStar);
            ParticleActor particleActor = new ParticleActor(particleEffect, true);
            particleActor.setUserObject(base);
            starBaseParticles.add(particleActor);

        }


    }

    private void lifeIcon() {
        iconWithBase = new IconWithBase();
        // Centres the icon on the 768 by 1024 screen; performAnimation repeats this so a second
        // run starts from the same spot.
        iconWithBase.setPosition((768 - iconWithBase.getWidth()) / 2f, (1024 - iconWithBase.getHeight()) / 2f);
    }

    public void setScore(int score) {
        // Hiding the heart here lets it fade in again once the new count-up ends.
        heart.getColor().a = 0;
        highScore.setX(0);
        // For 1 s highScore's x eases from 0 to the score, while 8 ticks (0.8 / 0.1) play the
        // counting sound every 0.1 s; the parallel ends after the longer 1 s branch, and only then
        // do both labels rise 30 units and the heart pops in.
        highScore.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(score, 0, 1, Interpolation.fade),
                Actions.repeat((int) (0.8f / 0.1f), Actions.delay(0.1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundManager.play(SoundName.SCORE_COUNTING);
                    }
                }))
                )), Actions.run(new Runnable() {
            @Override
            public void run() {
                scoreTextLabel.addAction(Actions.moveBy(0, 30, 0.5f));
                scoreLabel.addAction(Actions.moveBy(0, 30, 0.5f));
                // After 0.2 s the heart fades in over 0.25 s, grows by 0.1 scale, and shrinks
                // back.
                heart.addAction(Actions.delay(0.2f, Actions.sequence(Actions.fadeIn(0.25f), Actions.scaleBy(0.1f, 0.1f, 0.15f), Actions.scaleBy(-0.1f, -0.1f, 0.1f))));
            }
        })));
        // The final score is set only so its width can be measured; the text is reset to 0 below,
        // and drawContent rewrites it every frame.
        scoreLabel.setText("" + score);
        float bonus = GameHelper.getWidth(scoreLabel);
        float width = bonus + scoreTextLabel.getWidth();
        // Centres caption plus score width on 768; with a caption 150 wide and a score 60 wide, x
        // = (768 - 210) / 2 = 279.
        scoreTextLabel.setPosition((768 - width) / 2, 550 - scoreTextLabel.getHeight() / 2 + getyAddition());


        // The score label's x is half the measured score width past the end of the caption, and
        // its y is 550 + yAddition.
        scoreLabel.setPosition(scoreTextLabel.getX() + scoreTextLabel.getWidth() + bonus / 2, 550 + getyAddition());
        scoreLabel.setText("" + 0);
    }

    /**
     * count must be 0 to 3: all three stars are hidden, then the first count are shown, and a
     * larger count makes stars.get throw.
     */
    public void setEarnedStarsCount(int count) {
        this.starsCount = count;
        for (int i = 0; i < 3; i++) {
            stars.get(i).setScale(0);
        }
        for (int i = 0; i < count; i++) {
            stars.get(i).setScale(1);
        }
    }

    public void performAnimation() {
        // With the input processor cleared, no touches or keys reach the game while the icon
        // animates.
        Gdx.input.setInputProcessor(null);
        iconWithBase.setPosition((768 - iconWithBase.getWidth()) / 2f, (1024 - iconWithBase.getHeight()) / 2f);
        iconWithBase.getColor().a = 0;
        // Fades in over 0.3 s, holds 0.2 s, rises 100 units while fading out over 0.5 s, then
        // waits 0.4 s before notifying the listener, 1.4 s in total.
        iconWithBase.addAction(Actions.sequence(Actions.alpha(1, 0.3f), Actions.delay(0.2f), Actions.parallel(Actions.alpha(0, 0.5f), Actions.moveBy(0, 100, 0.5f)),
                Actions.delay(0.4f), new RunnableAction() {
                    @Override
                    public void run() {
                        listenerPlayAnimation.didEndAnimation();
                    }
                }));
    }

    private void setupButtons() {
        // button2 sits at (243, 288) and calls onBtn2; button1 below sits at (339, 288) and calls
        // onBtn1.
        button2 = new AdvancedButton(Resources.getAtlas().get("win_popup_sm_btn"), 39 + 204, 88 + 200, new IButtonListener() {
            @Override
            public void onTouthUp() {
                getListenerPopup().onBtn2();
            }
        });
        Image icon = new Image(Resources.getAtlas().get("win_popup_restart"));
        icon.setPosition((button2.getWidth() - icon.getWidth()) / 2, (button2.getHeight() - icon.getHeight()) / 2);

        final ShaderProgram shaderProgram = AScene.createShader("mask");

        // The mask texture is bound to texture unit 10, and then unit 0 is made active again so
        // later binds by the batch go to unit 0.
        textureMask = Resources.getTexture(RBaseLoader.MasksKeys.MaskJewelGlint);
        textureMask.bind(10);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);


        shaderProgram.begin();
        // Points the shader's u_mask sampler at unit 10, where the mask was bound; the program
        // must be begun before a uniform can be set.
        shaderProgram.setUniformi("u_mask", 10);
        shaderProgram.begin();
        TextureAtlas.AtlasRegion textureShade =
                Resources.getAtlas().get("win_popup_sm_btn_blink");
        maskedImage1 = new MaskedImage(shaderProgram, new Vector2(150, textureShade.getRegionHeight()), textureShade);
        final Image hotSpot1 = new Image(Resources.getAtlas().get("Almost_popup_top_hotpoint")) {
            private Color color;

            @Override
            public void draw(Batch batch, float parentAlpha) {
                color = batch.getColor();
                super.draw(batch, parentAlpha);
                batch.setColor(color);
            }
        };
        hotSpot1.setOrigin(hotSpot1.getWidth() / 2, hotSpot1.getHeight() / 2);
        // The hotspot is scaled to 0.3 around its own centre, which is placed at (79, 79) inside
        // the button.
        hotSpot1.setScale(0.3f);
        hotSpot1.setPosition(79 - hotSpot1.getWidth() / 2, 79 - hotSpot1.getHeight() / 2);
        // Each time the shine starts, the hotspot plays PAlmost.animateHotSpot.
        maskedImage1.setStartListener(new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object object) {
                PAlmost.animateHotSpot(hotSpot1);
            }
        });
        // Children are drawn in insertion order, so the icon is drawn over the shine and the
        // hotspot.
        button2.addActor(maskedImage1);
        button2.addActor(hotSpot1);
        button2.addActor(icon);
        // getButtons is the list that drawStarsAndButtons acts and draws.
        getButtons().add(button2);


        button1 = new AdvancedButton(Resources.getAtlas().get("win_popup_btn"), 39 + 300, 88 + 200, new IButtonListener() {
            @Override
            public void onTouthUp() {
                getListenerPopup().onBtn1();

            }
        });

        Image icon1 = new Image(Resources.getAtlas().get("win_popup_next"));
        icon1.setPosition((button1.getWidth() - icon1.getWidth()) / 2, (button1.getHeight() - icon1.getHeight()) / 2);
        TextureAtlas.AtlasRegion textureAtlasRegion1 =
                Resources.getAtlas().get("win_popup_btn_blink");
        maskedImage2 = new MaskedImage(shaderProgram, new Vector2(150, textureAtlasRegion1.getRegionHeight()), textureAtlasRegion1);

        final Image hotSpot = new Image(Resources.getAtlas().get("Almost_popup_top_hotpoint")) {
            private Color color;

            @Override
            public void draw(Batch batch, float parentAlpha) {
                color = batch.getColor();
                super.draw(batch, parentAlpha);
                batch.setColor(color);
            }
        };
        hotSpot.setOrigin(hotSpot1.getWidth() / 2, hotSpot1.getHeight() / 2);
        hotSpot.setScale(0.3f);
        hotSpot.setPosition(143 - hotSpot1.getWidth() / 2, 80 - hotSpot1.getHeight() / 2);
        maskedImage2.setStartListener(new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object object) {
                PAlmost.animateHotSpot(hotSpot);
            }
        });
        button1.addActor(maskedImage2);
        button1.addActor(hotSpot);
        button1.addActor(icon1);
        getButtons().add(button1);
        // Taking the cross out of getArrButtons keeps drawContent's button loop from presenting
        // it.
        getArrButtons().remove(getCrossButton());
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public void completeOpening() {
        super.completeOpening();
        for (int i = 0; i < 3; i++) {

            // Bases are made opaque again because closePopup faded them out.
            starsBases.get(i).getColor().a = 1;
        }
        popupTop.getColor().a = 1;
        // The header rises 55 units in 0.3 s and settles back 5 in 0.1 s, a net 50 (from 570 to
        // 620); sparkles start only after that, so their spots match the settled header.
        popupTop.addAction(Actions.sequence(Actions.moveBy(0, 55, 0.3f, Interpolation.fade), Actions.moveBy(0, -5, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {

                startBlinking();
            }
        })));
        // The star, button and firework sequence starts 0.2 s after the opening completes.
        actor.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                starAnimation();
            }
        })));
    }

    private void starAnimation() {
        // All three parts share the 0.6 s duration; starSalute's own 0.5 s delay lets the stars
        // lead the fireworks.
        animateButtons(0.6f);
        starSalute();
        launchStars(0.6f);
    }

    private void animateButtons(float duration) {
        // openPopup left the buttons at y 500; each drops to 283 over the given duration, then
        // settles to 288 in 0.09 s, with button2 starting 0.1 s and button1 0.15 s after the call;
        // the x used is read now.
        button1.addAction(Actions.delay(0.15f, Actions.sequence(Actions.moveTo(button1.getX(), 88 + 195, duration, Interpolation.fade),
                Actions.moveTo(button1.getX(), 88 + 200, 0.09f, Interpolation.fade))));
        button2.addAction(Actions.delay(0.1f, Actions.sequence(Actions.moveTo(button2.getX(), 88 + 195, duration, Interpolation.fade),
                Actions.moveTo(button2.getX(), 88 + 200, 0.09f, Interpolation.fade))));
    }

    private void launchStars(float duration) {

        for (int i = 0; i < 3; i++) {
            // Bases of stars that were not earned still fly into place, but no star drops onto
            // them.
            final Image star = (i < starsCount) ? stars.get(i) : null;

            Group base = starsBases.get(i);

            final int index = i;
            // Bases leave 0.3 s apart to x = 384 - w/2 - 115 + 115i, the middle one 5 units
            // further left; y is 781 + Y_DELTA = 731, raised to 761 for the middle and 739 for the
            // right one.
            base.addAction(Actions.sequence(Actions.delay(i * 0.3f), Actions.moveTo(384 - starsBases.get(i).getWidth() / 2 - 115 + i * 115 + (i == 1 ? -5 : 0), 781 +
                    (i == 1 ? 30 : 0) + (i == 2 ? 8 : 0) + Y_DELTA, duration, Interpolation.fade), Actions.run(new Runnable() {
                @Override
                public void run() {
                    starBaseAppeared(star, index);
                }
            })));
            if (star != null) {
                // An earned star starts 5x large at local y 1024, well above its base, so
                // starBaseAppeared can shrink and drop it into place.
                star.setScale(5);
                star.setY(1024);
            }
        }

    }

    private void starSalute() {
        // Clears this popup's own actions, which hold the pending firework sound delays.
        clearActions();
        actor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // 0.5 s after the call, one firework starts every 0.4 s until closePopup clears
                // fireWorkActor.
                fireWorkActor.addAction(Actions.forever(Actions.delay(0.4f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ParticleEffectPool.PooledEffect effect = particleEffectPool.obtain();
                        // Random RGB tint with alpha 1, applied to the first emitter only.
                        float[] colors = {MathUtils.random(), MathUtils.random(), MathUtils.random(), 1};
                        effect.getEmitters().get(0).getTint().setColors(colors);
                        fireWorks.add(effect);
                        // The sound follows after a random 0 to 0.5 s delay, at a random volume
                        // from 0.1 to 0.8.
                        addAction(Actions.delay(MathUtils.random() * 0.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                SoundManager.play(SoundName.WIN_FIREWORK, MathUtils.random() * 0.7f + 0.1f);
                            }
                        })));

                        resetPosition(effect);
                    }
                }))));
            }
        })));
    }

    private void starBaseAppeared(final Image star, final int index) {
        if (star != null) {

            // Over 1 s the star moves back to its resting place (35, 32) while shrinking from 5x
            // to 1x; then a sound chosen by index plays, with index 2 and any other value taking
            // the third.
            star.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(35, 32, 1), Actions.scaleTo(1, 1, 1)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (index == 0) {

                                SoundManager.play(SoundName.WIN_STAR_1);
                            } else if (index == 1) {

                                SoundManager.play(SoundName.WIN_STAR_2);
                            } else {

                                SoundManager.play(SoundName.WIN_STAR_3);
                            }
                            starLanded(index, star);

                        }
                    })));
        }
    }

    private void starLanded(final int index, final Image star) {
        // The base dips by 0.1 scale and back over 0.2 s, then the glow pulses forever, and each
        // index has a longer cycle: index 0 takes 0.3 + 1 + 0.2 + 0.5 = 2 s, index 2 takes 0.9 + 1
        // + 0.6 + 0.5 = 3 s.
        starsBases.get(index).addAction(Actions.sequence(Actions.scaleBy(-0.1f, -0.1f, 0.1f), Actions.scaleBy(0.1f, 0.1f, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((Image) star.getUserObject()).addAction(
                                Actions.forever(Actions.sequence(Actions.delay(0.3f * (index + 1)), Actions.fadeIn(1), Actions.delay(0.2f * (index + 1)), Actions.fadeOut(0.5f)))
                        );
                    }
                })));

    }

    @Override
    public void colmpleteClosing() {
        super.colmpleteClosing();

        // Hides the stars after closing, so a reopened popup shows none until setEarnedStarsCount
        // runs.
        for (int i = 0; i < 3; i++) {

            stars.get(i).setScale(0);
        }
    }

    @Override
    public void closePopup() {
        super.closePopup();

        popupTop.addAction(Actions.fadeOut(0.2f));
        for (int i = 0; i < 3; i++) {
            // Clearing first stops the bobbing and any launch move before the 0.2 s fade-out.
            starsBases.get(i).clearActions();
            starsBases.get(i).addAction(Actions.fadeOut(0.2f));
        }

        // Both loops run backwards, so removing index i never shifts an entry that has not been
        // visited yet.
        for (int i = fireWorks.size() - 1; i >= 0; i--) {

            particleEffectPool.free(fireWorks.get(i));
            fireWorks.remove(i);
        }

        for (int i = blinks.size() - 1; i >= 0; i--) {
            blinks.get(i).clearActions();
            blinksPool.free(blinks.get(i));
            blinks.remove(i);
        }
        clearActions();
        // Stops the firework spawner; effects already freed above are not drawn again.
        this.fireWorkActor.clearActions();
        starsCount = 0;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The bases and header are not drawn as children of the popup, so their actions are
        // advanced here.
        for (int i = 0; i < 3; i++) {

            starsBases.get(i).act(delta);
        }
        popupTop.act(delta);
    }

    @Override
    public void openPopup() {
        super.openPopup();
        // The header starts centred at y 570; completeOpening then lifts it to 620.
        popupTop.setPosition(384 - popupTop.getWidth() / 2, 570);
        for (int i = 0; i < 3; i++) {
            starsBases.get(i).clearActions();
            // Each base bobs forever with a TrigonometricAction, starting 0.25 s after the
            // previous one; launchStars later adds its moves alongside this.
            starsBases.get(i).addAction(Actions.delay(0.25f * i, Actions.forever(new TrigonometricAction(0.45f, 3f, 0))));
            // All three bases start stacked at the centre, at y = 512 - h/2 + 50 + Y_DELTA = 512 -
            // h/2.
            starsBases.get(i).setPosition(384 - starsBases.get(i).getWidth() / 2, 512 - starsBases.get(i).getHeight() / 2 + 50 + Y_DELTA);
            ((Image) stars.get(i).getUserObject()).clearActions();
            ((Image) stars.get(i).getUserObject()).getColor().a = 0;
        }
        // Buttons start high so animateButtons can drop them to 288.
        button1.setY(500);
        button2.setY(500);
        // The reset alpha also dims the buttons and heart until this 0.4 s fade ends.
        actor.getColor().a = 0;
        actor.addAction(Actions.alpha(1, 0.4f));
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        if (!isVisible())
            return;

        // Draw order sets the layers: blackout, then fireworks, star bases and buttons, then the
        // panel and header, then text, sparkles and the icon on top.
        drawBlackout(batch, delta);

        drawStarsAndButtons(batch, delta);
        drawBase(batch);
        actor.act(delta);
        heart.act(delta);
        fireWorkActor.act(delta);
        highScore.act(delta);
        scoreTextLabel.act(delta);
        scoreLabel.act(delta);
        blinksActor.act(delta);
        iconWithBase.act(delta);
        // Acted backwards because a sparkle's final action removes it from blinks during act.
        for (int i = blinks.size() - 1; i >= 0; i--) {
            blinks.get(i).act(delta);
        }
        drawContent(batch, delta);
    }

    private void drawContent(SpriteBatch batch, float delta) {
        if (!isInAppearingAnimation()) {
            // The buttons and heart are drawn with batch alpha scaled by actor's alpha; the saved
            // colour is set back before the score text.
            Color prevColor = batch.getColor();
            batch.setColor(prevColor.r, prevColor.g, prevColor.b, prevColor.a * getScaleActor().getColor().a);
            batch.setColor(prevColor.r, prevColor.g, prevColor.b, prevColor.a * actor.getColor().a);
            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }
            heart.draw(batch, 1);
            batch.setColor(prevColor);
            scoreTextLabel.draw(batch, 1);
            // Rebuilt every frame from highScore's x, truncated to int, so the label shows the
            // count-up value.
            scoreLabel.setText("" + (int) highScore.getX());
            scoreLabel.draw(batch, 1);
            label.draw(batch, 1);
            for (int i = blinks.size() - 1; i >= 0; i--) {
                blinks.get(i).draw(batch, 1);
            }
            iconWithBase.draw(batch, 1);
        }
    }


    private void drawStarsAndButtons(SpriteBatch batch, float delta) {
        if (!isInAppearingAnimation()) {
            Color prevColor = batch.getColor();
            // Completed fireworks are freed and removed while iterating, hence the backward loop.
            for (int i = fireWorks.size() - 1; i >= 0; i--) {

                fireWorks.get(i).draw(batch, delta);
                if (fireWorks.get(i).isComplete()) {
                    particleEffectPool.free(fireWorks.get(i));
                    fireWorks.remove(i);
                }
            }
            for (int i = 0; i < starBaseParticles.size(); i++) {
                starBaseParticles.get(i).getEffect().draw(batch, delta);

                // keep the particle effect centered on its star base
                Actor base = (Actor) starBaseParticles.get(i).getUserObject();
                starBaseParticles.get(i).setPosition(base.getX() + base.getOriginX(),
                        base.getY() + base.getOriginY());
                // Star-base effects are never pooled; they restart when complete, so they loop for
                // as long as the popup is shown.
                if (starBaseParticles.get(i).getEffect().isComplete()) {
                    starBaseParticles.get(i).getEffect().reset();
                }
            }
            // The middle base is drawn last so it overlaps both side bases.
            starsBases.get(0).draw(batch, 1);
            starsBases.get(2).draw(batch, 1);
            starsBases.get(1).draw(batch, 1);
            // Buttons are acted here as well as drawn, which runs their drop animation.
            for (int i = 0; i < getButtons().size(); i++) {
                getButtons().get(i).act(delta);
                getButtons().get(i).draw(batch, 1);
            }
            batch.setColor(prevColor);
        }
    }

    private void resetPosition(ParticleEffectPool.PooledEffect effect) {
        // MathUtils.random(n) returns an int from 0 to n inclusive, so x falls in 200 to 600 and y
        // in 700 to 950.
        effect.setPosition(200 + MathUtils.random(400), 750 + MathUtils.random(250) + Y_DELTA);
    }

    private void drawBase(SpriteBatch batch) {
        Color prevColor = batch.getColor();
        // The scale actor's alpha is passed as parentAlpha, so the header fades with the popup's
        // scale animation.
        popupTop.draw(batch, getScaleActor().getColor().a);
        batch.setColor(prevColor);
        // The panel is centred horizontally at y getY() + 371, scaled about its own centre by the
        // scale actor's scale times the popup scale, so during opening it grows from the middle.
        batch.setColor(prevColor.r, prevColor.g, prevColor.b, prevColor.a * getScaleActor().getColor().a);
        //draw texture
        batch.draw(texture,
                getX() + (768 - texture.getRegionWidth()) / 2, getY() + 421 - 50,
                texture.getRegionWidth() / 2, texture.getRegionHeight() / 2,
                texture.getRegionWidth(), texture.getRegionHeight(),
                getScaleActor().getScaleX() * getScale(), getScaleActor().getScaleY() * getScale(), 0);
        batch.setColor(prevColor);
    }

    public void setListenerPlayAnimation(IAnimationEndListener listenerPlayAnimation) {
        // Set this before calling performAnimation.
        this.listenerPlayAnimation = listenerPlayAnimation;
    }
}
