/*
 * Row and column index of a game field cell, poolable through libGDX Pool, with conversion to
 * screen coordinates. getX and getCoordinatesFor offset the column by the configured tile width
 * from the field origin. The y formula gives row 0 at 786, each later row 71 lower.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;

public class Position implements Pool.Poolable{

  private int row;
  private int coloumn;

  public Position() {
    row = 0;
    coloumn = 0;
  }

    public Point getCoordinatesFromPosition(){

        Vector2 coord =  getCoordinatesFor(this.getRow(), this.getColoumn());
        return new Point(coord.x, coord.y);
    }

    public float getX(){
        return this.coloumn * GameFieldConfiguration.TILE_WIDTH + GameFieldConfiguration.FIELD_ORIGIN_X;
    }

    public float getY(){
        // Same y as getCoordinatesFor, 786 - 71 * row: row 2 gives 644.
        return 787 - this.row * 70 - row - 1;
    }

    public static Vector2 getCoordinatesFor(int _row, int _coloumn){
        return new Vector2(GameFieldConfiguration.TILE_WIDTH * _coloumn + GameFieldConfiguration.FIELD_ORIGIN_X, 787 - 70 * _row - _row - 1);
    }

  public static Position withIndexes(int row, int coloumn){
    return new Position(row, coloumn);
  }

  public static Position zero(){
    // Gives (-3,-3), unlike the (0,0) from the no-arg constructor and reset.
    return new Position(-3,-3);
  }

  public Position(int row, int coloumn) {
    this.row = row;
    this.coloumn = coloumn;
  }

  public int getRow() {
    return row;
  }

  public int getColoumn() {
    return coloumn;
  }


  public void setRow(int row) {
    this.row = row;
  }

  public void setColomn(int coloumn) {
    this.coloumn = coloumn;
  }


  @Override
  public String toString() {
    return getRow() + " " + getColoumn() ;
  }


  @Override
  public int hashCode() {
    // Uses only row and column, so equal positions hash the same and hash-based lookups
    // by value will match.
    return row * 31 + coloumn * 12;
  }

  @Override
  public boolean equals(Object o) {

    // Compares only row and column, matching hashCode.
    Position p = (Position) o;
    if (this.row == p.getRow() && this.coloumn == p.getColoumn()){
        return true;
    } else {
        return false;
    }
  }

  public void set(int row, int coloumn){
    this.row = row;
    this.coloumn = coloumn;
  }

  /**
   * Builds a separate Position, so later set calls on one leave the other unchanged.
   */
  public static Position from(Position p){
    return Position.withIndexes(p.row, p.coloumn);
  }

  /**
   * Pool calls this when an instance is freed, returning it to (0,0) before reuse.
   */
  @Override
  public void reset() {
    this.row = 0;
    this.coloumn = 0;
  }
}
