/*
 * Sends payment events to the Reporter and then logs each event as JSON. Two overloads build the
 * event from a PaymentInfo through PaymentUtils.createEventParams. The other two build it from a
 * caller's map of values. Each pair has a variant that also records a result code and a message.
 */
package com.q1.sdk.abroad.pay.common;

import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.Map;

public class PayReport {

    public static void track(PaymentInfo paymentInfo, String action) {
        EventParams eventParams = PaymentUtils.createEventParams(paymentInfo);
        eventParams.setAction(action);
        Reporter.getInstance().trackUserEvent(eventParams);
        LogUtils.i("支付事件上报", "Acme事件上报, 事件名 = " + action + ", 事件属性 = " + GsonUtils.toJson(eventParams));
    }

    /**
     * The code and message are appended to the event's existing extra text instead of replacing
     * it.
     */
    public static void track(PaymentInfo paymentInfo, String action, int code, String message) {
        EventParams eventParams = PaymentUtils.createEventParams(paymentInfo);
        eventParams.setAction(action);

        String extra = eventParams.getExtra();
        // A null extra is treated as empty so the appended text does not begin with "null". For
        // example, extra "a=1;" with code 2 and message "x" becomes "a=1;code=2;message=x;".
        if(extra == null) {
            extra = "";
        }
        extra += "code=" + code + ";message=" + message + ";";
        eventParams.setExtra(extra);

        Reporter.getInstance().trackUserEvent(eventParams);
        LogUtils.i("支付事件上报", "Acme事件上报, 事件名 = " + action + ", 事件属性 = " + GsonUtils.toJson(eventParams));
    }

    /**
     * The map is passed to the builder unchanged as the event's extra values.
     */
    public static void track(Map<String, Object> params, String action) {
        EventParams eventParams = new EventParams.Builder()
                .action(action)
                .extras(params)
                .build();
        Reporter.getInstance().trackUserEvent(eventParams);
        LogUtils.i("支付事件上报", "Acme事件上报, 事件名 = " + action + ", 事件属性 = " + GsonUtils.toJson(eventParams));
    }

    public static void track(Map<String, Object> params, String action, int code, String message) {
        // This writes "code" and "message" into the caller's own map and replaces any earlier
        // values under those keys. The change is still in the map after the call returns.
        params.put("code", code);
        params.put("message", message);

        EventParams eventParams = new EventParams.Builder()
                .action(action)
                .extras(params)
                .build();
        Reporter.getInstance().trackUserEvent(eventParams);
        LogUtils.i("支付事件上报", "Acme事件上报, 事件名 = " + action + ", 事件属性 = " + GsonUtils.toJson(eventParams));
    }
}
