/*
 * Runs the game field's opening animation as a chain of stages keyed by State. appear() picks the
 * first stage. Each stage calls onComplete with its own State, and onComplete maps that State to
 * the next stage: Tiles, then Middle if the over-tiles layer has content, then Walls, Jewels,
 * ShowingTargets and End. The Tutorial and ShowingTargets stages do not report themselves, so
 * proceed() and showedTarget() resume the chain from outside. state holds the current stage, and
 * the listener hears only the final End.
 */
package com.jalnoza.doodlejewels.controller.game.managers.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;

import java.util.HashMap;

public class FieldAppearance implements Disposable, PowerUp.ICompletion {

    private PowerUp.ICompletion listener;
    private GameField gameField;
    /**
     * Holds one stage per State except Initial; changeStateTo skips states missing from the map,
     * so after dispose clears it, no stage runs.
     */
    private final HashMap<State, AppearAnimation> animationHashMap;
    private State state = State.Initial;
    private boolean tilesAppeared = false;

    public FieldAppearance(GameField gameField) {
        this.gameField = gameField;

        animationHashMap = new HashMap<>();

        animationHashMap.put(State.Tiles, new TileStage(this, gameField));
        animationHashMap.put(State.Walls, new WallsAppearance(this, gameField));
        animationHashMap.put(State.Middle, new MiddleStage(this, gameField));
        animationHashMap.put(State.Jewels, new JewelsStage(this, gameField));
        animationHashMap.put(State.ShowingTargets, new ShowingTargets(this, gameField));
        animationHashMap.put(State.Tutorial, new TutorialWithPopupStage(this, gameField));
        animationHashMap.put(State.End, new Completion(this, gameField));
    }

    /**
     * Starts or restarts the chain; with a popup tutorial, the tiles wait until proceed() is
     * called.
     */
    public void appear() {
        this.state = State.Initial;
        if (gameField.getGameScene().getTutorialController().hasPopupTutorial()) {
            changeStateTo(State.Tutorial);
        } else {
            changeStateTo(State.Tiles);
        }
    }

    /**
     * state is set before appear() runs because some stages, such as walls, call back at once and
     * move state further within this same call.
     */
    private void changeStateTo(State state) {
        this.state = state;
        AppearAnimation animation = animationHashMap.get(state);
        if (animation != null) {
            animation.appear();
        }
    }

    @Override
    public void onComplete(Object object) {
        // Values that are not a State are ignored, and Initial and Tutorial have no case, so
        // reporting them advances nothing.
        if (object instanceof State) {
            switch ((State) object) {
                case Tiles:
                    tilesDidAppear();
                    break;
                case Walls:
                    changeStateTo(State.Jewels);
                    break;
                case Middle:
                    middleDidAppear();
                    break;
                case Jewels:
                    fieldIsReady();
                    break;
                case ShowingTargets:
                    // Input is handed to the scene's multiplexer only after the targets were
                    // shown, just before the final stage.
                    Gdx.input.setInputProcessor(gameField.getGameScene().getInputMultiplexer());
                    changeStateTo(State.End);
                    break;
                case End:
                    if (listener != null) {
                        listener.onComplete(State.End);
                    }
                    break;
            }
        }
    }

    public void tilesDidAppear() {
        tilesAppeared = true;
        // Makes the stage root fully opaque; gravitation setup is skipped when the field has no
        // scene.
        gameField.getStage().getRoot().getColor().a = 1;
        if (gameField.getGameScene() != null) {
            gameField.getGameScene().updatedDropDirection(gameField.getDropElementsManager().getDropDirection());
            gameField.getGameScene().animateGravitation();
        }
        if (!gameField.getOverTilesLayer().isEmpty()) {
            changeStateTo(State.Middle);
        } else {
            changeStateTo(State.Walls);
        }
    }

    public void middleDidAppear() {
        changeStateTo(State.Walls);
    }

    public void fieldIsReady() {
        changeStateTo(State.ShowingTargets);
    }

    public void proceed() {
        changeStateTo(State.Tiles);
    }

    /**
     * Called from outside when the targets popup is done; the chain continues exactly as if the
     * ShowingTargets stage had reported.
     */
    public void showedTarget() {
        onComplete(State.ShowingTargets);
    }


    @Override
    public void dispose() {
        gameField = null;
        listener = null;
        animationHashMap.clear();
    }

    public HashMap<State, AppearAnimation> getAnimationHashMap() {
        return animationHashMap;
    }

    public void setListener(PowerUp.ICompletion listener) {
        this.listener = listener;
    }

    public boolean isTilesAppeared() {
        return tilesAppeared;
    }

    public State getState() {
        return state;
    }

    public enum State {
        Initial,
        Tutorial,
        ShowingTargets,
        Tiles,
        Middle,
        Jewels,
        Walls,
        End
    }
}
