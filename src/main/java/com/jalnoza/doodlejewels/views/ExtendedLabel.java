/*
 * Keeps a fixed width for a label and rescales the font on every text change so the text fits that
 * width, using the scale from GameHelper.getTextScale. getWidth and setWidth read and write this
 * stored width instead of the actor's own.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.jalnoza.doodlejewels.tools.GameHelper;

public class ExtendedLabel extends Label {
    private float width;

    public ExtendedLabel(CharSequence text, Skin skin) {
        super(text, skin);
    }

    public ExtendedLabel(CharSequence text, Label.LabelStyle style) {
        super(text, style);
    }

    public ExtendedLabel(CharSequence text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public ExtendedLabel(CharSequence text, Skin skin, String fontName, Color color) {
        super(text, skin, fontName, color);
    }

    public ExtendedLabel(CharSequence text, Skin skin, String fontName, String colorName) {
        super(text, skin, fontName, colorName);
    }


    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public void setText(CharSequence newText) {
        super.setText(newText);

        // The first setText with no width set takes the preferred width of the new text, or 1 if
        // that is zero. Later texts keep that width unless setWidth changes it.
        if (width == 0) {
            if(getWidth()!=0){
                width = getWidth();
            } else if (getPrefWidth() != 0) {
                width = getPrefWidth();
            } else {
                width = 1f;
            }
        }

        setFontScale(GameHelper.getTextScale(this, width));
    }
}
