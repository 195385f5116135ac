package com.jalnoza.doodlejewels.controller.scenes.levels;

/**
 * Вспомогательный класс
 */
public class LevelsViewHelper
{

	// Все зоны в которых используется нормальный режим отрисовки - то есть без отображения двух бекграундов с одинаковой глубиной
	// и при этом на одном - паралакс, на другом - иконки
	public static final Zone[] normalDrawModeZones = new Zone[]{
			Zone.BAROCCO,
			Zone.WOOD,
			Zone.SPACE,
			Zone.CANDY,
			Zone.UFO,
			Zone.TECHNO,
	};

}
