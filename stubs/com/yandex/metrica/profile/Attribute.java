// Stand-in for AppMetrica's profile Attribute.
package com.yandex.metrica.profile;

public class Attribute {
    /**
     * Ignores the key.
     */
    public static StringAttribute customString(String key) {
        return new StringAttribute();
    }
}
