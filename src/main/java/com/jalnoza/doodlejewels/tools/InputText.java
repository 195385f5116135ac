/*
 * A single-line text input that owns a private Stage and draws its own blinking cursor from an
 * atlas region. The TextField's key listener undoes any keystroke that types one of a fixed set of
 * characters, by restoring the last accepted text. It passes each accepted text to an optional
 * ITextListener. present must be called while the caller's SpriteBatch is open: it advances the
 * blink and cursor offset, ends the batch so the stage can draw, then reopens it. activate and
 * deactivate add and remove the stage from the shared multiplexer, so the field only gets input in
 * between those calls.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnoza.doodlejewels.controller.GameManager;

public class InputText {

    private float xField;
    private float yField;
    private int width;
    private int height;
    private Stage stage;
    private GameManager gm;
    private TextureAtlas.AtlasRegion texCursor;
    private TextField textField;
    private int stateField = 0;
    /**
     * Last accepted text; it is restored when a rejected key is typed, and it falls back to the
     * constructor text when the field is emptied.
     */
    private String TEXT;
    private InputMultiplexer inputMultiplexer;
    private float timerCursor = 0;
    private boolean drawCursor = false;
    /**
     * Pixel offset of the cursor, summed from the unscaled glyph advances of the characters before
     * it; saveCursorPosition holds the matching character index.
     */
    private int cursorPosition = 0;
    private int saveCursorPosition = 0;
    private ShapeRenderer shapeRenderer;
    public final boolean drawDebug = false;

    public  InputText(float xField, float yField, int sizeX, int sizeY, GameManager gm ,
                      TextureAtlas.AtlasRegion texCursor, String text , final int length, InputMultiplexer inputMultiplexer, final ITextListener listener){
        this.gm = gm;
        this.inputMultiplexer = inputMultiplexer;
        this.texCursor = texCursor;
        TEXT = text;
        this.xField = xField;
        this.yField = yField;
        this.width = sizeX;
        this.height = sizeY;
        // The stage uses a fixed 600×1024 virtual area stretched to the screen.
        stage = new Stage(new StretchViewport(600, 1024));



        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = GameManager.getFont(1);
        Color color = new Color(0.004f, 0.0275f, 0.619f, 1);
        textFieldStyle.fontColor = color;

        textField = new TextField(TEXT, textFieldStyle);




        textField.setOriginX(0);
        textField.setCursorPosition(textField.getText().length());


        textField.setMaxLength(length);
        // The field is shifted 30 units right of the box's left edge and takes 85% of its width.
        // Example: xField 300 and width 400 give x = 130 and width 340. width/2 is integer
        // division, so an odd width rounds down.
        textField.setBounds(xField - width/2 +  30, yField - height/2,  width*0.85f, height);
        cursorPosition = 0;
        // The cursor starts at the end of the initial text, so the offset is the full text's
        // advance.
        saveCursorPosition = textField.getCursorPosition();
        for(int i = 0; i < textField.getCursorPosition(); i++)
            cursorPosition+=  textField.getStyle().font.getData().
                            getGlyph(textField.getText().charAt(i)).xadvance;

        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped (TextField textField, char key) {
                // Rejecting a key restores both the text and the cursor index recorded by the last
                // update.
                if(key == '/' || key == '\\' || key == '"' || key == '\''|| key == ';' || key == '#'){
                    textField.setText(TEXT);
                    textField.setCursorPosition(saveCursorPosition);
                }
                TEXT = textField.getText();
                // An emptied field is reported to the listener as the initial text, not as an
                // empty string.
                if(TEXT.length() == 0) TEXT = text;
                if(listener != null)listener.setText(TEXT);
            }
        });

        stage.addActor(textField);


    }

    public void update(float dt){
        timerCursor +=dt;
        // Toggles about every 0.55 s; time past the threshold is dropped, so the blink drifts
        // slightly with the frame rate.
        if(timerCursor >= 0.55f){
            timerCursor = 0;
            drawCursor = !drawCursor;
        }

        cursorPosition = 0;

            saveCursorPosition = textField.getCursorPosition();
            for(int i = 0; i < textField.getCursorPosition(); i++)
                cursorPosition+=  textField.getStyle().font.getData().
                        getGlyph(textField.getText().charAt(i)).xadvance;

    }

    public void present(SpriteBatch batcher, float dt) {
        update(dt);
        // The stage draws with its own batch, so the caller's batch is ended first and reopened
        // afterwards for the cursor and whatever the caller draws next.
        batcher.end();

        stage.draw();
        batcher.begin();

        // The cursor x uses the same left edge as the field bounds plus the glyph offset; its y
        // sits 18 units above the field's bottom.
        if(drawCursor)
            batcher.draw(texCursor, xField - width/2 + 30  + cursorPosition , yField - height/2 +  18);
    }

    /**
     * Only the center moves; the size given at construction is kept.
     */
    public void setPosition(float x, float y){
        xField = x;
        yField = y;
        textField.setBounds(xField - width/2 +  30, yField - height/2,  width*0.85f, height);
    }

    public void activate(){
        inputMultiplexer.addProcessor(stage);
    }

    public void deactivate(){
        inputMultiplexer.removeProcessor(stage);
    }

    public interface ITextListener{
        void setText(String TEXT);
    }
}
