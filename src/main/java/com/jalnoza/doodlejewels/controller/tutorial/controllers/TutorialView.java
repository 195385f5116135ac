/*
 * A scene2d Actor that keeps the GameField passed in at construction. act only defers to Actor,
 * and the draw taking a Camera is an overload rather than Actor's draw(Batch, float), and it
 * renders nothing.
 */
package com.jalnoza.doodlejewels.controller.tutorial.controllers;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.field.GameField;

public class TutorialView extends Actor {

	private GameField gameField;

	private TextureAtlas.AtlasRegion backgroundTexture;

	public TutorialView(GameField gameField) {
		this.gameField = gameField;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	public void draw(Batch batch, float parentAlpha, Camera camera) {
	}

}
