/*
 * Holds the state shared by a game field and draws it in fixed layers: tiles, jewels kept as stage
 * actors, walls, animations, extra jewel and actor lists, the magnet field and the aim marker.
 * setup must run before any draw, update, getScissors or dispose call, because it creates the
 * viewport, stage and scissors controller those methods use. Each frame, update advances tiles,
 * animations, the stage, the aim and technical actors, and drawTilesAndFragile, drawJewels and
 * drawTopLayerAnimation paint the field. Subclasses supply the managers that return null here,
 * plus the step and regeneration hooks; setStepStarted reports each step start and end to the
 * subclass and then to the scene.
 */
package com.jalnoza.doodlejewels.controller.game.field;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.jalnoza.doodlejewels.controller.game.engine.CombinationsManager;
import com.jalnoza.doodlejewels.controller.game.jewel.FieldTile;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.MagnetFieldLinesManager;
import com.jalnoza.doodlejewels.controller.game.managers.PlaceManager;
import com.jalnoza.doodlejewels.controller.game.managers.PowerUpCreator;
import com.jalnoza.doodlejewels.controller.game.managers.SwapCoordinator;
import com.jalnoza.doodlejewels.controller.game.managers.TouchManager;
import com.jalnoza.doodlejewels.controller.game.mechanics.GameMechanic;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.objects.Aim;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

import java.util.ArrayList;

public abstract class GameFieldData {
    private Viewport viewport;
    private Stage stage;
    /**
     * When true, drawing skips clipping to the field unless forceScissors is set; the field is
     * public, so callers can also write it without setEditorMode.
     */
    public boolean EDITOR_MODE = false;
    private SGame gameScene;
    private LevelObject gameLevelConfig;

    private ScissorsController scissors;

    private PlaceManager placeManager = new PlaceManager();

    private ArrayList<FieldTile> tiles = new ArrayList<>();

    private boolean stepStarted = false;




    private ArrayList<Jewel> overTilesLayer = new ArrayList<>(); //Arrays for drawing game field objects
    private ArrayList<Jewel> overFragilesLayer = new ArrayList<>();
    private ArrayList<Jewel> aboveMiddleLayer = new ArrayList<>();
    /**
     * Acted and drawn only from drawJewels, after the walls, the animations and
     * actorsAboveMiddleLayer.
     */
    private ArrayList<Actor> postDrawLayer = new ArrayList<>();

    /**
     * Update acts these actors, but no draw method here draws them.
     */
    private ArrayList<Actor> technicalLayer = new ArrayList<>();
    private ArrayList<Actor> actorsAboveMiddleLayer = new ArrayList<>();

    private ArrayList<Wall> walls = new ArrayList<>();

    private ArrayList<GameMechanic> mechanics = new ArrayList<>();

    /**
     * Turns clipping back on while EDITOR_MODE is true.
     */
    private boolean forceScissors = false;
    private Aim aim = new Aim(Resources.getJewelTextureWithName("Aim"));



    public GameFieldData() {
        aim.setPadding(2);
    }

    /**
     * Builds an ExtendViewport sized from ScreenManager.svW and svH on the given camera, a Stage
     * that shares the caller's batch, and the scissors controller for that stage; calling it again
     * replaces all three.
     */
    public void setup(OrthographicCamera gameCamera, Batch batch){
        viewport = new ExtendViewport(ScreenManager.svW, ScreenManager.svH, gameCamera);
        stage = new Stage(viewport, batch);
        this.scissors = new ScissorsController(stage);
    }

    /**
     * Draws the visible tiles, overTilesLayer, overFragilesLayer, the magnet field and the aim in
     * that order, so each later pass paints over the earlier ones; outside editor mode the whole
     * pass is clipped by beginScissors and endScissors. The magnet field is acted here, so it
     * moves only while this method is called.
     */
    public void drawTilesAndFragile(Batch batch, float delta){

        if (!this.EDITOR_MODE || forceScissors) {
            scissors.beginScissors(batch);
        }

        presentFieldTiles(batch, delta);
        drawLayer(overTilesLayer, batch, delta);
        drawLayer(overFragilesLayer, batch, delta);
        // getMagnetField returns null in this class, so a subclass must override it before this
        // runs.
        getMagnetField().act(delta);
        getMagnetField().draw(batch);
        getAim().present(batch, delta);

        if (!this.EDITOR_MODE || forceScissors) {
            scissors.endScissors(batch);
        }


    }

