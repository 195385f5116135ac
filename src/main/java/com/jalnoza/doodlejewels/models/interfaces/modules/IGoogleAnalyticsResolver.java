package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IGoogleAnalyticsResolver {

    void setUserId(String userId);

    //set screen
    void setScreen(String screenName);

    //send additional informations to google analytics
    void sendEvent(String category, String action, String label, long value);

    /**
     * Starts a new analytics session; the token overload ties it to the given token.
     */
    void setNewSession();

    void setNewSession(String token);

    /**
     * The index selects which custom dimension or metric slot receives the value.
     */
    void setCustomDimension(int index, String value);

    void setCustomMetric(int index, float value);

    void setCurrencyCode(String isoCode);

    //send additional informations to google analytics
    void productPurchase(String productId, float value, String currencyCode);

    //send additional informations to google analytics
    void productPurchase(String productId, float value, String currencyCode, String transactionId, String coupon, long quantity);

}
