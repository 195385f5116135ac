// Stand-in for AppMetrica's Revenue.
package com.yandex.metrica;

import java.util.Currency;

public class Revenue {
    /**
     * Ignores the price and the currency.
     */
    public static Builder newBuilderWithMicros(long priceMicros, Currency currency) {
        return new Builder();
    }

    public static class Builder {
        public Builder withProductID(String productId) {
            return this;
        }

        public Revenue build() {
            return new Revenue();
        }
    }
}
