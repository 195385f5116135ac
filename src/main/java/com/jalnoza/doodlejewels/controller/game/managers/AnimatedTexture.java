/*
 * Draws a texture through a shader whose xOffset uniform follows the time summed in act, so the
 * image shifts sideways as frames pass, with a drawn width that grows with the actor's Y scale.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;

class AnimatedTexture extends Actor {

    public static final float DEFAULT_SCALE = 0f;
    private Texture region;
    private float time = 0f;
    private ShaderProgram offsetShader;


    public AnimatedTexture(Texture region, ShaderProgram shaderProgram) {
        this.offsetShader = shaderProgram;
        this.region = region;
        this.setBounds(0, -(region.getHeight() / 2), region.getWidth(), region.getHeight() / 2);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.time += delta;

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        offsetShader.begin();
        // The offset moves 1.5 units per second of summed time, so after 2 seconds it is -3.
        offsetShader.setUniformf("xOffset", -time * 1.5f);
        offsetShader.end();
        batch.setShader(offsetShader);
        // Width and the right texture coordinate both scale with getScaleY, so a scale of 2 draws
        // twice as wide with u running 0 to 2 instead of stretching; v runs from 1 to 0, flipping
        // the image vertically.
        batch.draw(region,
                this.getX(), this.getY(),
                region.getWidth() * this.getScaleY(),
                region.getHeight(),
                0, 1,
                this.getScaleY(),
                DEFAULT_SCALE);
        // Restores the batch's default shader so later draws are unaffected.
        batch.setShader(null);


    }

}
