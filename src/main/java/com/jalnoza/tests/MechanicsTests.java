/*
 * Sets up test boards for single game mechanics: each method takes a LevelObject and changes it in
 * place, adding entries to its predefined-jewel or jewel lists, its restriction elements or its
 * empty tiles, and sometimes setting task goals, steps, score, time, drop direction or rotation
 * frequency. The methods are independent and return nothing, so the caller picks one per level.
 * Nothing is cleared first: calling a method twice on the same object adds its entries twice, and
 * any task field a method leaves alone keeps the value the object already had.
 */
package com.jalnoza.tests;

import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.level.LevelTask;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.models.level.RestrictionElement;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.Position;

//пока только сами механики без уровней
public class MechanicsTests {

    /**
     * Puts a single MegaBonus at (3,3) in the predefined list and changes nothing else.
     */
    public void powerMegaBonus(LevelObject levelData) {
        levelData.getPredefinedJewels().add(new PositionWithType(3, 3, JewelType.MegaBonus));
    }

    /**
     * Places a Cross at (3,3) and a Bomb at (3,4), neighbours that differ only in second index.
     */
    public void powerDiagonalBomb(LevelObject levelData) {
        levelData.getPredefinedJewels().add(new PositionWithType(3, 3, JewelType.Cross));
        levelData.getPredefinedJewels().add(new PositionWithType(3, 4, JewelType.Bomb));
    }

    /**
     * Same neighbouring pair of positions as powerDiagonalBomb, here holding two Wave jewels.
     */
    public void powerWaveWave(LevelObject levelData) {
        levelData.getPredefinedJewels().add(new PositionWithType(3, 3, JewelType.Wave));
        levelData.getPredefinedJewels().add(new PositionWithType(3, 4, JewelType.Wave));
    }

    /**
     * Same pair again: a Wave at (3,3) beside a Bomb at (3,4).
     */
    public void powerBombWave(LevelObject levelData) {
        levelData.getPredefinedJewels().add(new PositionWithType(3, 3, JewelType.Wave));
        levelData.getPredefinedJewels().add(new PositionWithType(3, 4, JewelType.Bomb));
    }

    /**
     * Same pair with a Wave at (3,3) and a Line at (3,4).
     */
    public void powerUpLineWave(LevelObject levelData) {
        levelData.getPredefinedJewels().add(new PositionWithType(3, 3, JewelType.Wave));
        levelData.getPredefinedJewels().add(new PositionWithType(3, 4, JewelType.Line));
    }

    /**
     * Same pair with two Bomb jewels.
     */
    public void powerupBombBomb(LevelObject levelData) {
        levelData.getPredefinedJewels().add(new PositionWithType(3, 3, JewelType.Bomb));
        levelData.getPredefinedJewels().add(new PositionWithType(3, 4, JewelType.Bomb));
    }

    /**
     * Uses (3,5) and (3,6) rather than the (3,3)/(3,4) pair of the methods above, with the Bomb
     * first and the Line next to it.
     */
    public void powerupLineBomb(LevelObject levelData) {
        levelData.getPredefinedJewels().add(new PositionWithType(3, 5 , JewelType.Bomb));
        levelData.getPredefinedJewels().add(new PositionWithType(3, 6, JewelType.Line));
    }

    public void powerupRocket(LevelObject levelData) {
        // Skipping 3 and 5 leaves seven Rockets, at first index 0, 1, 2, 4, 6, 7 and 8, all with
        // second index 0.
        for (int i = 0; i < 9; i++) {
            if (i == 5 || i == 3)
                continue;
            levelData.getPredefinedJewels().add(new PositionWithType(i, 0, JewelType.Rocket));
        }

        // The four Vistup_medium entries go into the jewel list, not the predefined list the
        // rockets use.
        levelData.getJewels().add(new PositionWithType(3, 4, JewelType.Vistup_medium));
        levelData.getJewels().add(new PositionWithType(6, 5, JewelType.Vistup_medium));
        levelData.getJewels().add(new PositionWithType(4, 5, JewelType.Vistup_medium));
        levelData.getJewels().add(new PositionWithType(1, 6, JewelType.Vistup_medium));
    }

    public void powerupMagnet(LevelObject levelData) {

    }

    public void powerupDiagonal(LevelObject levelData) {
        // One Cross at (2,2), with no other jewel and no task change.
        levelData.getPredefinedJewels().add(new PositionWithType(2, 2, JewelType.Cross));
    }

