/*
 * Holds one product's details as reported to the host through productDetails: its SKU, the
 * formatted price string, the price in micro units and the currency code.
 */
package com.jalnoza.pl_billing_v2;

public class Product {
	private String sku;
	private String price;
	/**
	 * Micro units, so 990000 means 0.99 in the given currency.
	 */
	private long priceAmountMicros;
	private String priceCurrencyCode;

	public Product(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
		this.sku = sku;
		this.price = price;
		this.priceAmountMicros = priceAmountMicros;
		this.priceCurrencyCode = priceCurrencyCode;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}

	public long getPriceAmountMicros() {
		return priceAmountMicros;
	}

	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}
}
