package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Google 购买数据转为支付流程数据。The order fields come back from the obfuscated ids set at launch:
 * accountId = Base64(PaymentUtils.wrapperOrderInfo), profileId = Base64("IC*uuid*productType").
 */
public class BillingClientConvertUtils {

    public static PaymentInfo parsePurchase(Purchase purchase) {
        // Defaults to payType 1 (a google product); a subs profile switches it to 6 below.
        PaymentInfo paymentInfo = new PaymentInfo.Builder()
                .payType(1)
                .state(PaymentInfo.State.UNPURCHASED)
                .build();
        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
        if (identifiers != null) {
            String extra = decode(identifiers.getObfuscatedAccountId());
            paymentInfo.setExtra(extra);
            // The decoded account id is kept whole as extra, so PayCheck sends it back unchanged
            // to the server.
            readOrderInfo(paymentInfo, extra);
            String profile = decode(identifiers.getObfuscatedProfileId());
            String[] parts = profile == null ? new String[0] : profile.split("\\*");
            // Example: IC*u1*subs splits into three parts, giving productType subs and payType 6;
            // fewer parts leave both unchanged.
            if (parts.length >= 3) {
                paymentInfo.setProductType(parts[2]);
                if (BillingClient.ProductType.SUBS.equals(parts[2])) {
                    paymentInfo.setPayType(6);
                }
            }
            paymentInfo.setPlatformObfuscatedAccountId(identifiers.getObfuscatedAccountId());
            paymentInfo.setPlatformObfuscatedProfileId(identifiers.getObfuscatedProfileId());
        }
        // The purchase's first product fills the id only when none was set; a purchase with no
        // products leaves it empty.
        if (TextUtils.isEmpty(paymentInfo.getProductId()) && purchase.getProducts().size() > 0) {
            paymentInfo.setProductId(purchase.getProducts().get(0));
        }
        // Computed after the profile check, so a subscription gets the platform of type 6.
        paymentInfo.setPlatform(PaymentUtils.getPlatform(paymentInfo.getPayType()));
        paymentInfo.setPlatformOrderId(purchase.getOrderId());
        paymentInfo.setPlatformPurchaseData(purchase.getOriginalJson());
        paymentInfo.setPlatformDataSignature(purchase.getSignature());
        return paymentInfo;
    }

    /**
     * The purchase of the payment in progress keeps the game's own paymentInfo; any other purchase
     * (or none in progress) is rebuilt from the purchase.
     */
    public static PaymentInfo parsePurchase(Purchase purchase, PaymentInfo current) {
        PaymentInfo parsed = parsePurchase(purchase);
        // TextUtils.equals treats two nulls as equal, so a running payment without an SDK order id
        // also absorbs a purchase that carries none.
        if (current == null || !TextUtils.equals(current.getSdkOrderID(), parsed.getSdkOrderID())) {
            return parsed;
        }
        // Only the store fields are copied; the game's amounts, role data and state on current
        // stay as they were.
        current.setPlatformOrderId(parsed.getPlatformOrderId());
        current.setPlatformPurchaseData(parsed.getPlatformPurchaseData());
        current.setPlatformDataSignature(parsed.getPlatformDataSignature());
        current.setPlatformObfuscatedAccountId(parsed.getPlatformObfuscatedAccountId());
        current.setPlatformObfuscatedProfileId(parsed.getPlatformObfuscatedProfileId());
        return current;
    }

    public static List<PaymentInfo> parsePurchase(List<Purchase> purchases, String productId) {
        List<PaymentInfo> list = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(productId)) {
                list.add(parsePurchase(purchase));
            }
        }
        return list;
    }

    private static void readOrderInfo(PaymentInfo paymentInfo, String extra) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(extra);
            // optString with a null fallback leaves the id null when the key is absent.
            paymentInfo.setSdkOrderID(json.optString("sdkOrderID", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String decode(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Any decode or charset failure is logged and turns into null, which the callers treat
            // like an absent id.
            return new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
