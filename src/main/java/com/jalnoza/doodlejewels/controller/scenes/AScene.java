/*
 * Base type for game scenes. A subclass constructor passes the GameManager, which supplies the
 * resources, data, sprite batch and camera shared by all scenes. Subclasses must implement update,
 * present and dispose, and can override the no-op lifecycle hooks. Input is routed by adding
 * processors to the scene's multiplexer and installing it as the global input processor.
 */
package com.jalnoza.doodlejewels.controller.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.SceneName;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.popups.Popup;

abstract public class AScene implements Disposable {

    /**
     * This field is static, so constructing any scene overwrites it, and every scene reads the
     * most recently passed manager.
     */
    public static GameManager gm;
    private SceneName sceneName;
    protected Resources res;
    protected Data data;
    private MySpriteBatch batch;
    private OrthographicCamera mCamera;
    private InputMultiplexer inputMultiplexer, viewInputMultiplexer;


    /**
     * viewInputMultiplexer is left null here and has a value only after setViewInputMultiplexer is
     * called.
     */
    public AScene(GameManager gm) {
        AScene.gm = gm;
        res = gm.getResources();
        data = GameManager.getData();
        batch = gm.getBatch();
        mCamera = gm.getCamera();
        inputMultiplexer = new InputMultiplexer();
    }

    /**
     * Installing the multiplexer after adding the processor makes this scene's multiplexer the
     * active global input. Catching the back key sends that key to the processors instead of the
     * platform's default back action.
     */
    protected void setupInputMultiplexerWithProcessor(InputProcessor processor) {
        getInputMultiplexer().addProcessor(processor);
        Gdx.input.setInputProcessor(getInputMultiplexer());
        Gdx.input.setCatchBackKey(true);
    }

    public abstract void update(float dt);

    public abstract void present(float dt);

    public void create() {
    }

    public void appearingAnimation(boolean status) {

    }

    @Override
    public abstract void dispose();

    /**
     * Default answers are false and null, so a subclass that does not override these reports
     * itself as not on screen and offers no multiplexer.
     */
    public boolean isOnScreen() {
        return false;
    }

    public InputMultiplexer getMultiplexer() {
        return null;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void totalReset() {
    }

    public void openStore(Popup.IPopupOpener opener) {
    }

    public void scrollEnabled(boolean isEnabled) {
    }


    public InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    /**
     * Replacing the multiplexer does not update Gdx.input, so setupInputMultiplexerWithProcessor
     * must be called again for the new one to receive input.
     */
    public void setInputMultiplexer(InputMultiplexer inputMultiplexer) {
        this.inputMultiplexer = inputMultiplexer;
    }

    public OrthographicCamera getmCamera() {
        return mCamera;
    }

    public void setmCamera(OrthographicCamera mCamera) {
        this.mCamera = mCamera;
    }

    public MySpriteBatch getBatch() {
        return batch;
    }

    public void setBatch(MySpriteBatch batch) {
        this.batch = batch;
    }

    /**
     * Loads the shader pair "shaders/name.vert" and "shaders/name.frag" from internal files. With
     * pedantic off, setting a uniform the shader lacks does not throw. The method returns null
     * when compilation fails, so callers must check the result.
     */
    public static ShaderProgram createShader(String name) {
        String vertexShader = Gdx.files.internal("shaders/" + name + ".vert").readString();
        String fragmentShader = Gdx.files.internal("shaders/" + name + ".frag").readString();
        ShaderProgram.pedantic = false;
        final ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        if (shader.isCompiled() == false) {
            return null;
        }
        return shader;
    }

    public SceneName getSceneName() {
        return sceneName;
    }

    public void setSceneName(SceneName sceneName) {
        this.sceneName = sceneName;
    }

    public InputMultiplexer getViewInputMultiplexer() {
        return viewInputMultiplexer;
    }

    public void setViewInputMultiplexer(InputMultiplexer viewInputMultiplexer) {
        this.viewInputMultiplexer = viewInputMultiplexer;
    }
}
