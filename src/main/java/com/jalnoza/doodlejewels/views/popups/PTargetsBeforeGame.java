/*
 * Shows the level's goals when a level starts and closes itself with no player input. The
 * constructor builds a goals panel from the scene's level object and a localized heading. Each
 * frame, present scales the panel to match the popup's scale animation, then draws the blackout
 * and the base plate; once the appearing animation is over it also draws the panel, the buttons
 * and the heading. When opening completes, a start sound plays and an idle actor's delay calls the
 * listener's onBtn1 after DELAY_DURATION seconds. Closing ends with onBtn2.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.TargetsPanel;

/**
 * panel target showing the players at the beginning of level in game
 */

public class PTargetsBeforeGame extends Popup {

    /**
     * Seconds from the end of the opening animation to the onBtn1 callback; the delay only
     * advances while present runs with the popup visible.
     */
    public static final float DELAY_DURATION = 1.5f;

    private TextureAtlas.AtlasRegion texture = Resources.getAtlas().get("Almost_popup");
    private Label label;
    /**
     * Plain actor that is never drawn; it only carries the delay action, which the act call in
     * present drives.
     */
    private Actor actor;
    private final TargetsPanel targetsPanel;

    public PTargetsBeforeGame(GameManager gameManager, InputMultiplexer inputMultiplexer, SGame sGame, IPopup listenerPopup) {
        super(gameManager, inputMultiplexer, listenerPopup);

        targetsPanel = new TargetsPanel(
                sGame.getLevelObject(),
                new Vector2(384, 512),
                new Label.LabelStyle(GameManager.getFont(0), Color.WHITE),
                false);
        // Starts at zero scale; present sets the real scale every frame, so the panel grows
        // together with the popup.
        targetsPanel.setScale(0);
        targetsPanel.updateOrigin();

        label = new Label("", new Label.LabelStyle(GameManager.getFont(0), Color.WHITE));
        label.setAlignment(Align.center);
        label.setPosition(386, 698);
        label.setText(Language.getLocalized(Language.LocalizedString.GOALS));
        // The heading uses the font scale that GameHelper gives for a 250-pixel width.
        label.setFontScale(GameHelper.getTextScale(label, 250));

        actor = new Actor();

        setPosition(getX(), getY());

        // delete cross button
        getArrButtons().remove(getCrossButton());
    }

    @Override
    public void colmpleteClosing() {
        super.colmpleteClosing();
        getListenerPopup().onBtn2();
    }

    @Override
    public void completeOpening() {
        super.completeOpening();
        SoundManager.play(SoundName.LEVEL_STARTS);
        actor.addAction(Actions.delay(DELAY_DURATION, new RunnableAction() {
            @Override
            public void run() {
                getListenerPopup().onBtn1();
            }
        }));
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        // Runs before the visibility check, so the panel's scale stays in step with the popup's
        // scale animation even while the popup is hidden.
        targetsPanel.setScale(getScaleActor().getScaleX() * getScale());
        targetsPanel.updateOrigin();
        if (!isVisible()) return;

        drawBlackout(batch, delta);
        drawBase(batch);

        actor.act(delta);
        // The panel advances by the frame time from Gdx.graphics rather than by the delta passed
        // in.
        targetsPanel.act(Gdx.graphics.getDeltaTime());

        if (!isInAppearingAnimation()) {
            targetsPanel.draw(batch, 1f);
            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);
            }
            label.draw(batch, 1);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returns false, so this popup consumes no key events.
        return false;
    }


    private void drawBase(SpriteBatch batch) {
        // SpriteBatch.setColor writes into the same Color object that getColor returns, so a copy
        // is needed to restore the batch colour after the base is drawn with the popup's fade
        // alpha.
        Color tmpColor = new Color(batch.getColor());
        batch.setColor(tmpColor.r, tmpColor.g, tmpColor.b, tmpColor.a * getScaleActor().getColor().a);
        // The region is centred on a 768×1024 layout using int division, then raised by -140 + 210
        // = 70. A 600×400 region gives x = getX() + 84 and y = getY() + 312 + 70 = getY() + 382.
        // The origin is the region's centre, so scaling grows from the middle.
        batch.draw(texture,
                getX() + ((768 - texture.getRegionWidth()) / 2),
                getY() + ((1024 - texture.getRegionHeight()) / 2
                        - 140
                        + 210),
                texture.getRegionWidth() / 2,
                texture.getRegionHeight() / 2,
                texture.getRegionWidth(),
                texture.getRegionHeight(),
                getScaleActor().getScaleX() * getScale(),
                getScaleActor().getScaleY() * getScale(),
                0);
        batch.setColor(tmpColor);
    }
}
