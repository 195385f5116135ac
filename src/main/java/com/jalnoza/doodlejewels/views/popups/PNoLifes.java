/*
 * Shows the out-of-lives popup: a header, a spinning plate behind a pulsing icon, a countdown to
 * the next life, and two buttons (one priced in gems, one showing a video icon). The constructor
 * builds the header, content group and both buttons, then scales the popup and lifts everything by
 * deltaY. openPopup puts the buttons back at their start positions, and completeOpening slides
 * them down by AMOUNT_Y, giving them input again only when each slide ends. While visible, present
 * refreshes the timer each frame and, once the opening animation is over, calls the listener's
 * onBtn2 on every frame in which a life is available.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.MonetizationConfig;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.AdvancedButton;
import com.jalnoza.doodlejewels.views.ScrollableButton;
import com.jalnoza.doodlejewels.views.TimerLabel;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;

public class PNoLifes extends Popup
{
    /**
     * Slide distance used when the buttons drop into place in completeOpening.
     */
    private static final int AMOUNT_Y = 250;
    private TimerLabel timerLabel;
    private AdvancedButton button2;

    private boolean purchased = false;
    private Label headerLabel;

    /**
     * Vertical lift shared by the header, cross button, content group, button start points and the
     * popup's own Y, so the whole layout moves together.
     */
    private float deltaY = 90f;
    /**
     * Subtracted from both button start heights, so the gem button starts at 620 + 90 - 155 = 555
     * and the video button at 520 + 90 - 155 = 455.
     */
    public final static int BUTTONS_DELTA = 155;
    private AdvancedButton button1;
    /**
     * Filled in by the addButton methods and read by openPopup to reset the buttons before each
     * slide.
     */
    private Vector2 buttonStart1;
    private Vector2 buttonStart2;
    /**
     * Holds the rotating plate, pulsing icon group, caption and timer, and is drawn only after the
     * appearing animation.
     */
    private Group group = new Group();
    private static final TextureAtlas.AtlasRegion POPUP_MIDDLE = Resources.getAtlas().get("Popup_middle");

    public PNoLifes(GameManager gameManager, InputMultiplexer inputPlexer, IPopup listener)
    {
        super(gameManager, inputPlexer, listener);

        createHeaderLabel();

        createContent();

        createButton();

        setScale(0.89f);

        // The cross button's Y includes deltaY, so it stays lined up with the lifted header at 678
        // + deltaY.
        getCrossButton().setPosition(getX() + 567, 648 + deltaY);
        setY(getY() + deltaY);
    }

    /**
     * Fills a button group with a left icon at x = 45 and price1 at x = 102, then builds a
     * right-hand subgroup. If middle is null, the subgroup is the right icon followed by price2
     * and is centred on x = 197. Otherwise it is the middle image alone, centred on x = 200. For
     * example, a 40-unit scaled icon plus a 30-unit label gives a subgroup 70 wide, placed at 197
     * - 35 = 162.
     */
    public static void setupNormalLotGemButton(Group g, TextureAtlas.AtlasRegion left, TextureAtlas.AtlasRegion right, TextureAtlas.AtlasRegion middle, String price1, String newPr, String price2)
    {
        Label.LabelStyle lStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        Image gem_green = new Image(left);
        gem_green.setScale(0.65f);
        gem_green.setPosition(45, (g.getHeight() - gem_green.getHeight() * gem_green.getScaleY()) / 2 - 1);
        g.addActor(gem_green);

        Label label = new Label("", lStyle);
        label.setAlignment(Align.left);
        label.setFontScale(0.8f);
        label.setText(price1);
        label.setPosition(102, (g.getHeight() - label.getHeight()) / 2 + 1);
        g.addActor(label);

        Group gr = new Group();
        if (middle == null)
        {
            Image gem = new Image(right);
            gem.setScale(0.65f);
            gem.setPosition(0, (g.getHeight() - gem.getHeight() * gem.getScaleY()) / 2 - 4);
            gr.addActor(gem);

            label = new Label("", lStyle);
            label.setAlignment(1, 1);
            label.setText(price2);
            label.setFontScale(0.8f);
            float w = GameHelper.getWidth(label);
            // Places the centred label just past the scaled icon's right edge, shifted by half its
            // measured width.
            label.setPosition(gem.getWidth() * gem.getScaleX() + w / 2, g.getHeight() / 2 + 2);
            gr.addActor(label);

            // The subgroup width covers the icon and label, so the centring on the next line uses
            // the real content width.
            gr.setWidth(gem.getWidth() * gem.getScaleX() + w);
            gr.setPosition(197 - gr.getWidth() / 2, 0);
        }
        else
        {
            Image image = new Image(middle);
            image.setScale(0.65f);
            image.setPosition(0, (g.getHeight() - image.getHeight() * image.getScaleY()) / 2);
            gr.addActor(image);

            gr.setWidth(image.getWidth() * image.getScaleX());
            gr.setPosition(200 - gr.getWidth() / 2, 0);

        }
        g.addActor(gr);

    }



    @Override
    public void openPopup()
    {
        super.openPopup();

        // Without this reset, each opening would add another -AMOUNT_Y move and the buttons would
        // drift further down every time.
        button1.setPosition(buttonStart1.x, buttonStart1.y);
        button2.setPosition(buttonStart2.x, buttonStart2.y);

    }


    @Override
    public void completeOpening()
    {
        super.completeOpening();
        // Resets the flag on every completed opening.
        purchased = false;
        AnalyticsTracker.getInstance().sendScreen("No lifes");

        // Both buttons are taken out of the input multiplexer so they can't be tapped mid-slide;
        // each one's Runnable adds it back only after its move finishes.
        getInputMutliPlexer().removeProcessor(button1);
        getInputMutliPlexer().removeProcessor(button2);

        // The video button waits 0.3 s and then slides for 0.5 s, so it lands after the gem
        // button, which starts sliding at once.
        button2.addAction(Actions.delay(0.3f, Actions.sequence(Actions.moveBy(0, -AMOUNT_Y, 0.5f, Interpolation.swingOut), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                getInputMutliPlexer().addProcessor(button2);
            }
        }))));

        button1.addAction(Actions.sequence(Actions.moveBy(0, -AMOUNT_Y, 0.5f, Interpolation.swingOut), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                getInputMutliPlexer().addProcessor(button1);
            }
        })));

    }


    public void createHeaderLabel()
    {
        Label.LabelStyle lStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        headerLabel = new Label("", lStyle);
        headerLabel.setAlignment(Align.center);
        headerLabel.setText(Language.getLocalized(Language.LocalizedString.NO_LIFES));
        // The scale is fitted to a 140-unit width and then held between 0.5 and 0.75, so long
        // translations shrink but never drop below half size.
        headerLabel.setFontScale(MathUtils.clamp(GameHelper.getTextScale(headerLabel, 140), 0.5f, 0.75f));
        headerLabel.setPosition(384, 678 + deltaY);
    }

    public void createContent()
    {
        Group contentGr = new Group();


        Image plate = new Image((TextureRegion) Resources.getAtlas().get("level_selection"));

        plate.setOrigin(Align.center);
        // Rotates the plate around its centre by 50 degrees per second, endlessly.
        plate.addAction(Actions.forever(Actions.rotateBy(50, 1)));

        group.addActor(plate);

        Image purchase_plate = new Image((TextureRegion) Resources.getAtlas().get("purchase_complete_plate"));
        contentGr.addActor(purchase_plate);

        Image icon = new Image(Resources.getAnimations().get("Icon")[2]);
        // Both plates are centred on the icon's bounds and raised by 6, so all three layers share
        // one centre.
        plate.setPosition((icon.getWidth() - plate.getWidth()) / 2, (icon.getHeight() - plate.getHeight()) / 2 + 6);
        purchase_plate.setPosition((icon.getWidth() - purchase_plate.getWidth()) / 2, (icon.getHeight() - purchase_plate.getHeight()) / 2 + 6);

        contentGr.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
        // After each 1 s pause the icon group pops to 1.2, dips to 0.9 and returns to 1, about
        // 0.37 s per pulse, repeating for as long as the popup exists.
        contentGr.addAction(Actions.forever(Actions.delay(1, Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.07f), Actions.scaleTo(0.9f, 0.9f, 0.2f), Actions.scaleTo(1f, 1f, 0.1f)))));
        contentGr.addActor(icon);
        Label.LabelStyle lStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        Label number = new Label("", lStyle);
        number.setAlignment(1);
        number.setPosition(icon.getWidth() / 2 + 2, icon.getHeight() / 2 + 2);
        number.setFontScale(0.8f);
        number.setText("0");


        group.addActor(contentGr);

        Label timeToNext = new Label("", new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor));
        timeToNext.setAlignment(Align.center);
        // Puts the caption below the icon, and the timer goes a further 70 below it.
        timeToNext.setPosition(icon.getWidth() / 2, -15 - timeToNext.getHeight() / 2 - 50);
        timeToNext.setText(Language.getLocalized(Language.LocalizedString.TIME_TO_NEXT_LIFE));
        timeToNext.setFontScale(GameHelper.getTextScale(timeToNext, 300));

        group.addActor(timeToNext);

        timerLabel = new TimerLabel(1f, Colors.brownColor);
        timerLabel.setX((icon.getWidth() - timerLabel.getWidth()) / 2);
        timerLabel.setY(timeToNext.getY() - 70);


        group.addActor(timerLabel);

        // Centres the group on the 768-wide layout: with a 100-wide icon, x = (768 - 100) / 2 =
        // 334, and y = 515 + 90 = 605.
        group.setPosition((768f - icon.getWidth()) / 2, 515 + deltaY);
    }


    public void createButton()
    {


        // Both buttons read their price text from this table at [0][1], [1][1] and [0][3], so the
        // table needs at least two rows and four columns in row 0.
        int[][] array = MonetizationConfig.HEARTS_LOTS;
        TextureAtlas.AtlasRegion buttonTex = Resources.getAtlas().get("shop_button_short");

        addButtonLifesForGems(array, buttonTex);
        addButtonLifesForVideo(array, buttonTex);

    }

    private void addButtonLifesForGems(int[][] array, TextureAtlas.AtlasRegion buttonTex)
    {
        //Button for gems
        buttonStart1 = new Vector2(((768 - buttonTex.getRegionWidth()) / 2f), 620 + deltaY - BUTTONS_DELTA);

        ScrollableButton sbGems = new ScrollableButton(buttonTex, buttonStart1.x,
                buttonStart1.y, new IButtonListener()
        {
            @Override
            public void onTouthUp()
            {
                // The popup may have no listener, and then a tap does nothing.
                if (getListenerPopup() != null)
                {
                    getListenerPopup().onBtn1();
                }
            }
        });

        TextureAtlas.AtlasRegion gem_green = Resources.getAnimations().get("Icon")[2];
        TextureAtlas.AtlasRegion gem_red = Resources.getAnimations().get("Icon")[1];

        // Passing a null middle takes the two-icon branch, with the green icon and array[0][1] on
        // the left and the red icon and array[1][1] on the right.
        setupNormalLotGemButton(sbGems, gem_green, gem_red, null, array[0][1] + "", "", array[1][1] + "");

        sbGems.setDefaultScale(1);
        getButtons().add(sbGems);
        button1 = sbGems;
    }

    private void addButtonLifesForVideo(int[][] array, TextureAtlas.AtlasRegion buttonTex)
    {
        //Button for video
        buttonStart2 = new Vector2(((768 - buttonTex.getRegionWidth()) / 2f), 520 + deltaY - BUTTONS_DELTA);

        ScrollableButton sbVideo = new ScrollableButton(buttonTex, buttonStart2.x,
                buttonStart2.y, new IButtonListener()
        {
            @Override
            public void onTouthUp()
            {
                // The listener is cast to PPause.IPopupExtended, so a listener of any other type
                // throws ClassCastException when this button is tapped.
                if (getListenerPopup() != null)
                {
                    ((PPause.IPopupExtended) getListenerPopup()).onBtn4();
                }
            }
        });
        button2 = sbVideo;

        TextureAtlas.AtlasRegion video = Resources.getAnimations().get("Icon")[0];
        TextureAtlas.AtlasRegion gem_green = Resources.getAnimations().get("Icon")[2];

        // A non-null middle takes the single-image branch, so the right icon and the price2
        // argument are not shown.
        setupNormalLotGemButton(sbVideo, gem_green, null, video, array[0][3] + "", "", array[1][1] + "");

        sbVideo.setDefaultScale(1);
        getButtons().add(sbVideo);
    }


    @Override
    public void present(MySpriteBatch spriteBatch, float delta)
    {

        // act runs before the visibility check, so actions such as a closing animation keep
        // advancing even on frames where nothing is drawn.
        act(delta);

        if (!isVisible())
        {
            return;
        }

        long timeLeft = GameCurrencyManager.getInstance().getTimeForNextLife();
        // Reads the remaining time every frame, so the countdown tracks the currency manager
        // directly.
        timerLabel.setTime((int) timeLeft);


        for (int i = 0; i < getArrButtons().size(); i++)
        {
            ButtonActor buttonActor = getArrButtons().get(i);
            if (!buttonActor.equals(getCrossButton()))
            {
                // Every button except the cross is re-placed each frame from its layout X plus the
                // popup's X, so the buttons follow the popup when it moves sideways.
                buttonActor.setPosition(buttonActor.getLayoutX() + getX(), buttonActor.getLayoutY());
            }

            buttonActor.present(spriteBatch, delta);
        }

        group.act(delta);

        // Draw order: blackout, then the sliding buttons faded with the scale actor's alpha, then
        // the popup base, cross, and finally the group and header on top.
        drawBlackout(spriteBatch, delta);
        for (int i = 0; i < getButtons().size(); i++)
        {
            getButtons().get(i).act(delta);
            getButtons().get(i).draw(spriteBatch, spriteBatch.getColor().a * getScaleActor().getColor().a);
        }
        drawPopup(spriteBatch);

        getCrossButton().present(spriteBatch, delta);

        if (!isInAppearingAnimation())
        {
            group.draw(spriteBatch, 1);
            headerLabel.draw(spriteBatch, 1);

            // Fires whenever the timer reaches zero or any heart is present, and on every frame
            // while that holds, so the listener must handle repeated onBtn2 calls.
            if (timeLeft == 0 || GameCurrencyManager.getInstance().getHeartsCount() > 0)
            {
                if (getListenerPopup() != null)
                {
                    getListenerPopup().onBtn2();
                }
            }
        }
    }

    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture()
    {
        return POPUP_MIDDLE;
    }

    /**
     * In this class the flag is only set back to false by completeOpening, so any true value comes
     * from setPurchased.
     */
    public boolean isPurchased()
    {
        return purchased;
    }

    public void setPurchased(boolean purchased)
    {
        this.purchased = purchased;
    }

}
