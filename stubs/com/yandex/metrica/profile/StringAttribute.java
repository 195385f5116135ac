// Stand-in for AppMetrica's profile StringAttribute.
package com.yandex.metrica.profile;

public class StringAttribute {
    /**
     * Ignores the value.
     */
    public UserProfileUpdate withValue(String value) {
        return new UserProfileUpdate();
    }
}
