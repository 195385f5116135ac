/*
 * Lets the level editor define destroyer paths, each stored as a list of positions in the level's
 * path collection. Pressing Add starts a new path and switches to creation mode. While the popup
 * is hidden, taps and drags on the game field place or remove destroyer jewels on the field's
 * bottom layer for the path being edited. When shown, the popup lists one row per path with
 * buttons to trim, edit, delete or set its two counters. An inner color provider gives each path a
 * distinct tint, taken from the pure base jewel types, that is shared by its row icon and its
 * jewels.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BBottle;
import com.jalnoza.doodlejewels.controller.game.mechanics.DestroyerMechanic;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.ScrollView;
import com.jalnoza.doodlejewels.views.buttons.ButtonActor;
import com.jalnoza.doodlejewels.views.buttons.TextButton;
import com.jalnoza.doodlejewels.views.popups.Popup;

import java.util.ArrayList;
import java.util.HashMap;

public class PDestroyer extends Popup {

    /// if rows are deleting ignore touches
    private boolean isRemoving = false;

    /**
     * True while field touches add or remove destroyers for the current line; the Add button then
     * reads "Save".
     */
    private boolean creatingRowMode = false;
    /**
     * Set on the first drag event of a gesture so that the following touchUp does not toggle the
     * cell a second time; cleared on touchUp.
     */
    private boolean isDragged = false;
    private boolean isActive = false;
    private final LevelObject levelObject;
    private final SEditor editor;
    private TextButton addButton;
    private TextButton crossButton;
    private ArrayList<ButtonActor> buttons;
    /**
     * Jewel under the pointer at the previous drag event, used to act once per cell while a drag
     * stays on it.
     */
    private Jewel prev;
    private UniqueColorProvider uniqueColorProvider;
    /**
     * Path that field touches edit. It stays null until Add or a row's edit button sets it, and
     * until then getCurrentLine falls back to the last path in the level.
     */
    private ArrayList<PositionWithType> currentEditingLine;
    private GameField gameField;
    /**
     * Drawn in present; rebuilt by updateTable whenever the set of paths changes.
     */
    private final TableView panel;

    public PDestroyer(GameField gameField, GameManager gameManager, SEditor editor, final LevelObject levelObject, ScrollView scrollView, InputMultiplexer inputMultiplexer, IPopup nextPopup) {
        super(gameManager, inputMultiplexer, nextPopup);
        this.levelObject = levelObject;
        this.editor = editor;
        this.gameField = gameField;
        buttons = new ArrayList<ButtonActor>();

        crossButton = getCrossButton();
        // On close, every path's view is redrawn on the editor's field so edits made here show in
        // the normal path display.
        crossButton.setListener(new IButtonListener() {
            @Override
            public void onTouthUp() {
                /// refresh path views
                for (ArrayList<PositionWithType> path : levelObject.getPath()) {
                    DestroyerMechanic.updatePathView(editor.getGameField(), path);
                }
                closePopup();
            }
        });

        // Must run before the TableView is built, because updateTable registers addButton and
        // crossButton with the input multiplexer.
        addSaveButton();

        // Created before the panel because building each table row asks it for that path's color.
        uniqueColorProvider = new UniqueColorProvider();
        this.panel = new TableView(levelObject);
        // we handle touches separately from input multiplexer
        getInputMutliPlexer().removeProcessor(this);
    }

    /**
     * Toggles a cell: if the bottom layer already holds a jewel at this position it is removed,
     * otherwise a new destroyer is added to the current line.
     */
    public void setConveyer(Jewel jewel) {
        Jewel existiongJewel = EditorController.findObjectWithPositionInArray(jewel, editor.getGameField().getLayer(IGameField.Layer.Bottom));
        ArrayList<PositionWithType> currentLine = getCurrentLine();
        if (existiongJewel != null) {
            remove(existiongJewel, currentLine);
        } else {
            add(jewel, currentLine);
            return;
        }
    }

    /**
     * Removes the jewel from the bottom layer and every entry of currentLine at its position, so
     * duplicate entries for one cell all go.
     */
    public void remove(Jewel jewel, ArrayList<PositionWithType> currentLine) {
        // A one-entry line is about to become empty, so its dark highlight is cleared first.
        if (currentLine.size() == 1) {
            jewel.setDarkHighlighted(false);
        }

        jewel.setDebug(false);
        editor.getGameField().getLayer(IGameField.Layer.Bottom).remove(jewel);

        // Iterates backwards so removing an element does not shift the indices still to be
        // checked.
        for (int i = currentLine.size() - 1; i >= 0; i--) {
            PositionWithType positionWithType = currentLine.get(i);
            if (positionWithType.getPosition().equals(jewel.getPosition())) {
                currentLine.remove(positionWithType);
            }
        }
    }

    /**
     * Builds a fresh destroyer jewel at the touched position and records the position in
     * currentLine; the touched jewel itself is only used for its position.
     */
    public void add(Jewel para, ArrayList<PositionWithType> currentLine) {
        Jewel jewel = JewelsFactory.getSharedInstance().jewelWithType(JewelType.Destroyer_straight, editor.getGameField());
        // The color is looked up for currentEditingLine rather than for the currentLine argument.
        Color color = uniqueColorProvider.getColorForPath(currentEditingLine);
        currentLine.add(new PositionWithType(para.getPosition(), JewelType.Destroyer_straight));
        jewel.setDebugColor(color);
        jewel.setDarkHighlighted(true);

        // Size 1 after the add means this is the first cell of the line, so it gets the extra
        // highlight.
        if (currentLine.size() == 1) {
            jewel.setHighlighted(true);
        }

        jewel.setPosition(para.getPosition());
        jewel.updateCoordinates();
        jewel.setVisible(true);
        jewel.setScale(1);
        editor.getGameField().getLayer(IGameField.Layer.Bottom).add(jewel);
    }

    /**
     * Rebuilds the table and then places the two popup buttons relative to its new bounds, so it
     * must run after any change to the number of paths.
     */
    public void updateData() {
        panel.updateTable(levelObject); /// fit the size of nested popup
        // Add sits 110 units below the panel's lower-left corner; close sits 20 units beyond the
        // upper-right corner.
        addButton.setPosition(panel.getX(), panel.getY() - 110);
        crossButton.setPosition(panel.getX() + panel.getWidth() + 20, panel.getY() + panel.getHeight() + 20);
    }

    /**
     * Creates the Add/Save button from frame 3 of the popup button animation, centered
     * horizontally on a 768-wide screen at height 140.
     */
    public void addSaveButton() {
        TextureAtlas.AtlasRegion baseRegion = Resources.getAnimations().get("Button_popup")[3];
        addButton = new TextButton(baseRegion, null, "Add", GameManager.getFont(0), 0.5f, 0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - baseRegion.getRegionWidth()) / 2.0f, 140, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                changeCreationStatus();
                // Only entering creation mode starts a new line; pressing Save just leaves the
                // mode and keeps whatever the line holds in the level.
                if (creatingRowMode) {
                    currentEditingLine = new ArrayList<PositionWithType>();
                    uniqueColorProvider.addToMap(currentEditingLine);
                    levelObject.getPath().add(currentEditingLine);
                    updateData(); /// update the panel
                }
            }
        });

        addButton.getTextLabel_0().setFontScale(1);
        getArrButtons().add(addButton);
    }

    /**
     * Flips creation mode and writes the matching caption into both text labels of the Add button.
     */
    public void changeCreationStatus() {
        creatingRowMode = !creatingRowMode;
        String status = creatingRowMode ? "Save" : "Add";
        addButton.getTextLabel_0().setText("" + status);
        addButton.getTextLabel_1().setText("" + status);
    }

    @Override
    public void openPopup() {
        super.openPopup();
        updateData();
    }

    @Override
    public void present(MySpriteBatch spriteBatch, float delta) {
        if (!isVisible()) return;


        drawBlackout(spriteBatch, delta);

        // Table and buttons are drawn only after the appearing animation ends; row buttons are not
        // children of the panel, so they are drawn here through the popup's button list.
        if (!isInAppearingAnimation()) {
            panel.draw(spriteBatch,1);
            for (int i = 0; i < getArrButtons().size(); i++)
                getArrButtons().get(i).present(spriteBatch, delta);
        }
    }


    public boolean isCreatingRowMode() {
        return creatingRowMode;
    }

    /**
     * Editing happens only while the popup is hidden; when it is visible the event is passed on by
     * returning false.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        /// if rows are deleting now ignore touches
        if (isRemoving) return true;

        if (this.isVisible()) {
            return false;
        }

        int ix = ScreenManager.getScreenX(screenX);
        int iy = ScreenManager.getScreenY(screenY);
        Jewel jewel = PlaceManagerHelper.getTouchedJewel(gameField, ix, iy);
        if (!isDragged) {
            /// mark out touch
            isDragged = true;
        }
        // Skipping the same jewel as the previous event stops a slow drag from toggling one cell
        // on and off repeatedly.
        if (jewel != null && jewel != prev) {
            // Only jewels whose row is below 9 can be edited.
            if (jewel.getPosition().getRow() < 9) {

                if (creatingRowMode) {
                    setConveyer(jewel);
                }

            }
        }
        prev = jewel;
        return false;
    }

    /**
     * Handles a plain tap: the cell is toggled only if no drag happened in this gesture, because a
     * drag already toggled the cells it crossed.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {


        /// if rows are deleting now ignore touches
        if (isRemoving) {
            isRemoving = false;
            return true;
        }

        if (this.isVisible()) {
            return false;
        }


        int ix = ScreenManager.getScreenX(screenX);
        int iy = ScreenManager.getScreenY(screenY);
        Jewel jewel = PlaceManagerHelper.getTouchedJewel(gameField, ix, iy);
        if (jewel != null) {
            if (jewel.getPosition().getRow() < 9) {

                if (creatingRowMode && !isDragged) {
                    setConveyer(jewel);
                }

            }
        }
        // Resets the tap/drag state for the next gesture.
        isDragged = false;
        return false;
    }

    /**
     * Returns the line being edited, or else the last path in the level; with no editing line and
     * an empty path list, get(-1) throws.
     */
    public ArrayList<PositionWithType> getCurrentLine() {

        if (currentEditingLine != null) {
            return currentEditingLine;
        }

        ArrayList<ArrayList<PositionWithType>> path = levelObject.getPath();
        return path.get(path.size() - 1);
    }

    /**
     * Panel listing one row per path. Its row buttons are placed in the popup's coordinates from
     * this group's position, and they are registered with the popup and its input multiplexer
     * rather than added as children.
     */
    private class TableView extends Group {

        /**
         * Row layout in units: a 70-wide cell per icon or button, 20 between buttons, rows 100
         * high and 460 wide.
         */
        private static final int CELL_WIDTH = 70;
        private static final int ROW_HEIGHT = 100;
        private static final int ROW_WIDTH = 460;
        private static final int CELL_MARGIN = 20;
        private final RectangularShape base;

        public TableView(LevelObject data) {
            base = new RectangularShape(Color.LIGHT_GRAY);


            updateTable(data);
        }

        private int rowCount = 0;


        /**
         * Rebuilds everything from scratch: children, old row buttons and all input processors are
         * dropped, then the Add and close buttons are registered again before new rows add theirs.
         */
        public void updateTable(LevelObject levelObject) {
            this.clear();
            getArrButtons().removeAll(buttons);
            getInputMutliPlexer().clear();
            getInputMutliPlexer().addProcessor(addButton);
            if (!getInputMutliPlexer().getProcessors().contains(crossButton, true))
                getInputMutliPlexer().addProcessor(crossButton);

            buttons.clear();

            addActor(base);
            setupPanel(levelObject);
            // Bounds are set before setupTable because addCountButton places each button using
            // this group's x and y. With 3 paths the panel is 460 by 300, so it sits at
            // ((768-460)/2, (1024-300)/2) = (154, 362).
            setBounds((768 - base.getWidth()) / 2, (1024 - base.getHeight()) / 2, base.getWidth(), base.getHeight());
            setupTable(levelObject);
        }

        private void setupTable(LevelObject levelObject) {
            int row = 0;
            for (ArrayList<PositionWithType> path : levelObject.getPath()) {
                addRow(path, row);
                row++;
            }
        }

        // Sizes the frame to the number of rows
        private void setupPanel(LevelObject data) {
            rowCount = data.getPath().size();
            // For example, 3 paths give a height of 300; no paths give a height of 0.
            int height = ROW_HEIGHT * rowCount;
            base.setBounds(0,0,ROW_WIDTH,height);
        }


        /**
         * Builds one row at y = row * 100, so row 0 is the lowest. The icon is at x 15, and the
         * buttons start at 85 and step by 90: "<" at 85, edit at 175, del at 265, lifes at 355,
         * stones at 445.
         */
        private void addRow(final ArrayList<PositionWithType> path, int row) {
            Image jewelIcon = new Image(JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Destroyer_straight));
            jewelIcon.setWidth(CELL_WIDTH);
            jewelIcon.setPosition((ROW_HEIGHT - jewelIcon.getWidth()) / 2, row * ROW_HEIGHT);

            Color color = uniqueColorProvider.getColorForPath(path);

            // A path loaded with the level has no color yet, so one is assigned here and its
            // jewels already on the bottom layer are tinted, with the first one highlighted.
            if (color == null) {
                uniqueColorProvider.addToMap(path);
                color = uniqueColorProvider.getColorForPath(path);

                /// update outer layer color
                for (int i = 0; i < path.size(); ++i) {
                    Jewel jewel = EditorController.findObjectWithPositionInArray(path.get(i).getPosition(), editor.getGameField().getLayer(IGameField.Layer.Bottom));
                    if (jewel != null) {
                        if (i == 0)
                            jewel.setHighlighted(true);

                        jewel.setDebugColor(color);
                    }
                }

            }

            // If no color could be assigned the icon keeps its default tint.
            if (color != null) {
                jewelIcon.setColor(color);
            }

            addActor(jewelIcon);

            /// row buttons
            float baseOffset = jewelIcon.getX() + jewelIcon.getWidth();

            // "<" drops the path's last cell from the path, from the bottom layer and from the
            // place manager's jewel list; the row count is unchanged, so the panel is not rebuilt.
            TextButton minus = addCountButton("<", baseOffset, row);
            minus.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    if (!path.isEmpty()) {
                        PositionWithType last = path.get(path.size() - 1);
                        Jewel pos = EditorController.findObjectWithPositionInArray(last.getPosition(), editor.getGameField().getLayer(IGameField.Layer.Bottom));
                        editor.getGameField().getLayer(IGameField.Layer.Bottom).remove(pos);
                        path.remove(last);
                        gameField.getPlaceManager().getJewels().remove(pos);
                    }
                }
            });


            // edit makes this row's path the target of field touches and turns creation mode on if
            // it was off.
            TextButton edit = addCountButton("edit", baseOffset += CELL_WIDTH + CELL_MARGIN, row);
            edit.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    if (!creatingRowMode) {
                        changeCreationStatus();
                    }

                    currentEditingLine = path;
                }
            });


            TextButton delete = addCountButton("del", baseOffset += CELL_WIDTH + CELL_MARGIN, row);
            delete.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Creation mode is left so the caption reads Add again.
                    if (creatingRowMode) {
                        changeCreationStatus();
                    }

                    // The path's color is removed from the map and handed back to the pool so a
                    // later Add can reuse it.
                    Color pathColor = uniqueColorProvider.getColorForPath(path);

                    uniqueColorProvider.typesMap.remove(pathColor);
                    uniqueColorProvider.returnColor(pathColor);

                    /// remove jewels
                    while (!path.isEmpty()) {
                        // Cells are removed from the end until the path is empty, each from the
                        // bottom layer and from the place manager's jewel list.
                        PositionWithType last = path.get(path.size() - 1);
                        Jewel pos = EditorController.findObjectWithPositionInArray(last.getPosition(), editor.getGameField().getLayer(IGameField.Layer.Bottom));
                        editor.getGameField().getLayer(IGameField.Layer.Bottom).remove(pos);
                        path.remove(last);
                        gameField.getPlaceManager().getJewels().remove(pos);// remove from placeManager List jewels
                    }
                    levelObject.getPath().remove(path);
                    // Rebuilding the table drops this row and its buttons.
                    updateData();

                }
            });


            baseOffset += CELL_WIDTH + CELL_MARGIN;
            final TextButton buttonSteps = addCountButton("lifes", baseOffset, row);

            // Both counters belong to the path as a whole but are stored on its first entry; an
            // empty path shows the default caption.
            if (!path.isEmpty()) {
                buttonSteps.getTextLabel_0().setText("" + path.get(0).getCount());
            }

            buttonSteps.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input(String text) {
                            try {
                                int steps = Integer.parseInt(text);
                                buttonSteps.getTextLabel_0().setText(text);
                                // Input that does not parse as an integer is ignored. A valid
                                // number updates the label even when the path is empty, but it is
                                // stored only if a first entry exists.
                                if (!path.isEmpty()) {
                                    path.get(0).setCount(steps);
                                }
                            } catch (Exception ignored) {

                            }
                        }

                        @Override
                        public void canceled() {

                        }
                    }, "lifes", "", "");
                }
            });


            baseOffset += CELL_WIDTH + CELL_MARGIN;
            final TextButton buttonLifes = addCountButton("stones", baseOffset, row);

            // Shows and edits the second counter, count2, of the first entry, by the same rules as
            // the button above.
            if (!path.isEmpty()) {
                buttonLifes.getTextLabel_0().setText("" + path.get(0).getCount2());
            }

            buttonLifes.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input(String text) {
                            try {
                                int lifes = Integer.parseInt(text);
                                buttonLifes.getTextLabel_0().setText(text);
                                if (!path.isEmpty()) {
                                    path.get(0).setCount2(lifes);
                                }
                            } catch (Exception ignored) {

                            }
                        }

                        @Override
                        public void canceled() {

                        }
                    }, "Stone level", "", "");
                }
            });

        }

        /**
         * Creates a row button from frame 5 of the popup button animation, 10 units below its row.
         * It is registered in three places: the popup's button list for drawing, the input
         * multiplexer for touches, and buttons so updateTable can remove it later.
         */
        private TextButton addCountButton(String text, float baseOffset, int row) {

            TextureAtlas.AtlasRegion[] buttonAnimation = Resources.getAnimations().get("Button_popup");

            TextButton minus = new TextButton(buttonAnimation[5], null,
                    text, GameManager.getFont(0), 0.7f, -6, 6, false, GameManager.getDefaultColor()
                    , GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, this.getX() + baseOffset, this.getY() + row * ROW_HEIGHT
                    - 10, 0, 0, 0, -15, null);


            getArrButtons().add(minus);

            // The contains check keeps the same button from being added to the multiplexer twice.
            if (!getInputMutliPlexer().getProcessors().contains(minus, true)) {
                getInputMutliPlexer().addProcessor(minus);
            }
            buttons.add(minus);

            return minus;

        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The batch color is saved before drawing and restored afterwards, because drawing the
            // children changes it.
            Color c = batch.getColor();
            super.draw(batch, parentAlpha);
            batch.setColor(c); //restores batch color after super.draw modified it
        }


    }


    /**
     * Hands out tints from a pool of the pure base jewel types and maps each tint to the path list
     * that owns it.
     */
    private class UniqueColorProvider {
        /**
         * Pool of unused types, filled from every JewelType that reports itself as a pure base
         * type; types are taken from the front and returned to the end.
         */
        private ArrayList<JewelType> pureTypes = new ArrayList<JewelType>();

        /**
         * Color to path. It holds the path lists themselves, so changes to a path are seen through
         * the map.
         */
        private final HashMap<Color, ArrayList<PositionWithType>> typesMap;

        public UniqueColorProvider() {

            for (JewelType type : JewelType.values()) {
                if (type.isPureBaseType())
                    pureTypes.add(type);
            }
            typesMap = new HashMap<Color, ArrayList<PositionWithType>>();
        }

        /**
         * Linear scan of the map. Lists are compared with ArrayList.equals, which compares
         * contents, so the first entry whose contents match is returned; the map's iteration order
         * is not defined.
         */
        public Color getColorForPath(ArrayList<PositionWithType> collection) {
            for (Color color : typesMap.keySet()) {
                ArrayList<PositionWithType> path = typesMap.get(color);
                if (path != null && path.equals(collection)) {
                    return color;
                }
            }
            return null;
        }

        /**
         * Maps the color back to its jewel type and returns it to the pool unless it maps to
         * Empty.
         */
        public void returnColor(Color color) {
            JewelType colorType = BBottle.getTypeForColor(color);
            if (colorType != JewelType.Empty) {
                pureTypes.add(colorType);
            }
        }

        /**
         * Returns null once all pure types are in use.
         */
        public JewelType getFreeColor() {
            if (!pureTypes.isEmpty())
                return pureTypes.remove(0);
            return null;
        }

        public Color colorForType(JewelType type) {
            return BBottle.getColorForType(type);
        }

        /**
         * Takes the next free type, converts it to a color and binds the color to the given list.
         * It returns null when the list is null or no type is free.
         */
        public Color addToMap(ArrayList<PositionWithType> link) {
            if (link != null) {
                JewelType type = getFreeColor();
                if (type != null) {
                    Color color = BBottle.getColorForType(type);
                    typesMap.put(color, link);
                    return color;
                } else {
                    System.out.println("There are NO FREE colors");
                }
            }
            return null;
        }

    }

}
