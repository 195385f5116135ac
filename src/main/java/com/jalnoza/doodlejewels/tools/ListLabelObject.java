package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.ListObject;

/**
 * A list entry built on ListObject that draws a Label over an optional background: tSelect when
 * selected, otherwise one of two tItem regions chosen by id parity. setPosition moves the hit
 * rectangle, the label and the background anchor together. present then overwrites the label's x
 * from getX plus the layout data's x on each frame. select(boolean) is empty and nothing else sets
 * the private select flag, so isSelected stays false and the tItem background is the one drawn.
 */
public class ListLabelObject extends ListObject {
    private boolean active, select = false;

    public TextureAtlas.AtlasRegion tSelect;

    private float posX ,posY;
    private Rectangle bounds;

    private ShapeRenderer shapeRenderer;
    private boolean drawDebug = false;
    private Label  label;
    private int id;
    private Label.LabelStyle style0, style1;
    public TextureAtlas.AtlasRegion[] tItem;


    public ListLabelObject(Label label, UILayoutData data, float xPos, float yPos){
        super(data, false, xPos, yPos);
        this.label = label;
        // The hit box is sized to the label's preferred size at construction and centered on the
        // layout data's x and y; later text changes do not resize it.
        bounds = new Rectangle(data.getX() - label.getPrefWidth()/2, data.getY() - label.getPrefHeight()/2, label.getPrefWidth(), label.getPrefHeight());

        if(drawDebug) shapeRenderer = new ShapeRenderer();

    }
    public void present(MySpriteBatch batcher, float dt) {
        if(tSelect != null && select) batcher.draw(tSelect, posX - tSelect.getRegionWidth()/2, posY - tSelect.getRegionHeight()/2);
        // No line here assigns id, so it stays 0 and tItem[0] is drawn; tItem needs an entry at
        // index id % 2.
        if(tItem != null && !select) batcher.draw(tItem[id % 2], posX - tItem[id % 2].getRegionWidth()/2, posY - tItem[id % 2].getRegionHeight()/2);

        // This replaces the x that setPosition gave the label, while the y from setPosition
        // remains.
        label.setX(getX() + getLayoutData().getX());
        label.setAlignment(Align.center,Align.center);
        label.draw(batcher,1);


        // drawDebug is false, so this outline and its ShapeRenderer are off.
        if(drawDebug){
            batcher.end();

            shapeRenderer.setProjectionMatrix(batcher.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0,0.7f,0,1);
            shapeRenderer.box(bounds.x, bounds.y, 0, bounds.width, bounds.height, 0);
            shapeRenderer.end();
            batcher.begin();
        }
    }

    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;

        bounds.setX(posX - bounds.width / 2);
        bounds.setY(posY - bounds.height / 2);

        // The label is anchored at the same point the bounds are centered on.
        label.setPosition(posX , posY);
    }

    @Override
    public boolean contains(float x, float y) {
        return bounds.contains(x,y);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isSelected(){
        return select;
    }

    /**
     * Always false, whatever setActive was given.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void select(boolean select) {

    }
}
