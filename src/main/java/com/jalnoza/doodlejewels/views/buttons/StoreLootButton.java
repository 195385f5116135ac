/*
 * Store entry button that passes only its background, position and listener to ScrollableButton
 * and adds no child actors of its own.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.views.ScrollableButton;

public class StoreLootButton extends ScrollableButton
{
    public StoreLootButton(TextureAtlas.AtlasRegion background, TextureAtlas.AtlasRegion starDeco, String price, String description, float x, float y, IButtonListener listener)
    {
        super(background, x, y, listener);

    }
}
