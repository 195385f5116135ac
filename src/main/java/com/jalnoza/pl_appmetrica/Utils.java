/*
 * Sends info-level Logcat messages only when a static flag is on, and can show a long toast on the
 * activity's UI thread. Because the flag is static, the most recently built Utils decides whether
 * any printLog call logs.
 */
package com.jalnoza.pl_appmetrica;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class Utils {

	static final String TAG = "pl_appmetrica";
	public static boolean PRINT_LOG = false;

	private Activity mActivity;
	
	public Utils(Activity activity, boolean enableLogging) {
		mActivity = activity;
		PRINT_LOG = enableLogging;
	}

	public void showToast(final String text) {
		// Toasts have to be created on the UI thread, so the call is posted through runOnUiThread.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void printLog(String log){
		if (PRINT_LOG){
			Log.i(TAG, log);
		}
	}

}
