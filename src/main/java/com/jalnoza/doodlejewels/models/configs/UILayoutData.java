/*
 * Plain data holder for a tagged screen position. The empty constructor and setters let a
 * deserializer fill it field by field.
 */
package com.jalnoza.doodlejewels.models.configs;

/**
 * One element of a layout file: a tag and its position on screen.
 */
public class UILayoutData {
    private String tag;
    private int x;
    private int y;

    public UILayoutData() {
    }

    /**
     * Leaves the tag null; a lookup that compares tags with equals, as the list lookups do, then
     * never matches this entry.
     */
    public UILayoutData(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public UILayoutData(String tag, int x, int y) {
        this(x, y);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
