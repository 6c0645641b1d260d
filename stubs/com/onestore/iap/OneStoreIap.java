// Stand-in for the ONE store in-app purchase SDK: a plain store whose user pays for nothing (every purchase is cancelled).
package com.onestore.iap;

import com.q1.stub.LocalStore;

public final class OneStoreIap extends LocalStore {

    public static final int SUCCESS = 0;
    public static final int CANCELED = 1;

    private static final OneStoreIap STORE = new OneStoreIap();

    private OneStoreIap() {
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
