// Stand-in for Google Play services' GoogleApiAvailability: services reported missing.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // A plain message dialog that ignores requestCode; unlike Google Play services, it offers
        // no button to install or update them.
        return new AlertDialog.Builder(activity).setMessage("Google Play services unavailable: " + errorCode).create();
    }
}
