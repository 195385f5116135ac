/*
 * Builds the four edge images of a frame around the board and two shadow images, all placed at
 * absolute coordinates offset from a given point using Position cell coordinates. The edge images
 * are children of the group, so the inherited draw renders all of them. drawTop and
 * drawPanelWithoutTop let a caller render the top edge separately from the other three, so other
 * content can be drawn between them. Shadows are not children and appear only through drawShadows.
 * dispose empties and nulls both lists, so no draw method may be called afterwards.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class GamePanelVIew extends Group implements Disposable {

    private ArrayList<Image> parts;
    private ArrayList<Image> shadows;
    private Vector2 offsetPoint; // el-s coordinates are relative to this point

    public GamePanelVIew(TextureAtlas.AtlasRegion[] regions, TextureAtlas.AtlasRegion[] shadowRegions, float offsetX, float offsetY) {
        offsetPoint = new Vector2(offsetX, offsetY);
        addParts(regions);
        addShadows(shadowRegions);
    }

    private void addParts(TextureAtlas.AtlasRegion[] regions) {
        parts = new ArrayList<Image>();
        // The loop order sets the list order, with the top edge first. Each region is picked by
        // enum ordinal, so the regions array must follow the enum order: index 0 top, 1 right, 2
        // bottom, 3 left.
        Alignment[] alignments = new Alignment[]{Alignment.Top, Alignment.Bottom, Alignment.Right, Alignment.Left};

        for (int i = 0; i < alignments.length; i++) {
            Alignment currentAligment = alignments[i];
            Image part = getPartWithAligment(currentAligment, regions[currentAligment.ordinal()]);
            parts.add(part);
            addActor(part);
        }
    }

    private void addShadows(TextureAtlas.AtlasRegion[] regions) {
        shadows = new ArrayList<Image>();
        // Exactly two shadow regions are read, and they are never added as actors.
        for (int i = 0; i < 2; i++) {
            shadows.add(getShadowForIndex(regions[i], i));
        }
    }

    /**
     * Shadow 0 sits at cell (0,0) with its upper edge at that cell's y + 71. Shadow 1 is rotated
     * -90 degrees and placed from cell (0,7), shifted right by 70 minus its own height.
     */
    private Image getShadowForIndex(TextureAtlas.AtlasRegion region, int i) {
        Image result = new Image(region);
        if (i == 1) {
            result.setRotation(-90);
        }
        switch (i) {
            case 0: {
                Vector2 position = Position.getCoordinatesFor(0, 0);
                result.setPosition(offsetPoint.x + position.x, offsetPoint.y + position.y + 70 - result.getHeight() + 1);
            }
            break;
            case 1: {
                Vector2 position = Position.getCoordinatesFor(0, 7);
                result.setPosition(offsetPoint.x + position.x + 70 - result.getHeight(), offsetPoint.y + position.y + 70 - result.getHeight() + 1);
            }
            break;
        }

        return result;
    }

    /**
     * Top uses a fixed height of 776 + 82 = 858 above the offset rather than a cell. Bottom hangs
     * below cell (8,0) by its own height, Left starts at that cell's y, and Right sits 70 to the
     * right of cell (8,7). After the switch, every part is lowered by 1.
     */
    private Image getPartWithAligment(Alignment alignment, TextureAtlas.AtlasRegion region) {
        Image result = new Image(region);
        switch (alignment) {
            case Top: {
                result.setPosition(offsetPoint.x, offsetPoint.y + 776 + 82);
            }
            break;
            case Bottom: {
                Vector2 position = Position.getCoordinatesFor(8, 0);
                result.setPosition(offsetPoint.x, offsetPoint.y + position.y - result.getHeight());
            }
            break;
            case Left: {
                Vector2 position = Position.getCoordinatesFor(8, 0);
                result.setPosition(offsetPoint.x, offsetPoint.y + position.y);
            }
            break;
            case Right: {
                Vector2 position = Position.getCoordinatesFor(8, 7);
                result.setPosition(offsetPoint.x + position.x + 70, offsetPoint.y + position.y);
            }
        }
        //little tuning
        result.setY(result.getY() - 1);
        return result;
    }


    /**
     * Ignores parentAlpha and draws each shadow at full opacity.
     */
    public void drawShadows(Batch batch, float parentAlpha) {
        for (int i = 0; i < shadows.size(); i++) {
            shadows.get(i).draw(batch, 1);
        }
    }

    /**
     * Starts at index 1 to skip the top edge. Like drawShadows, it draws at alpha 1 whatever
     * parentAlpha is.
     */
    public void drawPanelWithoutTop(Batch batch, float parentAlpha) {
        for (int i = 1; i < parts.size(); i++) {
            parts.get(i).draw(batch, 1);
        }
    }

    public void drawTop(Batch batch, float parentAlpha) {
        // Uses parts.get(0) as the top edge; addParts fills parts in Top, Bottom, Right, Left
        // order during construction.
        parts.get(0).draw(batch, parentAlpha);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Only empties and nulls the lists; the atlas regions passed in are not released here.
     */
    @Override
    public void dispose() {
        parts.clear();
        parts = null;
        shadows.clear();
        shadows = null;
    }


    private enum Alignment {
        Top, Right, Bottom, Left
    }
}
