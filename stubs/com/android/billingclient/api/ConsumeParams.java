// Stand-in for Google Play Billing's ConsumeParams.
package com.android.billingclient.api;

public class ConsumeParams {
    private final String token;

    private ConsumeParams(String token) {
        this.token = token;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return token;
    }

    public static class Builder {
        private String token;

        public Builder setPurchaseToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Builds even with a null token, where the real builder throws IllegalArgumentException.
         */
        public ConsumeParams build() {
            return new ConsumeParams(token);
        }
    }
}