    /**
     * Acts every actor from first to last, but only when the editor is active or a scene exists
     * and is not paused. It then draws from last to first at full alpha, so index 0 ends up on
     * top; with no scene and the editor inactive, the layer is drawn frozen.
     */
    private void drawActorLayer(ArrayList<Actor> layer, Batch batch, float delta) {
        if(EditorController.ACTIVE || (getGameScene() != null && !getGameScene().isPaused())) {
            for(int i = 0; i< layer.size(); i++) {
                layer.get(i).act(delta);
            }
        }
        for (int i = layer.size() - 1; i >= 0; i--) {
            layer.get(i).draw(batch, 1);
        }

    }

    /**
     * Same act and draw rule as drawActorLayer, applied to jewel lists.
     */
    private void drawLayer(ArrayList<Jewel> layer, Batch batch, float delta) {
        if(EditorController.ACTIVE || (getGameScene() != null && !getGameScene().isPaused())) {
            for(int i = 0; i< layer.size(); i++) {
                layer.get(i).act(delta);
            }
        }
        for (int i = layer.size() - 1; i >= 0; i--) {
            layer.get(i).draw(batch, 1);
        }

    }


    /**
     * Walls act even while the game is paused, unlike the other layers. They are drawn with the
     * stage root's alpha, so they fade together with the stage actors.
     */
    private void drawWalls(Batch batch, float delta) {

        for (int i = walls.size() - 1; i >= 0; i--) {
            walls.get(i).act(delta);
        }
        for (int i = walls.size() - 1; i >= 0; i--) {
            walls.get(i).draw(batch, getStage().getRoot().getColor().a);
        }

    }
    /**
     * Draws the stage, which holds the jewels, between the scissors' begin and endDepth calls. It
     * then reopens the batch for the walls, the animations, actorsAboveMiddleLayer, postDrawLayer
     * and aboveMiddleLayer in that order, each covering the earlier ones.
     */
    public void drawJewels(Batch batch,float delta, Camera cam) {
        // Saved before stage.draw because the stage's actors can change the batch color; below,
        // this alpha is put back while the current RGB is kept.
        float batchAlpha = batch.getColor().a;
        if (!this.EDITOR_MODE || forceScissors) {
            scissors.begin(batch, cam);
        }
        stage.draw();
        if (!this.EDITOR_MODE || forceScissors) {
            scissors.endDepth();
        }
        batch.begin();
        Color color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, batchAlpha);
        drawWalls(batch, delta);

        getAnimationManager().draw(batch);
        drawActorLayer(actorsAboveMiddleLayer, batch, delta);
        drawActorLayer(postDrawLayer, batch, delta);
        drawLayer(aboveMiddleLayer, batch, delta);

