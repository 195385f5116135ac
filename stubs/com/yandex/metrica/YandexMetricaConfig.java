// Stand-in for AppMetrica's YandexMetricaConfig.
package com.yandex.metrica;

public class YandexMetricaConfig {
    /**
     * Drops the API key, and build() keeps no settings.
     */
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        public Builder withSessionTimeout(int seconds) {
            return this;
        }

        public Builder withCrashReporting(boolean enabled) {
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
