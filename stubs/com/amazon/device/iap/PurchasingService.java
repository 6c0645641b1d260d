// Stand-in for Amazon In-App Purchasing (PurchasingService): a plain store whose user pays for nothing (every purchase FAILED).
package com.amazon.device.iap;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PurchasingService {

    public static final int SUCCESSFUL = 0;
    public static final int FAILED = 1;

    /** A purchase receipt of the store's user; it stays unfulfilled until notifyFulfillment. */
    public static class Receipt {
        private final String receiptId;
        private final String sku;

        public Receipt(String receiptId, String sku) {
            this.receiptId = receiptId;
            this.sku = sku;
        }

        public String getReceiptId() {
            return receiptId;
        }

        public String getSku() {
            return sku;
        }

        public String getUserId() {
            return USER_ID;
        }
    }

    /** The store's user: the receipt of the purchase it completes, or null when it fails or cancels. */
    public interface Buyer {
        Receipt buy(String sku);
    }

    /** The stand-in's user completes no purchase. */
    public static final Buyer UNPAID = new Buyer() {
        @Override
        public Receipt buy(String sku) {
            return null;
        }
    };

    public interface PurchaseListener {
        void onPurchaseResponse(int status, Receipt receipt);
    }

    public interface UpdatesListener {
        void onPurchaseUpdatesResponse(List<Receipt> receipts);
    }

    private static final String USER_ID = "amzn1.account." + UUID.randomUUID().toString().replace("-", "");
    private static final List<Receipt> unfulfilled = new ArrayList<>();
    private static Buyer buyer = UNPAID;

    private PurchasingService() {
    }

    /** Only tests put in a buyer other than UNPAID. */
    public static synchronized void setBuyer(Buyer storeBuyer) {
        buyer = storeBuyer;
    }

    public static void purchase(String sku, final PurchaseListener listener) {
        final Receipt receipt;
        synchronized (PurchasingService.class) {
            receipt = buyer.buy(sku);
            if (receipt != null) {
                unfulfilled.add(receipt);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(receipt != null ? SUCCESSFUL : FAILED, receipt);
            }
        });
    }

    public static void getPurchaseUpdates(final UpdatesListener listener) {
        final List<Receipt> receipts;
        synchronized (PurchasingService.class) {
            receipts = new ArrayList<>(unfulfilled);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(receipts);
            }
        });
    }

    public static synchronized void notifyFulfillment(String receiptId) {
        for (Receipt receipt : unfulfilled) {
            if (receipt.receiptId.equals(receiptId)) {
                unfulfilled.remove(receipt);
                return;
            }
        }
    }
}
