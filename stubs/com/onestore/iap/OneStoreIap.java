// Stand-in for the ONE store in-app purchase SDK: a plain store that answers UNPAID (cancelled) unless a test sets it paid.
package com.onestore.iap;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class OneStoreIap {

    public static final int SUCCESS = 0;
    public static final int CANCELED = 1;

    /** An owned purchase: its data (JSON), a signature over it and the token that consumes it. */
    public static class Purchase {
        private final String purchaseToken = UUID.randomUUID().toString().replace("-", "");
        private final String purchaseData;

        Purchase(String productId, String developerPayload) {
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", "ONE" + System.currentTimeMillis());
                json.put("productId", productId);
                json.put("purchaseToken", purchaseToken);
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("developerPayload", developerPayload);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            purchaseData = json.toString();
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public String getPurchaseData() {
            return purchaseData;
        }

        public String getSignature() {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes("UTF-8"));
                return Base64.encodeToString(digest, Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public interface PurchaseListener {
        void onResult(int code, Purchase purchase);
    }

    public interface OwnedListener {
        void onResult(List<Purchase> purchases);
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid = false;

    private OneStoreIap() {
    }

    /** Only tests switch the store to paid: a purchase then completes. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void purchase(String productId, String developerPayload, final PurchaseListener listener) {
        final Purchase purchase;
        synchronized (OneStoreIap.class) {
            purchase = paid ? new Purchase(productId, developerPayload) : null;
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
        synchronized (OneStoreIap.class) {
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
            if (purchase.purchaseToken.equals(purchaseToken)) {
                owned.remove(purchase);
                return;
            }
        }
    }
}
