// Stand-in for Amazon In-App Purchasing (PurchasingService): a plain store that answers UNPAID (FAILED) unless a test sets it paid.
package com.amazon.device.iap;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PurchasingService {

    public static final int SUCCESSFUL = 0;
    public static final int FAILED = 1;

    /** A purchase receipt; it stays unfulfilled until notifyFulfillment. */
    public static class Receipt {
        private final String receiptId = UUID.randomUUID().toString();
        private final String sku;

        Receipt(String sku) {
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

    public interface PurchaseListener {
        void onPurchaseResponse(int status, Receipt receipt);
    }

    public interface UpdatesListener {
        void onPurchaseUpdatesResponse(List<Receipt> receipts);
    }

    private static final String USER_ID = "amzn1.account." + UUID.randomUUID().toString().replace("-", "");
    private static final List<Receipt> unfulfilled = new ArrayList<>();
    private static boolean paid = false;

    private PurchasingService() {
    }

    /** Only tests switch the store to paid: a purchase then completes. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void purchase(String sku, final PurchaseListener listener) {
        final Receipt receipt;
        synchronized (PurchasingService.class) {
            receipt = paid ? new Receipt(sku) : null;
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
