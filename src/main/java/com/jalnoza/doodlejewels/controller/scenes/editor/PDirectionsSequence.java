/*
 * A popup for building a level's ordered list of drop directions. Four palette jewels (up, down,
 * left, right) sit on a white panel over a centred blue base. Tapping one pushes a matching
 * direction jewel onto a stack, and "Del" pops the newest. "DONE" copies the stack into the level
 * and closes the popup, so the level changes only then. "Freq" sets the level's rotation frequency
 * directly. updateData reloads the stack from the level and is needed before showing a sequence
 * saved earlier.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Direction jewels and palette jewels come from the shared JewelsFactory and are bound to the
 * editor's game field. They are drawn manually in present rather than added as actors.
 */
public class PDirectionsSequence extends Popup {

    private ArrayList<ButtonActor> buttons;
    private Label labelValue;
    /**
     * The entered sequence in order: index 0 is the first direction pushed, the top is the newest,
     * and it is what Del removes.
     */
    private Stack<Jewel> directions;
    /**
     * Fixed jewels created once in the constructor; they are never pushed themselves, each tap
     * pushes a fresh jewel of the same direction.
     */
    private ArrayList<Jewel> directionsPallet;
    private final RectangularShape whitePanel;
    private final RectangularShape base;
    private final GameField gameField;
    private final LevelObject levelObject;
    private TextButton saveButton;

    public PDirectionsSequence(GameManager gameManager, LevelObject levelObject, GameField gameField, InputMultiplexer inputMultiplexer, IPopup iPopup) {
        super(gameManager, inputMultiplexer, iPopup);
        this.levelObject = levelObject;
        this.gameField = gameField;
        buttons = new ArrayList<>();
        directions = new Stack<>();
        directionsPallet = new ArrayList<>();
        whitePanel = new RectangularShape(Color.WHITE); //paints rectangular or square
        whitePanel.setBounds(0, 0, 768, 1024);

        base = new RectangularShape(Color.BLUE); //paints rectangular or square
        base.setWidth(384);
        base.setHeight(512);
        // Centres the half-size base on the 768x1024 screen: x = 384 + (384 - 768) / 2 = 192 and y
        // = 512 + (512 - 1024) / 2 = 256.
        base.setPosition(384 + (base.getWidth() - 768) / 2, 512 + (base.getHeight() - 1024) / 2);

        // Palette entries take their types from PEditorTask.getType for indexes 0 to 3, placed at
        // first index 3 and second indexes 2 to 5.
        for (int i = 0; i < 4; i++) {
            Jewel jewel = JewelsFactory.getSharedInstance().jewelWithType(PEditorTask.getType(i), gameField);
            jewel.setPosition(Position.withIndexes(3,i + 2));
            jewel.updateCoordinates();
            directionsPallet.add(jewel);
        }

        // Taking the cross button out of the button list keeps present from drawing it, leaving
        // DONE as the visible way out.
        getArrButtons().remove(getCrossButton());

        addSaveButton();
    }

