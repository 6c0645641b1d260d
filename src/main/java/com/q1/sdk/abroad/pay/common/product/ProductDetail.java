/*
 * Immutable store product record built through its Builder: build copies every Builder value into
 * final fields, so later Builder calls do not change an existing detail. The price is kept both as
 * the numeric amount and as the localePrice string.
 */
package com.q1.sdk.abroad.pay.common.product;

/**
 * 商品详情（商店查询结果）。amount is in micros: 1990000 means 1.99.
 */
public class ProductDetail {

    private final String productId;
    private final String localizedTitle;
    private final String currencyCode;
    private final long amount;
    private final String localePrice;
    private final String localizedDescription;
    private final String name;
    private final String productType;
    /** The store queries give no country, so this stays null. */
    private String countryCode;

    /**
     * Copies every Builder field except countryCode, which no Builder method sets.
     */
    private ProductDetail(Builder builder) {
        productId = builder.productId;
        localizedTitle = builder.localizedTitle;
        currencyCode = builder.currencyCode;
        amount = builder.amount;
        localePrice = builder.localePrice;
        localizedDescription = builder.localizedDescription;
        name = builder.name;
        productType = builder.productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getLocalizedTitle() {
        return localizedTitle;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Divide by 1000000 for the unit price, so 4990000 gives 4.99.
     */
    public long getAmount() {
        return amount;
    }

    public String getLocalePrice() {
        return localePrice;
    }

    public String getLocalizedDescription() {
        return localizedDescription;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Every setter returns this for chaining, and a repeated call keeps the last value; unset
     * fields stay null and amount stays 0.
     */
    public static final class Builder {
        private String productId;
        private String localizedTitle;
        private String currencyCode;
        private long amount;
        private String localePrice;
        private String localizedDescription;
        private String name;
        private String productType;

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder localizedTitle(String localizedTitle) {
            this.localizedTitle = localizedTitle;
            return this;
        }

        public Builder currencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        /**
         * Micros as a long, so a price of 12.5 is passed as 12500000.
         */
        public Builder amount(long amount) {
            this.amount = amount;
            return this;
        }

        public Builder localePrice(String localePrice) {
            this.localePrice = localePrice;
            return this;
        }

        public Builder localizedDescription(String localizedDescription) {
            this.localizedDescription = localizedDescription;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder productType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Nothing is validated, so a detail may be built without a product id.
         */
        public ProductDetail build() {
            return new ProductDetail(this);
        }
    }
}
