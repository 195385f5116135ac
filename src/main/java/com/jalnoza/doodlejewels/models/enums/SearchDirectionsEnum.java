/*
 * Twelve grid search directions: four straight ones and eight diagonals. Each diagonal appears
 * twice, with its two words in either order (BottomLeft and LeftBottom). Both spellings give the
 * same offsets from getConfigurationOfDirection and getConfig and the same straight parts from
 * getHorizontal and getVertical. Only getOppositeDirection tells them apart, flipping each word
 * while keeping their order.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum SearchDirectionsEnum {
    Left, Top, Right, Bottom, TopLeft, TopRight, BottomLeft, BottomRight, LeftBottom, RightBottom, LeftTop, RightTop;

    /**
     * Returns four slots indexed by the ordinals of Left (0), Top (1), Right (2) and Bottom (3). A
     * slot holds -1 for Left or Top and +1 for Right or Bottom. Example: TopRight gives [0, -1, 1,
     * 0]. The indexing relies on those four staying the first constants, so the indexes fit the
     * array.
     */
    public int[] getConfigurationOfDirection() {
        int[] result = new int[4];
        for (int i = 0; i < 4; i++) result[i] = 0;

        switch (this) {
            case Left:
                result[Left.ordinal()] = -1;
                break;
            case Right:
                result[Right.ordinal()] = 1;
                break;
            case Top:
                result[Top.ordinal()] = -1;
                break;
            case Bottom:
                result[Bottom.ordinal()] = 1;
                break;
            case BottomLeft:
            case LeftBottom:
                result[Bottom.ordinal()] = 1;
                result[Left.ordinal()] = -1;
                break;
            case BottomRight:
            case RightBottom:
                result[Bottom.ordinal()] = 1;
                result[Right.ordinal()] = 1;
                break;
            case TopLeft:
            case LeftTop:
                result[Top.ordinal()] = -1;
                result[Left.ordinal()] = -1;
                break;
            case TopRight:
            case RightTop:
                result[Top.ordinal()] = -1;
                result[Right.ordinal()] = 1;
                break;
        }

        return result;
    }

    /**
     * Returns two slots, vertical then horizontal, with Top and Left as -1 and Bottom and Right as
     * +1. Example: BottomLeft gives [1, -1], and Top gives [-1, 0].
     */
    public int[] getConfig() {
        int[] result = new int[2];
        switch (this) {
            case Left:
                result[1] = -1;
                break;
            case Right:
                result[1] = 1;
                break;
            case Top:
                result[0] = -1;
                break;
            case Bottom:
                result[0] = 1;
                break;
            case BottomLeft:
            case LeftBottom:
                result[0] = 1;
                result[1] = -1;
                break;
            case BottomRight:
            case RightBottom:
                result[0] = 1;
                result[1] = 1;
                break;
            case TopLeft:
            case LeftTop:
                result[0] = -1;
                result[1] = -1;
                break;
            case TopRight:
            case RightTop:
                result[0] = -1;
                result[1] = 1;
                break;
        }
        return result;
    }

    public boolean isStraight() {
        switch (this) {
            case Left:
            case Right:
            case Top:
            case Bottom:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the horizontal part of a diagonal; straight directions fall through to null, so
     * callers must check the result.
     */
    public SearchDirectionsEnum getHorizontal() {
        switch (this) {
            case BottomLeft:
            case LeftBottom:
            case TopLeft:
            case LeftTop:
                return Left;
            case BottomRight:
            case RightBottom:
            case TopRight:
            case RightTop:
                return Right;
        }
        return null;
    }

    /**
     * Vertical counterpart of getHorizontal, also null for the four straight directions.
     */
    public SearchDirectionsEnum getVertical() {
        switch (this) {
            case BottomLeft:
            case LeftBottom:
            case BottomRight:
            case RightBottom:
                return Bottom;
            case TopLeft:
            case LeftTop:
            case TopRight:
            case RightTop:
                return Top;
        }
        return null;
    }

    /**
     * Every constant has a case, so the trailing null is not reached. Example: LeftBottom gives
     * RightTop, whose getConfig offsets [-1, 1] negate [1, -1].
     */
    public SearchDirectionsEnum getOppositeDirection() {
        switch (this) {
            case Left:
                return Right;
            case Right:
                return Left;
            case Top:
                return Bottom;
            case Bottom:
                return Top;
            case BottomLeft:
                return TopRight;
            case LeftBottom:
                return RightTop;
            case BottomRight:
                return TopLeft;
            case RightBottom:
                return LeftTop;
            case TopLeft:
                return BottomRight;
            case LeftTop:
                return RightBottom;
            case TopRight:
                return BottomLeft;
            case RightTop:
                return LeftBottom;
        }
        return null;
    }
}