    public void addSaveButton() {
        TextureAtlas.AtlasRegion[] buttonAnimation = Resources.getAnimations().get("Button_popup");
        TextureAtlas.AtlasRegion buttonTR = buttonAnimation[3];

        TextButton saveButton = new TextButton(buttonTR, null, "DONE", GameManager.getFont(0), 0.5f,
                0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - buttonTR.getRegionWidth()) / 2f, base.getY() + 10, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // Replaces the level's directions rather than appending, iterating the stack from
                // bottom to top so the saved order matches the order the jewels were tapped.
                levelObject.getDirections().clear();
                for (int i = 0; i < directions.size(); i++) {
                    levelObject.getDirections().add(PDirectionsSequence.getDropType(directions.get(i).getType()));
                }
                closePopup();
            }
        });
        saveButton.getTextLabel_0().setFontScale(1);
        getArrButtons().add(saveButton);

        float offsetX = base.getX() + 20;
        buttonAnimation = Resources.getAnimations().get("Button_popup");
        buttonTR = buttonAnimation[5];

        TextButton freqButton = new TextButton(buttonTR, null, "Freq", GameManager.getFont(0), 0.5f,
                0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                offsetX, base.getY() + 150, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // labelValue is assigned further down in this method, but the listener only runs
                // after a tap, so it exists by then.
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        try {
                            // A non-numeric or out-of-range entry makes parseInt throw, which
                            // leaves both the label and the level's frequency unchanged. The label
                            // shows the raw text, so "007" displays as typed while 7 is stored.
                            int value = Integer.parseInt(text);
                            labelValue.setText(text);
                            levelObject.setRotationFrequency(value);
                        } catch (Exception e) {
                            // ignore input that is not a number
                        }
                    }

                    @Override
                    public void canceled() {
                    }
                }, "frequency", "", "");
            }
        });
        freqButton.getTextLabel_0().setFontScale(1);
        getArrButtons().add(freqButton);
        // The value label and the Del button follow in one row, each 20 units after the previous
        // element's width.
        offsetX+=buttonTR.getRegionWidth() + 20;

        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), GameManager.getDefaultColor());
        labelValue = new Label("" + levelObject.getRotationFrequency(), labelStyle);
        labelValue.setAlignment(Align.center);
        labelValue.setPosition(offsetX, base.getY() + 150 + 30);
        offsetX +=labelValue.getWidth() + 20;

        TextButton delButton = new TextButton(buttonTR, null, "Del", GameManager.getFont(0), 0.5f,
                0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                offsetX, base.getY() + 150, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // Guarded because Stack.pop throws EmptyStackException on an empty stack.
                if (!directions.isEmpty()) {
                    directions.pop();
                }
            }
        });
        delButton.getTextLabel_0().setFontScale(1);
        getArrButtons().add(delButton);
    }

    public void updateData() {
        directions.clear();
        for (DropDirection direction : levelObject.getDirections()) {
            pushDirection(direction);
        }
    }

    /**
     * The jewel is pushed before its position is computed, so size() already counts it. The first
     * index is size / 10 and the second is (size - 1) % 9. For example, the 3rd jewel gets (0, 2),
     * and the 10th gets (1, 0).
     */
    private void pushDirection(DropDirection direction) {
        Jewel jewel = JewelsFactory.getSharedInstance().jewelWithType(getType(direction), gameField);
        directions.push(jewel);
        jewel.setPosition(Position.withIndexes(directions.size() / 10, (directions.size() - 1) % 9));
        jewel.updateCoordinates();
    }

    /**
     * Maps a drop direction to the jewel type shown for it; getDropType is its inverse. Any other
     * value falls back to up/Top in both.
     */
    public static JewelType getType(DropDirection direction) {
        switch (direction) {
            case Top:
                return JewelType.DirectionUp;
            case Bottom:
                return JewelType.DirectionDown;
            case Left:
                return JewelType.DirectionLeft;
            case Right:
                return JewelType.DirectionRight;
            default:
                return JewelType.DirectionUp;
        }
    }

    public static DropDirection getDropType(JewelType type) {
        switch (type) {
            case DirectionUp:
                return DropDirection.Top;
            case DirectionDown:
                return DropDirection.Bottom;
            case DirectionLeft:
                return DropDirection.Left;
            case DirectionRight:
                return DropDirection.Right;
            default:
                return DropDirection.Top;
        }
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        // Draw order matters: the background, white panel and label come first, then the sequence,
        // the palette and the buttons last, so buttons appear on top.
        if (!isVisible())
            return;
        update(delta);
        gm.drawBlackBackground(0.9f);
        // While the appearing animation runs, only the darkened background is drawn.
        if (isInAppearingAnimation()) {
            return;
        }

        whitePanel.draw(batch, 1.0f);

        labelValue.draw(batch, 1.0f);

        int i;
        for (i = 0; i < directions.size(); i++) {
            directions.get(i).draw(batch, 1.0f);
        }

        for (i = 0; i < directionsPallet.size(); i++) {
            directionsPallet.get(i).draw(batch,1.0f);
        }

        for (i = 0; i < getArrButtons().size(); i++) {
            getArrButtons().get(i).present(batch, delta);;
        }

    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Converts raw screen coordinates into the game's coordinate space before the hit test
        // against jewel bounds.
        int touchX = ScreenManager.getScreenX(screenX);
        int touchY = ScreenManager.getScreenY(screenY);

        for (Jewel jewel : directionsPallet) {
            if (jewel.contains(touchX,touchY)) {
                pushDirection(getDropType(jewel.getType()));
            }
        }

        // Delegating afterwards still lets the popup's buttons receive the same touch.
        return super.touchUp(screenX, screenY, pointer, button);
    }
}
