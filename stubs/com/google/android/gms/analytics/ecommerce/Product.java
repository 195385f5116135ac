// Stand-in for Google Analytics v4's ecommerce Product.
package com.google.android.gms.analytics.ecommerce;

public class Product {
    /**
     * Every setter ignores its value and returns this.
     */
    public Product setId(String id) {
        return this;
    }

    public Product setName(String name) {
        return this;
    }

    public Product setPrice(double price) {
        return this;
    }

    public Product setQuantity(int quantity) {
        return this;
    }
}
