/*
 * A Numeric built directly from the given atlas regions, adding nothing of its own.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.tools.Numeric;

public class TaskNumeric extends Numeric {
    public TaskNumeric(TextureAtlas.AtlasRegion[] atlasRegions) {
        super(atlasRegions);
    }
}
