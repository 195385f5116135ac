package com.jalnoza.doodlejewels.controller.game.managers.drop;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

/**
 * Drop behaviour used when placing jewels, covering amplitudes, delays and per-position pool
 * lookups.
 */
public interface IDropMechanism {

    /**
     * set all jewels to their position with defined amplitude and delay
     *
     * @param amplitude
     * @param idirectly
     */
    void dropAll(int amplitude, boolean idirectly);

    /**
     * the purpose of this function is to get count of dropping elements under JewelToShift
     *
     * @param jewelToShift
     */
    int getCountOfDroppingElementsUnder(final Jewel jewelToShift);

    /**
     * get correct y amplitude for jewel
     *
     * @param amplitudeIndex
     */
    int getYAmplitude(int amplitudeIndex);

    /**
     * get correct x amplitude for jewel
     *
     * @param amplitudeIndex
     */
    int getXAmplitude(int amplitudeIndex);

    /**
     * get jewel by provided position
     *
     * @param row
     * @param col
     * @param firstValue
     */
    Jewel getJewelWithIndexes(int row, int col, int firstValue);

    /**
     * Upper bound for loops that walk the mechanism's indexes.
     */
    int getItaratableIndexLimit();

    /**
     * get current pool index
     *
     * @param row
     * @param column
     */
    int getPoolIndex(int row, int column);

    /**
     * @param jewelToShift
     */
    int minValue(Jewel jewelToShift);

    /**
     * Index of the last line, the one jewels drop toward.
     */
    int getLastLineIndex();
}
