/*
 * Draws the current frames-per-second as a half-transparent red label at a fixed position; draw
 * refreshes the text from Gdx.graphics each time it is called, so it must run inside an active
 * batch every frame it should show.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ShowFPS {

    private Label textFps;

    public ShowFPS (BitmapFont f, float x, float y){

        Label.LabelStyle labelStyle = new Label.LabelStyle(f, new Color(1, 0, 0, 0.5f));
        textFps = new Label("", labelStyle);
        textFps.setPosition(x, y);
        textFps.setAlignment(Align.left);
        textFps.setFontScale(0.9f);
        textFps.setText("fps : ");

    }

    public int getFPS(){
        return Gdx.graphics.getFramesPerSecond();
    }

    public void draw(SpriteBatch batch) {
        textFps.setText("fps : " + getFPS());
        textFps.draw(batch, 1f);
    }
}
