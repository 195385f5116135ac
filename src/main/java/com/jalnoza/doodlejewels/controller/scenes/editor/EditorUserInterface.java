/*
 * Builds the editor's five text buttons in one row at height START_Y, labelled conf, TASK, remove,
 * SAVE and PLAY from left to right. Each is registered as a processor on the supplied
 * InputMultiplexer and drawn every frame by this actor. Each button's release calls one method of
 * the IEditorUIListener passed in. The constructor builds the buttons at once, reading the
 * Button_popup animation from Resources and a font and colours from GameManager, so those must be
 * available before construction.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.views.buttons.TextButton;

import java.util.ArrayList;

public class EditorUserInterface extends Actor {
    private ArrayList<IButton> arrButtons;
    private InputMultiplexer inputMultiplexer;
    /**
     * Shared y position of every button; the x positions step by 150, from 0 for conf to 600 for
     * PLAY.
     */
    public static final int START_Y = 940;
    private IEditorUIListener listener;

    public EditorUserInterface(InputMultiplexer inputMultiplexer, IEditorUIListener listener) {
        this.arrButtons = new ArrayList<>();
        this.inputMultiplexer = inputMultiplexer;
        this.listener = listener;
        createButtons();
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // The batch is cast to SpriteBatch, so another Batch type throws ClassCastException; each
        // button advances by the global frame delta, and parentAlpha is not used.
        for (int n = 0; n < arrButtons.size(); n++) {
            arrButtons.get(n).present((SpriteBatch) batch, Gdx.graphics.getDeltaTime());
        }
    }

    private void createButtons() {
        // Every button draws the same region from this array.
        TextureAtlas.AtlasRegion[] btn = Resources.getAnimations().get("Button_popup");

        TextButton textButton = new TextButton(btn[5], null, "PLAY", GameManager.getFont(0), 0.5f, 0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 600, START_Y, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                listener.play();
            }
        });

        // PLAY keeps a fixed font scale of 1, while SAVE, TASK and conf are fitted with
        // GameHelper.getTextScale against 100, and remove is fixed at 0.5.
        textButton.getTextLabel_0().setFontScale(1,1);
        arrButtons.add(textButton);
        // Each button is its own input processor; InputMultiplexer offers events to processors in
        // the order they were added.
        getInputMultiplexer().addProcessor(textButton);

        textButton = new TextButton(
                btn[5],
                null,
                "SAVE",
                GameManager.getFont(0), 0.5f, 0, 0, true,
                GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                450, START_Y, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        listener.save();
                    }
                }
        );
        // SAVE's label is reset to scale 1 before the fitted scale is computed from it.
        textButton.getTextLabel_0().setFontScale(1);

        textButton.getTextLabel_0().setFontScale(GameHelper.getTextScale(textButton.getTextLabel_0(),
                100));

        arrButtons.add(textButton);
        getInputMultiplexer().addProcessor(textButton);

        textButton = new TextButton(btn[5], null, "remove", GameManager.getFont(0), 0.5f, 0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 300, START_Y, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // The remove button maps to the erasor callback.
                listener.erasor();
            }
        });

        textButton.getTextLabel_0().setFontScale(0.5f);
        arrButtons.add(textButton);
        getInputMultiplexer().addProcessor(textButton);

        textButton = new TextButton(btn[5], null, "TASK", GameManager.getFont(0), 0.5f, 0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 150, START_Y, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                listener.setupTask();
            }
        });

        textButton.getTextLabel_0().setFontScale(GameHelper.getTextScale(textButton.getTextLabel_0(), 100));
        arrButtons.add(textButton);
        getInputMultiplexer().addProcessor(textButton);

        textButton = new TextButton(btn[5], null, "conf", GameManager.getFont(0), 0.5f, 0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, 0, START_Y, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                listener.setupConfig();
            }
        });

        textButton.getTextLabel_0().setFontScale(GameHelper.getTextScale(textButton.getTextLabel_0(), 100));
        arrButtons.add(textButton);
        getInputMultiplexer().addProcessor(textButton);
    }

    public InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    /**
     * One callback per button; each is invoked from the matching button's onTouthUp on release.
     */
    public interface IEditorUIListener {
        void save();
        void play();
        void erasor();
        void setupTask();
        void setupConfig();
    }
}
