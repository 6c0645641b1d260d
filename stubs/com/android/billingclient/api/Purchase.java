// Stand-in for Google Play Billing's Purchase: one purchase kept by the billing stand-in.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    final String productType;
    private final String productId;
    private final String orderId;
    private final String packageName;
    private final String purchaseToken;
    private final long purchaseTime;
    private final AccountIdentifiers accountIdentifiers;
    boolean acknowledged;

    Purchase(String productId, String productType, String packageName, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.productId = productId;
        this.productType = productType;
        this.packageName = packageName;
        this.orderId = "GPA." + UUID.randomUUID().toString().substring(0, 18);
        this.purchaseToken = UUID.randomUUID().toString().replace("-", "");
        this.purchaseTime = System.currentTimeMillis();
        this.accountIdentifiers = obfuscatedAccountId == null && obfuscatedProfileId == null
                ? null : new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getQuantity() {
        return 1;
    }

    public String getOriginalJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", purchaseTime);
            json.put("purchaseState", 0);
            json.put("purchaseToken", purchaseToken);
            json.put("quantity", 1);
            json.put("acknowledged", acknowledged);
            if (accountIdentifiers != null) {
                json.put("obfuscatedAccountId", accountIdentifiers.getObfuscatedAccountId());
                json.put("obfuscatedProfileId", accountIdentifiers.getObfuscatedProfileId());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** A digest of the purchase data, standing in for the store's signature over it. */
    public String getSignature() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(getOriginalJson().getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
