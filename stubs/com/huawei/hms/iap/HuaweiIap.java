// Stand-in for Huawei In-App Purchases (HMS IAP): a plain store whose user pays for nothing (every purchase is cancelled).
package com.huawei.hms.iap;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class HuaweiIap {

    public static final int SUCCESS = 0;
    public static final int CANCELED = 60000;

    /** An owned purchase: its data (JSON, with the token that consumes it) and the store's signature over it. */
    public static class Purchase {
        private final String purchaseData;
        private final String signature;

        public Purchase(String purchaseData, String signature) {
            this.purchaseData = purchaseData;
            this.signature = signature;
        }

        public String getPurchaseToken() {
            try {
                return new JSONObject(purchaseData).optString("purchaseToken");
            } catch (JSONException e) {
                return "";
            }
        }

        public String getPurchaseData() {
            return purchaseData;
        }

        public String getSignature() {
            return signature;
        }
    }

    /** The store's user: the purchase it completes, or null when it cancels. */
    public interface Buyer {
        Purchase buy(String productId, String developerPayload);
    }

    /** The stand-in's user cancels every purchase. */
    public static final Buyer UNPAID = new Buyer() {
        @Override
        public Purchase buy(String productId, String developerPayload) {
            return null;
        }
    };

    public interface PurchaseListener {
        void onResult(int code, Purchase purchase);
    }

    public interface OwnedListener {
        void onResult(List<Purchase> purchases);
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static Buyer buyer = UNPAID;

    private HuaweiIap() {
    }

    /** Only tests put in a buyer other than UNPAID. */
    public static synchronized void setBuyer(Buyer storeBuyer) {
        buyer = storeBuyer;
    }

    public static void purchase(String productId, String developerPayload, final PurchaseListener listener) {
        final Purchase purchase;
        synchronized (HuaweiIap.class) {
            purchase = buyer.buy(productId, developerPayload);
            if (purchase != null) {
                owned.add(purchase);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(purchase != null ? SUCCESS : CANCELED, purchase);
            }
        });
    }

    public static void obtainOwnedPurchases(final OwnedListener listener) {
        final List<Purchase> list;
        synchronized (HuaweiIap.class) {
            list = new ArrayList<>(owned);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(list);
            }
        });
    }

    public static synchronized void consume(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                owned.remove(purchase);
                return;
            }
        }
    }
}
