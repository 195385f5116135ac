/*
 * Pause menu popup laid out on a 768-wide area. It shows a centered "Level N" title, four stacked
 * text buttons and a cross button, and each of these forwards its tap to the listener given at
 * construction. performAnimation fades an icon in and then out. present advances actions every
 * frame, but draws the base, buttons, title, divider lines and icon only once the popup is visible
 * and its appearing animation has ended. Closing ends by calling popupClosed on the listener.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

public class PPause extends Popup {

    /**
     * Adds three callbacks to IPopup. The cross button, the fourth button and colmpleteClosing
     * call them, so any listener passed in must implement this interface.
     */
    public interface IPopupExtended extends IPopup {
        void onBtn4();

        void popupClosed();

        void onCrossButton();
    }

    private Label levelNumberLabel;
    private TextureAtlas.AtlasRegion line;
    /**
     * Reused as a scratch reference while the four buttons are built; each instance stays
     * reachable through getArrButtons.
     */
    private ButtonActor button;
    private IconWithBase iconWithBase;
    private IAnimationEndListener listenerPlayAnimation;

    public PPause(GameManager controller, InputMultiplexer inputMultiplexer, IPopupExtended listenerPopup) {
        super(controller, inputMultiplexer, listenerPopup);
        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
        levelNumberLabel = new Label("", labelStyle);
        levelNumberLabel.setAlignment(Align.center, Align.center);
        levelNumberLabel.setFontScale(1.2f, 1.2f);
        // Centers the label horizontally on the 768-unit width, using its current width, at y 742.
        levelNumberLabel.setPosition((768.0f - levelNumberLabel.getWidth()) / 2f, 742.0f);
        levelNumberLabel.setText(Language.getLocalized(Language.LocalizedString.LEVEL) + " ");
        // The scale is computed after the text is set, so it reflects the real text; 250 is the
        // limit passed to GameHelper.getTextScale.
        levelNumberLabel.setFontScale(GameHelper.getTextScale(levelNumberLabel, 250));

        line = Resources.getAtlas().get("Popup_line");

        setPosition(getX(), getY());

        getCrossButton().setPosition(getCrossButton().getLayoutX(), getCrossButton().getLayoutY());
        // Calls the constructor parameter directly rather than getListenerPopup(), with no null
        // check, so a null listener fails on tap.
        getCrossButton().setListener(new IButtonListener() {
            @Override
            public void onTouthUp() {
                listenerPopup.onCrossButton();
            }
        });

        TextureAtlas.AtlasRegion[] buttonTextures = Resources.getAnimations().get("Button_popup");

        // Each button is centered by (768 - texture width) / 2. The four share one texture and
        // step down by 100 units, from y 574 to 274.
        button = new TextButton(buttonTextures[0], null, Language.getLocalized(Language.LocalizedString.RESUME), GameManager.getFont(0), 1, 0, 0, false,
            GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - buttonTextures[0].getRegionWidth()) / 2f, 574, 0, 0, 0, -15, new IButtonListener() {
            @Override
            public void onTouthUp() {
                if (getListenerPopup() != null) {
                    // Resume maps to onBtn1; restart, settings and map follow as onBtn2, onBtn3
                    // and onBtn4.
                    getListenerPopup().onBtn1();
                }
            }
        });
        getArrButtons().add(button);

        button = new TextButton(buttonTextures[0], null, Language.getLocalized(Language.LocalizedString.RESTART), GameManager.getFont(0), 1, 0, 0, false,
            GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - buttonTextures[0].getRegionWidth()) / 2f, 474, 0, 0, 0, -15, new IButtonListener() {
            @Override
            public void onTouthUp() {
                if (getListenerPopup() != null) {
                    getListenerPopup().onBtn2();
                }
            }
        });
        getArrButtons().add(button);

        button = new TextButton(buttonTextures[0], null, Language.getLocalized(Language.LocalizedString.SETTINGS), GameManager.getFont(0), 1, 0, 0, false,
            GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - buttonTextures[0].getRegionWidth()) / 2f, 374, 0, 0, 0, -15, new IButtonListener() {
            @Override
            public void onTouthUp() {
                if (getListenerPopup() != null) {
                    getListenerPopup().onBtn3();
                }
            }
        });
        getArrButtons().add(button);

        button = new TextButton(buttonTextures[0], null, Language.getLocalized(Language.LocalizedString.MAP), GameManager.getFont(0), 1, 0, 0, false,
            GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - buttonTextures[0].getRegionWidth()) / 2f, 274, 0, 0, 0, -15, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // onBtn4 exists only on IPopupExtended, so the listener is cast; a listener of
                // another IPopup type throws ClassCastException here.
                if (getListenerPopup() != null) {
                    ((IPopupExtended) getListenerPopup()).onBtn4();
                }
            }
        });
        getArrButtons().add(button);

        initRestartLifePlate();
    }

    @Override
    public void colmpleteClosing() {
        // The base closing runs first, then the listener is told; the cast requires an
        // IPopupExtended listener.
        super.colmpleteClosing();
        ((IPopupExtended) getListenerPopup()).popupClosed();
    }

    /**
     * Builds the title from the localized level word, a space and the number, so level 7 gives
     * "<level word> 7". openPopup(int) does the same after opening.
     */
    public void setLevel(int level) {
        String nameLevel = Language.getLocalized(Language.LocalizedString.LEVEL) + " ";
        String number = "" + level;
        nameLevel = nameLevel + number;
        levelNumberLabel.setText(nameLevel);
    }

    public void openPopup(int param) {
        // Opening through the base class comes first, then the title is set in the same call.
        super.openPopup();
        String nameLevel = Language.getLocalized(Language.LocalizedString.LEVEL) + " ";
        String number = "" + param;
        nameLevel = nameLevel + number;
        levelNumberLabel.setText(nameLevel);
    }

    public void performAnimation(final IAnimationEndListener listenerPlayAnimation) {
        // Clearing the input processor blocks all touches during the animation, and they stay off
        // until other code sets a processor again.
        Gdx.input.setInputProcessor(null);
        // Re-centering is needed because a previous run's moveBy left the icon 100 units higher.
        iconWithBase.setPosition((768.0f - iconWithBase.getWidth()) / 2, (1024.0f - iconWithBase.getHeight()) / 2);

        iconWithBase.getColor().a = 0;
        // Timeline: fade in 0.3 s, hold 0.2 s, fade out while rising 100 units over 0.5 s, wait
        // 0.4 s, then notify, 1.4 s in total. The listener may be null.
        iconWithBase.addAction(Actions.sequence(Actions.alpha(1, 0.3f), Actions.delay(0.2f), Actions.parallel(Actions.alpha(0, 0.5f), Actions.moveBy(0, 100, 0.5f)), Actions.delay(0.4f),
            new RunnableAction() {
                @Override
                public void run() {
                    if (listenerPlayAnimation != null)
                        listenerPlayAnimation.didEndAnimation();
                }
            }));
    }

    private void initRestartLifePlate() {
        iconWithBase = new IconWithBase();
        iconWithBase.setPosition((768.0f - iconWithBase.getWidth()) / 2, (1024.0f - iconWithBase.getHeight()) / 2);
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        // The popup's and the icon's actions advance even while hidden, so a running icon
        // animation keeps its timing when the popup is not visible.
        act(delta);
        iconWithBase.act(delta);

        if (!isVisible())
            return;

        drawPopupBase(batch, delta);

        // During the appearing animation only the base is drawn; the rest appears once it ends.
        if (isInAppearingAnimation())
            return;

        for (int i = 0; i < getArrButtons().size(); i++) {
            getArrButtons().get(i).present(batch, delta);
        }

        levelNumberLabel.draw(batch, 1);
        // Two dividers at a fixed offset from the popup's x. The one at y 683 sits between the
        // title and the buttons, and the one at y 264 sits just under the lowest button.
        batch.draw(line, getX() + 187, 683);
        batch.draw(line, getX() + 187, 264);

        // Drawn last so it covers the other content.
        iconWithBase.draw(batch, 1);
    }

    public IAnimationEndListener getListenerPlayAnimation() {
        return listenerPlayAnimation;
    }

    public void setListenerPlayAnimation(IAnimationEndListener listenerPlayAnimation) {
        this.listenerPlayAnimation = listenerPlayAnimation;
    }

}
