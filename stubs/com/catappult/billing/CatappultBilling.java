// Stand-in for Catappult web payments: opening a payment URL answers UNPAID (cancelled) unless a test sets it paid.
package com.catappult.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class CatappultBilling {

    public static final int SUCCESS = 0;
    public static final int CANCELED = 1;

    public interface PaymentListener {
        /** transactionId is null unless the payment completed. */
        void onResult(int code, String transactionId);
    }

    private static boolean paid = false;

    private CatappultBilling() {
    }

    /** Only tests switch the store to paid: a payment page then completes. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void launch(String paymentUrl, final PaymentListener listener) {
        final boolean completed;
        synchronized (CatappultBilling.class) {
            completed = paid;
        }
        final String transactionId = completed ? UUID.randomUUID().toString() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(completed ? SUCCESS : CANCELED, transactionId);
            }
        });
    }
}
