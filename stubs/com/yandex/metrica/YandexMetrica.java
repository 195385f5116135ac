// Stand-in for AppMetrica's YandexMetrica: nothing is sent.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import com.yandex.metrica.profile.UserProfile;

import java.util.Map;

public class YandexMetrica {
    /**
     * Empty bodies, where the real methods activate AppMetrica and report.
     */
    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String name, Map<String, Object> attributes) {
    }

    public static void reportUserProfile(UserProfile profile) {
    }

    public static void reportRevenue(Revenue revenue) {
    }
}
