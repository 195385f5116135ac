/*
 * Holds the logging and toast helpers used by the other classes. The log switch is a single static
 * flag, so the most recently constructed Utils decides for every printLog call.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class Utils {
    static final String TAG = "pl_game_services";
    public static boolean PRINT_LOG = false;
    private Activity mActivity;

    public Utils(Activity activity, boolean printLog) {
        mActivity = activity;
        PRINT_LOG = printLog;
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    public void showToast(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void printLog(String message) {
        if(PRINT_LOG) {
            Log.i(TAG, message);
        }
    }
}
