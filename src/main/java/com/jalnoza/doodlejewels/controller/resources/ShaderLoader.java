/*
 * Loads a ShaderProgram for AssetManager from two internal files named fileName + ".vert" and
 * fileName + ".frag". loadAsync reads both sources, and loadSync then compiles them. The sources
 * pass between the two steps through instance fields, so this one loader object carries one shader
 * at a time from the first step to the second.
 */
package com.jalnoza.doodlejewels.controller.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;

public class ShaderLoader extends AsynchronousAssetLoader<ShaderProgram, ShaderLoader.ShaderParameter> {
	String vertexShader;
	String fragmentShader;
	ShaderProgram shader;

	static public class ShaderParameter extends AssetLoaderParameters<ShaderProgram> {}




	public ShaderLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, ShaderLoader.ShaderParameter parameter) {

			// The resolved file argument is ignored and the paths are built directly. If either
			// file is missing, both fields keep their earlier values, which are null the first
			// time.
			FileHandle vertexFile = Gdx.files.internal(fileName + ".vert");
			FileHandle fragmentFile= Gdx.files.internal(fileName+".frag");

			if (vertexFile.exists() && fragmentFile.exists()) {
				vertexShader = vertexFile.readString();
				fragmentShader = fragmentFile.readString();
			}

	}

	@Override
	public ShaderProgram loadSync(AssetManager manager, String fileName, FileHandle file, ShaderLoader.ShaderParameter parameter) {
		// With pedantic off, setting a uniform the shader doesn't declare does not throw.
		ShaderProgram.pedantic = false;
		shader = new ShaderProgram(vertexShader, fragmentShader);
		// A shader that fails to compile is returned as null rather than raising an error.
		if (!shader.isCompiled()) {
			return null;
		}
		return shader;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ShaderLoader.ShaderParameter parameter) {
		return null;
	}
}
