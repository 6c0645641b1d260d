// Shared by the Huawei IAP and ONE store stand-ins: a store kept in memory whose user pays for nothing unless a test puts in a buyer.
package com.q1.stub;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocalStore {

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

    private final int success;
    private final int canceled;
    private final List<Purchase> owned = new ArrayList<>();
    private Buyer buyer = UNPAID;

    protected LocalStore(int success, int canceled) {
        this.success = success;
        this.canceled = canceled;
    }

    protected synchronized void putBuyer(Buyer storeBuyer) {
        buyer = storeBuyer;
    }

    protected void buy(String productId, String developerPayload, final PurchaseListener listener) {
        final Purchase purchase;
        synchronized (this) {
            purchase = buyer.buy(productId, developerPayload);
            if (purchase != null) {
                owned.add(purchase);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(purchase != null ? success : canceled, purchase);
            }
        });
    }

    protected void owned(final OwnedListener listener) {
        final List<Purchase> list;
        synchronized (this) {
            list = new ArrayList<>(owned);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(list);
            }
        });
    }

    protected synchronized void consumeToken(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                owned.remove(purchase);
                return;
            }
        }
    }
}
