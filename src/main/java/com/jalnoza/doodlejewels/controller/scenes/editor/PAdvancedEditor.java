/*
 * Popup editor for a level's per-jewel-type settings: four numeric coefficients per type, whether
 * the type is excluded, and whether it is in the regenerating list, plus the level's difficulty.
 * The inner TableView builds one row per map entry. It draws a background and the jewel images
 * itself, while its buttons go into the popup's button list and input multiplexer, so the popup
 * draws them and routes touches to them. Button listeners write straight into the map and
 * LevelObject they were built from. updateData rebuilds the table from the level object and moves
 * DONE and the difficulty button beneath it.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.resources.Resources;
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
import java.util.HashMap;

public class PAdvancedEditor extends Popup {
    /**
     * Every button created by the table rows, tracked so a rebuild can pull exactly these out of
     * the popup's button list before adding new ones.
     */
    private ArrayList<ButtonActor> buttons;
    private final LevelObject levelObject;
    private TextButton saveButton;
    private TextButton difficultyButton;

    private final TableView panel;

    /**
     * Group holding the blue background and the jewel images; its position is also used to place
     * the row buttons in absolute screen coordinates.
     */
    private class TableView extends Group {
        private static final int CELL_WIDTH = 100;
        private static final int ELEMENT_WIDTH = 100;
        private final RectangularShape base;
        private static final int CELL_MARGIN = 5;
        private int rowCount = 0;

        public TableView(HashMap<JewelType, Array<Float>> dictionary, LevelObject levelObject) {
            base = new RectangularShape(Color.BLUE);
            updateTable(dictionary, levelObject);
        }

        public void updateTable(HashMap<JewelType, Array<Float>> dictionary, LevelObject levelObject) {
            // Drops the old background and images; the old buttons are handled separately below,
            // since they are not children of this group.
            clear();

            getArrButtons().removeAll(buttons);
            // The multiplexer is reset to just DONE and difficulty, so both must exist before the
            // first call; the constructor creates them first.
            getInputMutliPlexer().clear();
            getInputMutliPlexer().addProcessor(saveButton);
            getInputMutliPlexer().addProcessor(difficultyButton);
            buttons.clear();

            addActor(base);
            setupPanel(dictionary);

            // Centres the panel on a 768x1024 screen, raised by 150; e.g. three types give a
            // 520x415 base and a position of (124, 454.5). This must come before setupTable, whose
            // button coordinates read getX and getY.
            setBounds((768f - base.getWidth()) / 2, (1024f - base.getHeight()) / 2 + 150, base.getWidth(), base.getHeight());

            setupTable(dictionary, levelObject);
        }

        private void setupTable(HashMap<JewelType, Array<Float>> dictionary, LevelObject levelObject) {
            int counter = 0;
            // Rows follow HashMap iteration order, which is unspecified, so row order is not tied
            // to the enum order.
            for (JewelType type: dictionary.keySet()) {
                addRow(type, dictionary, levelObject, counter);
                counter++;
            }
        }

        // MARK: - Private
        private void setupPanel(HashMap dictionary) {
            // Each row is 100 high; the base starts 100 left of and 115 below the group origin to
            // leave room for the image column and a bottom margin.
            int height = ELEMENT_WIDTH * dictionary.size();
            base.setBounds(-ELEMENT_WIDTH, -ELEMENT_WIDTH - 15, 500 + 20, height + 115);
            rowCount = dictionary.size();
        }

        private void addRow(JewelType type, HashMap<JewelType, Array<Float>> dictionary, LevelObject levelObject, int counter) {
            Image typeImage = new Image(JewelsFactory.getSharedInstance().getTextureForJewelType(type));
            // Centres the jewel image in the 100-wide column left of the group origin; row n sits
            // n*100 above the origin.
            typeImage.setPosition((-ELEMENT_WIDTH + 0) + (ELEMENT_WIDTH - typeImage.getWidth()) / 2,
                    counter * ELEMENT_WIDTH);
            addActor(typeImage);

            Array<Float> values = dictionary.get(type);

            // Each coefficient array must hold at least four entries, since values.get(i) is read
            // for i up to 3.
            for (int i = 0; i < 4; i++) {
                final int valueIndex = i;
                TextureAtlas.AtlasRegion[] buttonsTextures = Resources.getAnimations().get("Button_popup");
                TextureAtlas.AtlasRegion buttonTexture = buttonsTextures[5];
                final TextButton valueButton = new TextButton(buttonTexture, null, "" + values.get(i), GameManager.getFont(0), 0.7f, -6, 6,
                        false, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                        getX() + typeImage.getX() + typeImage.getWidth() + i * CELL_WIDTH, getY() + counter * ELEMENT_WIDTH - 10, 0, 0, 0, -15,
                        null);

                valueButton.setListener(new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        changeValue(true);
                    }

                    @Override
                    public void onRightTouchUp() {
                        changeValue(false);
                    }

                    public void changeValue(boolean up) {
                        float value = +1;
                        // Parses the current label, steps it by one and clamps it to [-5, 5]; e.g.
                        // "5.0" stepped up stays 5.0 and "-2.0" stepped down becomes -3.0. The
                        // label then shows the float's toString form, which the next parse reads
                        // back.
                        value = MathUtils.clamp(Float.parseFloat(valueButton.getTextLabel_0().getText().toString()) + (up ? value : -value), -5, Math.abs(-5));
                        valueButton.getTextLabel_0().setText("" + value);
                        valueButton.getTextLabel_1().setText("" + value);

                        // Writes the new value into the map this row was built from, at the same
                        // index the button's label came from.
                        dictionary.get(type).set(valueIndex, value);
                    }
                });

                getArrButtons().add(valueButton);
                // The identity check keeps a button from being registered twice as an input
                // processor.
                if (!getInputMutliPlexer().getProcessors().contains(valueButton, true))
                    getInputMutliPlexer().addProcessor(valueButton);
                buttons.add(valueButton);
            }

            TextureAtlas.AtlasRegion[] buttonsTextures = Resources.getAnimations().get("Button_popup");
            TextureAtlas.AtlasRegion buttonTexture = buttonsTextures[5];
            // The toggle column sits after the last coefficient column, at index values.size; its
            // text is "off" when the type is excluded and "start" otherwise.
            final TextButton allowButton = new TextButton(buttonTexture, null,"" + (levelObject.getExcludedTypesArray().contains(type) ? "off" : "start"),
                    GameManager.getFont(0), 0.7f, -6, 6,
                    false, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                    getX() + typeImage.getX() + typeImage.getWidth() + values.size * CELL_WIDTH, getY() + counter * (ELEMENT_WIDTH) - 10, 0, 0, 0, -15,
                    null);
            allowButton.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    changeValue();
                }

                public void changeValue() {
                    // Flips this type's membership in the excluded list, then refreshes both text
                    // labels from the new state.
                    if (levelObject.getExcludedTypesArray().contains(type)) {
                        levelObject.getExcludedTypesArray().remove(type);
                    } else {
                        levelObject.getExcludedTypesArray().add(type);
                    }
                    allowButton.getTextLabel_0().setText("" + (levelObject.getExcludedTypesArray().contains(type) ? "off" : "start"));
                    allowButton.getTextLabel_1().setText("" + (!levelObject.getExcludedTypesArray().contains(type) ? "start" : "off"));
                }
            });

            getArrButtons().add(allowButton);
            if (!getInputMutliPlexer().getProcessors().contains(allowButton, true))
                getInputMutliPlexer().addProcessor(allowButton);
            buttons.add(allowButton);

            // Same pattern as the allow button, one column further right, toggling membership in
            // the regenerating-types list; "off" means the type is in that list.
            final TextButton notRegenerateButton = new TextButton(buttonTexture, null,"" + (levelObject.getImRegeneratingTypes().contains(type) ? "off" : "reg"),
                    GameManager.getFont(0), 0.7f, -6, 6,
                    false, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                    getX() + typeImage.getX() + typeImage.getWidth() + (values.size + 1) * CELL_WIDTH, getY() + counter * (ELEMENT_WIDTH) - 10, 0, 0, 0, -15,
                    null);
            notRegenerateButton.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    changeValue();
                }

                public void changeValue() {
                    if (levelObject.getImRegeneratingTypes().contains(type)) {
                        levelObject.getImRegeneratingTypes().remove(type);
                    } else {
                        levelObject.getImRegeneratingTypes().add(type);
                    }
                    notRegenerateButton.getTextLabel_0().setText("" + (levelObject.getImRegeneratingTypes().contains(type) ? "off" : "reg"));
                    notRegenerateButton.getTextLabel_1().setText("" + (!levelObject.getImRegeneratingTypes().contains(type) ? "reg" : "off"));
                }
            });

            getArrButtons().add(notRegenerateButton);
            if (!getInputMutliPlexer().getProcessors().contains(notRegenerateButton, true))
                getInputMutliPlexer().addProcessor(notRegenerateButton);
            buttons.add(notRegenerateButton);
        }
    }

    public PAdvancedEditor(GameManager gm, LevelObject levelObject, InputMultiplexer iM, IPopup onCloseListener) {
        super(gm, iM, onCloseListener);

        this.levelObject = levelObject;

        buttons = new ArrayList<>();

        // With the cross removed, DONE is the only control here that closes the popup.
        getArrButtons().remove(getCrossButton());

        // Must run before the TableView is built, because updateTable adds saveButton and
        // difficultyButton to the multiplexer; buttons is created earlier for the same reason,
        // since updateTable calls removeAll with it.
        addSaveButton();

        HashMap<JewelType, Array<Float>> dictionary = levelObject.getCoefficientsDictionary();

        panel = new TableView(dictionary, levelObject);
    }

    public void addSaveButton() {
        TextureAtlas.AtlasRegion[] buttonsTextures = Resources.getAnimations().get("Button_popup");
        TextureAtlas.AtlasRegion buttonTexture = buttonsTextures[3];
        // DONE is centred horizontally at y 140 and closes the popup on touch down rather than
        // touch up.
        saveButton = new TextButton(buttonTexture, null,"DONE", GameManager.getFont(0), 0.5f, 0, 0,
                true, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - buttonTexture.getRegionWidth()) / 2f, 140, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouthDown() {
                        closePopup();
                    }
                });
        saveButton.getTextLabel_0().setFontScale(1.0f);
        getArrButtons().add(saveButton);

        TextureAtlas.AtlasRegion[] buttonsTextures2 = Resources.getAnimations().get("Button_popup");
        TextureAtlas.AtlasRegion buttonTexture2 = buttonsTextures2[5];
        difficultyButton = new TextButton(buttonTexture2, null,levelObject.getDifficulty() + "", GameManager.getFont(0), 0.7f,
                -6, 6,
                false, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                Position.withIndexes(-2, 7).getCoordinatesFromPosition().getX() , Position.withIndexes(-2, 7).getCoordinatesFromPosition().getY(), 0, 0, 0, -15,
                null);

        difficultyButton.setListener(new IButtonListener() {
            @Override
            public void onTouthUp() {
                changeValue(true);
            }

            @Override
            public void onRightTouchUp() {
                changeValue(false);
            }

            public void changeValue(boolean up) {
                int value = +1;
                // Difficulty steps by one within [-1, 1]; e.g. 1 stepped up stays 1. The label
                // text must parse as an int.
                value = MathUtils.clamp(Integer.parseInt(difficultyButton.getTextLabel_0().getText().toString()) + (up ? value : -value), -1, 1);
                difficultyButton.getTextLabel_0().setText("" + value);
                difficultyButton.getTextLabel_1().setText("" + value);

                // The level object is updated on every press, not only when DONE is pressed.
                levelObject.setDifficulty(value);
            }
        });


        getArrButtons().add(difficultyButton);
    }

    @Override
    public void present(MySpriteBatch spriteBatch, float delta) {
        if (!isVisible())
            return;

        drawBlackout(spriteBatch, delta);

        // The panel draws only its background and jewel images; every button, including the row
        // buttons, is drawn by the loop below.
        panel.draw(spriteBatch, 1.0f);

        // Buttons stay hidden while the popup is still animating in.
        if (!isInAppearingAnimation()) {
            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(spriteBatch, delta);
            }
        }
    }

    public void updateData() {
        panel.updateTable(levelObject.getCoefficientsDictionary(), levelObject);
        // Places DONE at the panel's left edge, 110 below its origin, with the difficulty button
        // 350 to its right; CELL_WIDTH serves here as a vertical offset.
        saveButton.setPosition(panel.getX(),
                panel.getY() - panel.CELL_WIDTH - 10);
        difficultyButton.setPosition(panel.getX() + 350,
                panel.getY() - panel.CELL_WIDTH - 10);
    }
}
