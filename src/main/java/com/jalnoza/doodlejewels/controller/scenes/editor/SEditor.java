/*
 * Runs the level editor scene: it builds an editor-mode GameField from a LevelObject, adds a
 * palette of placeable jewels beyond the grid, and writes the edited field back into the same
 * LevelObject on save or play. The constructor must build the field before the popups and the
 * EditorController, since each of them receives that field. Drag and release events are routed by
 * popup state and by the type of jewel under the pointer, and reach the EditorController only when
 * none of the path, gold, ice, destroyer or specification popups is showing. updateLevel clears
 * the level's jewel, predefined, empty-tile and restriction lists and refills them from the
 * field's layers, walls and hidden tiles. present draws panels first, then the field, then the
 * interface and popups on top.
 */
package com.jalnoza.doodlejewels.controller.scenes.editor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.FieldCreator;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.FieldTile;
import com.jalnoza.doodlejewels.controller.game.jewel.IceWall;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Teleport;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BEncrusted;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BGelatin;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BMegaStone;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BQuestElementsGenerator;
import com.jalnoza.doodlejewels.controller.game.managers.GameScoreManager;
import com.jalnoza.doodlejewels.controller.game.managers.appearance.FieldAppearance;
import com.jalnoza.doodlejewels.controller.game.mechanics.DestroyerMechanic;
import com.jalnoza.doodlejewels.controller.game.mechanics.GoldUnderIceMechanic;
import com.jalnoza.doodlejewels.controller.game.mechanics.MovingLineMechanic;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.SScrollBased;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.level.LevelLoader;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.LevelTask;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.models.level.RestrictionElement;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.views.GamePanelVIew;

import java.util.ArrayList;

public class SEditor extends SScrollBased {
    private GameField gameField;
    private LevelObject level;
    /**
     * Holds the editor's current type and the list of predefined jewels; it is created only after
     * the field and popups exist.
     */
    private EditorController editorController;
    private RectangularShape  bottomPanel;
    private EditorUserInterface editorUserInterface;
    private GamePanelVIew panelView;
    private RectangularShape topPanel;
    /**
     * Opened by the setupTask button, while taskPopup is opened by setupConfig; the two names are
     * crossed relative to the buttons.
     */
    private PEditorSpecs targetsPopup;
    private PEditorTask taskPopup;
    /**
     * Popup for QuestGenerator settings; while it is visible, touched palette jewels set its
     * selected type instead of editing the field.
     */
    private PElementSpecification specification;
    private PMovingLines pMovingLines;
    private PIce pIce;
    private PDestroyer pDestroyer;
    private PGold pGold;


