/*
 * A popup for editing the level task's list of special jewel goals, shown as a table of rows. Each
 * row shows the jewel's image and a starting-count button. Rows whose type RefillQueueController
 * calls pushable also get max-on-field, min-steps and max-steps buttons. Every row ends in a "del"
 * button. "Add" switches into creation mode and appends an Empty row, and in that mode tapping a
 * jewel in the editor's field at row 9 or above sets the type of the last row. Each structural
 * change calls updateData, which rebuilds the table, the row buttons and the popup's input
 * processors from the level data.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.engine.RefillQueueController;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.ScrollView;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;

public class PEditorSpecs extends Popup {

    /**
     * Row buttons from the last table build, kept so the next rebuild can take them back out of
     * the popup's button list.
     */
    private ArrayList<ButtonActor> buttons;
    private SEditor editor;
    private final LevelObject levelObject;
    private TextButton crossButton;
    private TextButton addButton;
    /**
     * True while a freshly added row waits for its jewel type from a field tap; the Add button
     * then reads "Save".
     */
    private boolean creatingRowMode = false;
    private final TableView panel;
    private GameField gameField;

    public PEditorSpecs(GameField gameField, GameManager gameManager, SEditor editor, LevelObject levelObject, ScrollView panel, InputMultiplexer inputMultiplexer, IPopup iPopup) {
        super(gameManager, inputMultiplexer, iPopup);
        this.levelObject = levelObject;
        this.editor = editor;
        this.gameField = gameField;
        buttons = new ArrayList<>();
        crossButton = getCrossButton();

        crossButton.setListener(new IButtonListener() {
            @Override
            public void onTouthUp() {
                closePopup();
            }
        });

        // Must run before the TableView is built, because updateTable registers addButton with the
        // input multiplexer and updateData repositions it.
        addSaveButton();

        this.panel = new TableView(levelObject);
    }

    public void updateData() {
        panel.updateTable(levelObject);
        // Places Add 110 units below the table and the cross button 20 units beyond the table's
        // top-right corner, so both move as rows are added or removed.
        addButton.setPosition(panel.getX(), panel.getY() - 110);
        crossButton.setPosition(panel.getX() + panel.getWidth() + 20, panel.getY() + panel.getHeight()+ 20);
    }

    public void addSaveButton() {
        TextureAtlas.AtlasRegion[] buttonAnimation = Resources.getAnimations().get("Button_popup");
        TextureAtlas.AtlasRegion buttonTR = buttonAnimation[3];

        addButton = new TextButton(buttonTR, null, "Add", GameManager.getFont(0), 0.5f,
                0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - buttonTR.getRegionWidth()) / 2f, 140, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // Toggles first, so the row is appended only when entering creation mode. Pressing
                // "Save" just leaves the mode, since the row's type was already set by the field
                // tap.
                changeCreationStatus();
                if (creatingRowMode) {
                    levelObject.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Empty, 0));
                    updateData();
                }
            }
        });
        addButton.getTextLabel_0().setFontScale(1);
        getArrButtons().add(addButton);
    }

    public void changeCreationStatus() {
        creatingRowMode = !creatingRowMode;
        String nextTitle = creatingRowMode ? "Save" : "Add";
        // Both of the button's text labels are set so they stay in step.
        addButton.getTextLabel_0().setText("" + nextTitle);
        addButton.getTextLabel_1().setText("" + nextTitle);
    }

    @Override
    public void openPopup() {
        super.openPopup();
        // Rebuilds on every opening so the table reflects the level's current task list.
        updateData();
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        if (!isVisible())
            return;
        drawBlackout(batch, delta);
        if (!isInAppearingAnimation()) {
            panel.draw(batch, 1.0f);

            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(batch, delta);;
            }
        }

        // The editor's panel jewels are drawn even during the appearing animation; they are the
        // targets of creation-mode taps.
        editor.drawEditorPanelJewels(delta);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int touchX = ScreenManager.getScreenX(screenX);
        int touchY = ScreenManager.getScreenY(screenY);
        Jewel jewel = PlaceManagerHelper.getTouchedJewel(gameField, touchX, touchY);
        // A touch is consumed only when it hits a field jewel at row 9 or above while creation
        // mode is on. Otherwise false lets other input processors handle it.
        if (jewel == null || jewel.getPosition().getRow() < 9 || jewel.getPosition().getRow() < 9 || !creatingRowMode)
            return false;


        // Always edits the last row, which is the one Add appended. If the list is empty, get(-1)
        // throws.
        levelObject.getTask().getSpecialColorWithCount()
                .get(levelObject.getTask().getSpecialColorWithCount().size() - 1)
                .setType(jewel.getRealType());

        updateData();
        return true;
    }

    @Override
    public void completeOpening() {
        super.completeOpening();
        getInputMutliPlexer().addProcessor(getContentInputMultiplexer());
    }

    private class TableView extends Group {
        private final RectangularShape base;
        /**
         * Set by setupPanel to the number of goal rows; it determines the panel height.
         */
        private int rowCount = 0;

        private static final int CELL_WIDTH = 70;
        private static final int ROW_HEIGHT = 100;
        private static final int ROW_WIDTH = 460;
        private static final int CELL_MARGIN = 20;

        public TableView(LevelObject levelObject) {
            base = new RectangularShape(Color.LIGHT_GRAY); //paints rectangular or square
            updateTable(levelObject);
        }

        /**
         * Clearing everything and rebuilding avoids stale rows and duplicate processors. The
         * multiplexer is reset to Add, the content multiplexer and the cross button, and the row
         * buttons are re-added later in addCountButton.
         */
        public void updateTable(LevelObject levelObject) {
            clear();
            getArrButtons().removeAll(buttons);
            getInputMutliPlexer().clear();
            getInputMutliPlexer().addProcessor(addButton);
            if (!getInputMutliPlexer().getProcessors().contains(getContentInputMultiplexer(), true))
                getInputMutliPlexer().addProcessor(getContentInputMultiplexer());

            if (!getInputMutliPlexer().getProcessors().contains(crossButton, true))
                getInputMutliPlexer().addProcessor(crossButton);

            buttons.clear();
            addActor(base);
            setupPanel(levelObject);
            // The order is required: setupPanel sizes the base first, so the bounds can centre it.
            // setupTable runs after setBounds because addCountButton reads getX and getY to place
            // buttons. For example, 3 rows give a 460x300 panel at (154, 362).
            setBounds((768 - base.getWidth()) / 2, (1024 - base.getHeight()) / 2, base.getWidth(), base.getHeight());
            setupTable(levelObject);
        }

        private void setupTable(LevelObject levelObject) {
            int index = 0;
            for (SpecialGameData task: levelObject.getTask().getSpecialColorWithCount()) {
                addRow(task, index);
                index++;
            }
        }

        private void setupPanel(LevelObject levelObject) {
            rowCount = levelObject.getTask().getSpecialColorWithCount().size();
            int backgroundHeight = rowCount * ROW_HEIGHT;
            // With no goals the height is 0, and the panel is then an empty strip.
            base.setBounds(0, 0, ROW_WIDTH, backgroundHeight);
        }

        private void addRow(SpecialGameData task, int row) {
            // The image is a child of the group, so its position is relative to the panel, unlike
            // the buttons.
            Image jewelImage = new Image(JewelsFactory.getSharedInstance().getTextureForJewelType(task.getType()));
            jewelImage.setWidth(CELL_WIDTH);
            // x = (100 - 70) / 2 = 15 and y = row * 100, so offsetX starts at 85. Buttons then
            // step 90 apart: 175, 265 and 355 for pushable types. del lands at 445 on pushable
            // rows and at 175 otherwise.
            jewelImage.setPosition((ROW_HEIGHT - jewelImage.getWidth()) / 2, row * ROW_HEIGHT);
            addActor(jewelImage);

            float offsetX = jewelImage.getX() + jewelImage.getWidth();
            TextButton t = addCountButton(task, "" + task.getStartingCount(), offsetX, row);
            t.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input(String text) {
                            try {
                                // On a non-numeric or overflowing entry parseInt throws and
                                // nothing changes. On success, both labels and the goal are
                                // updated.
                                int value = Integer.parseInt(text);
                                t.getTextLabel_0().setText(text); t.getTextLabel_1().setText(text);
                                task.setCount(value);
                            } catch (Exception e) {
                                // ignore input that is not a number
                            }
                        }

                        @Override
                        public void canceled() {
                        }
                    }, "count", "", "");
                }
            });

            // Max-on-field, min-steps and max-steps apply only to types RefillQueueController
            // treats as pushable.
            if (RefillQueueController.isPushableType(task.getType())) {
                offsetX += 90;
                TextButton t1 = addCountButton(task, "" + task.getMaxCountOnField(), offsetX, row);
                t1.setListener(new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        Gdx.input.getTextInput(new Input.TextInputListener() {
                            @Override
                            public void input(String text) {
                                try {
                                    int value = Integer.parseInt(text);
                                    t1.getTextLabel_0().setText(text); t1.getTextLabel_1().setText(text);
                                    task.setMaxCountOnField(value);
                                } catch (Exception e) {
                                    // ignore input that is not a number
                                }
                            }

                            @Override
                            public void canceled() {
                            }
                        }, "max count", "", "");
                    }
                });


                offsetX += 90;
                TextButton t2 = addCountButton(task, "" + task.getMinSteps(), offsetX, row);
                t2.setListener(new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        Gdx.input.getTextInput(new Input.TextInputListener() {
                            @Override
                            public void input(String text) {
                                try {
                                    int value = Integer.parseInt(text);
                                    t2.getTextLabel_0().setText(text); t2.getTextLabel_1().setText(text);
                                    task.setMinSteps(value);
                                } catch (Exception e) {
                                    // ignore input that is not a number
                                }
                            }

                            @Override
                            public void canceled() {
                            }
                        }, "min", "", "");
                    }
                });


                offsetX += 90;
                TextButton t3 = addCountButton(task, "" + task.getMaxSteps(), offsetX, row);
                t3.setListener(new IButtonListener() {
                    @Override
                    public void onTouthUp() {
                        Gdx.input.getTextInput(new Input.TextInputListener() {
                            @Override
                            public void input(String text) {
                                try {
                                    int value = Integer.parseInt(text);
                                    t3.getTextLabel_0().setText(text); t3.getTextLabel_1().setText(text);
                                    task.setMaxSteps(value);
                                } catch (Exception e) {
                                    // ignore input that is not a number
                                }
                            }

                            @Override
                            public void canceled() {
                            }
                        }, "max", "", "");
                    }
                });
            }

            offsetX += 90;

            TextButton delButton = addCountButton(task, "del", offsetX, row);
            delButton.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Leaving creation mode first resets the Add label, so a later field tap
                    // cannot retype a different last row.
                    if (creatingRowMode)
                        changeCreationStatus();
                    // List.remove(Object) drops the first element equal to this row's goal.
                    levelObject.getTask().getSpecialColorWithCount().remove(task);
                    updateData();
                }
            });
        }

        /**
         * Buttons are not group children, so their position adds the group's offset to give screen
         * coordinates, shifted 10 below the row line. Each one is added to the drawn button list
         * and, unless already present by identity, to the input multiplexer.
         */
        private TextButton addCountButton(SpecialGameData task, String resultCount, float offsetX, int row) {
            TextureAtlas.AtlasRegion[] buttonAnimation = Resources.getAnimations().get("Button_popup");
            TextureAtlas.AtlasRegion buttonTR = buttonAnimation[5];

            TextButton countButton = new TextButton(buttonTR, null, resultCount, GameManager.getFont(0), 0.7f,
                    -6, 6, false, GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                    SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                    getX() + offsetX, getY() + row * ROW_HEIGHT - 10, 0, 0, 0, -15, null);
            getArrButtons().add(countButton);
            if (!getInputMutliPlexer().getProcessors().contains(countButton, true))
                getInputMutliPlexer().addProcessor(countButton);

            // Tracking the button here is what lets the next updateTable remove it from the
            // popup's button list.
            buttons.add(countButton);
            return countButton;
        }
    }
}
