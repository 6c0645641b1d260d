// Stand-in for Google Play Billing's SkuDetails (V4 product details), made from a catalogue item.
package com.android.billingclient.api;

public class SkuDetails {

    private final BillingClient.CatalogueItem item;

    /**
     * Built from a catalogue item; the library's public constructor parses JSON instead.
     */
    SkuDetails(BillingClient.CatalogueItem item) {
        this.item = item;
    }

    public String getSku() {
        return item.productId;
    }

    public String getType() {
        return item.productType;
    }

    public String getTitle() {
        return item.title;
    }

    public String getDescription() {
        return item.description;
    }

    public long getPriceAmountMicros() {
        return item.priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return item.priceCurrencyCode;
    }

    public String getPrice() {
        return item.formattedPrice;
    }
}