        batch.setColor(color);
        if (!this.EDITOR_MODE || forceScissors) {
            scissors.end(batch);
        }


    }

    public void drawTopLayerAnimation(Batch batch){
        getAnimationManager().drawTopLevelAnimations(batch);
    }


    private void presentFieldTiles(Batch batch, float delta) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isVisible()){
                tiles.get(i).present(batch, delta);
            }

        }
    }

    /**
     * Tears down the stage, the jewels, the last selection, the layers, the mechanics, the walls
     * and the managers, and drops the scene reference; the user interface is unlocked last. Tiles
     * survive until disposeTiles, and update or setStepStarted need a fresh setup and setGameScene
     * afterwards.
     */
    public void dispose(){
        stage.clear();
        stage.dispose();
        placeManager.removeAllJewels();
        getTapManager().clearLastSelection();

        this.overTilesLayer.clear();
        this.overFragilesLayer.clear();
        this.aboveMiddleLayer.clear();
        this.actorsAboveMiddleLayer.clear();
        this.mechanics.clear();
        this.walls.clear();
        getAnimationManager().dispose();
        SwapCoordinator.dispose();
        gameScene = null;
        getTapManager().dispose();
        UserInterfaceController.getInstance().unlockUserInterface();
    }

    public void disposeTiles() {
        tiles.clear();
    }

    /**
     * Does nothing while the scene is paused; a null scene throws NullPointerException here.
     */
    public void update(float delta) {
        if (!getGameScene().isPaused()) {
            updateTiles(delta);
            getAnimationManager().update(delta);
            stage.act(delta);
            getAim().act(delta);

        // Iterates from the end, so an actor that removes itself from technicalLayer during act
        // does not cause the next actor to be skipped.
        for(int i = technicalLayer.size() - 1; i >= 0; i--) {
                technicalLayer.get(i).act(delta);

            }

        }
    }


    public void updateTiles(float delta) {
        for (int i = 0; i < tiles.size(); i++) {
            tiles.get(i).act(delta);

        }

    }

    public boolean isStepStarted() {
        return stepStarted;
    }

    /**
     * Stores the flag, then calls the subclass hook before the scene's hook; gameScene must be
     * non-null.
     */
    public void setStepStarted(boolean isStart) {
        stepStarted = isStart;

        if (stepStarted) {
            this.stepStarted();
            gameScene.stepStarted();
        } else {
            this.stepEnded();
            gameScene.stepEnded();
        }

    }

    /**
     * Sets the flag without calling either hook or the scene.
     */
    public void direcltySetStepStarted(boolean isStart) {
        stepStarted = isStart;
    }


    protected abstract boolean isRegenerating();

    /**
     * Scans the tiles in order and returns the first one at row r and column c; tiles without a
     * position are skipped, and null means no tile matched.
     */
    public FieldTile getTile(int r, int c) {
        for (int i = 0; i < tiles.size(); i++) {
            Position pos = tiles.get(i).getPosition();
            if (pos != null && pos.getRow() == r && pos.getColoumn() == c){
                return tiles.get(i);
            }
        }
        return null;
    }

    protected abstract void stepEnded();
    protected abstract void stepStarted();

    public Aim getAim() {
        return aim;
    }

    public PlaceManager getPlaceManager() {
        return placeManager;
    }

    public SGame getGameScene() {
        return gameScene;
    }

    public void setGameScene(SGame gameScene) {
        this.gameScene = gameScene;
    }

    public Stage getStage() {
        return stage;
    }

    public boolean isEditorMode() {
        return EDITOR_MODE;
    }

    public void setEditorMode(boolean editorMode) {
        this.EDITOR_MODE = editorMode;
    }

    public LevelObject getGameLevelConfig() {
        return gameLevelConfig;
    }

    public void setGameLevelConfig(LevelObject gameLevelConfig) {
        this.gameLevelConfig = gameLevelConfig;
    }

    public void setForceScissors(boolean forceScissors) {
        this.forceScissors = forceScissors;
    }

    public ArrayList<FieldTile> getTiles() {
        return tiles;
    }

    /**
     * Returns overTilesLayer, the first jewel list drawn by drawTilesAndFragile.
     */
    public ArrayList<Jewel> getBottomLayer() {
        return overTilesLayer;
    }

    public ArrayList<Actor> getTechnicalLayer() {
        return technicalLayer;
    }

    /**
     * Null here; a subclass provides the magnet field that drawTilesAndFragile acts and draws.
     */
    public MagnetFieldLinesManager getMagnetField() {
        return null;
    }

    /**
     * Null here; drawJewels, update, dispose and drawTopLayerAnimation all call into the returned
     * manager, so a subclass must override this.
     */
    public AnimationsManager getAnimationManager() {
        return null;
    }

    /**
     * Delegates to the level config, so setGameLevelConfig must have run first.
     */
    public ArrayList<Position> getEmptyTiles() {
        return gameLevelConfig.getEmptyTiles();
    }

    public ArrayList<Jewel> getAboveMiddleLayer() {
        return aboveMiddleLayer;
    }


    public ArrayList<Actor> getActorsAboveMiddleLayer() {
        return actorsAboveMiddleLayer;
    }

    public ArrayList<Actor> getPostDrawLayer() {
        return postDrawLayer;
    }

    public ArrayList<Wall> getWalls() {
        return walls;
    }

    /**
     * Replaces the list itself; dispose later clears whichever list was passed in.
     */
    public void setWalls(ArrayList<Wall> walls) {
        this.walls = walls;
    }

    public ArrayList<GameMechanic> getMechanics() {
        return mechanics;
    }

    public CombinationsManager getCombinationManager() {
        return null;
    }


    /**
     * The stage's actor array, which stage.draw renders in drawJewels.
     */
    public Array<Actor> getJewels() {
        return stage.getActors();
    }

    /**
     * Null here; dispose calls clearLastSelection and dispose on the returned manager.
     */
    public TouchManager getTapManager() {
        return null;
    }

    public Scissors getScissors(){
        return scissors.getScissors();
    }

    /**
     * Returns overFragilesLayer, the second jewel list drawn in drawTilesAndFragile, not
     * overTilesLayer.
     */
    public ArrayList<Jewel> getOverTilesLayer() {
        return overFragilesLayer;
    }

    public ScissorsController getScissorsController(){
        return scissors;
    }

    public PowerUpCreator getUnionCoordinator() {
        return null;
    }



}
