/*
 * Lets the level editor define clusters of ice cells. A popup lists each cluster of the level as a
 * row with a coloured ice icon and "<", "edit" and "del" buttons. While the Add/Save toggle is in
 * creating mode, taps and drags on the field, but only while the popup is hidden, turn the touched
 * cell (row below 9) into ice or back to empty in the current cluster. Each cluster gets a
 * distinct colour from a pool of pure base jewel types, and its jewels on the field are tinted
 * with it. Edits write straight into the level object's cluster lists, and the table and the
 * multiplexer's processors are rebuilt when a cluster is added or deleted and when the popup
 * opens.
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

public class PIce extends Popup {

    /**
     * creatingRowMode is true while the button reads "Save" and field touches edit the current
     * cluster; isDragged tells touchUp that the gesture was a drag; isRemoving makes both touch
     * handlers consume the event, and touchUp clears it.
     */
    private boolean creatingRowMode = false,isDragged=false, isActive = false, isRemoving = false;
    private final LevelObject levelObject;
    private final SEditor editor;
    private GameField gameField;
    private ArrayList<ButtonActor> buttons;
    private TextButton crossButton, addButton;
    private UniqueColorProvider uniqueColorProvider;
    private final TableView panel;
    /**
     * The same list object that is stored in the level's clusters, so edits here land in the level
     * directly.
     */
    private ArrayList<PositionWithType> currentEditingLine;
    /**
     * Jewel under the previous drag event, so a drag that stays over one cell toggles it once
     * instead of on every move.
     */
    private Jewel prev;

    public PIce(GameField field, GameManager gameManager, SEditor editor, LevelObject levelObject, ScrollView scrollView, InputMultiplexer mutliPlexer, IPopup interfacePopup) {
        super(gameManager, mutliPlexer, interfacePopup);
        this.levelObject = levelObject;
        this.editor = editor;
        this.gameField = field;
        buttons = new ArrayList<>();
        crossButton = getCrossButton();
        crossButton.setListener(new IButtonListener() {
            @Override
            public void onTouthUp() {
                closePopup();
            }
        });
        // The Add button and the colour provider must exist before the TableView is built, since
        // its constructor rebuilds the table, registering addButton and crossButton as processors
        // and colouring rows through uniqueColorProvider.
        addSaveButton();
        uniqueColorProvider = new UniqueColorProvider();
        panel = new TableView(levelObject);
        getInputMutliPlexer().removeProcessor(this);
    }

    public void setCluster(Jewel jewel) {
        // Looks up the jewel stored in the editor's middle layer at the touched position; ice
        // there is toggled off, anything else becomes ice.
        Jewel jewelAtPosition = EditorController.findObjectWithPositionInArray(jewel, editor.getGameField().getLayer(IGameField.Layer.Middle));
        ArrayList<PositionWithType> currentLine = getCurrentLine();
        if (jewelAtPosition==null)
            return;
        if (jewelAtPosition.getRealType() == JewelType.Ice) {
            remove(jewelAtPosition,currentLine);
        } else {
            add(jewel, currentLine);

        }
    }
    public void remove(Jewel jewelAtPosition, ArrayList<PositionWithType> currentLine){
        // The dark highlight is cleared only when the line has a single entry; entries are then
        // scanned from the end so a removal does not shift entries yet to be checked, and every
        // entry at that position goes.
        if (currentLine.size() == 1) jewelAtPosition.setDarkHighlighted(false);
        jewelAtPosition.setDebug(false);
        jewelAtPosition.setType(JewelType.Empty);
        for (int i = currentLine.size() - 1; i >= 0; i--) {
            PositionWithType positionWithType = currentLine.get(i);
            if (positionWithType.getPosition().equals(jewelAtPosition.getPosition())) {
                currentLine.remove(positionWithType);
            }
        }
    }
    public void add(Jewel jewel, ArrayList<PositionWithType> currentLine){
        // The colour is looked up for currentEditingLine, not for the passed list; the first
        // position added also gets the plain highlight, marking where the cluster starts.
        Color colorForPath = uniqueColorProvider.getColorForPath(currentEditingLine);
        currentLine.add(new PositionWithType(jewel.getPosition(), JewelType.Ice));
        jewel.setDebugColor(colorForPath);
        jewel.setDarkHighlighted(true);
        if (currentLine.size()==1) jewel.setHighlighted(true);
        jewel.setType(JewelType.Ice);
    }


    public void updateData() {
        panel.updateTable(levelObject);
        // Must run after updateTable so positions follow the rebuilt panel: Add sits 110 below its
        // bottom edge, the cross 20 beyond its top-right corner.
        addButton.setPosition(panel.getX(), panel.getY() - 110);
        crossButton.setPosition(panel.getX() + panel.getWidth() + 20, panel.getY() + panel.getHeight() + 20);
    }

    public void addSaveButton() {
        TextureAtlas.AtlasRegion buttonAtlasRegion = Resources.getAnimations().get("Button_popup")[3];
        addButton = new TextButton(buttonAtlasRegion, null, "Add", GameManager.getFont(0), 0.5f, 0, 0, true, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, (768 - buttonAtlasRegion.getRegionWidth()) / 2f, 140, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                // Entering creating mode starts a fresh empty cluster, gives it a colour, appends
                // it to the level and rebuilds the table to show its row; pressing again (Save)
                // only leaves creating mode.
                changeCreationStatus();
                if (creatingRowMode) {
                    currentEditingLine = new ArrayList<>();
                    uniqueColorProvider.addToMap(currentEditingLine);
                    levelObject.getClusters().add(currentEditingLine);
                    updateData();
                }
            }
        });
        addButton.getTextLabel_0().setFontScale(1);
        getArrButtons().add(addButton);
    }

    public void changeCreationStatus() {
        // XOR-assignment flips the flag and yields its new value: true shows "Save", false shows
        // "Add", on both text labels.
        String t = (creatingRowMode ^= true) ? "Save": "Add";
        addButton.getTextLabel_0().setText(t + "");
        addButton.getTextLabel_1().setText(t + "");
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
    public void present(MySpriteBatch spriteBatch, float deltaTime) {
        if (!isVisible()) return;
        drawBlackout(spriteBatch, deltaTime);
        // The blackout is drawn throughout; panel and buttons only once the appearing animation is
        // over.
        if (!isInAppearingAnimation()) {
            panel.draw(spriteBatch,1);
            for (int i = 0; i < getArrButtons().size(); i++) {
                getArrButtons().get(i).present(spriteBatch, deltaTime);
            }
        }
    }



    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (isRemoving) return true;
        // While the popup is visible the field is left alone and the event is reported as
        // unhandled.
        if(isVisible()) return false;
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);
        Jewel jewel = PlaceManagerHelper.getTouchedJewel(gameField,screenX,screenY);
        if (!isDragged) isDragged = true;
        // Only a change of cell calls setCluster: dragging over cells A, A, B toggles A and B once
        // each.
        if (jewel!=null && jewel!=prev){
            if (jewel.getPosition().getRow() < 9&& creatingRowMode) {
                setCluster(jewel);
            }
        }
        prev = jewel;

        return false;
    }
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (isRemoving){
            isRemoving = false;
            return true;
        }
        if(isVisible()) return false;
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);
        Jewel jewel = PlaceManagerHelper.getTouchedJewel(gameField,screenX,screenY);
        if (jewel!=null){
            // A drag's final touchUp must not toggle the last cell again, so only a plain tap,
            // with isDragged still false, reaches setCluster here.
            if (jewel.getPosition().getRow() < 9&& creatingRowMode && !isDragged) {
                setCluster(jewel);
            }
        }
        isDragged = false;

        return false;
    }

    // Falls back to the last cluster when no line is being edited
    public ArrayList<PositionWithType> getCurrentLine() {
        if (currentEditingLine != null) {
            return currentEditingLine;
        }
        // With no cluster in the level and nothing being edited, this index is -1.
        return levelObject.getClusters().get(levelObject.getClusters().size() - 1);
    }

    /**
     * Row buttons are not child actors: they live in the popup's button list and multiplexer,
     * placed in absolute coordinates taken from this group's position.
     */
    private class TableView extends Group {

        private static final int ROW_WIDTH = 460;
        private static final int ROW_HEIGHT = 100;
        private static final int CELL_WIDTH = 70;
        private static final int CELL_MARGIN = 20;
        private final RectangularShape base;
        private int rowCount;

        public TableView(LevelObject levelObject) {
            rowCount = 0;
            base = new RectangularShape(Color.LIGHT_GRAY);
            updateTable(levelObject);
        }

        public void updateTable(LevelObject levelObject) {
            // Starts from scratch: drops child actors, removes the previous row buttons from
            // drawing and clears every processor, then re-registers Add and the cross so only
            // current buttons take touches.
            clear();
            getArrButtons().removeAll(buttons);
            getInputMutliPlexer().clear();
            getInputMutliPlexer().addProcessor(addButton);
            if (!getInputMutliPlexer().getProcessors().contains(crossButton,true))
                getInputMutliPlexer().addProcessor(crossButton);
            buttons.clear();
            addActor(base);
            setupPanel(levelObject);
            // Centres the panel on a 768x1024 layout; three clusters give 460x300 at (154, 362).
            // Bounds must be set before setupTable, because row buttons read getX and getY when
            // created.
            setBounds((768 - base.getWidth()) / 2, (1024 - base.getHeight()) / 2, base.getWidth(), base.getHeight());
            setupTable(levelObject);
        }

        private void setupTable(LevelObject levelObject) {
            int i = 0;
            for (ArrayList<PositionWithType> cluster : levelObject.getClusters()) {
                addRow(cluster,i);
                i++;
            }
        }

        private void setupPanel(LevelObject levelObject) {
            rowCount = levelObject.getClusters().size();
            // Height grows 100 per cluster; with no clusters the base is 0 high.
            int height = rowCount * ROW_HEIGHT ;
            base.setBounds(0, 0, ROW_WIDTH, height );
        }

        private void addRow(ArrayList<PositionWithType> cluster, int i) {
            Image iceJewel = new Image(JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Ice));
            iceJewel.setWidth(CELL_WIDTH);
            // The 70-wide icon is centred in a 100-wide cell at x 15 and placed at y i*100, so row
            // 0 is at the bottom of the panel.
            iceJewel.setPosition((ROW_HEIGHT - iceJewel.getWidth())/2 , i * ROW_HEIGHT);
            Color color = uniqueColorProvider.getColorForPath(cluster);
            // A cluster with no colour yet is registered now, and its field jewels get the tint,
            // the first also highlighted; if the pool is empty, color stays null and the icon
            // keeps its default tint.
            if (color==null){
                uniqueColorProvider.addToMap(cluster);
                color = uniqueColorProvider.getColorForPath(cluster);
                for (int j = 0; j < cluster.size(); j++) {
                    Jewel jewel = EditorController.findObjectWithPositionInArray(cluster.get(j).getPosition(), editor.getGameField().getLayer(IGameField.Layer.Middle));
                    if (jewel!=null) {
                        if (j==0) jewel.setHighlighted(true);
                        jewel.setDebugColor(color);
                    }


                }
            }
            if (color != null) iceJewel.setColor(color);

            addActor(iceJewel);

            // Buttons follow the icon at x 85, then edit at 175 and del at 265.
            float curX = iceJewel.getX() + iceJewel.getWidth() ;
            addCountButton("<", curX, i).setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Removes only this cluster's last position and empties its cell; the table is
                    // not rebuilt.
                    if (!cluster.isEmpty()){
                        PositionWithType last = cluster.get(cluster.size() - 1);
                        Jewel jewel = EditorController.findObjectWithPositionInArray(last.getPosition(), editor.getGameField().getLayer(IGameField.Layer.Middle));
                        cluster.remove(last);
                        jewel.setType(JewelType.Empty);
                    }
                }
            });

            float del = curX + 90;

            addCountButton("edit", del, i).setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Enters creating mode if needed and points field edits at this very list.
                    if (!creatingRowMode){
                        changeCreationStatus();
                    }
                    currentEditingLine = cluster;
                }
            });

            addCountButton("del", del + 90, i).setListener(new IButtonListener() {
                @Override
                public void onTouthUp() {
                    // Leaves creating mode, frees the colour back to the pool, empties each
                    // covered cell from the end, then removes the cluster from the level and
                    // rebuilds the table.
                    boolean needChange = creatingRowMode;
                    if (needChange) changeCreationStatus();
                    Color colorForPath = uniqueColorProvider.getColorForPath(cluster);
                    uniqueColorProvider.typesMap.remove(colorForPath);
                    uniqueColorProvider.returnColor(colorForPath);
                    while (!cluster.isEmpty()){
                        PositionWithType last = cluster.get(cluster.size() - 1);
                        Jewel jewel = EditorController.findObjectWithPositionInArray(last.getPosition(), editor.getGameField().getLayer(IGameField.Layer.Middle));
                        jewel.setType(JewelType.Empty);
                        cluster.remove(last);
                    }
                    levelObject.getClusters().remove(cluster);
                    updateData();
                }
            });
        }

        private TextButton addCountButton(String text, float curX, int row) {
            TextureAtlas.AtlasRegion buttonAtlasRegion = Resources.getAnimations().get("Button_popup")[5];
            // Placed at the panel position plus the cell offset, 10 below the row's base: row 1 of
            // a panel at (154, 362) puts "<" at (239, 452).
            TextButton countButton = new TextButton(buttonAtlasRegion, null, text, GameManager.getFont(0), 0.7f, -6, 6, false, GameManager.getDefaultColor(), GameManager.getDefaultColor(), SoundName.TOUCH_DOWN, SoundName.TOUCH_UP, getX() + curX, getY() + row * 100 - 10, 0, 0, 0, -15, null);
            // Registered for drawing, for input without duplicates, and in buttons so the next
            // rebuild can remove it.
            getArrButtons().add(countButton);
            if (!getInputMutliPlexer().getProcessors().contains(countButton,true))
            getInputMutliPlexer().addProcessor(countButton);
            buttons.add(countButton);
            return countButton;
        }


        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The batch colour read here is set back after the children draw, as row icons carry
            // their own tints.
            Color color = batch.getColor();
            super.draw(batch, parentAlpha);
            batch.setColor(color);
        }
    }

    /**
     * Freed colours go to the end of the pool and getFreeColor takes from the front, so they are
     * reused in first-freed order.
     */
    private class UniqueColorProvider {
        private ArrayList<JewelType> pureTypes = new ArrayList<>();
        private final HashMap<Color, ArrayList<PositionWithType>> typesMap;

        public UniqueColorProvider() {
            for (JewelType value : JewelType.values()) {
                if (value.isPureBaseType()) {
                    pureTypes.add(value);
                }
            }
            typesMap = new HashMap<>();
        }



        public Color getColorForPath(ArrayList<PositionWithType> path) {
            for (Color type : typesMap.keySet()) {
                ArrayList<PositionWithType> thisPath = typesMap.get(type);
                // List equals compares contents, so clusters holding the same positions, such as
                // two empty ones, both match whichever entry the HashMap visits first.
                if (thisPath!=null && thisPath.equals(path))
                    return type;
            }

            return null;
        }

        public void returnColor(Color color) {
            // A colour that maps back to Empty is not returned to the pool.
            JewelType type = BBottle.getTypeForColor(color);
            if (type!=JewelType.Empty)
                pureTypes.add(type);
        }


        public JewelType getFreeColor() {
            // Null once every colour has been handed out.
            if (!pureTypes.isEmpty())
            return pureTypes.remove( 0 );
            else
                return null;
        }

        public Color colorForType(JewelType jewelType) {
            return BBottle.getColorForType(jewelType);
        }

        public Color addToMap(ArrayList<PositionWithType> path) {
            if (path == null)
                return null;
            JewelType freeColor = getFreeColor();
            // With an empty pool nothing is stored, so getColorForPath keeps giving null for this
            // path.
            if (freeColor!=null){
                Color color = colorForType(freeColor);
                typesMap.put(color, path);
                return color;
            }
            System.out.println("There are NO FREE colors");

            return null;
        }

    }



}
