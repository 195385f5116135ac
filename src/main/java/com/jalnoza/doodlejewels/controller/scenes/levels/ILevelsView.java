package com.jalnoza.doodlejewels.controller.scenes.levels;

import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator;

/**
 * Базовый класс всего отображения уровней
 *
 */
public interface ILevelsView
{
	/**
	 * Бэкграунды
	 */
	public ListObject getBackground(int order);

	/**
	 * Паралакс движения
	 */
	public ListObject getParallaxItem(int order);

	/**
	 * Прилегающие детали
	 */
	public ListObject getSurroundngStuff(int order);

	/**
	 * Ветки
	 */
	public ListObject getStick(int order);

	/**
	 * Кружечек для перехода в уровень
	 */
	public IconLevel getIcon(int order, boolean passed, StarsAnimator.StarsPosition starsPos);
}
