/*
 * Callback interface through which PluginBilling hands purchased SKU strings and fetched price
 * arrays back to the host.
 */
package com.jalnoza.pl_billing;

public interface IPluginBilling {
    public abstract void premiumPurchase(String product);

    public abstract void consumablePurchase(String product);

    public abstract void premiumPrice(String[] price);

    public abstract void consumablePrice(String[] price);
}
