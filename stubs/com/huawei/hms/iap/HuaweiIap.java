// Stand-in for Huawei In-App Purchases (HMS IAP): a plain store whose user pays for nothing (every purchase is cancelled).
package com.huawei.hms.iap;

import com.q1.stub.LocalStore;

public final class HuaweiIap extends LocalStore {

    public static final int SUCCESS = 0;
    public static final int CANCELED = 60000;

    private static final HuaweiIap STORE = new HuaweiIap();

    private HuaweiIap() {
        super(SUCCESS, CANCELED);
    }

    /** Only tests put in a buyer other than UNPAID. */
    public static void setBuyer(Buyer storeBuyer) {
        STORE.putBuyer(storeBuyer);
    }

    public static void purchase(String productId, String developerPayload, PurchaseListener listener) {
        STORE.buy(productId, developerPayload, listener);
    }

    public static void obtainOwnedPurchases(OwnedListener listener) {
        STORE.owned(listener);
    }

    public static void consume(String purchaseToken) {
        STORE.consumeToken(purchaseToken);
    }
}
