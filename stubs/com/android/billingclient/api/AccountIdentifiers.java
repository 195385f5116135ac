// Stand-in for Google Play Billing's AccountIdentifiers.
package com.android.billingclient.api;

public class AccountIdentifiers {
    /**
     * Both getters always return null in this stub; Play Billing returns the ids set in the
     * billing flow.
     */
    public String getObfuscatedAccountId() {
        return null;
    }

    public String getObfuscatedProfileId() {
        return null;
    }
}
