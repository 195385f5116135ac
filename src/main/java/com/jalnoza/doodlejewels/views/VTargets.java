/*
 * Lays out a single horizontal row inside an owned Group: a title label, an optional score target,
 * then one count-plus-jewel pair per special target. Each pair returns its width, and the running
 * offset places the next pair and finally sets this actor's width. Positioning and drawing go
 * straight to the group, so setup must run before the row is drawn.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.models.Colors;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.GameHelper;

import java.util.ArrayList;

public class VTargets extends Actor {
    
    private static final int PADDING = 5;

    private Group targets = new Group();

    public void setup(int panelX, int panelY, int panelWidth,
            int score, ArrayList<SpecialGameData> specialsDatas) {
        
        // Clearing first lets setup be called again without stacking old labels.
        targets.clear();

        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);
        Label title = new Label(getTitle(), labelStyle);
        title.setAlignment(Align.center, Align.center);
        title.setPosition(0, title.getHeight() / 2);
        title.setFontScale(GameHelper.getTextScale(title, 200f));
        targets.addActor(title);
        
        // Each target starts where the previous one ended; with a 20-wide number and a 45-wide
        // icon, each pair advances 20 + 15 + 45 = 80.
        float lastOffset = title.getWidth() + PADDING;
        // A score of zero or less adds no score entry.
        if (score > 0) {
            lastOffset += this.addTargetTo(targets,
                    new SpecialGameData(JewelType.Score, score), score, 45f, lastOffset, 0);
        }                        
        for (SpecialGameData sgd : specialsDatas) {
            lastOffset += this.addTargetTo(targets, sgd, sgd.getCount(), 45f, lastOffset, 0);
        }
        this.setWidth(lastOffset);
        
        // Scaling around the horizontal centre at the bottom shrinks the row to 80% toward its
        // middle.
        targets.setOrigin(this.getWidth() / 2, 0);
        targets.setScale(0.8f);
    }

    private String getTitle() {
        return "";
    }
    
    private float addTargetTo(Group group, SpecialGameData data, int count, 
            float iconHeight, float x, float y) {
        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Colors.brownColor);

        Label targetNumber = new Label(count+"", labelStyle);
        targetNumber.setAlignment(Align.center);
        targetNumber.setPosition(x, targetNumber.getHeight()/2);
        group.addActor(targetNumber);
        
        Jewel icon = TargetsPanel.getJewel(data);
        // The jewel sits one padding right of its number and is shifted so its middle lines up
        // with the label height.
        icon.setPosition(x + targetNumber.getWidth() + PADDING,
                targetNumber.getHeight() - icon.getHeight() / 2);
        group.addActor(icon);
        
        return GameHelper.getWidth(targetNumber) + PADDING*3 + icon.getWidth();
    }

    @Override
    public void setPosition(float x, float y) {
        targets.setPosition(x, y);
    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        targets.draw(spriteBatch, parentAlpha);
    }
    
}
