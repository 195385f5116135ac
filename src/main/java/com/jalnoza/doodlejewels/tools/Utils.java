/*
 * Logging helpers for the shared TAG; the one-argument variants print only when PRINT_LOG is set,
 * which it is not by default.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.Gdx;

public class Utils {

    public static final String TAG = "com.jalnoza.doodlejewels.log";

    private static boolean PRINT_LOG = false;

    public static void printLog(String message){
        if(PRINT_LOG)
            Gdx.app.log(TAG, message);
    }

    /**
     * Logs under the given tag even when PRINT_LOG is off.
     */
    public static void printLog(String tag, String message){
        Gdx.app.log(tag, message);
    }

    public static void printSystemLog(String message){
        if(PRINT_LOG)
            System.out.println(message);
    }
}
