/*
 * Editor popup that lists the level's conveyor lines in a table and lets the user build them by
 * tapping or dragging over the game field. Each level path that is empty or starts with a Conveyor
 * entry gets a tinted row with buttons to drop its last cell, pick it for editing or delete it.
 * Other paths get no row; closing the popup only refreshes their views. The Add button toggles
 * creation mode and appends a new line to the level. While the popup is hidden and creation mode
 * is on, touches on cells with row index below 9 toggle a Conveyor jewel on the bottom layer and
 * the matching position in the current line. UniqueColorProvider gives each line its own colour,
 * and TableView rebuilds rows, buttons and input processors from the level whenever updateData
 * runs.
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
import com.jalnoza.doodlejewels.controller.game.mechanics.MovingLineMechanic;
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

public class PMovingLines extends Popup {
    private final TableView panel;
    /**
     * Row buttons of the table, kept separately so each rebuild can pull exactly these out of the
     * shared button list.
     */
    private ArrayList<ButtonActor> buttons;
    private UniqueColorProvider uniqueColorProvider;
    private TextButton addButton;
    /**
     * True while touches on the field edit a line; the Add button reads "Save" in this mode.
     */
    private boolean creatingRowMode = false;
    /**
     * Set by any drag and cleared on touch up, so a drag that ends does not also count as a tap.
     */
    private boolean isDragged = false;
    private boolean isActive = false;
    private boolean isRemoving = false;
    /**
     * Jewel under the previous drag event; a drag toggles a cell only when it moves onto a
     * different jewel, not on every event over the same cell.
     */
    private Jewel prev;
    private final LevelObject levelObject;
    private final SEditor editor;
    private GameField gameField;
    private TextButton crossButton;
    /**
     * Line that field touches add to or remove from; null until Add or edit picks one.
     */
    private ArrayList<PositionWithType> currentEditingLine;

    public PMovingLines(GameField field, GameManager gm, SEditor editor, LevelObject lvl, ScrollView scrollView, InputMultiplexer inputMultiplexer, IPopup parentPopup) {
        super(gm, inputMultiplexer, parentPopup);
        levelObject = lvl;
        this.editor = editor;
        this.gameField = field;
        buttons = new ArrayList<>();
        crossButton = getCrossButton();
        crossButton.setListener(new IButtonListener() {
            @Override
            public void onTouthUp() {
                // Only non-conveyor paths are refreshed here; conveyor lines already have their
                // jewels placed on the bottom layer by this popup.
                for (ArrayList<PositionWithType> path : lvl.getPath()) {
                    if (!path.isEmpty() && path.get(0).getType() != JewelType.Conveyor) {
                        MovingLineMechanic.updatePathView(editor.getGameField(), path);
                    }
                }
                closePopup();
            }
        });
        addSaveButton();
        uniqueColorProvider = new UniqueColorProvider();
        panel = new TableView(lvl);
        // The popup's own touch handling is not kept in the multiplexer; the table rebuild later
        // fills the multiplexer with the buttons only.
        getInputMutliPlexer().removeProcessor(this);
    }

    /**
     * Toggles a conveyor at the touched cell: if the bottom layer already holds a jewel at that
     * position it is taken off both the layer and the line, otherwise a new one is added.
     */
    public void setConveyer(Jewel jewel) {
        Jewel existingJewel = EditorController.findObjectWithPositionInArray(jewel, editor.getGameField().getLayer(IGameField.Layer.Bottom));
        ArrayList<PositionWithType> line = getCurrentLine();
        if (existingJewel != null) {
            remove(existingJewel, line);
        } else {
            add(jewel, line);
        }
    }

    public void remove(Jewel jewel, ArrayList<PositionWithType> arrPos) {
        // A one-entry line is about to lose its start cell, so the start marking is cleared first.
        if (arrPos.size() == 1) {
            jewel.setDarkHighlighted(false);
        }
        jewel.setDebug(false);
        editor.getGameField().getLayer(IGameField.Layer.Bottom).remove(jewel);
        // Iterates backwards so removing by index shifts no unvisited entries; positions are
        // compared by value, so any entry at the same cell matches.
        for (int i = arrPos.size() - 1; i >= 0; i--) {
            PositionWithType positionWithType = arrPos.get(i);
            if (positionWithType.getPosition().equals(jewel.getPosition())) {
                arrPos.remove(positionWithType);
            }
        }
    }

    /**
     * Creates a fresh Conveyor jewel, appends its position to the line and places it on the bottom
     * layer at the touched cell. The tint comes from the colour registered for currentEditingLine.
     */
    public void add(Jewel jewel, ArrayList<PositionWithType> currentLine) {
        Jewel tbJewel = JewelsFactory.getSharedInstance().jewelWithType(JewelType.Conveyor, editor.getGameField());
        Color currentCOlor = uniqueColorProvider.getColorForPath(currentEditingLine);
        currentLine.add(new PositionWithType(jewel.getPosition(), JewelType.Conveyor));
        tbJewel.setDebugColor(currentCOlor);
        tbJewel.setDarkHighlighted(true);
        // Size 1 after appending means this cell starts the line, so it is the one drawn
        // highlighted.
        if (currentLine.size() == 1) {
            tbJewel.setHighlighted(true);
        }
        tbJewel.setPosition(jewel.getPosition());
        tbJewel.updateCoordinates();
        tbJewel.setVisible(true);
        tbJewel.setScale(1);
        editor.getGameField().getLayer(IGameField.Layer.Bottom).add(tbJewel);
    }

    /**
     * Rebuilds the table first, because the Add and cross buttons are placed from its new bounds:
     * Add sits 110 below the panel's lower edge, and cross sits 20 right of and 20 above its
     * top-right corner.
     */
    public void updateData() {
        panel.updateTable(levelObject);
        addButton.setPosition(panel.getX(), panel.getY() - 110);
        crossButton.setPosition(panel.getX() + panel.getWidth() + 20, panel.getY() + panel.getHeight() + 20);
    }

    public void addSaveButton() {
        TextureAtlas.AtlasRegion[] popUpButtons = Resources.getAnimations().get("Button_popup");
        TextureAtlas.AtlasRegion enemyRegion = popUpButtons[3];
        addButton = new TextButton(enemyRegion, null, "Add", GameManager.getFont(0), 0.5f, 0, 0, true,
                GameManager.getDefaultColor(),
                GameManager.getDefaultColor(),
                SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                (768 - enemyRegion.getRegionWidth()) / 2f,
                140,
                0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                changeCreationStatus();
                // Entering creation mode starts a new empty line, registers its colour and adds it
                // to the level before the table is rebuilt. Leaving the mode ("Save") needs
                // nothing more, since the line already sits in the level's path list.
                if (creatingRowMode) {
                    currentEditingLine = new ArrayList<>();
                    uniqueColorProvider.addToMap(currentEditingLine);
                    levelObject.getPath().add(currentEditingLine);
                    updateData();
                }
            }
        });
        addButton.getTextLabel_0().setFontScale(1f);
        getArrButtons().add(addButton);
    }

    public void changeCreationStatus() {
        creatingRowMode = !creatingRowMode;
        String title = creatingRowMode ? "Save" : "Add";
        // Both labels of the button get the new title.
        addButton.getTextLabel_0().setText(title + "");
        addButton.getTextLabel_1().setText(title + "");
    }

    @Override
    public void openPopup() {
        super.openPopup();
        updateData();
    }

    public boolean isCreatingRowMode() {
        return creatingRowMode;
    }

    @Override
    public void present(MySpriteBatch batch, float deltaTime) {
        if (!isVisible()) return;
        drawBlackout(batch, deltaTime);
        // During the appear animation only the blackout is drawn; the panel and buttons wait until
        // it ends.
        if (isInAppearingAnimation()) return;

        panel.draw(batch, 1.f);

        for (int i = 0; i < getArrButtons().size(); i++) {
            getArrButtons().get(i).present(batch, deltaTime);
        }
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (isRemoving) return true;
        // Field editing runs only while this popup is hidden; when it is shown, touches are left
        // to its buttons.
        if (isVisible()) return false;
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);
        Jewel currentJewel = PlaceManagerHelper.getTouchedJewel(gameField, screenX, screenY);

        if (!isDragged) {
            isDragged = true;
        }

        //take jewel on line
        boolean bl = (currentJewel != null && currentJewel != prev)
                && (currentJewel.getPosition().getRow() < 9)
                && (creatingRowMode);
        if (bl)
            setConveyer(currentJewel);
        prev = currentJewel;

        return false;
    }

    /**
     * A tap toggles a cell only if no drag came first, since the drag has already toggled every
     * cell it crossed.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (isRemoving) {
            isRemoving = false;
            return true;
        }
        if (isVisible()) return false;
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);
        Jewel currentJewel = PlaceManagerHelper.getTouchedJewel(gameField, screenX, screenY);

        boolean bl = (currentJewel != null)
                && (currentJewel.getPosition().getRow() < 9)
                && (creatingRowMode);
        if (bl)
            if (!isDragged) {
                setConveyer(currentJewel);
            }
        isDragged = false;
        return false;
    }

    /**
     * Falls back to the level's last path when no line is picked. That needs at least one path in
     * the level, otherwise index -1 is read.
     */
    public ArrayList<PositionWithType> getCurrentLine() {
        ArrayList<PositionWithType> line = null;
        if (currentEditingLine != null) {
            line = currentEditingLine;
        } else {
            line = levelObject.getPath().get(levelObject.getPath().size() - 1);
        }
        return line;
    }

    /**
     * Hands out line colours from the pure base jewel types, taken in enum order, and records
     * which line owns each colour.
     */
    private class UniqueColorProvider {
        private ArrayList<JewelType> pureTypes = new ArrayList<>();
        private final HashMap<Color, ArrayList<PositionWithType>> typesMap;

        public UniqueColorProvider() {
            for (JewelType jt : JewelType.values()) {
                if (jt.isPureBaseType()) pureTypes.add(jt);
            }
            this.typesMap = new HashMap<>();
        }

        public Color getColorForPath(ArrayList<PositionWithType> path) {
            Color curColor = null;
            for (Color color : typesMap.keySet()) {
                ArrayList<PositionWithType> pos = typesMap.get(color);
                if (pos != null) {
                    // ArrayList.equals compares contents element by element, not identity.
                    if (pos.equals(path)) {
                        curColor = color;
                        break;
                    }
                }
            }
            return curColor;
        }

        /**
         * Puts the jewel type for a released colour back at the end of the pool, so it is handed
         * out again only after the types not yet used.
         */
        public void returnColor (Color color){
            JewelType element = BBottle.getTypeForColor(color);
            if (element != JewelType.Empty) {
                pureTypes.add(element);
            }
        }

        public JewelType getFreeColor() {
            if (!pureTypes.isEmpty()) {
                return pureTypes.remove(0);
            }
            return null;
        }

        public Color colorForType(JewelType jewelType) {
            return BBottle.getColorForType(jewelType);
        }

        /**
         * Takes the next free type, maps its colour to the line and returns that colour. It
         * returns null, storing nothing, for a null line or an empty pool.
         */
        public Color addToMap(ArrayList<PositionWithType> type) {
            if (type != null) {
                JewelType jt = getFreeColor();
                if (jt != null) {
                    Color color = BBottle.getColorForType(jt);
                    typesMap.put(color, type);
                    return color;
                } else {
                    System.out.println("There are NO FREE colors");
                }
            }
            return null;
        }

    }

    /**
     * Panel of rows, one per conveyor line, over a light grey background, centred on a 768 by 1024
     * layout.
     */
    private class TableView extends com.badlogic.gdx.scenes.scene2d.Group {
        private final RectangularShape base;
        private int rowCount = 0;
        private final static int CELL_WIDTH = 70;
        private final static int ROW_HEIGHT = 70;
        private final static int CELL_MARGIN = 0;
        private final static int ROW_WIDTH = 460;
        private final static int BUTTONS_MARGIN = 30;

        public TableView(LevelObject levelObject) {
            base = new RectangularShape(Color.LIGHT_GRAY);
            updateTable(levelObject);
        }

        /**
         * Order matters: old row buttons and processors are dropped first, and the bounds are set
         * before the rows are added, because the row buttons read this group's position to get
         * absolute coordinates.
         */
        public void updateTable(LevelObject levelObject) {
            clear();
            getArrButtons().removeAll(buttons);
            getInputMutliPlexer().clear();
            getInputMutliPlexer().addProcessor(addButton);
            if (!getInputMutliPlexer().getProcessors().contains(crossButton, true)) {
                getInputMutliPlexer().addProcessor(crossButton);
            }
            buttons.clear();
            addActor(base);
            setupPanel(levelObject);
            // For example, two conveyor lines give a 460 by 140 base, placed at x = (768 - 460) /
            // 2 = 154 and y = (1024 - 140) / 2 = 442.
            setBounds((768f - base.getWidth()) / 2f, (1024f - base.getHeight()) / 2f,
                    base.getWidth(), base.getHeight());
            setupTable(levelObject);
        }

        private void setupTable(LevelObject levelObject) {
            int row = 0;
            for (ArrayList<PositionWithType> movingLine : levelObject.getPath()) {
                // The same filter as setupPanel, so the number of rows matches the computed
                // background height.
                if (movingLine.isEmpty() || movingLine.get(0).getType() == JewelType.Conveyor) {
                    row++;
                    addRow(movingLine, row - 1);
                }
            }
        }

        /**
         * The row count is all paths minus non-empty ones whose first entry is not a Conveyor; the
         * height is 70 per row.
         */
        private void setupPanel(LevelObject levelObject) {
            rowCount = levelObject.getPath().size();
            for (int i = 0; i < levelObject.getPath().size(); i++) {
                if (!levelObject.getPath().get(i).isEmpty()) {
                    if (levelObject.getPath().get(i).get(0).getType() != JewelType.Conveyor) {
                        rowCount--;
                    }
                }
            }
            int height = rowCount * ROW_HEIGHT;
            base.setBounds(0, 0, ROW_WIDTH, height);
        }

        private void addRow(ArrayList<PositionWithType> path, int row) {
            Image img = new Image(JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Conveyor));
            img.setWidth(CELL_WIDTH);
            // With the image width set to the cell width, the x offset is 0 and the row sits at
            // row * 70.
            img.setPosition((CELL_WIDTH - img.getWidth()) / 2f, row * ROW_HEIGHT);
            Color color = uniqueColorProvider.getColorForPath(path);
            // A line with no colour yet, such as one loaded with the level, gets one now, and its
            // existing bottom-layer jewels are tinted, with the first one highlighted.
            if (color == null) {
                uniqueColorProvider.addToMap(path);
                color = uniqueColorProvider.getColorForPath(path);
                for (int i = 0; i < path.size(); i++) {
                    Jewel jewel = EditorController.findObjectWithPositionInArray(path.get(i).getPosition(), editor.getGameField().getLayer(IGameField.Layer.Bottom));
                    if (jewel != null) {
                        if (i == 0) {
                            jewel.setHighlighted(true);
                        }
                        jewel.setDebugColor(color);
                    }
                }
            }
            if (color != null) {
                img.setColor(color);
            }
            addActor(img);
            // The buttons are placed from this x: "<" at 70, "edit" at 170 and "del" at 270.
            float x = img.getX() + img.getWidth();

            // removes the last jewel of the line
            TextButton buttonMinus = addCountButton("<", x, row);
            buttonMinus.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    if (!path.isEmpty()) {

                        PositionWithType positionWithType = path.get(path.size() - 1);
                        Jewel jewel = EditorController.findObjectWithPositionInArray(positionWithType.getPosition(), editor.getGameField().getLayer(IGameField.Layer.Bottom));

                        editor.getGameField().getLayer(IGameField.Layer.Bottom).remove(jewel);
                        path.remove(positionWithType);
                        // The table is not rebuilt here, because the row stays and only the line
                        // gets shorter.
                        gameField.getPlaceManager().getJewels().remove(jewel);
                    }
                }
            });

            x = x + 100;
            TextButton buttonEdit = addCountButton("edit", x, row);
            buttonEdit.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Picking a line switches creation mode on, and later field touches extend or
                    // trim this line in place.
                    if (!creatingRowMode) changeCreationStatus();
                    currentEditingLine = path;
                }
            });

            x = x + 100;
            TextButton buttonDelete = addCountButton("del", x, row);
            buttonDelete.setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Leaves creation mode and releases the line's colour back to the pool. It
                    // then removes the line's jewels from last to first, drops the path from the
                    // level and rebuilds the table.
                    if (creatingRowMode) {
                        changeCreationStatus();
                    }
                    Color colorForPath = uniqueColorProvider.getColorForPath(path);
                    uniqueColorProvider.typesMap.remove(colorForPath);
                    uniqueColorProvider.returnColor(colorForPath);
                    while (!path.isEmpty()) {
                        PositionWithType positionWithType = path.get(path.size() - 1);
                        Jewel jewel = EditorController.findObjectWithPositionInArray(positionWithType.getPosition(), editor.getGameField().getLayer(IGameField.Layer.Bottom));
                        editor.getGameField().getLayer(IGameField.Layer.Bottom).remove(jewel);
                        path.remove(positionWithType);
                        gameField.getPlaceManager().getJewels().remove(jewel);
                    }
                    levelObject.getPath().remove(path);
                    updateData();
                }
            });
        }

        private TextButton addCountButton(String s, float x, int row) {
            TextureAtlas.AtlasRegion[] popUpButtons = Resources.getAnimations().get("Button_popup");
            TextureAtlas.AtlasRegion enemyRegion = popUpButtons[5];

            // The y offset is row * 70 - 10, added to the group's position, because buttons draw
            // in absolute screen coordinates and not as children of the group.
            float y = row * ROW_HEIGHT - 10;
            TextButton textButton = new TextButton(enemyRegion, null, s, GameManager.getFont(0), 0.7f, -6, 6, false,
                    GameManager.getDefaultColor(),
                    GameManager.getDefaultColor(),
                    SoundName.TOUCH_DOWN, SoundName.TOUCH_UP,
                    this.getX() + x, this.getY() + y,
                    0, 0,
                    0, -15, null);
            getArrButtons().add(textButton);
            if (!getInputMutliPlexer().getProcessors().contains(textButton, true)) {
                getInputMutliPlexer().addProcessor(textButton);
            }
            // Each row button goes into the popup's draw list, the input multiplexer and this
            // table's own list; the last is what the next rebuild uses to remove it.
            buttons.add(textButton);

            return textButton;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Child Images set the batch colour to their tint, so the colour from before is
            // restored after the children draw.
            Color preCol = batch.getColor();
            super.draw(batch, parentAlpha);
            batch.setColor(preCol);
        }
    }

}
