/*
 * Builds and draws a popup that offers diamonds for watching a short video. The constructor
 * creates a title label, one button, two jewel images and a subheader row, all placed by hand in a
 * 768 by 1024 layout. present advances actions, draws the inherited popup base, and then draws the
 * content only after the appearing animation has ended. The actors are never added to a stage;
 * each one is drawn directly with the batch passed to present.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;

public class PSWatchVideo extends Popup {
    private Image jewelBig, jewelMedium;
    private Group subHeaderGroup;
    private ArrayList<Label> labels = new ArrayList<>();
    private TextureAtlas.AtlasRegion line;

    public PSWatchVideo(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listener) {
        super(gm, inputMultiplexer, listener);
        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);

        line = Resources.getAtlas().get("Popup_line");

        Label label = new Label(Language.getLocalized(Language.LocalizedString.GET_DIAMONDS_FOR_FREE), labelStyle);
        // The label is centred using its unscaled width, before the font scale below shrinks it; y
        // 719 places it just above the divider line drawn at 700.
        label.setPosition((768f - label.getWidth()) / 2, 719);
        label.setAlignment(Align.center);
        // The result of getTextScale, given a 300-unit limit for the title, is applied as the
        // label's font scale.
        float scale = GameHelper.getTextScale(label, 300);
        label.setFontScale(scale);
        labels.add(label);

        //buttons
        TextureAtlas.AtlasRegion btnTexSmall = Resources.getAnimations().get("Button_popup")[3];
        // The x value centres the small button texture in the 768-wide layout. Touch-up forwards
        // to the listener's onBtn1, so the popup's owner decides what the button triggers.
        TextButton button = new TextButton(btnTexSmall, null, Language.getLocalized(Language.LocalizedString.GET), GameManager.getFont(0), 0.7f, 0, 0, false, Color.WHITE, GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - btnTexSmall.getRegionWidth()) / 2f, 240f, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                listener.onBtn1();
            }
        });
        // present draws every button it finds in this list, so a button not added here is never
        // drawn.
        getArrButtons().add(button);

        //jewels
        jewelBig = new Image(Resources.getTextures().get("Rate_jewels"));
        // The origin is set to the centre so that the 0.7 scale below shrinks the image around its
        // middle rather than its bottom-left corner.
        jewelBig.setOrigin(jewelBig.getWidth()/2, jewelBig.getHeight()/ 2);
        // The image is centred in the 768 by 1024 layout and then raised by 80 units.
        jewelBig.setPosition((768f - jewelBig.getWidth())/2, (1024f - jewelBig.getHeight()) / 2 + 80);
        jewelBig.setScale(0.7f);

        jewelMedium = new Image(Resources.getAtlas().get("Popup_watch_movie"));
        // This image sits 80 units right of centre and 30 below it, so it overlaps the larger
        // jewel image.
        jewelMedium.setPosition((768f - jewelMedium.getWidth()) / 2 + 80, (1024f - jewelMedium.getHeight()) / 2 - 30);

        getCrossButton().setPosition(560, 765);

        addunderHeaderGroup();
    }

    /**
     * Lays out a row with the number "5", an icon and the localized short-video text. It then
     * gives the group a width, centres it horizontally at y 340 and scales it to 0.66 around its
     * centre.
     */
    private void addunderHeaderGroup() {
        subHeaderGroup = new Group();
        subHeaderGroup.setHeight(100);

        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
        Label label = new Label("", labelStyle);
        label.setAlignment(Align.center);
        label.setText("5");
        label.setFontScale(GameHelper.getTextScale(label, 250));
        label.setPosition(0, (subHeaderGroup.getHeight() - label.getHeight()) / 2);
        subHeaderGroup.addActor(label);

        // Despite its name, this holds the font scale chosen for "5". It is reused below so the
        // text label is drawn at the same size as the number.
        float prefWidth = label.getFontScaleX();

        Image image1 = new Image(Resources.getAnimations().get("Icon")[1]);
        // The icon starts half of the number's preferred width to the right of the number label's
        // x.
        image1.setPosition(label.getX() + label.getPrefWidth() / 2, (subHeaderGroup.getHeight() - image1.getHeight()) / 2);
        subHeaderGroup.addActor(image1);

        float wid = image1.getWidth();

        label = new Label("", labelStyle);
        label.setAlignment(Align.center);
        label.setText(Language.getLocalized(Language.LocalizedString.FOR_SHORT_VIDEO));
        label.setFontScale(prefWidth);
        // The text is placed after the icon, leaving a 10-unit gap plus half of its own width as
        // measured by GameHelper.getWidth.
        label.setPosition(image1.getX() + image1.getWidth() + GameHelper.getWidth(label) / 2 + 10, (subHeaderGroup.getHeight() - label.getHeight()) / 2);
        subHeaderGroup.addActor(label);
        // The group width is the icon width plus the text's preferred width plus the 10-unit gap,
        // and it is used to centre the group.
        wid += label.getPrefWidth() + 10;

        subHeaderGroup.setWidth(wid);
        subHeaderGroup.setOrigin(subHeaderGroup.getWidth() / 2, subHeaderGroup.getHeight() / 2);
        subHeaderGroup.setPosition((768f - subHeaderGroup.getWidth()) / 2, 340);
        subHeaderGroup.setScale(0.66f);
    }

    @Override
    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        return Resources.getAtlas().get("Popup_special");
    }

    @Override
    public void present(MySpriteBatch batch, float deltaTime) {
        // act runs before the visibility check, so actions keep advancing even while the popup is
        // hidden.
        this.act(deltaTime);

        if (!isVisible()) return;

        drawPopupBase(batch, deltaTime);

        // While the appearing animation runs, only the base is drawn.
        if (!isInAppearingAnimation()) {
            jewelBig.draw(batch, 1);
            jewelMedium.draw(batch, 1);
            for (int ii = 0; ii < getArrButtons().size(); ii++) {
                ButtonActor button = getArrButtons().get(ii);
                button.present(batch, deltaTime);
            }

            // The two dividers sit under the title at y 700 and at y 343, next to the subheader
            // row at y 340.
            batch.draw(line, (768 - line.getRegionWidth()) / 2f, 700);
            batch.draw(line, (768 - line.getRegionWidth()) / 2f, 343);

            subHeaderGroup.draw(batch, 1);
            for(Label l: labels) l.draw(batch, 1);
        }
    }
}
