/*
 * Generates bitmap fonts from one TrueType file with FreeType, each font holding only the glyphs
 * it needs. reloadFonts must run before getFont, and again whenever the language's character set
 * changes.
 */
package com.jalnoza.doodlejewels.controller.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.jalnoza.doodlejewels.models.Language;

/**
 * Builds the game's two fonts from fonts/pro.ttf: type 0 with every character of the current
 * language, type 1, larger, with the characters of the game scene's big popup texts.
 */
public class FontManager {
    private static final String FONT_FILE = "fonts/pro.ttf";
    /**
     * Index 0 is the 40-pixel text font and index 1 the 64-pixel popup font; both stay null until
     * reloadFonts runs.
     */
    private final BitmapFont[] fonts = new BitmapFont[2];

    /**
     * Any type other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public BitmapFont getFont(int type) {
        return fonts[type];
    }

    /**
     * Called again after the language changes. Fonts already handed out are left as they are,
     * since labels built earlier still hold them.
     */
    public void reloadFonts() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_FILE));
        fonts[0] = generate(generator, 40, Language.getCharsSetForCurrentLanguage());
        fonts[1] = generate(generator, 64, Language.getCharsForGameScenePopup());
        // The generated fonts keep working after the generator is disposed; only the FreeType face
        // is freed here.
        generator.dispose();
    }

    private BitmapFont generate(FreeTypeFontGenerator generator, int size, String characters) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        // The space is added so blank text always has a glyph, whatever the character list holds.
        parameter.characters = " " + characters;
        // Linear filtering keeps glyphs smooth when labels scale them.
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        return generator.generateFont(parameter);
    }
}
