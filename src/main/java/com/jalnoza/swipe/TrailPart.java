/*
 * Draws a fixed sprite at (384, 512) and animates the v texture coordinate of its first corner. A
 * helper Actor moves its x between 0 and 1, one second each way, forever. Each draw advances it by
 * the frame delta and writes that x into the sprite's vertex array.
 */
package com.jalnoza.swipe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TrailPart extends Actor {

    private Sprite sprite;
    Actor actor = new Actor();

    public TrailPart(Texture trail) {
        sprite = new Sprite(trail);

        float[] vertices = sprite.getVertices();

        sprite.setPosition(512 * 0.75f, 512);

        // Batch.V1 is the index of the first corner's v coordinate in the sprite's vertex array.
        vertices[Batch.V1] = 0.0f;

        actor.addAction(Actions.forever(Actions.sequence(Actions.moveTo(1, 0, 1), Actions.moveTo(0, 0, 1))));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The helper is advanced from draw, with the global frame delta, since it is on no stage.
        actor.act(Gdx.graphics.getDeltaTime());


        sprite.draw(batch, 1f);

        // Written after drawing, so each value shows up in the next frame.
        sprite.getVertices()[Batch.V1] = actor.getX();
    }
}
