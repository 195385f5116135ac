/*
 * Gives the shared game code access to Android features through the one Activity passed to the
 * constructor. These include links and the store page, e-mail, toasts, a progress dialog, locale,
 * network and device queries, display-cutout insets, app restart and a policy-acceptance popup.
 * Most calls that touch views or start activities are moved to the UI thread with runOnUiThread.
 * Results meant for game code come back through Gdx.app.postRunnable. Activity lifecycle events
 * reach an IPlatformManager only once one has been set.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.models.interfaces.IEndEvent;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformResolver;
import com.jalnoza.doodlejewels.tools.Utils;

import java.util.Locale;

public class PlatformResolver implements IPlatformResolver {
    private IPlatformManager pIPlatformManager;
    private Activity mActivity;
    /**
     * A single dialog, created with the Activity and reused; each showProgressDialog replaces its
     * message rather than opening a new dialog.
     */
    private ProgressDialog mProgressDialog;

    public PlatformResolver(Activity mActivity) {
        this.mActivity = mActivity;
        mProgressDialog = new ProgressDialog(this.mActivity);
    }

    @Override
    public void setPlatformManager(IPlatformManager iPlatformManager) {
        pIPlatformManager = iPlatformManager;
    }

    @Override
    public void onPause() {
        // Until setPlatformManager is called, lifecycle events are dropped rather than queued.
        if (pIPlatformManager != null) {
            pIPlatformManager.onPause();
        }
    }

    @Override
    public void onResume() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pIPlatformManager != null) {
            pIPlatformManager.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void openUrl(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Any exception from startActivity, such as no app able to handle the link, is
                // swallowed, so the call silently does nothing.
                try {
                    mActivity.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void openAppUrl(final String appId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
                    mActivity.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void sendEmail(final String email, final String subject, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);

                // As in openUrl, a failure such as no app handling ACTION_SEND is
                // swallowed.
                try {
                    mActivity.startActivity(emailIntent);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Returns the top cutout inset in x and the bottom one in y, in pixels divided by ratioSize.
     * Both are 0 below API 28, when the decor view has no root insets yet, or when there is no
     * cutout.
     */
    @Override
    public Vector2 getSafeArea() {
        Vector2 vector2 = new Vector2();

        if (Build.VERSION.SDK_INT < 28)
            return vector2;

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        Utils.printLog("====================================");
        Utils.printLog("widthPixels: " + widthPixels + " heightPixels: " + heightPixels);
        Utils.printLog("density: " + outMetrics.density + " scaledDensity: " + outMetrics.scaledDensity);

        float ratioSize = 1f;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = mActivity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.
                    getWindowInsets().
                    getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            int insetsWidth = insets.right + insets.left;
            int insetsHeight = insets.top + insets.bottom;
            Rect bounds = windowMetrics.getBounds();
            Size size = new Size(bounds.width() - insetsWidth, bounds.height() - insetsHeight);
            // ratioSize compares the window height minus navigation-bar and cutout insets with the
            // DisplayMetrics height. For example, bounds 2400 high with a 100 top inset and 0
            // bottom inset give 2300. If heightPixels is 2200, the ratio is about 1.045, and a
            // 100-pixel top cutout becomes about 95.7. Below API 30 the ratio stays 1 and the
            // insets pass through unchanged.
            ratioSize = (float) size.getHeight() / heightPixels;
            Utils.printLog("getWidth: " + size.getWidth() + " getHeight: " + size.getHeight());
            Utils.printLog("ratioSize: " + ratioSize);
        }

        WindowInsets windowInsets = mActivity.getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null while the decor view is not attached to a window, so calling this
        // too early yields zeros.
        if (windowInsets == null)
            return vector2;

        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout != null) {
            float safeInsetTop = (float) cutout.getSafeInsetTop() / ratioSize;
            float safeInsetBottom = (float) cutout.getSafeInsetBottom() / ratioSize;
            vector2.set(safeInsetTop, safeInsetBottom);
        }

        return vector2;
    }

    @Override
    public void systemRating() {
    }

    @Override
    public String getLanguage() {
        // Returns the locale in toString form, for example "en_US" for language en and country US,
        // or just "en" when there is no country.
        return mActivity.getResources().getConfiguration().locale.toString();
    }

    @Override
    public void setLanguage(String lang, String country) {
        // The locale becomes the JVM default and is applied to the base context's resources
        // through a fresh Configuration whose only set field is the locale.
        Locale locale = new Locale(lang, country);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mActivity.getBaseContext().getResources().updateConfiguration(config, null);
    }

    @Override
    public void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean getNetworkState(boolean isShowedNotification) {
        // test for connection
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Counts as connected only when an active network exists and reports both available and
        // connected. Otherwise the method returns false, after a long toast if
        // isShowedNotification is true.
        if (networkInfo != null && networkInfo.isAvailable()
                && networkInfo.isConnected()) {
            return true;
        } else {
            if (isShowedNotification) {
                showToast("NO INTERNET CONNECTION");
            }
            return false;
        }
    }

    @Override
    public void showProgressDialog(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void removeProgressDialog() {
        // Unlike showProgressDialog, this runs on the calling thread; it does nothing when the
        // dialog is not showing.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void restart() {
        // Relaunches the app's own launcher activity; FLAG_ACTIVITY_CLEAR_TOP clears any
        // activities above an existing instance of it.
        Intent intent = mActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }

    @Override
    public String getIdDevice() {
        // Concatenates serial, manufacturer and model with no separator.
        return Build.SERIAL + Build.MANUFACTURER + Build.MODEL;
    }

    @Override
    public String getCountry() {
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO country code of the mobile network the device is registered on, taken from the
        // telephony service rather than from the locale.
        return tm.getNetworkCountryIso();
    }

    @Override
    public boolean checkInstallApp(String packet) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packet, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the not-installed case: it is printed, info stays null and
            // the method returns false.
            e.printStackTrace();
        }
        return info != null;
    }

    @Override
    public String getVersionName() {
        String version = null;
        int code = 0;
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                    0);
            if (info != null) {
                code = info.versionCode;
                version = info.versionName;

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Returns an empty string rather than null when the package info or its version name is
        // missing.
        return (version != null) ? version : "";
    }

    @Override
    public boolean isAcceptedPolicy() {
        // getPreferences uses a file private to this Activity, which the popup's write below also
        // uses. The value is false until the user accepts.
        SharedPreferences preferences = mActivity.getPreferences(Context.MODE_PRIVATE);
        return preferences.getBoolean(AcceptPopup.keyAccept, false);
    }

    @Override
    public void showAcceptPopup(final IEndEvent listener) {
        AcceptPopup acceptPopup = new AcceptPopup();
        acceptPopup.setListener(new AcceptPopup.IAcceptPopupListener() {
            @Override
            public void onPositiveClick() {
                SharedPreferences preferences = mActivity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(AcceptPopup.keyAccept, true);
                // commit writes synchronously, so the flag is stored before the listener is
                // posted, and a following isAcceptedPolicy call sees true.
                editor.commit();
                if (listener != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEndEvent();
                        }
                    });
                }
            }
        });
        // Back presses and outside touches cannot dismiss the popup. The listener passed in is
        // only reached from onPositiveClick.
        acceptPopup.setCancelable(false);
        acceptPopup.show(mActivity.getFragmentManager(), "acceptPopup");
    }
}
