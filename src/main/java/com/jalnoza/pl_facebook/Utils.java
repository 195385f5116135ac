/*
 * Debug logging and UI-thread toast helpers for the Facebook plugin.
 */
package com.jalnoza.pl_facebook;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class Utils {

    final static String TAG = "pl_facebook";
    public static boolean PRINT_LOG = false;

    private Activity mActivity;

    /**
     * Writes the static PRINT_LOG, so the most recently constructed Utils turns logging on or off
     * for every printLog caller.
     */
    public Utils(Activity activity, boolean PRINT_LOG) {
        this.mActivity = activity;
        this.PRINT_LOG = PRINT_LOG;
    }

    public void showToast(final String text) {
        // Posting through runOnUiThread lets showToast be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void printLog(String msg) {
        if (PRINT_LOG) {
            Log.i(TAG, msg);
        }
    }
}
