/*
 * Analytics bridge with three operations: set a user property by key, report a named event with an
 * attribute map, and report revenue for a product id with an amount and currency.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import java.util.Map;

public interface IAppMetricaResolver {
	void setUserProperty(String key, String value);
	void reportEvent(String eventName, Map<String, Object> attributes);
	void reportRevenue(String productID, long amount, String currency);
}
