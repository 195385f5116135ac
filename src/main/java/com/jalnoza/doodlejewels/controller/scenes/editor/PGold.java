/*
 * Edits the treasure paths of a level. Each path is an ordered list of board positions kept in the
 * level's treasure list, and each gets its own color from the pure base jewel types. The popup
 * shows a table with one row per path, with buttons to shorten, select or delete that path, plus
 * an Add/Save toggle that starts a new path. While the toggle is on and the popup is hidden, taps
 * and drags on the board go through setTreasure, which places or removes a Treasure jewel on the
 * editor field's bottom layer and records or drops its position in the selected path. updateData
 * rebuilds the table from the level after each structural change, and closing refreshes the path
 * view of every path.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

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
import com.jalnoza.doodlejewels.controller.game.mechanics.GoldUnderIceMechanic;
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
import java.util.Set;

public class PGold extends Popup {
    private final LevelObject levelObject;
    private final TableView panel;
    private GameField gameField;
    private final SEditor editor;
    private UniqueColorProvider uniqueColorProvider;
    private TextButton addButton;
    private TextButton crossButton;
    /**
     * Jewel under the pointer at the last drag event, so a drag toggles each cell once instead of
     * on every move.
     */
    private Jewel prev;
    private boolean creatingRowMode = false;
    private boolean isDragged = false;
    private boolean isActive = false;
    /**
     * While true, touchDragged and touchUp consume events without editing, and touchUp clears it.
     */
    private boolean isRemoving = false;
    private ArrayList<ButtonActor> buttons;
    /**
     * Path that board taps edit. While it is null, getCurrentLine falls back to the last stored
     * path.
     */
    private ArrayList<PositionWithType> currentEditingLine;

    /**
     * Order matters here: addSaveButton runs before the TableView is built because updateTable
     * registers addButton with the multiplexer, and the color provider must exist first because
     * addRow asks it for row colors.
     */
    public PGold(final GameField gameField, GameManager gameManager, final SEditor editor, final LevelObject levelObject, ScrollView scrollView, InputMultiplexer multiplexer, IPopup closePopupListener) {
        super(gameManager, multiplexer, closePopupListener);

        this.levelObject = levelObject;
        this.editor = editor;
        this.gameField = gameField;

        buttons = new ArrayList<>();

        crossButton = getCrossButton();
        crossButton.setListener(new IButtonListener() {
            @Override
            public void onTouthUp() {
                // Before closing, the path view of every stored path is redrawn on the editor's
                // field so it shows the edits.
                for (ArrayList<PositionWithType> line : levelObject.getTreasures())
                    GoldUnderIceMechanic.updatePathView(editor.getGameField(), line);
                closePopup();
            }
        });

        addSaveButton();

        uniqueColorProvider = new UniqueColorProvider();

        this.panel = new TableView(levelObject);

        getInputMutliPlexer().removeProcessor(this);
    }

    /**
     * Toggles a board cell. If the bottom layer already holds a jewel at the touched position, it
     * is removed from the field and the current path; otherwise a Treasure jewel is placed there
     * and its position appended.
     */
    public void setTreasure(Jewel jewel) {

        Jewel contains = EditorController.findObjectWithPositionInArray(jewel, editor.getGameField().getLayer(IGameField.Layer.Bottom));

        ArrayList<PositionWithType> currentLine = getCurrentLine();

        if (contains != null) {
            // remove jewel
            remove(contains, currentLine);
        } else {
            add(jewel, currentLine);
        }
    }

    public void remove(Jewel jewel, ArrayList<PositionWithType> currentLine) {
        // When the path holds a single entry, the jewel loses its dark highlight before leaving
        // the layer.
        if (currentLine.size() == 1)
            jewel.setDarkHighlighted(false);

        jewel.setDebug(false);

        editor.getGameField().getLayer(IGameField.Layer.Bottom).remove(jewel);

        // Walks backwards so that removing entries at the jewel's position does not shift the
        // entries still to be checked.
        for (int i = currentLine.size() - 1; i >= 0; i--) {
            PositionWithType pType = currentLine.get(i);
            if (pType.getPosition().equals(jewel.getPosition()))
                currentLine.remove(pType);
        }
    }

    public void add(Jewel jewel, ArrayList<PositionWithType> currentLine) {
        // A new Treasure jewel is made for the cell; the touched jewel itself is left unchanged.
        Jewel treasure = JewelsFactory.getSharedInstance().jewelWithType(JewelType.Treasure, editor.getGameField());

        // The color belongs to the path held in currentEditingLine and is looked up by content in
        // the provider's map.
        Color color = uniqueColorProvider.getColorForPath(currentEditingLine);

        currentLine.add(new PositionWithType(jewel.getPosition(), JewelType.Treasure));

        treasure.setDebugColor(color);
        treasure.setDarkHighlighted(true);

        // The first entry of a path is highlighted to mark where the path starts.
        if (currentLine.size() == 1)
            treasure.setHighlighted(true);

        treasure.setPosition(jewel.getPosition());
        // After the board position is set, the jewel's coordinates are refreshed for it, its scale
        // is reset to 1 and it is made visible.
        treasure.updateCoordinates();
        treasure.setVisible(true);
        treasure.setScale(1);

        editor.getGameField().getLayer(IGameField.Layer.Bottom).add(treasure);
    }

    public void updateData() {

        // The table is rebuilt first because both buttons are placed from the panel's new bounds:
        // Add goes 110 units below its bottom edge and the cross 20 units beyond its top right
        // corner.
        panel.updateTable(levelObject);

        addButton.setPosition(panel.getX(), panel.getY() - 110);

        crossButton.setPosition(panel.getX() + panel.getWidth() + 20, panel.getY() + panel.getHeight() + 20);
    }

    public void addSaveButton() {

        TextureAtlas.AtlasRegion[] buttonTextures = Resources.getAnimations().get("Button_popup");

        //Сохранить
        TextureAtlas.AtlasRegion region = buttonTextures[3];
        // The x value centres the button in the 768-unit wide layout; updateData moves it once the
        // popup opens.
        TextButton button = new TextButton(region, null, "Add", GameManager.getFont(0), 0.5f, 0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - region.getRegionWidth()) / 2f, 140, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // The toggle runs first, so the block below runs only when switching from Add to
                // Save. Pressing Save just leaves the path as drawn.
                changeCreationStatus();

                if (creatingRowMode) {
                    // A fresh empty path gets a free color and is appended to the level's
                    // treasures. The table is then rebuilt so the path appears as a new row.
                    currentEditingLine = new ArrayList<>();

                    uniqueColorProvider.addToMap(currentEditingLine);

                    levelObject.getTreasures().add(currentEditingLine);

                    updateData();
                }
            }
        });

        button.getTextLabel_0().setFontScale(1);

        addButton = button;
        getArrButtons().add(button);
    }

    public void changeCreationStatus() {
        // Both labels of the button get the same text: "Save" while a path is being drawn, "Add"
        // otherwise.
        creatingRowMode = !creatingRowMode;

        String s = creatingRowMode ? "Save" : "Add";

        addButton.getTextLabel_0().setText(s + "");
        addButton.getTextLabel_1().setText(s + "");
    }

    @Override
    public void openPopup() {
        super.openPopup();
        // Table and button positions are refreshed on every open, since paths may have changed
        // while the popup was closed.
        updateData();
    }

    public boolean isCreatingRowMode() {
        return creatingRowMode;
    }

    @Override
    public void present(MySpriteBatch batch, float delta) {
        if (!isVisible()) return;

        drawBlackout(batch, delta);

        // During the appearing animation only the blackout is drawn; the panel and buttons appear
        // after it ends.
        if (!isInAppearingAnimation()) {

            panel.draw(batch, 1);

            for (int i = 0; i < getArrButtons().size(); i++)
                getArrButtons().get(i).present(batch, delta);
        }
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        if (isRemoving) return true;
        // Board editing happens only while the popup is hidden; otherwise the event is passed on.
        if (isVisible()) return false;

        // Raw screen coordinates are converted through ScreenManager before hit testing the field.
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);

        Jewel touchedJewel = PlaceManagerHelper.getTouchedJewel(gameField, screenX, screenY);

        // Marks the gesture as a drag so the following touchUp does not toggle the last cell a
        // second time.
        if (!isDragged) isDragged = true;

        if (touchedJewel != null) {
            // Only rows below 9 can take treasure, and a cell is toggled only when the pointer
            // enters it. For example, dragging over cells A, A, B toggles A once and B once.
            if (touchedJewel != prev && touchedJewel.getPosition().getRow() < 9) {
                if (creatingRowMode) {
                    setTreasure(touchedJewel);
                }
            }
        }
        // Updated even to null, so leaving the field and coming back onto the same cell toggles it
        // again.
        prev = touchedJewel;

        // Returns false so other processors still see the drag.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // Swallows the release that ends a removal and clears the flag.
        if (isRemoving) {
            isRemoving = false;
            return true;
        }

        if (isVisible()) return false;

        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);

        Jewel touchedJewel = PlaceManagerHelper.getTouchedJewel(gameField, screenX, screenY);

        // single tap
        if (touchedJewel != null) {
            if (touchedJewel.getPosition().getRow() < 9) {
                if (creatingRowMode) {
                    // A tap toggles the cell only when no drag came before it, since the drag
                    // already handled its cells.
                    if (!isDragged) {
                        setTreasure(touchedJewel);
                    }
                }
            }
        }

        // Reset for the next gesture, whether or not a cell was hit.
        isDragged = false;
        return false;
    }

    /**
     * Returns the selected path, or the last stored path when none is selected. With no selected
     * path and no stored paths, the get call throws IndexOutOfBoundsException.
     */
    public ArrayList<PositionWithType> getCurrentLine() {
        ArrayList<PositionWithType> curOrLast = this.currentEditingLine;
        if (curOrLast == null) curOrLast = levelObject.getTreasures().get(levelObject.getTreasures().size() - 1);
        return curOrLast;
    }

    /**
     * Gives each path a distinct color. Pure base jewel types form a pool, a type taken from it
     * becomes a color through BBottle, and typesMap records which path owns each color.
     */
    private class UniqueColorProvider {

        private final HashMap<Color, ArrayList<PositionWithType>> typesMap;
        private ArrayList<JewelType> pureTypes = new ArrayList<>();

        public UniqueColorProvider() {

            for (JewelType type : JewelType.values())
                if (type.isPureBaseType())
                    pureTypes.add(type);

            typesMap = new HashMap<>();
        }

        public Color getColorForPath(ArrayList<PositionWithType> currentEditingLine) {
            Set<Color> keys = typesMap.keySet();
            for (Color color : keys) {
                ArrayList<PositionWithType> arr = typesMap.get(color);
                // Paths are matched with ArrayList.equals, so they are compared by their entries,
                // not by identity.
                if (arr != null && arr.equals(currentEditingLine)) return color;
            }
            return null;
        }

        public void returnColor(Color clr) {
            JewelType type = BBottle.getTypeForColor(clr);
            // Puts the color's type back at the end of the pool, unless BBottle maps the color to
            // Empty.
            if (type != JewelType.Empty) pureTypes.add(type);
        }

        public JewelType getFreeColor() {
            if (!pureTypes.isEmpty())
                return pureTypes.remove(0);
            return null;
        }

        public Color colorForType(JewelType type) {
            return BBottle.getColorForType(type);
        }

        /**
         * Gives a path its color and returns it. Returns null for a null path or when the pool is
         * empty, and the path is then left without a color.
         */
        public Color addToMap(ArrayList<PositionWithType> currentEditingLine) {
            if (currentEditingLine != null) {
                JewelType pureType = getFreeColor();

                if (pureType != null) {
                    Color debugColor = colorForType(pureType);
                    typesMap.put(debugColor, currentEditingLine);
                    return debugColor;
                } else {
                    System.out.println("There are NO FREE colors");
                }
            }
            return null;
        }
    }

    /**
     * Panel of path rows, centred in a 768 by 1024 layout. It is ROW_WIDTH wide and ROW_HEIGHT
     * tall per path, with row 0 at the bottom.
     */
    private class TableView extends Group {

        private static final int ROW_HEIGHT = 70;
        private static final int CELL_WIDTH = 70;
        private static final int ROW_WIDTH = 460;
        private static final int BUTTONS_MARGIN = 30;
        private static final int CELL_MARGIN = 0;
        private final RectangularShape base;

        private int rowCount = 0;

        public TableView(LevelObject levelObject) {
            base = new RectangularShape(Color.LIGHT_GRAY);

            updateTable(levelObject);
        }

        public void updateTable(LevelObject levelObject) {

            // Removes the previous row actors and row buttons and resets the multiplexer to the
            // Add and cross buttons; each row then registers its own buttons again.
            clear();

            getArrButtons().removeAll(buttons);
            getInputMutliPlexer().clear();
            getInputMutliPlexer().addProcessor(addButton);

            if (!getInputMutliPlexer().getProcessors().contains(crossButton, true))
                getInputMutliPlexer().addProcessor(crossButton);

            buttons.clear();
            addActor(base);

            setupPanel(levelObject);

            // Bounds are set before rows are added because addCountButton places buttons at
            // absolute positions from getX and getY. Those buttons are drawn by the popup, not as
            // children of this group.
            setBounds((768f - base.getWidth()) / 2, (1024f - base.getHeight()) / 2, base.getWidth(), base.getHeight());

            setupTable(levelObject);
        }

        private void setupTable(LevelObject levelObject) {
            int row = 0;
            for (final ArrayList<PositionWithType> treasure : levelObject.getTreasures()) {
                addRow(treasure, row++);
            }
        }

        private void setupPanel(LevelObject levelObject) {
            // For example, three paths give a 460 by 210 base.
            rowCount = levelObject.getTreasures().size();
            int height = rowCount * ROW_HEIGHT;

            base.setBounds(0, 0, ROW_WIDTH, height);
        }

        private void addRow(final ArrayList<PositionWithType> treasure, int row) {
            Image background = new Image(JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Treasure));
            background.setWidth(CELL_WIDTH);
            // The width was just set to CELL_WIDTH, so the x offset is 0 and the image sits at the
            // row's left edge, at y = row × 70.
            background.setPosition((CELL_WIDTH - background.getWidth()) / 2, row * ROW_HEIGHT);

            Color bgColor = uniqueColorProvider.getColorForPath(treasure);

            // A path with no color yet, such as one loaded with the level, gets one here. The
            // jewels already on the field for it are recolored, and the first one is highlighted.
            if (bgColor == null) {
                uniqueColorProvider.addToMap(treasure);
                bgColor = uniqueColorProvider.getColorForPath(treasure);

                for (int i = 0; i < treasure.size(); i++) {
                    Jewel jewel = EditorController.findObjectWithPositionInArray(treasure.get(i).getPosition(), editor.getGameField().getLayer(IGameField.Layer.Bottom));
                    if (jewel != null) {
                        if (i == 0) jewel.setHighlighted(true);
                        jewel.setDebugColor(bgColor);
                    }
                }
            }

            if (bgColor != null)
                background.setColor(bgColor);

            addActor(background);

            // add buttons

            float startXX = background.getX() + background.getWidth();

            // The three row buttons sit at x 70, 170 and 270 from the panel's left edge.
            TextButton reduceButton = addCountButton("<", startXX, row);
            reduceButton.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {

                    // Drops the path's last position and removes the Treasure jewel there from the
                    // bottom layer and from the place manager's jewel list. The table is not
                    // rebuilt.
                    if (!treasure.isEmpty()) {
                        PositionWithType pType = treasure.get(treasure.size() - 1);

                        Jewel contains = EditorController.findObjectWithPositionInArray(pType.getPosition(), editor.getGameField().getLayer(IGameField.Layer.Bottom));

                        editor.getGameField().getLayer(IGameField.Layer.Bottom).remove(contains);

                        treasure.remove(pType);

                        gameField.getPlaceManager().getJewels().remove(contains);
                    }
                }
            });

            startXX += 100;

            TextButton editButton = addCountButton("edit", startXX, row);
            editButton.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Switches into drawing mode if needed and selects this path, so later board
                    // taps edit it.
                    if (!creatingRowMode) {
                        changeCreationStatus();
                    }

                    currentEditingLine = treasure;
                }
            });

            startXX += 100;

            TextButton delButton = addCountButton("del", startXX, row);
            delButton.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {

                    if (creatingRowMode) {
                        changeCreationStatus();
                    }

                    // The path's color goes back to the pool before its jewels and entries are
                    // cleared.
                    Color pathColor = uniqueColorProvider.getColorForPath(treasure);
                    uniqueColorProvider.typesMap.remove(pathColor);
                    uniqueColorProvider.returnColor(pathColor);


                    // Entries are removed from the end, and each one's jewel is taken off the
                    // bottom layer and out of the place manager.
                    while (!treasure.isEmpty()) {
                        PositionWithType pType = treasure.get(treasure.size() - 1);

                        Jewel contains = EditorController.findObjectWithPositionInArray(pType.getPosition(), editor.getGameField().getLayer(IGameField.Layer.Bottom));

                        editor.getGameField().getLayer(IGameField.Layer.Bottom).remove(contains);

                        treasure.remove(pType);

                        gameField.getPlaceManager().getJewels().remove(contains);
                    }



                    // The path leaves the level and the table is rebuilt without its row.
                    levelObject.getTreasures().remove(treasure);
                    updateData();
                }
            });

        }

        private TextButton addCountButton(String value, float startXX, int row) {

            TextureAtlas.AtlasRegion[] buttonTextures = Resources.getAnimations().get("Button_popup");

            TextureAtlas.AtlasRegion region = buttonTextures[5];
            // The y value puts the button 10 units below the row's bottom edge. The listener is
            // null here and is set by the caller.
            TextButton button = new TextButton(region, null, value + "", GameManager.getFont(0), 0.7f, -6, 6, false, GameManager.getDefaultColor(), GameManager.getDefaultColor(),
                    SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, getX() + startXX, getY() + row * ROW_HEIGHT - 10, 0, 0, 0, -15, null);

            getArrButtons().add(button);

            if (!getInputMutliPlexer().getProcessors().contains(button, true))
                getInputMutliPlexer().addProcessor(button);

            // Tracked in buttons so the next updateTable can remove it from the popup's button
            // list.
            buttons.add(button);

            return button;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The batch color is saved and restored so the row images' tint does not carry over to
            // whatever is drawn after the panel.
            Color color = batch.getColor();
            super.draw(batch, parentAlpha);
            batch.setColor(color);
        }
    }

}
