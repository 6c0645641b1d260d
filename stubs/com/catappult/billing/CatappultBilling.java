// Stand-in for Catappult web payments: the user of an opened payment URL pays for nothing (cancelled).
package com.catappult.billing;

import android.os.Handler;
import android.os.Looper;

public final class CatappultBilling {

    public static final int SUCCESS = 0;
    public static final int CANCELED = 1;

    public interface PaymentListener {
        /** transactionId is null unless the payment completed. */
        void onResult(int code, String transactionId);
    }

    /** The user of a payment page: the transaction id of the payment it completes, or null when it cancels. */
    public interface Payer {
        String pay(String paymentUrl);
    }

    /** The stand-in's user cancels every payment page. */
    public static final Payer UNPAID = new Payer() {
        @Override
        public String pay(String paymentUrl) {
            return null;
        }
    };

    private static Payer payer = UNPAID;

    private CatappultBilling() {
    }

    /** Only tests put in a payer other than UNPAID. */
    public static synchronized void setPayer(Payer pagePayer) {
        payer = pagePayer;
    }

    public static void launch(String paymentUrl, final PaymentListener listener) {
        final String transactionId;
        synchronized (CatappultBilling.class) {
            transactionId = payer.pay(paymentUrl);
        }
        final boolean completed = transactionId != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(completed ? SUCCESS : CANCELED, transactionId);
            }
        });
    }
}
