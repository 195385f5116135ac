/*
 * Shows toasts for an activity and gates logging behind a static flag that every constructor call
 * overwrites.
 */
package com.jalnoza.pl_firebase;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Holds the logging switch shared by the Firebase plugin classes.
 */
public class Utils {

    /**
     * Needed by showToast, which throws if this Utils was built with a null activity.
     */
    private Activity mActivity;

    static final String TAG = "pl_firebase";
    /**
     * Static; the latest Utils constructed decides logging.
     */
    public static boolean TEST_MODE;

    public Utils(Activity activity, boolean testMode) {
        mActivity = activity;
        // Until the first Utils is built, the flag stays false and printLog writes nothing.
        TEST_MODE = testMode;
    }

    public void showToast(final String text) {
        // runOnUiThread lets showToast be called from any thread, because toasts are shown from
        // the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Logs only while TEST_MODE is true, so release builds stay silent.
     */
    public static void printLog(String text) {
        if (TEST_MODE) {
            Log.i(TAG, text);
        }
    }
}
