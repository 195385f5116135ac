/*
 * Implements a popup made of a small background image with wrapped, centred text on top. It scales
 * in and out from its centre and notifies an ITextViewAnimation listener when each animation
 * finishes. The text actor is created on the first `show` and reused afterwards.
 */
package com.jalnoza.doodlejewels.controller.tutorial.controllers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class TextView extends Group  {

    private ITextViewAnimation listener;
    private TextWrapper textWrapper;
    private static final float SHOWING_SPEAD = 0.5f;
    private static final float HIDING_SPEAD = 0.3f;

    public TextView() {
        Image background = new Image((TextureRegion) Resources.getAtlas().get("Popup_small"));
        addActor(background);
        // Bounds match the background image, and the origin is placed at its centre so scale
        // actions grow and shrink around the middle.
        this.setBounds(0,0, background.getWidth(), background.getHeight());
        this.setOrigin(background.getWidth()/2 , background.getHeight()/2);
    }

    public void show(String text) {
        if (textWrapper == null) {
            // The wrapper takes the view's size at the first `show`; later size changes do not
            // resize it.
            textWrapper = new TextWrapper(0, 0, getWidth(), getHeight());
            addActor(textWrapper);
        }
        textWrapper.setText(text);
        this.setScale(0);
        // The view grows from 0 to 1.1 in 0.5 s, settles to 1.0 in 0.1 s, and only then calls
        // `didShow`, 0.6 s after the call.
        addAction(sequence(scaleTo(1.1f, 1.1f, SHOWING_SPEAD), scaleTo(1f, 1f, 0.1f), new RunnableAction() {
            @Override
            public void run() {
                if(listener != null) {
                    listener.didShow();
                }
            }
        }));
    }

    public void hide() {
        // The view shrinks to nothing in 0.3 s before `didHide`; the actor stays in its parent.
        addAction(sequence(scaleTo(0, 0, HIDING_SPEAD), new RunnableAction() {
            @Override
            public void run() {
                if(listener != null) {
                    listener.didHide();
                }
            }
        }));
    }

    public void updateFontCache() {
        
    }

    public void setListener(ITextViewAnimation listener) {
        this.listener = listener;
    }

    public interface ITextViewAnimation {
        void didShow();
        void didHide();
    }


    /**
     * Draws the text through a glyph cache built from the font returned by
     * `GameManager.getFont(1)`.
     */
    private class TextWrapper extends Actor {

        private BitmapFontCache cache;
        private GlyphLayout layout;

        public TextWrapper(float x, float y, float width, float height) {
            setBounds(x, y, width, height);
            cache = GameManager.getFont(1).newFontCache();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            cache.draw(batch);
        }

        public void setText(String text) {
            // Newlines produce no glyphs, so the colour range end subtracts them. For example,
            // "Tap\nhere" has 8 characters and 1 newline, giving the range 0 to 7.
            int lines = 0;
            for (int i = 0; i < text.length(); i++) {
                if(text.charAt(i) == '\n') {
                    lines++;
                }
            }
            // Text wraps at 50 units less than the view width, centred horizontally and aligned
            // from the top.
            layout = cache.setText(text, getX(), getY(), getWidth() - 50, Align.center | Align.top, true);
            cache.setColors(GameManager.getDefaultColor(), 0, text.length() - lines);
            // x always works out to 25 (w/2 − (w−50)/2), and the next step adds 2 to it. y places
            // the top edge half the text height above the middle. For example, a height of 200 and
            // a text height of 60 give y = 130, so the text spans 130 down to 70.
            float x = getWidth() / 2 - (getWidth() - 50) / 2;
            float y = getHeight() / 2 + layout.height / 2;
            cache.setPosition(x + 2, y);
        }
    }
}
