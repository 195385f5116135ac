/*
 * Lazily loads three lists of JewelType from configs/elements_groups_list.json into one cached
 * instance and answers membership queries on them.
 */
package com.jalnoza.doodlejewels.models.configs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.ArrayList;

public class ElementsGroupsList {
    private static ElementsGroupsList instance;
    /**
     * All three lists must be present in the JSON, because the query methods call contains on them
     * without a null check.
     */
    private ArrayList<JewelType> indestructable;
    private ArrayList<JewelType> quest_elements_list;
    private ArrayList<JewelType> ignored_by_rocket;

    public static ElementsGroupsList getInstance() {
        if (instance == null) {
            FileHandle fileHandle = Gdx.files.internal("configs/elements_groups_list.json");
            String jsonString = fileHandle.readString();
            instance = new Json().fromJson(ElementsGroupsList.class, jsonString);
        }
        return instance;
    }

    public ArrayList<JewelType> getIndestructable() {
        return indestructable;
    }

    public ArrayList<JewelType> getQuest_elements_list() {
        return quest_elements_list;
    }

    public ArrayList<JewelType> getIgnored_by_rocket() {
        return ignored_by_rocket;
    }

    /**
     * True only for types listed under ignored_by_rocket; the lookup is a linear scan.
     */
    public boolean isIgnoredByRocket(JewelType jewelType) {
        return getIgnored_by_rocket().contains(jewelType);
    }

    /**
     * Inverts membership, so any type not listed, including one the file never mentions, counts as
     * destructible.
     */
    public boolean isDestructible(JewelType jewelType) {
        return !getIndestructable().contains(jewelType);
    }

    public boolean isQuestType(JewelType jewelType) {
        return getQuest_elements_list().contains(jewelType);
    }
}
