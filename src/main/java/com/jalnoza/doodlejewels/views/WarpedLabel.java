/*
 * Lays a string out along a Bezier curve built from the given control points, one Label per
 * character, each inside its own Group that is positioned on the curve and rotated to its tangent.
 * setText empties the per-character lists and rebuilds the curve before addLabels walks it, so the
 * path has to exist before addLabels runs.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.tools.GameHelper;

import java.util.ArrayList;

public class WarpedLabel extends Group {

    private ArrayList<Label> characters;
    private ArrayList<Group> characterGroups;
    private Path<Vector2> path;

    /**
     * The default scale range of 0 to 1 lets the fitted text shrink but never grow past its
     * natural size.
     */
    public WarpedLabel (String text, Label.LabelStyle style, Vector2[] points) {
        this( text, style, points, new Vector2(0, 1));
    }

    public WarpedLabel(String text, Label.LabelStyle style, Vector2[] points, Vector2 scaleRange) {
        characters = new ArrayList<Label>();
        characterGroups = new ArrayList<Group>();
        setText(text, style, points, scaleRange);
    }

    public void setText(String text, Label.LabelStyle style, Vector2[] points, Vector2 scaleRange) {
        clearAll();
        path = new Bezier<Vector2>(points);

        addLabels(text, style, scaleRange);
    }

    public void clearAll() {

        for(Group group : characterGroups) {
            for(Label label : characters) {
                group.removeActor(label);
            }
        }
        characterGroups.clear();
        characters.clear();
    }

    public void addLabels(String text, Label.LabelStyle style, Vector2 scaleRange) {
        Vector2 currentPos = new Vector2();
        // Curve length is estimated from 5 samples; each character's travelled distance divided by
        // this length becomes its curve parameter.
        float totalLength = path.approxLength(5);
        float scale = MathUtils.clamp(GameHelper.getTextScale(style, text, totalLength),
                scaleRange.x, scaleRange.y);
        // Start offset that centers the text along the curve
        float currentDistance = (totalLength - GameHelper.getWidth(style, text, scale)) / 2;

        for(int i = 0; i < text.length(); i++) {
            Label label = new Label("", style);
            label.setAlignment(Align.center);
            label.setText(text.charAt(i)+"");
            label.setFontScale(scale);
            float width = GameHelper.getWidth(label) / 2;
            // Adding half the glyph width before sampling and the other half after puts each
            // character's center on the curve; e.g. length 200, text width 120 gives a start of
            // 40, and a first glyph 20 wide is centered at 50, parameter 0.25.
            currentDistance += width;
            float param = currentDistance / totalLength;

            Group group = new Group();
            path.valueAt(currentPos, param);
            group.setPosition(currentPos.x, currentPos.y);
            // currentPos is reused as the output vector of derivativeAt, so the position has to be
            // copied to the group before this call.
            Vector2 tanget = path.derivativeAt(currentPos, param);

            group.setRotation(tanget.angle());
            group.addActor(label);

            characters.add(label);
            characterGroups.add(group);
            addActor(group);
            currentDistance += width;
        }

        // Putting the origin at the curve's midpoint (t = 0.5) makes any rotation or scaling of
        // the whole label pivot there.
        Vector2 origin = path.valueAt(currentPos, 0.5f);
        setOrigin(origin.x, origin.y);

    }
}
