// Stand-in for AppMetrica's UserProfile.
package com.yandex.metrica.profile;

public class UserProfile {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Drops the update.
         */
        public Builder apply(UserProfileUpdate update) {
            return this;
        }

        public UserProfile build() {
            return new UserProfile();
        }
    }
}
