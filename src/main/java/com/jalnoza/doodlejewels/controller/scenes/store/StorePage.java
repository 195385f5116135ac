/*
 * Builds one store page as a scroll list item: a background image from the given region, a
 * localized title and a close button that sends CLOSE_SHOP to the event handler. SStore creates
 * its pages through this constructor, passing itself as the handler along with its input
 * multiplexer. The close button is added to that multiplexer so it receives touches. Pages draw at
 * full alpha and report a background z-index.
 */
package com.jalnoza.doodlejewels.controller.scenes.store;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.ScrollableButton;
import com.jalnoza.doodlejewels.views.VGame;

public class StorePage extends ListObjectGroup {

    private Image baseImage;
    private InputMultiplexer inputMultiplexer;
    private final VGame.EventHandler eventHandler;

    public static final int ADDITIONAL_TOUCH_DELTA = 15;


    public StorePage(Language.LocalizedString title, TextureAtlas.AtlasRegion region, VGame.EventHandler eventHandler_, UILayoutData layoutData_, InputMultiplexer multiplexer) {
        super(layoutData_);
        inputMultiplexer = multiplexer;

        eventHandler = eventHandler_;

        final Image shop = new Image(region);
        // The origin at 384, 512 is the pivot for the scaling SStore applies as pages slide away
        // from their resting spot.
        setOrigin(384, 512);
        setSize(shop.getWidth(), shop.getHeight());

        baseImage = shop;
        // Centres the image vertically in a 1024-tall space, then raises it by 50; an image 900
        // tall ends at y = 62 + 50 = 112.
        baseImage.setPosition(0, (1024 - baseImage.getHeight()) / 2);
        baseImage.setPosition(baseImage.getX(), baseImage.getY() + 50);
        addActor(baseImage);

        Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        Label titleLabel = new Label("", style);
        titleLabel.setAlignment(Align.center);
        titleLabel.setText(Language.getLocalized(title));

        // The scale comes from GameHelper.getTextScale for a width of 157 and is kept between 0.5
        // and 0.9.
        titleLabel.setFontScale(MathUtils.clamp(GameHelper.getTextScale(titleLabel, 157), 0.5f, 0.9f));
        titleLabel.setPosition(getX() + 296, getY() + 861);
        addActor(titleLabel);

        //- Close button
        TextureAtlas.AtlasRegion closeTexture = Resources.getAtlas().get("Close");
        ScrollableButton close = new ScrollableButton(closeTexture, 497, 818,
                new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        getEventHandler().handleEvent(VGame.GameEventsEnum.CLOSE_SHOP);
                    }
                });

        // Enlarges the close button's touch area by 15 on each side beyond its image.
        close.setDeltaX_L(ADDITIONAL_TOUCH_DELTA);
        close.setDeltaX_R(ADDITIONAL_TOUCH_DELTA);
        close.setDeltaY_B(ADDITIONAL_TOUCH_DELTA);
        close.setDeltaY_T(ADDITIONAL_TOUCH_DELTA);

        close.setLockIfParentIsScaled(true);
        close.setDefaultScale(1);
        addActor(close);
        // Registering with the shared multiplexer is what lets the button receive touches.
        inputMultiplexer.addProcessor(close);

    }

    public Image getBaseImage() {
        return baseImage;
    }

    public InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        // Draws the group at full parent alpha.
        super.draw(batch, 1f);
    }

    public VGame.EventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public EZIndex getzIndex() {
        return EZIndex.BACKGROUND;
    }

    @Override
    public boolean isChangingScrollWidth() {
        return true;
    }

    /**
     * Adds a fourth button and a cross button to the three-button popup callbacks.
     */
    public interface IPopupExtended extends IPopup {
        void onBtn4();
        void onCrossButton();
    }
}
