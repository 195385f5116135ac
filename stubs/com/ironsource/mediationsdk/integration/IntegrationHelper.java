// Stand-in for ironSource's IntegrationHelper.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    /**
     * Checks and logs nothing.
     */
    public static void validateIntegration(Activity activity) {
    }
}
