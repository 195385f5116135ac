/*
 * Singleton map from ShaderTitle to ShaderProgram, made lazily on the first getInstance call. Its
 * entries come from the HashMap it extends. ShaderContainer groups a program, its title and a
 * texture.
 */
package com.jalnoza.doodlejewels.controller.game.managers;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

public class ShaderProvider extends HashMap<ShaderProvider.ShaderTitle, ShaderProgram> implements Disposable {
	private static ShaderProvider instance;
	
	public static ShaderProvider getInstance() {
		if (instance == null)
			instance = new ShaderProvider();
		return instance;
	}
	
	public ShaderContainer provide() {
		return null;
	}
	
	@Override
	public void dispose() {
	
	}
			
	private class ShaderContainer {
		private ShaderProgram shaderProgram;
		private ShaderTitle title;
		private Texture texture;
		
		/**
		 * id is accepted but not stored.
		 */
		public ShaderContainer(ShaderProgram shaderProgram, ShaderTitle title, Texture texture, int id) {
			this.shaderProgram = shaderProgram;
			this.title = title;
			this.texture = texture;
		}
		
		/**
		 * Leaves texture null.
		 */
		public ShaderContainer(ShaderTitle title, ShaderProgram shaderProgram) {
			this.title = title;
			this.shaderProgram = shaderProgram;
		}
		
		public ShaderProgram getShaderProgram() {
			return shaderProgram;
		}
		
		public ShaderTitle getTitle() {
			return title;
		}
		
		public Texture getTexture() {
			return texture;
		}
	}
	
	public enum ShaderTitle {
		Mask, Offset, GrayColor, Wave, GlintField, Bottle, MagnetLines
	}
}
