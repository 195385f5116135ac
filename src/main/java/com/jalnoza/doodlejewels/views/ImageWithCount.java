/*
 * Holds a jewel type, its atlas image and a target count as fixed values, plus optional game data
 * that can be linked later.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

public class ImageWithCount {

    private final TextureAtlas.AtlasRegion image;
    private final int count;
    private final JewelType type;
    /**
     * Null until set; when present, HorizontalTarget.draw shows its count instead of the fixed
     * count.
     */
    private SpecialGameData connectedGameData;

    public ImageWithCount(TextureAtlas.AtlasRegion anImage, int aCount, JewelType aType) {
        image = anImage;
        count = aCount;
        type = aType;
    }

    public TextureAtlas.AtlasRegion getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }

    public JewelType getType() {
        return type;
    }

    public SpecialGameData getConnectedGameData() {
        return connectedGameData;
    }

    public void setConnectedGameData(SpecialGameData connectedGameData) {
        this.connectedGameData = connectedGameData;
    }

    /**
     * Gives the type followed by the count; equals and hashCode are not overridden, so equality
     * stays identity-based.
     */
    @Override
    public String toString() {
        return type + " " + count;
    }
}
