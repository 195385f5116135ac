/*
 * Loads a JSON list of tagged UI positions from an internal file and looks positions up by tag;
 * readLayoutDataFrom must run before either lookup, since both walk the loaded array.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.jalnoza.doodlejewels.models.configs.UIElementsArray;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;

public class UIManager {
    private UIElementsArray layoutDataArray;

    public void readLayoutDataFrom(String src) {
        Json json = new Json();
        json.setTypeName(null);
        json.setUsePrototypes(false);
        // Fields in the file that UIElementsArray lacks are skipped rather than failing the read.
        json.setIgnoreUnknownFields(true);
        json.setOutputType(JsonWriter.OutputType.json);

        layoutDataArray = json.fromJson(UIElementsArray.class, Gdx.files.internal(src).readString("UTF-8"));
    }

    /**
     * Returns a new copy of the first element with a matching tag, or a "tag" entry at 0, 0 when
     * none matches.
     */
    public UILayoutData getLayoutDataWithTag(String tag) {

        for (UILayoutData layoutData : layoutDataArray.elements) {

            if (layoutData.getTag().equals(tag)) {
                return new UILayoutData(layoutData.getTag(), layoutData.getX(), layoutData.getY());

            }

        }

        return new UILayoutData("tag", 0, 0);
    }

    /**
     * Same first-match search as above, giving a Point, with 0, 0 when the tag is absent.
     */
    public Point getPositionForTag(String tag){

        for (UILayoutData layoutData : layoutDataArray.elements) {

            if (layoutData.getTag().equals(tag)) {
                return new Point(layoutData.getX(), layoutData.getY());

            }

        }
        return  new Point(0, 0);
    }


}
