// Stand-in for Google Play Billing's BillingClient: a plain store whose user pays for nothing (every purchase flow is cancelled).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the catalogue, the owned purchases and the account in static fields that every client
 * shares, and answers on the main looper, unlike the library, which asks the Play Store service.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** One product on sale; the example and the tests fill the catalogue with setCatalogue. */
    public static class CatalogueItem {
        final String productId;
        final String productType;
        final String title;
        final String description;
        final long priceAmountMicros;
        final String priceCurrencyCode;
        final String formattedPrice;

        public CatalogueItem(String productId, String productType, String title, String description,
                             long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
            this.productId = productId;
            this.productType = productType;
            this.title = title;
            this.description = description;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }
    }

    /** The store account's side of the store: what it owns already and what its user buys. */
    public interface Account {
        /** Purchases made outside this session (e.g. Play Points rewards), owned when the account is set. */
        List<Purchase> earlier();

        /** The purchase the user completes in a launched flow, or null when the user cancels. */
        Purchase buy(String packageName, String productId, String obfuscatedAccountId, String obfuscatedProfileId);
    }

    /** The stand-in's account owns nothing and cancels every purchase flow. */
    public static final Account UNPAID = new Account() {
        @Override
        public List<Purchase> earlier() {
            return new ArrayList<>();
        }

        @Override
        public Purchase buy(String packageName, String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
            return null;
        }
    };

    private static final List<CatalogueItem> catalogue = new ArrayList<>();
    /** Purchases owned by the store account, kept across clients until consumed. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static Account account = UNPAID;

    public static synchronized void setCatalogue(CatalogueItem... items) {
        catalogue.clear();
        catalogue.addAll(Arrays.asList(items));
    }

    /** Puts in the store account (only tests set one other than UNPAID); it then owns its earlier purchases. */
    public static synchronized void setAccount(Account storeAccount) {
        account = storeAccount;
        owned.clear();
        owned.addAll(storeAccount.earlier());
    }

    private final PurchasesUpdatedListener listener;
    private final String packageName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.packageName = context.getPackageName();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has no effect here; the library's build throws unless pending purchases are enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a null listener, and launchBillingFlow then skips the callback; the library's
         * build throws without one.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /**
     * Always reports OK and never calls onBillingServiceDisconnected; the library's connection to
     * the Play Store can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The stand-in knows no optional features. */
    public BillingResult isFeatureSupported(String feature) {
        // The library answers OK for the features the device supports.
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "feature not supported: " + feature);
    }

    private static boolean longerThan64(String id) {
        return id != null && id.length() > 64;
    }

    /**
     * Runs without startConnection, as do the query, acknowledge and consume calls; the library
     * answers SERVICE_DISCONNECTED while the client is not ready.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String productId = params.productId();
        final String productType = params.productType();
        final BillingResult answer;
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (findItem(productId, productType) == null) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "item not in catalogue: " + productId);
            }
            if (longerThan64(params.obfuscatedAccountId) || longerThan64(params.obfuscatedProfileId)) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "obfuscated ids are limited to 64 characters");
            }
            Purchase purchase;
            if (findOwned(productId) != null) {
                answer = result(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
            } else if ((purchase = account.buy(packageName, productId, params.obfuscatedAccountId,
                    params.obfuscatedProfileId)) == null) {
                answer = result(BillingResponseCode.USER_CANCELED, "user canceled");
            } else {
                owned.add(purchase);
                purchases.add(purchase);
                answer = result(BillingResponseCode.OK, "");
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(answer, purchases.isEmpty() ? null : purchases);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                CatalogueItem item = findItem(sku, params.type);
                if (item != null) {
                    list.add(new SkuDetails(item));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.products) {
                CatalogueItem item = findItem(product.productId, product.productType);
                if (item != null) {
                    list.add(new ProductDetails(item));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (typeOf(purchase.getProducts().get(0)).equals(params.productType)) {
                    list.add(purchase);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult answer;
        synchronized (BillingClient.class) {
            Purchase purchase = findByToken(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            answer = purchase != null ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "purchase not found");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final BillingResult answer;
        synchronized (BillingClient.class) {
            Purchase purchase = findByToken(params.purchaseToken);
            owned.remove(purchase);
            answer = purchase != null ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "purchase not found");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(answer, params.purchaseToken);
            }
        });
    }

    private static CatalogueItem findItem(String productId, String productType) {
        for (CatalogueItem item : catalogue) {
            if (item.productId.equals(productId) && item.productType.equals(productType)) {
                return item;
            }
        }
        return null;
    }

    /** A product's type from the catalogue; one not on sale counts as one-time. */
    private static String typeOf(String productId) {
        for (CatalogueItem item : catalogue) {
            if (item.productId.equals(productId)) {
                return item.productType;
            }
        }
        return ProductType.INAPP;
    }

    private static Purchase findOwned(String productId) {
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    private static Purchase findByToken(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}
