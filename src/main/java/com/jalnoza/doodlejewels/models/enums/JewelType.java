/*
 * Lists the board cell kinds and groups them through switch-based predicates (colour, stone,
 * power-up, bonus, egg, chain), plus mappings that fold variants onto one representative. Several
 * switches test ordinal() rather than constants. Their numbered cases stay correct only while the
 * declaration order is unchanged. getBaseType and hasTheSameTypeAs compare constants by name, and
 * getTypeAsTarget folds related variants into a single type.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum JewelType {
    Blue,
    Yellow,
    Turquoise,
    Orange,
    Violet,
    Red,
    Green,
    White,
    Bee,
    WhiteSpecial,
    BonusTime,
    BonusSteps,
    Empty,
    TileA,
    TileB,
    TileC,
    Bomb,
    Cross,
    Line,
    Wave,
    Rocket,
    Magnet,
    MegaBonus,
    Vistup_small,
    Vistup_medium,
    Vistup_big,
    Vistup4,
    ColorBox,
    MegaStone,
    Blocking_box,
    Metal_cross,
    Stone,
    Stone1,
    Stone2,
    Stone3,
    Hard_stone,
    Star_hard,
    Star_simple,
    Star_candy,
    Star_electric,
    Star_moss,
    Star_paper,
    Star_stone,
    Star_vegas,
    Star_wood,
    Bottle,
    AntiPainter,
    Squirrel,
    Nuts,
    Mortar,
    Cannonball,
    Egg1,
    Egg2,
    Egg3,
    Gift1,
    Gift2,
    Gift3,
    EggSpecial,
    QuestGenerator,

    Fragile,
    Fragile_Hard,
    Fragile3,

    Painted,
    PaintedDouble,
    PaintedTriple,

    IceClear,
    IceClear2,
    Gelatin_cell,
    GelatinLight,

    Protrusion_light,
    Gelatin2,
    Protrusion_medium,

    Ice,
    Lava,
    Chain,
    ChainHard,

    Wall_horizontal,
    Wall_vertical,
    Wall_Ice,
    Wall_Ice_Double,

    Aim,
    Score,

    Conveyor,
    Conveyor_Turn,

    SnakeBody,
    Treasure,
    SnakeTail,
    SnakeTurn,

    Light,

    TeleportOut,
    TeleportIn,

    Fragile_glass_blue,
    Fragile_glass_green,
    Fragile_glass_orange,
    Fragile_glass_purple,
    Fragile_glass_red,
    Fragile_glass_turquoise,
    Fragile_glass_yellow,

    DirectionDown,
    DirectionLeft,
    DirectionRight,
    DirectionUp,

    TeleportingBox,

    Encrusted,

    Destroyer,
    Destroyer_straight,
    Destroyer_Turn,

    Wired1,
    Wired2,
    Wired3;

    /**
     * This check is wider than isPureBaseType: it adds White, WhiteSpecial, Bee and Encrusted to
     * the seven plain colours.
     */
    public boolean isBaseType() {
        switch (this) {
            case Blue:
            case Green:
            case Yellow:
            case Orange:
            case Turquoise:
            case Red:
            case Violet:
            case White:
            case WhiteSpecial:
            case Bee:
            case Encrusted:
                return true;
            default:
                return false;
        }
    }

    public boolean isStone() {
        switch (this) {
            case Stone:
            case Stone1:
            case Stone2:
            case Stone3:
                return true;
            default:
                return false;
        }
    }

    public boolean isPureBaseType() {
        switch (this) {
            case Blue:
            case Green:
            case Yellow:
            case Orange:
            case Turquoise:
            case Red:
            case Violet:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only Cross and Line count; Bomb, Wave, Rocket and Magnet are power-ups in isPowerUp but not
     * super types here.
     */
    public boolean isSuperType() {
        return this == Cross || this == Line;
    }

    public boolean isPowerUp() {
        switch (this) {
            case Bomb:
            case Line:
            case Cross:
            case Wave:
            case Magnet:
            case Rocket:
                return true;
            default:
                return false;
        }
    }

    /**
     * Overlaps isPowerUp only in Bomb and Wave; the two stars also count.
     */
    public boolean isBonusType() {
        switch (this) {
            case Bomb:
            case Wave:
            case Star_simple:
            case Star_hard:
                return true;
            default:
                return false;
        }
    }

    /**
     * Case labels are ordinals, checked against the declaration: 7 White, 8 Bee, 9 WhiteSpecial,
     * 32 to 34 Stone1 to Stone3, 51 to 53 Egg1 to Egg3. Example: Egg2 (ordinal 52) returns
     * EggSpecial, while Stone (31) hits the default and returns itself.
     */
    public JewelType getTypeAsTarget() {
        switch (ordinal()) {
            case 7:  //White
            case 9:  //WhiteSpecial
                return WhiteSpecial;
            case 8:  //Bee
                return JewelType.Fragile;
            case 32: //Stone1
            case 33: //Stone2
            case 34: //Stone3
                return Stone;
            case 51://Egg1
            case 52://Egg2
            case 53://Egg3
                return JewelType.EggSpecial;

            default:
                return this;
        }
    }

    /**
     * Ordinals 51 to 53 and 57 are Egg1 to Egg3 and EggSpecial: the set getTypeAsTarget folds
     * together, plus the type it folds them into.
     */
    public boolean isEgg() {
        switch (ordinal()) {
            case 51://Egg1
            case 52://Egg2
            case 53://Egg3
            case 57://EggSpecial
                return true;
            default:
                return false;
        }
    }

    /**
     * Works on the constant's name. If "gold" or "silver" appears after the first character, it
     * keeps the text before the first underscore and looks that up, so a name like Red_gold would
     * give Red, and valueOf throws IllegalArgumentException if that prefix is no constant. No
     * declared name contains either word, so each constant maps to itself.
     */
    public JewelType getBaseType() {
        String baseType = toString();
        if (baseType.indexOf("gold") > 0 || baseType.indexOf("silver") > 0) {
            baseType = baseType.substring(0, baseType.indexOf("_"));
        }
        return valueOf(baseType);
    }

    /**
     * Only these two count; Star_candy, Star_wood and the other themed stars return false.
     */
    public boolean isStar() {
        return this == Star_hard || this == Star_simple;
    }

    /**
     * otherType must be non-null, since its getBaseType is called. With the mapping above, this
     * amounts to comparing the two constants directly.
     */
    public boolean hasTheSameTypeAs(JewelType otherType) {
        JewelType thisBaseType = getBaseType();
        JewelType otherBaseType = otherType.getBaseType();
        return thisBaseType.equals(otherBaseType);
    }

    public boolean isChained() {
        switch (this) {
            case Chain:
            case ChainHard:
                return true;
            default:
                return false;
        }
    }

    /**
     * Ordinals 74, 75, 11, 10 and 103 are Chain, ChainHard, BonusSteps, BonusTime and Encrusted; a
     * constant added before any of them shifts it out of this set.
     */
    public boolean isMatchableWithBehaviour() {
        switch (ordinal()) {
            case 74: //Chain
            case 75: //ChainHard
            case 11: //BonusSteps
            case 10: //BonusTime
            case 103: //Encrusted
                return true;

            default:
                return false;
        }
    }
}
