/*
 * Holds score values for several game events, loaded once from configs/gamescore.json read as
 * UTF-8, and converts buster percents from Busters into amounts for a given size. Fields carry
 * capitalized names such as Default, so the JSON keys must use the same spelling. Setters
 * overwrite the shared cached values, and every later getInstance caller sees the change.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class GameScoreTable {

    private int Default;
    private int AppearingBomb;
    private int AppearingSuper;
    private int AppearingLine;
    private int AppearingCross;
    private int AppearingRocket;
    private int AppearingMagnet;
    private int EndGamePowerUp;
    /**
     * A single shared instance; the class declares no private constructor, so other code can still
     * create separate copies.
     */
    private static GameScoreTable instance;

    public static GameScoreTable getInstance() {
        if (instance == null) {
            final FileHandle gamescoreFileHandle = Gdx.files.internal("configs/gamescore.json");
            final String jsonString = gamescoreFileHandle.readString("UTF-8");
            instance = new Json().fromJson(GameScoreTable.class, jsonString);
        }
        return instance;
    }

    public void setDefault(int aDefault) {
        this.Default = aDefault;
    }

    public void setAppearingBomb(int appearingBomb) {
        this.AppearingBomb = appearingBomb;
    }

    public void setAppearingSuper(int appearingSuper) {
        this.AppearingSuper = appearingSuper;
    }

    public void setAppearingLine(int appearingLine) {
        this.AppearingLine = appearingLine;
    }

    public void setAppearingCross(int appearingCross) {
        this.AppearingCross = appearingCross;
    }

    public void setAppearingRocket(int appearingRocket) {
        this.AppearingRocket = appearingRocket;
    }

    public void setAppearingMagnet(int appearingMagnet) {
        this.AppearingMagnet = appearingMagnet;
    }

    public void setEndGamePowerUp(int endGamePowerUp) {
        this.EndGamePowerUp = endGamePowerUp;
    }

    public int getDefault() {
        return Default;
    }

    public int getAppearingBomb() {
        return AppearingBomb;
    }

    public int getAppearingSuper() {
        return AppearingSuper;
    }

    public int getAppearingLine() {
        return AppearingLine;
    }

    public int getAppearingCross() {
        return AppearingCross;
    }

    /**
     * Scales size by the hammer percent from Busters and truncates toward zero: size 7 with hammer
     * 30 gives 7 × 0.30 = 2.1, returned as 2.
     */
    public int getHummer(int size) {
        float persent = (float) Busters.getInstance().getHammer();

        return (int) (size * (persent / 100f));
    }

    public int getDoubler(int size) {
        float persent = (float) Busters.getInstance().getDoublers();

        return (int) (size * (persent / 100f));
    }

    /**
     * Uses the crossline percent, e.g. size 80 with crossline 25 gives 20.
     */
    public int getSwiper(int size) {
        float persent = (float) Busters.getInstance().getCrossline();

        return (int) (size * (persent / 100f));
    }

    /**
     * Uses the rockets percent, not rockets_count; each call also goes through
     * Busters.getInstance, which loads busters.json on first use.
     */
    public int getShaker(int size) {
        float persent = (float) Busters.getInstance().getRockets();

        return (int) (size * (persent / 100f));
    }

    public int getAppearingRocket() {
        return AppearingRocket;
    }

    public int getAppearingMagnet() {
        return AppearingMagnet;
    }

    public int getEndGamePowerUp() {
        return EndGamePowerUp;
    }
}
