/*
 * A libgdx pool that builds a FiringRocket whenever none is free, giving each one the shared
 * texture, game, field and the pool itself so the rocket can free itself after landing.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.rockets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;

/** ЧТО ОН ДЕЛАЕТ:
 * Пул ракет. Он формирует ракеты. */

public class RocketPool extends Pool<FiringRocket> implements Disposable {
	
	private TextureAtlas.AtlasRegion rocketTexture;
	private IGame game;
	private GameField gameField;
	
	public RocketPool(TextureAtlas.AtlasRegion rocketTexture, IGame game, GameField gameField) {
		this.rocketTexture = rocketTexture;
		this.game = game;
		this.gameField = gameField;
	}
	@Override protected FiringRocket newObject() {
		return new FiringRocket(game, gameField, rocketTexture, this);
	}
	/**
	 * Only drops the stored references; rockets already built keep their own.
	 */
	@Override public void dispose() {
		rocketTexture = null;
		game = null;
		gameField = null;
	}
}
