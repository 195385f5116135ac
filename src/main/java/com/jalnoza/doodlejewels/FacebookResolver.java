/*
 * Wraps a PluginFacebook created in the constructor and forwards logEvent to it; AndroidActivity
 * constructs one without keeping a reference.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;

import com.jalnoza.doodlejewels.models.interfaces.modules.IFacebookResolver;
import com.jalnoza.pl_facebook.PluginFacebook;

public class FacebookResolver implements IFacebookResolver {
    private PluginFacebook mPluginFirebase;

    public FacebookResolver(Activity activity) {
        mPluginFirebase = new PluginFacebook(activity, false);
    }

    @Override
    public void logEvent(String pEvent, String... pParams) {
        // The varargs parameters reach the plugin as the same array.
        mPluginFirebase.logEvent(pEvent, pParams);
    }
}
