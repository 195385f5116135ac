/*
 * Draws a modal panel over the game with a dimmed background, a wrapped text label and buttons,
 * and animates it in and out. A hidden scaleActor carries the scale and alpha that drive both the
 * panel and the blackout. openPopup blocks all input and starts the actions. When the scaleActor's
 * sequence ends, the state becomes Opened, the opener is told, and completeOpening installs the
 * popup's own multiplexer. closePopup detaches those processors and animates out, then
 * colmpleteClosing hands input back to the content multiplexer. Actions only advance while the
 * popup is visible and being drawn, because drawing is what calls update.
 */
package com.jalnoza.doodlejewels.views.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.AdvancedButton;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

import java.util.ArrayList;

/**
 * Implements InputProcessor so it can sit last in its own multiplexer and catch the back key;
 * every other input method returns false, so those events fall through.
 */
public class Popup extends Group implements Disposable, InputProcessor {

    protected GameManager gm;
    private Resources res;
    private InputMultiplexer contentInputMultiplexer;

    protected IPopupOpener opener;
    private BackButtonListener backListener;
    private BackButtonListener popupBackListener;

    public enum PopupState {
        Opened, Closed, Animating
    }

    /**
     * Starts as Closed and is Animating during both transitions; keyDown reacts only in Opened.
     */
    private PopupState state = PopupState.Closed;
    /**
     * Extra factor multiplied into scaleActor's scale when the panel is drawn. setScale below
     * overrides Actor.setScale(float), so calling it changes only this field.
     */
    private float scale = 1f;
    /**
     * Each transition lasts factor * 0.3 seconds, so the default 0.5 gives 0.15 s.
     */
    private float openningTimeFactor = 0.5f;
    private float closingTimeFactor = 0.5f;


    /**
     * True while opening or closing; present then skips the label and buttons and draws only the
     * blackout and base panel.
     */
    private boolean inAppearingAnimation = false;
    private boolean drawBlackout = true;
    /**
     * Vertical offset added to the base panel's y in drawPopup.
     */
    private float yAddition = 0;
    /**
     * The popup's own processor chain, filled in completeOpening and emptied in closePopup or
     * quitPopup.
     */
    private InputMultiplexer inputMutliPlexer;
    private UILayoutData layoutData;
    private IPopup listenerPopup;
    private Label textPopup;
    private IButton button;
    private ArrayList<ButtonActor> arrButtons;
    private ArrayList<AdvancedButton> buttons;
    private TextButton crossButton;
    private float layoutY;


    /**
     * Not added to any stage, so its actions run only through update. It starts at scale 0, so
     * nothing sized shows until setup or openPopup sets its scale.
     */
    private Actor scaleActor;

    public void setText(String s) {

        textPopup.setText(s);

    }

    /**
     * Builds the label and close button and computes layoutY; the popup stays invisible until
     * setup or openPopup.
     */
    public Popup(GameManager gm, InputMultiplexer contentInputMultiplexer, IPopup listenerPopup) {
        this.gm = gm;
        this.res = gm.getResources();
        this.contentInputMultiplexer = contentInputMultiplexer;

        setOrigin(300, 512);

        inputMutliPlexer = new InputMultiplexer();

        this.openningTimeFactor = 0.5f;
        this.closingTimeFactor = 0.5f;
        setVisible(false);

        this.listenerPopup = listenerPopup;


        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());
        textPopup = new Label("", labelStyle);
        // (768 - 300) / 2 = 234 centres the 300-wide label horizontally.
        textPopup.setPosition((768 - 300) / 2, 570);
        textPopup.setAlignment(Align.center, Align.center);
        textPopup.setWidth(300);
        textPopup.setWrap(true);

        arrButtons = new ArrayList<ButtonActor>();
        buttons = new ArrayList<AdvancedButton>();

