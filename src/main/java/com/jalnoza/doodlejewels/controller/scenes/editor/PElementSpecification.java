/*
 * Builds a popup that edits one generator jewel whose behaviour is a BQuestElementsGenerator. Two
 * buttons set its spreading count and its combinations-before-spreading count through text input,
 * and a preview jewel shows its spreading type. openPopup(j) stores the jewel and calls update,
 * which rebinds both button listeners to that jewel's behaviour and places the controls on a blue
 * panel. Touching a jewel in row 9 or above of the game field sets the spreading type on the jewel
 * being edited. Closing clears the stored jewel.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BQuestElementsGenerator;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;

public class PElementSpecification extends Popup {

    private SEditor editor;
    private final LevelObject levelObject;
    private GameField gameField;
    /**
     * Blue panel at (0, 300), 300 wide and 100 tall. update places the controls relative to it.
     */
    private final RectangularShape panel;
    private Jewel currentEdittingJewel;
    private ArrayList<ButtonActor> buttons;
    /**
     * Preview jewel created with the Empty type. It is retyped to the edited jewel's spreading
     * type.
     */
    private Jewel selectedType;
    private TextButton crossButton;
    private TextButton hitCountButton;
    private TextButton generatingCountButton;

    public PElementSpecification(final GameField gameField, GameManager gameManager, SEditor editor, LevelObject levelObject, InputMultiplexer inputMutliPlexer, IPopup listenerPoup) {
        super(gameManager, inputMutliPlexer, listenerPoup);

        this.levelObject = levelObject;
        this.gameField = gameField;

        panel = new RectangularShape(Color.BLUE);
        panel.setBounds(0, 300, 300, 100);

        this.editor = editor;

        selectedType = new Jewel(JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Empty), null);

        buttons = new ArrayList<ButtonActor>();

        // The cross closes through closePopup, which also drops the reference to the edited jewel.
        crossButton = getCrossButton();
        crossButton.setListener(new IButtonListener() {
            @Override
            public void onTouthUp() {
                closePopup();
            }
        });

        addSaveButton();
        getInputMutliPlexer().addProcessor(getContentInputMultiplexer());
    }

    /**
     * Listeners are replaced on every call so they capture the behaviour of the jewel just passed
     * in. For a jewel without a generator behaviour, the previous listeners and labels stay as
     * they were, and only the positions below are applied.
     */
    public void update(final Jewel j) {
        if (j.getBehaviour() instanceof BQuestElementsGenerator) {
            final BQuestElementsGenerator behaviour = (BQuestElementsGenerator) j.getBehaviour();
            generatingCountButton.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input(String text) {
                            try {
                                int count = Integer.parseInt(text);
                                // A non-numeric entry throws before this set and is swallowed, so
                                // both the behaviour and the labels stay unchanged.
                                behaviour.setCOUNT_SPREADING_ELEMENTS(count);

                                // The labels are read back from the behaviour after the set, so
                                // they show the value actually stored.
                                generatingCountButton.getTextLabel_0().setText("" + behaviour.getCOUNT_SPREADING_ELEMENTS());
                                generatingCountButton.getTextLabel_1().setText("" + behaviour.getCOUNT_SPREADING_ELEMENTS());
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void canceled() {

                        }
                    }, "spreading count", "", "");
                }
            });

            hitCountButton.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input(String text) {
                            try {
                                int count = Integer.parseInt(text);
                                behaviour.setCOMBINATIONS_COUNT_BEFORE_SPREADING(count);

                                hitCountButton.getTextLabel_0().setText("" + behaviour.getCOMBINATIONS_COUNT_BEFORE_SPREADING());
                                hitCountButton.getTextLabel_1().setText("" + behaviour.getCOMBINATIONS_COUNT_BEFORE_SPREADING());
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void canceled() {

                        }
                    }, "combinations", "", "");
                }
            });

            generatingCountButton.getTextLabel_0().setText("" + behaviour.getCOUNT_SPREADING_ELEMENTS());
            generatingCountButton.getTextLabel_1().setText("" + behaviour.getCOUNT_SPREADING_ELEMENTS());

            hitCountButton.getTextLabel_0().setText("" + behaviour.getCOMBINATIONS_COUNT_BEFORE_SPREADING());
            hitCountButton.getTextLabel_1().setText("" + behaviour.getCOMBINATIONS_COUNT_BEFORE_SPREADING());

            selectedType.setType(behaviour.getSpreadingType());

        }

        // With the panel at (0, 300, 300, 100), the hit-count button goes to (60, 300), the
        // spreading button to (150, 300) and the preview to (0, 320). The cross goes to (0 + 300 +
        // 20, 300 + 100 + 20) = (320, 420).
        hitCountButton.setPosition(panel.getX() + 60, panel.getY());
        generatingCountButton.setPosition(panel.getX() + 150, panel.getY());
        selectedType.setPosition(panel.getX(), panel.getY() + 20);

        crossButton.setPosition(panel.getX() + panel.getWidth() + 20, panel.getY() + panel.getHeight() + 20);
    }

    /**
     * Only changes the preview's type. The behaviour's spreading type is left untouched.
     */
    public void setSelectedType(Jewel j) {
        if (j.getBehaviour() instanceof BQuestElementsGenerator) {
            selectedType.setType(((BQuestElementsGenerator) j.getBehaviour()).getSpreadingType());
        }
    }

    /**
     * Creates both count buttons with empty text and no listener, both centred at y 140. update
     * supplies their text, listeners and final positions.
     */
    public void addSaveButton() {
        TextureAtlas.AtlasRegion reg = Resources.getAnimations().get("Button_popup")[5];
        hitCountButton = new TextButton(reg,
                null, "",
                GameManager.getFont(0), 0.5f, 0, 0, true,  GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - reg.getRegionWidth()) / 2.0f, 140, 0, 0, 0, 0, null);
        getArrButtons().add(hitCountButton);

        generatingCountButton = new TextButton(reg,
                null, "",
                GameManager.getFont(0), 0.5f, 0, 0, true,  GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - reg.getRegionWidth()) / 2.0f, 140, 0, 0, 0, 0, null);
        getArrButtons().add(generatingCountButton);
    }

    /**
     * A null jewel is ignored and the popup stays closed. Otherwise update runs after the jewel is
     * stored, so the buttons are bound to it.
     */
    public void openPopup(Jewel j) {
        if (j == null) {
            return;
        }
        super.openPopup();
        currentEdittingJewel = j;
        update(j);
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        if (!isVisible()) {
            return;
        }

        // The blackout is drawn even during the appearing animation, while the panel and controls
        // wait for the animation to end.
        drawBlackout(batch, delta);

        if (!isInAppearingAnimation()) {
            panel.draw(batch, 1);
            selectedType.draw(batch, 1);

            for (int i=0 ; i<getArrButtons().size() ; i++) {
                (getArrButtons().get(i)).present(batch, delta);
            }
        }


        // The editor's panel jewels are drawn last, after the blackout, whether or not the
        // animation has finished.
        editor.drawEditorPanelJewels(delta);

    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);

        // Coordinates are converted to game space first, because the field lookup works in those
        // coordinates.
        Jewel j = PlaceManagerHelper.getTouchedJewel(gameField, screenX, screenY);

        // only jewels from the editor panel (row 9 and above) pick the spreading type
        if (j != null && j.getPosition().getRow() >= 9 && j.getPosition().getRow() >= 9) {
            selectedType.setType(j.getRealType());
            ((BQuestElementsGenerator)currentEdittingJewel.getBehaviour()).setSpreadingType(selectedType.getRealType());
        }

        // Returning false reports the touch as unhandled, so the input multiplexer still passes it
        // on to later processors.
        return false;
    }

    @Override
    public void closePopup() {
        super.closePopup();
        // Cleared so a later panel touch does not write into the jewel edited before.
        currentEdittingJewel = null;
    }
}
