/*
 * A pool of AnimatedTextureGroup actors that link two actors with a scrolling lightning texture.
 * The constructor creates the texture and the offset shader once, and every pooled group shares
 * them. startMagnetAnimationFor takes a group from the pool, places it at the first actor's
 * centre, starts it, records it in drawing and adds it to the stage. free undoes those steps, and
 * searchInDrawing looks up an active group that touches a jewel.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.AScene;

import java.util.ArrayList;

public class MagnetFieldLinesManager extends Pool<AnimatedTextureGroup> {

    private GameField gameField;
    private ArrayList<AnimatedTextureGroup> drawing;
    private ShaderProgram offsetShader;
    private Texture texture;
    private float scale1 = 0, scale2 = 0;

    public MagnetFieldLinesManager(GameField gameField) {
        this.gameField = gameField;
        offsetShader = AScene.createShader("offset");
        texture = new Texture(Gdx.files.internal("gfx/Jewels/Lightning.png"));
        // Repeat wrap makes texture coordinates outside 0..1 tile, so the strip can scroll without
        // stopping.
        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        drawing = new ArrayList<>();
    }

    public void act(float delta) {
    }

    public void draw(Batch batch) {
    }

    public AnimatedTextureGroup startMagnetAnimationFor(Actor actor1, Actor actor2) {
        AnimatedTextureGroup m = obtain();
        // Anchored at the centre of the first actor.
        m.setPosition(actor1.getX() + actor1.getWidth() / 2.f, actor1.getY() + actor1.getHeight() / 2.f);
        m.start(actor1, actor2);
        drawing.add(m);
        gameField.getStage().addActor(m);
        return m;
    }

    @Override
    public void free(AnimatedTextureGroup object) {
        // A null is ignored. Otherwise the group leaves the drawing list and the stage before it
        // goes back to the pool.
        if (object != null) {
            drawing.remove(object);
            object.remove();
            super.free(object);
        }
    }

    @Override
    protected AnimatedTextureGroup newObject() {
        return new AnimatedTextureGroup(new AnimatedTexture(texture, offsetShader));
    }

    public AnimatedTextureGroup searchInDrawing(Jewel jewel) {
        // Scans from the end, so the group added most recently wins when several match.
        for (int i = drawing.size() - 1; i >= 0; i--) {
            if (drawing.get(i).getTarget().equals(jewel) || drawing.get(i).getSource().equals(jewel)) {
                return drawing.get(i);
            }
        }
        return null;
    }
}
