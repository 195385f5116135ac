/*
 * Holds link and contact strings in static fields, filled once by a static initializer when the
 * class is first used.
 */
package com.jalnoza.doodlejewels.models;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public abstract class Urls {
    public static String PACKAGE_NAME;
    public static String RATE_IT_URL;
    public static String ABOUT_URL;
    public static String VK_URL;
    public static String JALNOZA_URL;
    public static String TAG, EMAIL;

    static {
        // Runs on first use of the class, so Gdx.app must already exist; iOS gets web store links,
        // and every other application type gets market-scheme links.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            RATE_IT_URL = "https://itunes.apple.com/app/idYOUR_APP_ID";
            ABOUT_URL = "https://itunes.apple.com/developer/example-studio/idYOUR_DEVELOPER_ID";
        } else {
            RATE_IT_URL = "market://details?id=" + "com.jalnoza.doodlejewels";
            ABOUT_URL = "market://search?q=pub:\"Example Studio\"";
        }

        VK_URL = "https://vk.com/example_studio";
        JALNOZA_URL = "http://studio.example";
        TAG = "Tag";
        EMAIL = "contact@studio.example";
    }
}