    public SEditor(final GameManager gm, int numScene, LevelObject lvlObject) {
        super(gm, 768, 0, false, 0);
        this.setSceneName(SceneName.SEditor);
        // The scroll view spans 768 by 300 units, with horizontal scrolling on and vertical
        // overscroll off.
        getScroll().setViewBounds(new Rectangle(0,0,768, 300));
        getScroll().setContainsAddition(0);
        getScroll().setHorizontalDirectionEnabled(true);
        getScroll().setOverscrollY(false);
        level = lvlObject;
        // A level whose all-stars score is 0 gets one computed from the level itself before
        // editing starts.
        if (level.getTask().getScoreAllstars() == 0){
            level.getTask().setScoreAllstars(GameScoreManager.scoreForLevel(level));
        }

        // The shared factory is configured with the level's base types first, because
        // createGameFieldWith and the palette code obtain jewels from this factory.
        JewelsFactory.getSharedInstance().setUpTypesForZone(level.getBaseTypes());
        this.setupScroll();
        // Order matters: addPopup, the EditorController and the predefined scan below all read
        // gameField, so the field must be built first.
        createGameFieldWith();
        addPopup(gm);
        addPanels();
        editorController = new EditorController(gameField, level);
        ArrayList<Jewel> predefines = new ArrayList<>();

        // For every predefined position, each Middle-layer jewel at that position is collected;
        // only base-type jewels are also highlighted and put in debugging state. A position with
        // no matching jewel adds nothing.
        for (PositionWithType predefined : level.getPredefinedJewels()) {
            for (Jewel jewel : gameField.getLayer(IGameField.Layer.Middle)) {
                if (jewel.getPosition().equals(predefined.getPosition())) {
                    if (jewel.getRealType().isBaseType()) {
                        jewel.setHighlighted(true);
                        jewel.setDebugging(true);
                    }
                    predefines.add(jewel);
                }
            }
        }
        editorController.getPredefined().addAll(predefines);
        // The listener is handed to the interface together with the shared input multiplexer, so
        // the editor buttons act on this scene's level and field.
        editorUserInterface = new EditorUserInterface(getInputMultiplexer(), getEditorListener());



        // Every cell of the 9 by 8 index grid that still has no element is given a jewel obtained
        // from the field, moved to that cell and typed Empty.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8 ; j++) {
                if (gameField.elementWithIndex(i,j) == null){
                    Jewel jewel = gameField.obtain();
                    jewel.setPosition(Position.withIndexes(i, j));
                    jewel.updateCoordinates();
                    jewel.setType(JewelType.Empty);
                }
            }
        }

    }
    /**
     * save and play both call updateLevel first, so the level object matches the field before it
     * is written or played.
     */
    private EditorUserInterface.IEditorUIListener getEditorListener(){
        return new EditorUserInterface.IEditorUIListener() {
            @Override
            public void save() {
                updateLevel();

                // After syncing, the level is written through both EditorController and
                // LevelLoader.
                EditorController.saveLevel(level);
                LevelLoader.saveLevel(level);
            }

            @Override
            public void play() {
                updateLevel();
                // Switches to the game scene with the just-synced level object, so the level can
                // be played without being saved.
                AScene.gm.setNewScene(SceneName.GAME, level);

            }

            @Override
            public void erasor() {
                for (FieldTile tile : gameField.getTiles()) {
                    tile.setVisible(true);
                }
                gameField.getWalls().clear();
                gameField.getLayer(IGameField.Layer.AboveBottom).clear();
                gameField.getLayer(IGameField.Layer.Bottom).clear();
                if (level.getPath() != null){
                    level.getPath().clear();
                }
                editorController.getPredefined().clear();
                level.getPredefinedJewels().clear();
                LevelTask task = new LevelTask();

                level.setTask(task);
                taskPopup.setTask(task);
                // Jewels at valid field positions get a random type from the factory; jewels at
                // positions GameFieldConfiguration rejects keep their types.
                for (Jewel jewel : gameField.getPlaceManager().getJewels()) {
                    if (GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
                        jewel.setType(JewelsFactory.getSharedInstance().generateRandomType(gameField));
                    }
                }

                // Any grid cell left without an element receives a fresh jewel positioned there;
                // unlike the constructor's loop, its type is not set here.
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 8 ; j++) {
                        if (gameField.elementWithIndex(i,j) == null){
                            Jewel jewel = gameField.obtain();
                            jewel.setPosition(Position.withIndexes(i, j));
                            jewel.updateCoordinates();
                        }
                    }

                }
            }

            @Override
            public void setupTask() {
                targetsPopup.openPopup();
            }

            @Override
            public void setupConfig() {
                taskPopup.openPopup();

            }
        };
    }

    private void addPanels() {
        // The panel view comes from zone animations; bottomPanel covers the lowest 230 units and
        // topPanel the 144 units starting at y 880, both 768 wide.
        panelView = new GamePanelVIew(Resources.getZoneTextures().getAnimation().get("Game_panel"), Resources.getAnimations().get("Game_Inner_shadow") , 0, 0);
        topPanel = new RectangularShape(Color.CHARTREUSE);
        topPanel.setBounds(0,880,768,144);
        bottomPanel = new RectangularShape(Color.NAVY);
        bottomPanel.setBounds(0,0,768,230);
    }

    private void addPopup(GameManager gm) {
        // All popups share the field, level and input multiplexer. Only the first button of the
        // targets, moving-line and destroyer popups closes anything, and in all three it closes
        // targetsPopup.
        targetsPopup = new PEditorSpecs(gameField, gm, this, level, getScroll(), getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {
                targetsPopup.closePopup();
            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {

            }
        });
        specification = new PElementSpecification(gameField, gm, this, level , getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {

            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {

            }
        });
        pGold = new PGold(gameField, gm, this, level , getScroll(), getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {

            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {

            }
        });
        pIce = new PIce(gameField, gm, this, level , getScroll(), getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {

            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {

            }
        });
        pMovingLines = new PMovingLines(gameField, gm, this, level , getScroll(), getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {
                targetsPopup.closePopup();
            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {

            }
        });
        pDestroyer = new PDestroyer(gameField, gm, this, level , getScroll(), getInputMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {
                targetsPopup.closePopup();
            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {

            }
        });
        // Fixed list of fourteen types turned into sample jewels for the task popup.
        ArrayList<JewelType> types = new ArrayList<>();
        types.add(JewelType.Yellow);
        types.add(JewelType.Turquoise);
        types.add(JewelType.Orange);
        types.add(JewelType.Red);
        types.add(JewelType.Blue);
        types.add(JewelType.Violet);
        types.add(JewelType.Green);
        types.add(JewelType.White);
        types.add(JewelType.Bee);
        types.add(JewelType.Stone);
        types.add(JewelType.Stone1);
        types.add(JewelType.Stone2);
        types.add(JewelType.Stone3);
        types.add(JewelType.Encrusted);

        ArrayList<Jewel> jewels = new ArrayList<>();
        // Each type becomes a factory jewel with its behaviour; positions come from i/9-1 and
        // i%9-1, so i=0 lands at (-1,-1), i=8 at (-1,7) and i=9 at (0,-1).
        for (int i = 0 ; i < types.size(); i ++){
            JewelType type = types.get(i);
            Jewel jewel  = JewelsFactory.getSharedInstance().jewelWithType(type, gameField);
            FieldCreator.chooseBehaviour(types.get(i), jewel);
            jewel.setPosition(Position.withIndexes(i/9-1,i%9-1));
            jewel.updateCoordinates();

            // White is unhighlighted first, but any type in the level's base types, White
            // included, ends up highlighted by the next check.
            if (types.get(i) == JewelType.White){
                jewel.setHighlighted(false);
            }
            if (level.getBaseTypes().contains(types.get(i))){
                jewel.setHighlighted(true);
            }

            jewels.add(jewel);
        }
        // The task popup receives the sample jewels; its first button copies its edited task into
        // the level and then closes it.
        taskPopup = new PEditorTask(gm, getInputMultiplexer(), level, new IPopup() {
            @Override
            public void onBtn1() {
                level.setTask(taskPopup.getTask());
                taskPopup.closePopup();
            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {

            }
        },jewels, gameField);


    }

    @Override
    public void update(float deltaTime) {}

    @Override
    public void create() {
        // Registers the scene as input processor, then starts the tile appearance through the
        // field's appearance manager.
        setupInputMultiplexerWithProcessor(this);
        gameField.getFieldAppearance().tilesDidAppear();
    }

    @Override
    public void present(float delta) {
        getScroll().update(delta);
        gameField.updateTiles(delta);
        gameField.getStage().act(delta);
        drawPanel();
        drawField(delta);
        drawUI(delta);
    }

    private void drawField(float delta) {

        // Opens the batch for tiles and fragile elements; drawJewels then ends it before the field
        // draws jewels with the camera, and this method ends the batch afterwards.
        getBatch().begin();
        gameField.drawTilesAndFragile(getBatch(), delta);
        drawJewels(delta);
        getBatch().end();
    }
    public void drawJewels(float delta){

        getBatch().end();
        gameField.drawJewels(getBatch(), delta, getmCamera());
    }

    /**
     * Draws only jewels whose row is 9 or more, which are the palette entries placed by fillPanel;
     * it draws straight to the batch, so the caller must have begun it.
     */
    public void drawEditorPanelJewels(float delta) {
        for (Actor jewel: gameField.getJewels()){
            if ((jewel instanceof Jewel) && ((Jewel) jewel).getPosition().getRow() >= 9) {
                jewel.draw(getBatch(), delta);
            }
        }
    }

    private void drawUI(float delta) {
        getBatch().begin();
        // Popups are presented after the editor interface in a fixed order, so a later popup in
        // this list is drawn over an earlier one.
        editorUserInterface.draw(getBatch(), 1);
        targetsPopup.present(getBatch(), delta);
        taskPopup.present(getBatch(), delta);
        specification.present(getBatch(), delta);
        pMovingLines.present(getBatch(), delta);
        pDestroyer.present(getBatch(), delta);
        pGold.present(getBatch(), delta);
        pIce.present(getBatch(), delta);
        getBatch().end();
    }

    private void drawPanel() {
        getBatch().begin();
        panelView.draw(getBatch(), 1);
        bottomPanel.draw(getBatch(), 1);
        getBatch().end();
    }

    private void createGameFieldWith(){

        // The field is generated without ready combinations, then every level jewel that is
        // neither a tiled object nor a bottom-layer element gets its behaviour applied to the
        // jewel found at its position.
        gameField = new GameField();
        gameField.setEditorMode(true);
        gameField.setup(getmCamera(), getBatch());
        gameField.setGameLevelConfig(level);
        gameField.create();
        gameField.generateFieldWithoutCombinations(level);
        for (PositionWithType field : level.getJewels()) {
            if (!FieldCreator.isTiledObject(field.getType())&& !FieldCreator.isBottomLayer(field.getType())){
                FieldCreator.chooseBehaviour(field.getType(), gameField.getPlaceManager().getJewelWithPosition(field.getPosition()), field);
            }
        }


        // Each level empty tile gets an invisible Tile_1 tile plus an Empty jewel at that
        // position; the hidden tile is what fragiles writes back as an empty tile, so saving keeps
        // these cells empty.
        for (int i = 0; i < 9; i++) {
            for (int j = 7; j >= 0 ; j--) {
                Position position = new Position(i, j);
                if (level.getEmptyTiles().contains(position)) {
                    TextureAtlas.AtlasRegion texture = Resources.getZoneTextures().getAtlasTextures().get(RBaseLoader.EGameSceneKeys.Tile_1.toString());
                    FieldTile tile = new FieldTile(texture, texture.getRegionWidth(), texture.getRegionHeight(), position);
                    tile.setScale(1);
                    tile.getColor().a = 1;
                    gameField.getTiles().add(tile);
                    tile.setVisible(false);
                    Jewel jewel = JewelsFactory.getSharedInstance().jewelWithType(JewelType.Empty, gameField);
                    jewel.setPosition(position);
                    jewel.updateCoordinates();
                }
            }

        }
        // A path whose first element is a Conveyor is drawn as a moving line, any other non-empty
        // path as a destroyer path; null or empty paths are skipped.
        for (ArrayList<PositionWithType> paths: level.getPath()){
            if (paths != null && !paths.isEmpty()) {
                if (paths.get(0).getType() == JewelType.Conveyor) {
                    MovingLineMechanic.updatePathView(gameField, paths);
                } else {
                    DestroyerMechanic.updatePathView(gameField, paths);
                }
            }

        }
        // Each treasure group is drawn through the gold-under-ice mechanic; palette jewels are
        // added last, after all field content.
        for (ArrayList<PositionWithType> treasures: level.getTreasures()){
            GoldUnderIceMechanic.updatePathView(gameField, treasures);
        }
        fillPanel();

    }

    /**
     * Walks every JewelType and places each one the editor helper accepts and that has a texture,
     * or is PaintedDouble, into a palette three rows deep from first index 9. The counter advances
     * only for placed types: i=0 goes to (9,-1), i=4 to (10,0), i=5 to (11,0).
     */
    private void fillPanel() {
        int i = 0;
        for (JewelType type: JewelType.values()) {
            if (EditorHelper.isNeededType(type)
                    && (JewelsFactory.getSharedInstance().getTextureForJewelType(type) != null || type == JewelType.PaintedDouble))
            {

                Jewel jewel = gameField.obtain();
                jewel.setPosition(Position.withIndexes(i%3 + 9, i/3-1));
                FieldCreator.chooseBehaviour(type, jewel);
                // Only the first entry of each group of three, where i%3 is 0, is flagged with
                // setChangesWidth.
                jewel.setChangesWidth(i%3 == 0);
                jewel.updateCoordinates();
                add(jewel);
                i ++;
            }
        }
    }
    /**
     * The four lists are cleared, then refilled in this order; registerBaseElements runs before
     * bottomElemts, so middle-layer entries come before bottom and above-bottom ones in the jewel
     * list. Of the task, only the Fragile entry is touched, by fragileTask.
     */
    private void updateLevel(){
        level.getJewels().clear();
        level.getPredefinedJewels().clear();
        level.getEmptyTiles().clear();
        level.getRestrictionsElements().clear();
        registerBaseElements();
        bottomElemts();
        walls();
        fragiles();
        predefined();
        fragileTask();
        squirellTask();
    }

    /**
     * Every hidden tile becomes an empty tile, matching the invisible tiles createGameFieldWith
     * builds from the level's empty tiles.
     */
    private void fragiles(){
        for (FieldTile tile: gameField.getTiles()) {
            if (!tile.isVisible()) {
                level.getEmptyTiles().add(tile.getPosition());
            }
        }

    }
    /**
     * Teleports are saved as TeleportIn, ice walls keep their own type and other walls map to
     * Wall_vertical or Wall_horizontal by orientation; each restriction keeps both end positions.
     */
    private void walls() {
        for (Wall wall : gameField.getWalls()) {
            if (!(wall instanceof Teleport)) {


                JewelType jewelType = (wall instanceof IceWall ) ? ((IceWall) wall).getType() :
                        wall.getOrientation() == Wall.Orientation.Vertical ? JewelType.Wall_vertical : JewelType.Wall_horizontal;
                level.getRestrictionsElements().add(new RestrictionElement(jewelType, wall.getaPos(), wall.getbPos()));


            } else {
                level.getRestrictionsElements().add(new RestrictionElement(JewelType.TeleportIn, wall.getaPos(), wall.getbPos()));
            }

        }
    }

    /**
     * Bottom-layer jewels are saved with their real type, except that a Conveyor_Turn, checked
     * through getType, is stored as Conveyor; above-bottom jewels follow with their real type.
     */
    private void bottomElemts() {
        for (Jewel jewel : gameField.getLayer(IGameField.Layer.Bottom)) {
            level.getJewels().add(
                    new PositionWithType(
                            jewel.getPosition(),
                            (jewel.getType() == JewelType.Conveyor_Turn) ? JewelType.Conveyor : jewel.getRealType()
                    )
            );
        }

        for (Jewel jewel : gameField.getLayer(IGameField.Layer.AboveBottom)) {
            level.getJewels().add(new PositionWithType(jewel.getPosition(), jewel.getRealType()));
        }
    }

    /**
     * Writes middle-layer elements at valid positions, skipping base types and Light, with
     * Encrusted exempt from the base-type skip. Remaining types are written only if they are
     * MegaStone, QuestGenerator or behavioral according to EditorController.
     */
    private void registerBaseElements(){
        for (Jewel jewel: gameField.getPlaceManager().getJewels()) {
            if (!GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
                continue;
            }
            JewelType type = jewel.getRealType();
            if ((type.isBaseType() && type!= JewelType.Encrusted) || !isNormal(type)) {
                continue;
            }
            if (type == JewelType.MegaStone) {
                BMegaStone behaviour = (BMegaStone) jewel.getBehaviour();
                // MegaStone keeps its hit count; QuestGenerator keeps its spreading count,
                // combinations before spreading and spreading type.
                level.getJewels().add(new PositionWithType(jewel.getPosition(), type, behaviour.getHitCountsBeforeDismiss()));
            } else if (type == JewelType.QuestGenerator) {
                BQuestElementsGenerator behaviour = (BQuestElementsGenerator) jewel.getBehaviour();
                level.getJewels().add(new PositionWithType(jewel.getPosition(), type, behaviour.getCOUNT_SPREADING_ELEMENTS(), behaviour.getCOMBINATIONS_COUNT_BEFORE_SPREADING(), behaviour.getSpreadingType() ));
            } else if (EditorController.isBehavioral(type)) {
                // For these three types, a gelatin behaviour that wraps an encrusted one first
                // writes an Encrusted entry at the same position, so the level stores both the
                // encrusted base and the covering type.
                if (type == JewelType.Protrusion_light || type == JewelType.Gelatin2 || type == JewelType.Protrusion_medium){
                    BGelatin previous =((BGelatin)jewel.getBehaviour());
                    if ( previous.getPreviousBehaviour() instanceof BEncrusted){
                        level.getJewels().add(new PositionWithType(jewel.getPosition(), JewelType.Encrusted));
                    }
                }

                level.getJewels().add(new PositionWithType(jewel.getPosition(), type));
            }
        }


    }


    /**
     * Behavioral predefined jewels are stored with getType, all others with getRealType.
     */
    private void predefined() {
        for (Jewel predefined: editorController.getPredefined()) {
            level.getPredefinedJewels().add(
                    new PositionWithType(predefined.getPosition(),
                            (EditorController.isBehavioral(predefined.getRealType())) ? predefined.getType() : predefined.getRealType())
            );
        }
    }
    /**
     * Only Light counts as not normal, which makes registerBaseElements skip it.
     */
    private boolean isNormal(JewelType type){
        switch (type) {
            case Light:
                return false;
            default:
                return true;
        }
    }
    /**
     * Adds a Fragile task entry only when the level has none. Fragile counts 1, Fragile_Hard 2 and
     * Fragile3 3 in the over-tiles layer, so 4, 2 and 1 of them give 4+4+3=11. A zero sum adds
     * nothing, and an existing entry is left as it is.
     */
    private void fragileTask(){
        if (level.getDataWithType(JewelType.Fragile) == null) {
            int count = typeCount(JewelType.Fragile, gameField.getOverTilesLayer());
            int countThree = typeCount(JewelType.Fragile_Hard, gameField.getOverTilesLayer());
            int countFour = typeCount(JewelType.Fragile3, gameField.getOverTilesLayer());
            int sum = count + countThree*2 + countFour*3;
            if (sum > 0) {
                if (level.getDataWithType(JewelType.Fragile) != null) {
                    level.getDataWithType(JewelType.Fragile).setCount(sum);
                } else {
                    level.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Fragile, sum));
                }
            }
        }
    }
    /**
     * Updates the count of an existing task entry for the type or adds a new one; a zero count
     * changes nothing.
     */
    private void count(ArrayList<Jewel> collection, JewelType type){
        int count = typeCount(type, collection);
        if (count > 0) {
            if (level.getDataWithType(type)!= null){
                level.getDataWithType(type).setCount(count);
            } else {
                level.getTask().getSpecialColorWithCount().add(new SpecialGameData(type, count));
            }
        }
    }
    /**
     * Counts jewels of exactly this real type, ignoring jewels at positions GameFieldConfiguration
     * rejects.
     */
    private int typeCount(JewelType type, ArrayList<Jewel> collection){
        int count = 0;
        for (Jewel jewel: collection) {
            if (!GameFieldConfiguration.isValidPosition(jewel.getPosition())){
                continue;
            }
            if (jewel.getRealType() == type){
                count ++;
            }
        }
        return count;
    }
    /**
     * Runs last in updateLevel and changes nothing.
     */
    private void squirellTask() {
    }

    @Override
    public void appearingAnimation(boolean append) {
        // Plays the tile appearance animation whatever the value of append.
        gameField.getFieldAppearance().getAnimationHashMap().get(FieldAppearance.State.Tiles).appear();
    }


    @Override
    public void dispose() {
        // Releases field and tiles and drops the reference; present and the touch handlers read
        // gameField, so they must not run after this.
        gameField.dispose();
        gameField.disposeTiles();
        gameField = null;
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return getInputMultiplexer();
    }

    /**
     * The scroll base handles the drag first, then raw coordinates are mapped to screen space to
     * find the jewel under the pointer. Popups in row-creating mode take the drag before anything
     * else, in the order moving lines, gold, ice, destroyer, whether or not a jewel was hit.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        super.touchDragged(x, y, pointer);
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);
        Jewel overlappedJewel = PlaceManagerHelper.getTouchedJewel(gameField, screenX, screenY);
        if (pMovingLines.isCreatingRowMode()) {
            pMovingLines.touchDragged(x,  y,  pointer);
            return true;
        }
        if (pGold.isCreatingRowMode()){
            pGold.touchDragged(x,  y,  pointer);
            return true;
        }
        if (pIce.isCreatingRowMode()){
            pIce.touchDragged(x,  y,  pointer);
            return true;
        }
        if (pDestroyer.isCreatingRowMode()){
            pDestroyer.touchDragged(x,  y,  pointer);
            return true;
        }

        // A visible specification popup takes palette picks only for row above 9. Treasure,
        // Conveyor and Destroyer_straight jewels open their popups, and Ice does so only at a
        // rejected position; a QuestGenerator on the grid opens the specification popup only while
        // the editor's current type is not Empty.
        if (overlappedJewel != null) {
            if (specification.isVisible()) {
                if (overlappedJewel.getRow() > 9) {
                    specification.setSelectedType(overlappedJewel);
                    return true;
                }
            } else if (targetsPopup.isVisible()) {
                targetsPopup.touchDragged(x, y, pointer);
                return true;
            } else if (addGold(overlappedJewel)){
                pGold.touchDragged(x,  y,  pointer);
                return true;
            } else if (overlappedJewel.getRealType() == JewelType.Treasure) {
                pGold.openPopup();
            } else if (addIce(overlappedJewel)) {
                pIce.touchDragged(x, y, pointer);
                return true;
            } else if (overlappedJewel.getRealType() == JewelType.Ice
                            && !GameFieldConfiguration.isValidPosition(overlappedJewel.getPosition())) {
                pIce.openPopup();
            } else if(addConveyor(overlappedJewel)) {
                pMovingLines.touchDragged(x,  y,  pointer);
                return true;
            } else if (overlappedJewel.getRealType() == JewelType.Conveyor) {
                pMovingLines.openPopup();
            } else if(addDestroyer(overlappedJewel)) {
                pDestroyer.touchDragged(x,  y,  pointer);
                return true;
            } else if (overlappedJewel.getRealType() == JewelType.Destroyer_straight) {
                pDestroyer.openPopup();
            }  else if (editorController.getCurrentEditorType() != JewelType.Empty && overlappedJewel.getRow() < 9){
                if (overlappedJewel.getRealType() == JewelType.QuestGenerator) {
                    specification.openPopup(overlappedJewel);
                }
            }
        }


        // The controller receives the drag only while none of these five popups is visible;
        // targetsPopup is not among them.
        if (!specification.isVisible()
                && !pMovingLines.isVisible()
                && !pDestroyer.isVisible()
                && !pGold.isVisible()
                && !pIce.isVisible()) {
            return editorController.touchDragged(x,y,pointer);
        }
        return true;
    }

    /**
     * Unlike touchDragged, there is no up-front check of row-creating modes, and popup branches
     * run only when a jewel is under the pointer. A visible specification popup takes palette
     * picks for row 9 or more and the event returns false.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        super.touchUp(x, y, pointer, button);
        int screenX = ScreenManager.getScreenX(x);
        int screenY = ScreenManager.getScreenY(y);
        Jewel overlappedJewel = PlaceManagerHelper.getTouchedJewel(gameField, screenX, screenY);
        boolean toReturn = true;
        if (overlappedJewel != null) {
            if (specification.isVisible()){
                if (overlappedJewel.getRow() >= 9){
                    specification.setSelectedType(overlappedJewel);
                }
                return false;
            } else if (targetsPopup.isVisible()) {
                return  targetsPopup.touchUp(x, y, pointer, button);
            } else if (addGold(overlappedJewel)){
                pGold.touchUp(x,  y,  pointer, button);
                return false;
            } else if (overlappedJewel.getRealType() == JewelType.Treasure) {
                pGold.openPopup();
            } else if (addIce(overlappedJewel)) {
                pIce.touchUp(x,  y,  pointer, button);
                return false;
            } else if (overlappedJewel.getRealType() == JewelType.Ice
                    && !GameFieldConfiguration.isValidPosition(overlappedJewel.getPosition())) {
                pIce.openPopup();
            } else if(addConveyor(overlappedJewel)) {
                pMovingLines.touchUp(x,  y,  pointer, button);
                return false;
            } else if (overlappedJewel.getRealType() == JewelType.Conveyor) {
                pMovingLines.openPopup();
            } else if(addDestroyer(overlappedJewel)) {
                pDestroyer.touchUp(x,  y,  pointer, button);
                return false;
            } else if (overlappedJewel.getRealType() == JewelType.Destroyer_straight) {
                pDestroyer.openPopup();
            }  else if (overlappedJewel.getRow() < 9){
                if (overlappedJewel.getRealType() == JewelType.QuestGenerator) {
                    specification.openPopup(overlappedJewel);

                }
            }
        }
        // The ternary binds looser than &&, so the whole chain is its condition. With all popups
        // hidden the controller's touchUp is called and a false from it makes the result false;
        // with any popup visible the controller is skipped and true is returned.
        return !specification.isVisible()
                && !pMovingLines.isVisible()
                && !pDestroyer.isVisible()
                && !pGold.isVisible()
                && !pIce.isVisible()
                && !specification.isVisible()
                && !editorController.touchUp(x,y,pointer, button) ? false : toReturn;
    }

    /**
     * All four add checks share one rule: the jewel lies on the grid with row below 9, the popup
     * is in row-creating mode and the popup itself is hidden.
     */
    public boolean addConveyor(Jewel overlappedJewel) {
        return overlappedJewel.getRow() < 9 && pMovingLines.isCreatingRowMode() && !pMovingLines.isVisible();
    }

    public boolean addDestroyer(Jewel overlappedJewel) {
        return overlappedJewel.getRow() < 9 && pDestroyer.isCreatingRowMode() && !pDestroyer.isVisible();
    }

    public boolean addGold(Jewel overlappedJewel) {
        return  overlappedJewel.getRow() < 9 && pGold.isCreatingRowMode() && !pGold.isVisible();
    }
    public boolean addIce(Jewel overlappedJewel) {
        return  overlappedJewel.getRow() < 9 && pIce.isCreatingRowMode() && !pIce.isVisible();
    }

    @Override
    public boolean keyDown(int keycode) {
        // BACK or Q returns to the levels scene with this level's number, without syncing or
        // saving edits; the key is always reported as unhandled.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            gm.setNewScene(SceneName.LEVELS, level.getNumber());
        }
        return false;
    }

    public GameField getGameField() {
        return gameField;
    }
}
