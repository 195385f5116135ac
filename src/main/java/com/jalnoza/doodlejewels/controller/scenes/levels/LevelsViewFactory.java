/*
 * Maps a zone to the LevelsView subclass that draws it, building each from the given TZone with
 * that subclass's hard-coded counts and offsets.
 */
package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.jalnoza.doodlejewels.controller.resources.TZone;

public class LevelsViewFactory
{

	/**
	 * Получить текущую вьюшку зоны
	 */
	public static LevelsView getLevelsView(TZone textures, Zone zone)
	{
		switch (zone)
		{
			case MOSS:
				return new LevelsView_Moss(textures);
			case CANDY:
				return new LevelsView_Candy(textures);
			case PAPER:
				return new LevelsView_Paper(textures);
			case LAS_VEGAS:
				return new LevelsView_LasVegas(textures);
			case STONE:
				 return new LevelsView_Stone(textures);
			case TECHNO:
				return new LevelsView_Techno(textures);
			case WOOD:
				 return new LevelsView_Wood(textures);
			case BAROCCO:
				 return new LevelsView_Borocco(textures);
			case SPACE:
				 return new LevelsView_Space(textures);
			case UFO:
				 return new LevelsView_UFO(textures);
			// Any other zone gets the base LevelsView with all counts and offsets set to zero.
			default:
				return new LevelsView(textures);
		}
	}
}
