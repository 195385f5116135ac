/*
 * Draws a number label beside a goal texture. setPosition and draw centre the pair in a
 * 768-unit-wide area; updateWithLayout and drawWithLayout place it from the actor's own position.
 * Width is recomputed as label width plus texture width each time a layout runs, and deltaY shifts
 * only the layout path.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.models.Colors;

public class TargetView extends Actor implements Disposable {

    private Label numberLabel; // Текстовый Лейбл с числом
    private TextureAtlas.AtlasRegion texutre; // Текстура цели

    /**
     * Applied to the texture when drawn and in vertical centring; the width sums in setPosition
     * and updateWithLayout use the unscaled region width.
     */
    private float scaleFactor; // фактор увеличения картинки

    private int padding = 0; // паддинг между лейбой и картинкой

    private float deltaY = 0; // делта от Y

    public TargetView(TextureAtlas.AtlasRegion texutre,int number,float scaleFactor) {
        this(texutre,number,scaleFactor,"");
    }

    // Конструктор TargetView
    // texutre - текстура
    // number - числовое значение
    // scaleFactor - фактор увеличения
    public TargetView(TextureAtlas.AtlasRegion texutre,int number,float scaleFactor,String text) {
        this.texutre = texutre;

        this.scaleFactor = scaleFactor;

        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
        // The text is the prefix followed by the number, so "x" and 5 give "x5".
        numberLabel = new Label(text + number,labelStyle);
        numberLabel.setAlignment(Align.center, Align.center);
        numberLabel.setFontScale(1);
        numberLabel.setWrap(true);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        setWidth(numberLabel.getWidth() + ((float)(texutre.getRegionWidth())));

        // Label x is the left edge of the label-plus-texture group centred in 768: a label of 60
        // and a region of 100 give width 160 and x 304.
        numberLabel.setPosition((768.0F - getWidth())/2, getY() + (texutre.getRegionHeight()* scaleFactor - numberLabel.getHeight())/2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        numberLabel.draw(batch, parentAlpha);
        // Texture x is 384 + width/2 - region width, so it ends at the group's right edge: 384 +
        // 80 - 100 = 364, ending at 464 = 304 + 160. Scaling is about its bottom centre.
        batch.draw(texutre, 768/2+getWidth()/2 - texutre.getRegionWidth(),getY(), texutre.getRegionWidth()/2, 0, texutre.getRegionWidth(), texutre.getRegionHeight(), scaleFactor, scaleFactor, 0);
    }

    public void drawWithLayout(Batch batch) {
        updateWithLayout();

        numberLabel.draw(batch, 1);
        // The texture is centred in the width by its scaled size and moved 8 units to the right.
        batch.draw(texutre, getX() + 8 +(getWidth() - texutre.getRegionWidth()*scaleFactor)/2, getY() + deltaY,
                0, 0, texutre.getRegionWidth(), texutre.getRegionHeight(), scaleFactor, scaleFactor, 0);
    }

    public void updateWithLayout() {
        setWidth(numberLabel.getWidth() + ((float)(texutre.getRegionWidth())));

        // The label ends where the centred texture would start before its 8-unit shift, and it is
        // centred vertically on the scaled texture height.
        numberLabel.setPosition(getX() + (getWidth() - texutre.getRegionWidth()*scaleFactor)/2 - numberLabel.getWidth(), getY() + deltaY + (texutre.getRegionHeight()* scaleFactor - numberLabel.getHeight())/2);
    }

    @Override
    public void dispose() {
        // After dispose the view must not be positioned or drawn, because those paths dereference
        // both fields.
        numberLabel = null;
        texutre = null;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int paddingtmp) {
        this.padding = paddingtmp;

        // Uses the scaled texture width; the next setPosition or updateWithLayout overwrites it
        // with the unscaled sum.
        setWidth(numberLabel.getWidth() + texutre.getRegionWidth()*scaleFactor);
    }

    public float getDeltaY() {
        return deltaY;
    }

    public void setDeltaY(float deltaY) {
        this.deltaY = deltaY;
    }
}