    public void powerUpAll(LevelObject levelData) {
        // Six predefined jewels of four kinds: one Cross, two Line, two Bomb and one Wave; (4,2)
        // and (5,2) put a Bomb beside a Line.
        levelData.getPredefinedJewels().add(new PositionWithType(1, 1, JewelType.Cross));
        levelData.getPredefinedJewels().add(new PositionWithType(2, 2, JewelType.Line));
        levelData.getPredefinedJewels().add(new PositionWithType(5, 2, JewelType.Line));
        levelData.getPredefinedJewels().add(new PositionWithType(4, 2, JewelType.Bomb));
        levelData.getPredefinedJewels().add(new PositionWithType(5, 5, JewelType.Bomb));
        levelData.getPredefinedJewels().add(new PositionWithType(7, 2, JewelType.Wave));
    }

    public void gelatinCell(LevelObject levelData) {
        // Allows 100 steps, sets drop direction Top, and fills the 2×4 block of first index 0–1
        // and second index 0–3 with eight Gelatin_cell entries.
        levelData.getTask().setSteps(100);
        levelData.setDirection(DropDirection.Top);
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 4; j++) {
                levelData.getJewels().add(new PositionWithType(i, j, JewelType.Gelatin_cell));
            }
    }

    public void iceWalls(LevelObject levelData) {
        levelData.getTask().setSteps(100);
        levelData.setDirection(DropDirection.Right);
        // Each RestrictionElement pairs a wall type with two neighbouring positions: Wall_Ice on
        // (5,0)/(6,0), and on the next line Wall_Ice_Double on (3,3)/(3,4).
        levelData.getRestrictionsElements().add(new RestrictionElement(JewelType.Wall_Ice, Position.withIndexes(5, 0), Position.withIndexes(6, 0)));
        levelData.getRestrictionsElements().add(new RestrictionElement(JewelType.Wall_Ice_Double, Position.withIndexes(3, 3), Position.withIndexes(3, 4)));
    }

    public void lava(LevelObject levelData) {

    }

    public void bugSlideRight(LevelObject levelData) {
        levelData.getTask().setSteps(100);
        levelData.setDirection(DropDirection.Right);
        // Violet and Green alternate over the six positions with first index 2–3 and second index
        // 0–2, so no two neighbours share a colour.
        levelData.getJewels().add(new PositionWithType(2, 0, JewelType.Violet));
        levelData.getJewels().add(new PositionWithType(2, 2, JewelType.Violet));
        levelData.getJewels().add(new PositionWithType(3, 1, JewelType.Violet));

        levelData.getJewels().add(new PositionWithType(2, 1, JewelType.Green));
        levelData.getJewels().add(new PositionWithType(3, 0, JewelType.Green));
        levelData.getJewels().add(new PositionWithType(3, 2, JewelType.Green));

        // Seven rounds add 14 entries: Hard_stone along second index 3 and Metal_cross along
        // second index 5, for first index 0–6.
        for (int i = 0; i < 7; i++) {
            levelData.getJewels().add(new PositionWithType(i, 3, JewelType.Hard_stone));
            levelData.getJewels().add(new PositionWithType(i, 5, JewelType.Metal_cross));
        }
    }

    public void rotationGravity(LevelObject levelData) {
        // Rotation frequency 1 and 100 steps; the loop adds 14 Vistup_big, at second index 3 and 5
        // for first index 0–6.
        levelData.setRotationFrequency(1);
        levelData.getTask().setSteps(100);
        for (int i = 0; i < 7; i++) {
            levelData.getJewels().add(new PositionWithType(i, 3, JewelType.Vistup_big));
            levelData.getJewels().add(new PositionWithType(i, 5, JewelType.Vistup_big));
        }
    }

    public void droppingAllSides(LevelObject levelData) {
        // Drop direction Right and 100 steps, with the same Hard_stone and Metal_cross rows as
        // bugSlideRight but no coloured jewels.
        levelData.getTask().setSteps(100);
        levelData.setDirection(DropDirection.Right);
        for (int i = 0; i < 7; i++) {
            levelData.getJewels().add(new PositionWithType(i, 3, JewelType.Hard_stone));
            levelData.getJewels().add(new PositionWithType(i, 5, JewelType.Metal_cross));
        }

    }

    public void drop(LevelObject levelData) {
        // Eight empty tiles with first index 3 (second index 0–7), then nine with second index 3
        // (first index 0–8); (3,3) comes from both loops, giving 17 entries.
        for (int i = 0; i < 8; i++) {
            levelData.getEmptyTiles().add(Position.withIndexes(3, i));
        }

        for (int i = 0; i < 9; i++) {
            levelData.getEmptyTiles().add(Position.withIndexes(i, 3));
        }
    }

    public void slide(LevelObject levelData) {
        // Marks all 32 positions with first index 0–3 and second index 0–7 as empty.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 8; j++) {
                levelData.getEmptyTiles().add(Position.withIndexes(i, j));
            }
        }

        // Adds the eight positions with first index 3 again, taking the empty list to 40 entries.
        for (int j = 0; j < 8; j++) {
            levelData.getEmptyTiles().add(Position.withIndexes(3, j));
        }

        // Nine rounds add 18 Vistup_big, along second index 3 and 5 for first index 0–8.
        for (int i = 0; i < 9; i++) {
            levelData.getJewels().add(new PositionWithType(i, 3, JewelType.Vistup_big));
            levelData.getJewels().add(new PositionWithType(i, 5, JewelType.Vistup_big));
        }
    }

    public void white(LevelObject levelData) {
        // Task: 100 steps and a count of 20 for WhiteSpecial.
        levelData.getTask().setSteps(100);
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.WhiteSpecial, 20));
        // Seven White: three at first index 0 (second index 0, 2, 3) and four from (2,5) to (5,5),
        // one of them shifted to (3,6).
        levelData.getJewels().add(new PositionWithType(0, 0, JewelType.White));
        levelData.getJewels().add(new PositionWithType(0, 2, JewelType.White));
        levelData.getJewels().add(new PositionWithType(0, 3, JewelType.White));

        levelData.getJewels().add(new PositionWithType(2, 5, JewelType.White));
        levelData.getJewels().add(new PositionWithType(3, 6, JewelType.White));
        levelData.getJewels().add(new PositionWithType(4, 5, JewelType.White));
        levelData.getJewels().add(new PositionWithType(5, 5, JewelType.White));

        // Seven WhiteSpecial mirror the White layout: first index 7 with the same second indexes
        // 0, 2 and 3, and each of the other four one second index past a White, e.g. (2,5) to
        // (2,6).
        levelData.getJewels().add(new PositionWithType(7, 0, JewelType.WhiteSpecial));
        levelData.getJewels().add(new PositionWithType(7, 2, JewelType.WhiteSpecial));
        levelData.getJewels().add(new PositionWithType(7, 3, JewelType.WhiteSpecial));

        levelData.getJewels().add(new PositionWithType(2, 6, JewelType.WhiteSpecial));
        levelData.getJewels().add(new PositionWithType(3, 7, JewelType.WhiteSpecial));
        levelData.getJewels().add(new PositionWithType(4, 6, JewelType.WhiteSpecial));
        levelData.getJewels().add(new PositionWithType(5, 6, JewelType.WhiteSpecial));
    }

    public void teleport(LevelObject levelData) {
        levelData.getTask().setSteps(100);
    }

    public void megaStones(LevelObject levelData) {
        // 100 steps, a score of 123456, and one MegaStone at (3,3) in the jewel list.
        levelData.getTask().setSteps(100);
        levelData.getTask().setScore(123456);
        levelData.getJewels().add(new PositionWithType(3, 3, JewelType.MegaStone));
    }

    public void highlightedCells(LevelObject levelData) {
        // Only the task changes: 100 steps and a count of 30 for Light.
        levelData.getTask().setSteps(100);
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Light, 30));
    }

    public void antiPainter(LevelObject levelData) {
        // Count of 30 for PaintedTriple; the AntiPainter is placed through the Position-taking
        // constructor at (0,0).
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.PaintedTriple, 30));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 0), JewelType.AntiPainter));
    }

    public void productionLine(LevelObject levelData){
        // Eleven Conveyor entries form one connected path: second index 0 for first index 0–3,
        // then first index 3 up to second index 3, then second index 3 for first index 4–7.
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 0), JewelType.Conveyor));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(1, 0), JewelType.Conveyor));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(2, 0), JewelType.Conveyor));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(3, 0), JewelType.Conveyor));

        levelData.getJewels().add(new PositionWithType(Position.withIndexes(3, 1), JewelType.Conveyor));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(3, 2), JewelType.Conveyor));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(3, 3), JewelType.Conveyor));

        levelData.getJewels().add(new PositionWithType(Position.withIndexes(4, 3), JewelType.Conveyor));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(5, 3), JewelType.Conveyor));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(6, 3), JewelType.Conveyor));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(7, 3), JewelType.Conveyor));

    }

    public void diagonal(LevelObject levelData){
        // Hard_stone at (0,0) with Vistup_small at (0,1) and (0,3), leaving (0,2) between them
        // without an entry.
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 0), JewelType.Hard_stone));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 1), JewelType.Vistup_small));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 3), JewelType.Vistup_small));
    }

    public void bumps(LevelObject levelData){
        // Score 9090, time 0 and 30 steps, then Vistup_big on all 32 positions with first index
        // 0–3 and second index 0–7.
        levelData.getTask().setScore(9090);
        levelData.getTask().setTime(0);
        levelData.getTask().setSteps(30);

        for(int i = 0; i < 4; i++)
            for(int j = 0; j < 8; j++)
                levelData.getJewels().add(new PositionWithType(i, j, JewelType.Vistup_big));

    }

    public void colourBox(LevelObject levelData){
        levelData.getTask().setScore(9090);
        LevelTask task = levelData.getTask();
        task.setTime(0);
        levelData.getTask().setSteps(30);
        // Five predefined colour jewels: Red at (0,0), (2,0) and (3,0), Blue at (0,1), Violet at
        // (0,7).
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(0, 0), JewelType.Red));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(2, 0), JewelType.Red));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(3, 0), JewelType.Red));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(0, 1), JewelType.Blue));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(0, 7), JewelType.Violet));

        // Twelve ColorBox entries fill first index 0–3, second index 2–4.
        for(int i = 0; i < 4; i++)
            for(int j = 2; j < 5; j++)
            levelData.getJewels().add(new PositionWithType(i, j, JewelType.ColorBox));
    }

    public void ice(LevelObject levelData){
        // Same score, time and steps as bumps; Ice then goes at (0,0), (0,1) and (0,7).
        levelData.getTask().setScore(9090);
        levelData.getTask().setTime(0);
        levelData.getTask().setSteps(30);
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 0), JewelType.Ice));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 1), JewelType.Ice));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 7), JewelType.Ice));
    }

    public void gelatin(LevelObject levelData){
        // Same task values again, followed by two Protrusion_medium at (0,0) and (0,1) and Lava at
        // (0,7).
        levelData.getTask().setScore(9090);
        levelData.getTask().setTime(0);
        levelData.getTask().setSteps(30);
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 0), JewelType.Protrusion_medium));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 1), JewelType.Protrusion_medium));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(0, 7), JewelType.Lava));
    }

    public void stars(LevelObject levelData){
        // Counts of 3 Star_simple and 3 Star_hard, with one of each predefined at (6,1) and (6,3).
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Star_simple, 3));
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Star_hard, 3));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(6, 1), JewelType.Star_simple));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(6, 3), JewelType.Star_hard));
    }

    public void bonusTimeSteps(LevelObject levelData){
        // Two BonusTime jewels at (1,1) and (1,3); the task values stay as passed in.
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(1, 1), JewelType.BonusTime));
        levelData.getJewels().add(new PositionWithType(Position.withIndexes(1, 3), JewelType.BonusTime));

    }

    public void gifts(LevelObject levelData){
        // Gift1, Gift2 and Gift3 predefined along first index 1, at second index 1, 3 and 5.
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(1, 1), JewelType.Gift1));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(1, 3), JewelType.Gift2));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(1, 5), JewelType.Gift3));
    }

    public void eggs(LevelObject levelData){
        // Count of 3 EggSpecial, with Egg1–Egg3 predefined at the same three positions gifts uses.
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.EggSpecial, 3));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(1, 1), JewelType.Egg1));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(1, 3), JewelType.Egg2));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(1, 5), JewelType.Egg3));
    }

    public void martar(LevelObject levelData){
        // Count of 8 Cannonball; a Mortar at (1,1) sits beside a Bomb at (1,2).
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Cannonball, 8));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(1, 1), JewelType.Mortar));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(1, 2), JewelType.Bomb));
    }

    public void squirrel(LevelObject levelData){
        // Count of 8 Nuts, matching the eight Nuts placed below.
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Nuts, 8));

        // Four Squirrels: one at (1,1) and three at first index 5, second index 3, 5 and 7.
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(1, 1), JewelType.Squirrel));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(5, 3), JewelType.Squirrel));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(5, 5), JewelType.Squirrel));
        levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(5, 7), JewelType.Squirrel));

        // Eight predefined Nuts fill first index 3, second index 0–7.
        for(int i = 0; i < 8; i++)
            levelData.getPredefinedJewels().add(new PositionWithType(Position.withIndexes(3, i), JewelType.Nuts));
    }

    public void painted(LevelObject levelData){
        // Adds only a count of 30 for PaintedTriple, as antiPainter does, without placing an
        // AntiPainter.
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.PaintedTriple, 30));
    }

    public void fragileObject(LevelObject levelData){
        // Score 300 and time 220; the steps are left as passed in.
        levelData.getTask().setScore(300);
        levelData.getTask().setTime(220);

        // Fragile on all 32 positions of first index 0–3, second index 0–7.
        for(int i = 0; i < 4; i++)
            for(int j = 0; j < 8; j++)
                levelData.getJewels().add(new PositionWithType(i, j, JewelType.Fragile));

        // Vistup_big on the 12 positions with second index 2–4, which already hold Fragile, so
        // each of those positions gets two jewel entries.
        for(int i = 0; i < 4; i++)
            for(int j = 2; j < 5; j++)
                levelData.getJewels().add(new PositionWithType(i, j, JewelType.Vistup_big));

        // Count of 3 Fragile.
        levelData.getTask().getSpecialColorWithCount().add(new SpecialGameData(JewelType.Fragile, 3));
    }

    public void timeGame(LevelObject levelData){
        // Only the time is set, to 100.
        levelData.getTask().setTime(100);
    }



}