        // The close button forwards to listenerPopup.onBtn3 when a listener is set. It is added to
        // arrButtons so it is drawn and gets input once opening completes.
        TextButton btnExit = crossButton = new TextButton(Resources.getAtlas().get("Close"), null,
                "", GameManager.getFont(0), 0.7f, -6, 6,
                false, new Color(1, 1, 0, 1), new Color(1, 1, 0, 1), SoundName.TOUCH_DOWN,
                SoundName.TOUCH_UP, 587, 778, 15, 15, 15, 15, new IButtonListener() {

            @Override
            public void onTouthUp() {
                if (Popup.this.listenerPopup != null) {
                    Popup.this.listenerPopup.onBtn3();
                }
            }
        });
        arrButtons.add(btnExit);

        // Offset that centres the base region vertically; a region 700 high gives (1024 - 700) / 2
        // = 162.
        layoutY = (1024 - (getPopupBaseTexture().getRegionHeight())) / 2;

        scaleActor = new Actor();
        scaleActor.setScale(0);
    }

    /**
     * Shows the popup at once, at full scale and opaque, without animation; it changes neither the
     * state nor the input processors.
     */
    public void setup() {
        setVisible(true);

        scaleActor.setScale(1);
        scaleActor.getColor().a = 1;

    }

    public void openPopup() {
        state = PopupState.Animating;

        // block input until the opening animation finishes
        Gdx.input.setInputProcessor(null);
        setVisible(true);
        inAppearingAnimation = true;
        SoundManager.play(SoundName.PLATE_IN);

        scaleActor.setScale(0.8f);
        scaleActor.getColor().a = 0;

        // Group alpha drops to 0 and old actions are cleared so a running close animation cannot
        // overlap this one.
        getColor().a = 0;
        clearActions();

        addAction(Actions.parallel(Actions.alpha(1, openningTimeFactor * 0.3f),
                Actions.scaleTo(1, 1, openningTimeFactor * 0.3f, Interpolation.linear)));

        // With the default factor, after 0.15 s the custom action runs once, returning true so it
        // finishes. It sets Opened, notifies the opener, then enables input.
        scaleActor.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, openningTimeFactor * 0.3f),
                Actions.scaleTo(1, 1, openningTimeFactor * 0.3f, Interpolation.linear)), new Action() {

            @Override
            public boolean act(float delta) {
                state = PopupState.Opened;
                if (opener != null) {
                    opener.didOpened();

                }
                completeOpening();
                return true;
            }
        }));

    }

    /**
     * Buttons are added before the popup itself, so they see events first and the popup only gets
     * what they leave. The global processor is replaced, so content input stays off while the
     * popup is open.
     */
    public void completeOpening() {

        for (int i = 0; i < arrButtons.size(); i++) {
            inputMutliPlexer.addProcessor(arrButtons.get(i));
        }

        for (int i = 0; i < buttons.size(); i++) {
            inputMutliPlexer.addProcessor(buttons.get(i));
        }

        inputMutliPlexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMutliPlexer);

        inAppearingAnimation = false;
    }

    /**
     * Gdx.input still points at the popup's multiplexer until colmpleteClosing runs, but with its
     * processors removed nothing reacts during the fade.
     */
    public void closePopup() {
        SoundManager.play(SoundName.PLATE_OUT);

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).setState(false);
            inputMutliPlexer.removeProcessor(arrButtons.get(i).getInputAdapter());
        }

        for (int i = 0; i < buttons.size(); i++) {
            inputMutliPlexer.removeProcessor(buttons.get(i));
        }
        inputMutliPlexer.removeProcessor(this);

        // The fade starts from opaque; scale is left as it is and shrinks toward 0.8.
        scaleActor.getColor().a = 1;

        state = PopupState.Animating;

        inAppearingAnimation = true;
        clearActions();
        getColor().a = 1;
        addAction(Actions.parallel(Actions.alpha(0, closingTimeFactor * 0.3f),
                Actions.scaleTo(0.8f, 0.8f, closingTimeFactor * 0.3f)));
        // colmpleteClosing runs before didClosed, so the opener already sees Closed and content
        // input restored.
        scaleActor.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, closingTimeFactor * 0.3f),
                Actions.scaleTo(0.8f, 0.8f, closingTimeFactor * 0.3f)), new Action() {

            @Override
            public boolean act(float delta) {
                colmpleteClosing();
                if (Popup.this.opener != null) {
                    Popup.this.opener.didClosed();
                }
                return true;
            }
        }));

    }

    /**
     * Hands input back to the multiplexer passed to the constructor.
     */
    public void colmpleteClosing() {
        state = PopupState.Closed;
        setVisible(false);
        Gdx.input.setInputProcessor(contentInputMultiplexer);
    }

    /**
     * Hides at once with no animation, sound or opener callback. Unlike colmpleteClosing it does
     * not change Gdx.input.
     */
    public void quitPopup() {
        setVisible(false);

        for (int i = 0; i < arrButtons.size(); i++) {
            inputMutliPlexer.removeProcessor(arrButtons.get(i).getInputAdapter());
        }
        for (int i = 0; i < buttons.size(); i++) {
            inputMutliPlexer.removeProcessor(buttons.get(i));
        }
        inputMutliPlexer.removeProcessor(this);

        state = PopupState.Closed;

    }

    /**
     * Advances the Group's own actions and scaleActor's; both transitions depend on this being
     * called every frame.
     */
    public void update(float dt) {
        super.act(dt);
        scaleActor.act(dt);
    }

    /**
     * Draw order is blackout, base panel, then label and buttons. Drawing returns early when
     * hidden, so animations stop advancing once the popup is invisible.
     */
    public void present(MySpriteBatch batch, float dt) {
        if (!isVisible()) {
            return;
        }
        drawPopupBase(batch, dt);
        if (!inAppearingAnimation) {
            textPopup.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++) {
                ButtonActor action = arrButtons.get(i);
                action.present(batch, dt);
            }
            for (int i = 0; i < buttons.size(); i++) {
                AdvancedButton action = buttons.get(i);
                action.draw(batch, 1);
            }

        }

    }

    public void drawPopupBase(SpriteBatch batch, float dt) {
        if (!isVisible()) {
            return;
        }
        drawBlackout(batch, dt);
        drawPopup(batch);

    }

    /**
     * The batch tint's alpha is multiplied by scaleActor's alpha and restored afterwards, so the
     * panel fades without changing the caller's colour.
     */
    public void drawPopup(SpriteBatch batch) {

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        Color parentColor = batch.getColor();
        batch.setColor(parentColor.r, parentColor.g, parentColor.b, parentColor.a * scaleActor.getColor().a);

        TextureAtlas.AtlasRegion region = getPopupBaseTexture();

        // Centred in a 768 by 1024 area with integer maths; a region 600 wide gives x offset (768
        // - 600) / 2 = 84. The origin is the region's centre, so scaling shrinks the panel toward
        // its middle; at the start of opening the scale is 0.8 * scale.
        batch.draw(region,getX() + (768 - getPopupBaseTexture().getRegionWidth()) / 2, getY()
                + (1024 - getPopupBaseTexture().getRegionHeight()) / 2 + yAddition, getPopupBaseTexture()
                .getRegionWidth() / 2, getPopupBaseTexture().getRegionHeight() / 2, getPopupBaseTexture().getRegionWidth(), getPopupBaseTexture().getRegionHeight(),
                scaleActor.getScaleX() * scale, scaleActor.getScaleY() * scale, 0);

        Gdx.gl.glDisable(GL20.GL_BLEND);
        batch.setColor(parentColor);

    }

    public float getyAddition() {
        return yAddition;
    }

    public void setyAddition(float yAddition) {
        this.yAddition = yAddition;
    }

    public TextureAtlas.AtlasRegion getPopupBaseTexture() {
        return Resources.getAtlas().get("Popup");
    }

    /**
     * Blackout opacity is scaleActor alpha * 0.7, so it reaches 0.7 when open and fades with the
     * panel. update runs even when drawBlackout is false.
     */
    public void drawBlackout(SpriteBatch batch, float dt) {

        if (drawBlackout) {
            gm.drawBlackBackground(scaleActor.getColor().a * 0.7f);
        }
        update(dt);
    }

    public Actor getScaleActor() {
        return scaleActor;
    }

    /**
     * Draws only the close button, separately from present.
     */
    public void drawCross(SpriteBatch batch, float dt) {

        crossButton.present(batch, dt);
    }

    public Label getTextPopup() {
        return textPopup;
    }

    public void setTextPopup(Label textPopup) {
        this.textPopup = textPopup;
    }

    public float getLayoutY() {
        return layoutY;
    }

    public void setLayoutY(float layoutY) {
        this.layoutY = layoutY;
    }

    public ArrayList<ButtonActor> getArrButtons() {
        return arrButtons;
    }

    public void setArrButtons(ArrayList<ButtonActor> arrButtons) {
        this.arrButtons = arrButtons;
    }

    public IButton getButton() {
        return button;
    }

    public void setButton(IButton button) {
        this.button = button;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Overrides Actor.getScaleX and returns scaleActor's x position.
     */
    public float getScaleX() {
        return scaleActor.getX();
    }

    public float getScaleY() {
        return scaleActor.getY();
    }

    public IPopup getListenerPopup() {
        return listenerPopup;
    }

    public void setListenerPopup(IPopup listenerPopup) {
        this.listenerPopup = listenerPopup;
    }

    public boolean isInAppearingAnimation() {
        return inAppearingAnimation;
    }

    public void setInAppearingAnimation(boolean inAppearingAnimation) {
        this.inAppearingAnimation = inAppearingAnimation;
    }

    public UILayoutData getLayoutData() {
        return layoutData;
    }

    public void setLayoutData(UILayoutData layoutData) {
        this.layoutData = layoutData;
    }

    public TextButton getCrossButton() {
        return crossButton;
    }

    public void setCrossButton(TextButton crossButton) {
        this.crossButton = crossButton;
    }

    /**
     * Only drops references and clears the lists; after this the lists are null, so the popup must
     * not be drawn, opened or closed again.
     */
    @Override
    public void dispose() {
        textPopup = null;
        arrButtons.clear();
        arrButtons = null;
        buttons.clear();
        buttons = null;
    }

    public boolean isDrawBlackout() {
        return drawBlackout;
    }

    public void setDrawBlackout(boolean drawBlackout) {
        this.drawBlackout = drawBlackout;
    }

    public InputMultiplexer getContentInputMultiplexer() {
        return contentInputMultiplexer;
    }

    public void setContentInputMultiplexer(InputMultiplexer contentInputMultiplexer) {
        this.contentInputMultiplexer = contentInputMultiplexer;
    }

    public InputMultiplexer getInputMutliPlexer() {
        return inputMutliPlexer;
    }

    public void setInputMutliPlexer(InputMultiplexer inputMutliPlexer) {
        this.inputMutliPlexer = inputMutliPlexer;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back or Q act only when Opened. popupBackListener is called first, then backListener.
        // The key is consumed only when backListener is set, so with only popupBackListener set
        // the event passes on down the chain.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            if (state == PopupState.Opened) {
                if (popupBackListener != null) {
                    popupBackListener.didPressBackButton();
                }
                if (backListener != null) {
                    backListener.didPressBackButton();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public PopupState getState() {
        return state;
    }

    public void setState(PopupState state) {
        this.state = state;
    }

    public float getOpenningSpead() {
        return openningTimeFactor;
    }

    public void setOpenningSpead1(float openningTimeFactor) {
        this.openningTimeFactor = openningTimeFactor;
    }

    public float getClosingTimeFactor() {
        return closingTimeFactor;
    }

    public void setClosingTimeFactor(float closingTimeFactor) {
        this.closingTimeFactor = closingTimeFactor;
    }

    /**
     * didOpened fires after the opening animation, just before input is enabled; didClosed fires
     * after closing completes.
     */
    public interface IPopupOpener {
        public void didOpened();

        public void didClosed();
    }

    public IPopupOpener getOpener() {
        return opener;
    }

    public void setOpener(IPopupOpener opener) {
        this.opener = opener;
    }

    public void setBackListener(BackButtonListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Callback for the back or Q key while the popup is open.
     */
    public interface BackButtonListener {
        void didPressBackButton();
    }

    public void setPopupBackListener(BackButtonListener popupBackListener) {
        this.popupBackListener = popupBackListener;
    }

    public ArrayList<AdvancedButton> getButtons() {
        return buttons;
    }

}
