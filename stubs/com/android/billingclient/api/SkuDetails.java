/*
 * Takes four plain strings, whereas the Play Billing Library builds SkuDetails from a JSON string.
 */
package com.android.billingclient.api;

/** Stand-in for the Play Billing Library's SkuDetails: a product's id, title and test price. */
public class SkuDetails {
    private final String sku;
    private final String title;
    private final String price;
    private final String priceCurrencyCode;

    public SkuDetails(String sku, String title, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails " + sku + " \"" + title + "\" " + price + " " + priceCurrencyCode;
    }
}
