/*
 * Maps each of nine constants to a fixed opaque identifier string through an overridden toString,
 * so printing or concatenating a constant yields that string rather than its declared name.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum AchievementType {
    CANDY_ZONE, LAS_VEGAS_ZONE, PAPER_ZONE,
    BAROCCO_ZONE, SPACE_ZONE, STONE_ZONE,
    TECHNO_ZONE, UFO_ZONE, WOOD_ZONE;

    @Override
    public String toString() {
        switch (this) {
            case CANDY_ZONE:
                return "CgkIxKbpotMcEAIQBw";
            case LAS_VEGAS_ZONE:
                return "CgkIxKbpotMcEAIQDQ";
            case PAPER_ZONE:
                return "CgkIxKbpotMcEAIQCA";
            case BAROCCO_ZONE:
                return "CgkIxKbpotMcEAIQDA";
            case SPACE_ZONE:
                return "CgkIxKbpotMcEAIQCg";
            case STONE_ZONE:
                return "CgkIxKbpotMcEAIQCw";
            case TECHNO_ZONE:
                return "CgkIxKbpotMcEAIQCQ";
            case UFO_ZONE:
                return "CgkIxKbpotMcEAIQDw";
            case WOOD_ZONE:
                return "CgkIxKbpotMcEAIQDg";
            // Every constant has its own case, so this fallback is not reached; code needing the
            // declared name must call name(), and valueOf still expects that name, not the
            // returned string.
            default:
                return super.toString();
        }
    }
}
