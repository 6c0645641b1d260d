// Stand-in for Google Play Billing's ProductDetails (V5 product details), made from a catalogue item.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {

    private final BillingClient.CatalogueItem item;

    ProductDetails(BillingClient.CatalogueItem item) {
        this.item = item;
    }

    public String getProductId() {
        return item.productId;
    }

    public String getProductType() {
        return item.productType;
    }

    public String getTitle() {
        return item.title;
    }

    /**
     * Same as the title here; in the library the title also carries the app's name.
     */
    public String getName() {
        return item.title;
    }

    public String getDescription() {
        return item.description;
    }

    /** One-time products have these; subscriptions answer null. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(item.productType) ? null : new OneTimePurchaseOfferDetails();
    }

    /** Subscriptions have one offer with one pricing phase; one-time products answer null. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(item.productType)
                ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    public class OneTimePurchaseOfferDetails {
        public String getPriceCurrencyCode() {
            return item.priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return item.priceAmountMicros;
        }

        public String getFormattedPrice() {
            return item.formattedPrice;
        }
    }

    public class SubscriptionOfferDetails {
        public String getOfferToken() {
            // A made-up token from the product id; the library gives the token Play sends.
            return "offer-" + item.productId;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public class PricingPhase {
        public String getPriceCurrencyCode() {
            return item.priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return item.priceAmountMicros;
        }

        public String getFormattedPrice() {
            return item.formattedPrice;
        }
    }
}
