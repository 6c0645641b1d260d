/*
 * Drives the purchase paths of Q1SDKWrapper. setUp resets SdkServer and loads the billing
 * catalogue with an account that does not pay; tests then swap in a PayingAccount or an Amazon
 * buyer, pay through the wrapper and wait for the pay callback. An order is first added at
 * SdkServer (MOrderAdd), the store purchase carries the SDK's order id in its account id, and the
 * SDK then confirms the order at SdkServer. The tests check this through SdkServer.order and
 * request counts. GameHost.payTap spaces every pay past the SDK's two-second repeat guard. Product
 * info, refused server calls and a points reward are covered too.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.Base64;

import com.amazon.device.iap.PurchasingService;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.q1.stub.server.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The pay jobs as the game runs them through Q1SDKWrapper, against the server stand-in and the
 * Google Play billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** What the game's pay callback heard: "ok:code" or "error:code". */
    static final class Pay implements IQ1SdkPayCallback {
        /**
         * Volatile because the SDK may answer from another thread while waitUntil polls this field
         * on the test thread.
         */
        volatile String result;

        @Override
        public void onResponse(int code, String msg) {
            result = "ok:" + code;
        }

        @Override
        public void onErrorResponse(int code, String msg) {
            result = "error:" + code;
        }
    }

    /** A Google Play account whose user pays, owning the earlier purchases given; test code alone. */
    static final class PayingAccount implements BillingClient.Account {
        /**
         * Purchases the account already owns, which the billing client hands to the SDK when it
         * asks for earlier purchases.
         */
        final List<Purchase> earlier = new ArrayList<>();
        volatile String sdkOrderId;

        @Override
        public List<Purchase> earlier() {
            return earlier;
        }

        @Override
        public Purchase buy(String packageName, String productId, String accountId, String profileId) {
            try {
                // accountId is Base64 of a JSON object whose sdkOrderID is kept, so the test can
                // later look that order up at SdkServer.
                sdkOrderId = new JSONObject(new String(Base64.decode(accountId, Base64.DEFAULT), "UTF-8"))
                        .getString("sdkOrderID");
                return purchase(packageName, productId, accountId, profileId);
            } catch (Exception e) {
                // A malformed accountId fails the test instead of returning no purchase.
                throw new AssertionError(e);
            }
        }

        static Purchase purchase(String packageName, String productId, String accountId, String profileId) throws Exception {
            // nanoTime keeps the order id and token of each purchase distinct within a run.
            JSONObject json = new JSONObject().put("orderId", "GPA.3345-" + System.nanoTime())
                    .put("packageName", packageName).put("productId", productId).put("purchaseState", 0)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseToken", "token" + System.nanoTime())
                    .put("quantity", 1).put("acknowledged", false);
            if (accountId != null) {
                json.put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", profileId);
            }
            return new Purchase(json.toString(), "c2lnbmVk");
        }
    }

    /** Pays as the game does, after the repeat guard of the previous tap. */
    private static String pay(String orderItem, String orderNo) throws InterruptedException {
        GameHost.payTap();
        Pay cb = new Pay();
        // The sign is built from the order number, so each call sends its own.
        Q1SDKWrapper.pay(3, "100201", "0.99", orderItem, orderNo, "sign-" + orderNo, "7001", "USD", "", cb);
        GameHost.waitUntil(() -> cb.result != null);
        return cb.result;
    }

    @Before
    public void setUp() {
        SdkServer.reset();
        // Prices are in micros, so 990000 is 0.99 USD; vip_month is the one subscription.
        BillingClient.setCatalogue(
                new BillingClient.CatalogueItem("gems_60", "inapp", "60 gems", "A pouch", 990000, "USD", "$0.99"),
                new BillingClient.CatalogueItem("gems_300", "inapp", "300 gems", "A chest", 4990000, "USD", "$4.99"),
                new BillingClient.CatalogueItem("vip_month", "subs", "VIP", "A month", 2990000, "USD", "$2.99"));
        // UNPAID is the default account, so a pay made without a PayingAccount ends unpaid.
        BillingClient.setAccount(BillingClient.UNPAID);
    }

    @Test
    public void googlePayIsCancelledUnpaidAndConfirmedAtTheServerWhenPaid() throws Exception {
        GameHost.start();
        GameHost.payTap();
        Pay cb = new Pay();
        Q1SDKWrapper.pay(3, "100201", "0.99", "gems_60", "G1", "sign", "7001", "USD", "", cb);
        // a second tap within two seconds is dropped
        Q1SDKWrapper.pay(3, "100201", "0.99", "gems_60", "G2", "sign", "7001", "USD", "", cb);
        GameHost.waitUntil(() -> cb.result != null);
        // A single answer of error 1003 and a single MOrderAdd show that the unpaid purchase ended
        // the pay and the dropped tap sent nothing.
        assertEquals("error:1003", cb.result);
        assertEquals(1, GameHost.requests("MOrderAdd"));

        PayingAccount account = new PayingAccount();
        BillingClient.setAccount(account);
        assertEquals("ok:1001", pay("gems_60", "G3"));
        // Confirmation happens after the ok callback, so the test polls SdkServer's order record
        // until confirmed is "true".
        GameHost.waitUntil(() -> "true".equals(SdkServer.order(account.sdkOrderId).get("confirmed")));
        // orderNo G3 shows that the sdkOrderID carried in the purchase leads back to the game's
        // order.
        assertEquals("G3", SdkServer.order(account.sdkOrderId).get("orderNo"));
        assertEquals(1, GameHost.requests("GooglePlay/PayOrderConfirmV2"));
        // consumed after the confirmation, so it can be bought again
        assertEquals("ok:1001", pay("gems_60", "G4"));
    }

    @Test
    public void subscriptionIsConfirmedAtTheServer() throws Exception {
        Activity activity = GameHost.start();
        // After init with 6 and onResume, the subscription goes through SubOrderConfirm, and its
        // request carries productType=2.
        Q1SDKWrapper.init(activity, 6);
        Q1SDKWrapper.onResume();
        PayingAccount account = new PayingAccount();
        BillingClient.setAccount(account);
        assertEquals("ok:1001", pay("vip_month", "S1"));
        GameHost.waitUntil(() -> "true".equals(SdkServer.order(account.sdkOrderId).get("confirmed")));
        assertEquals(1, GameHost.requests("GooglePlay/SubOrderConfirm"));
        assertEquals(1, GameHost.requests("productType=2"));
    }

    @Test
    public void amazonPurchaseWhoseConfirmFailedIsConfirmedAndFulfilledAfterARestart() throws Exception {
        Activity activity = GameHost.start();
        Q1SDKWrapper.init(activity, 5);
        // Confirm is refused while paying, so the pay ends in error 2006 and the receipt is not
        // yet fulfilled.
        SdkServer.refuse("/Amazon/PayOrderConfirm", 0);
        PurchasingService.setBuyer(sku -> new PurchasingService.Receipt("amzn-" + System.nanoTime(), sku));
        // The finally block puts back the unpaid buyer even if the assertion fails, since the
        // buyer is set on the static PurchasingService.
        try {
            assertEquals("error:2006", pay("gems_60", "A1"));
        } finally {
            PurchasingService.setBuyer(PurchasingService.UNPAID);
        }
        SdkServer.accept("/Amazon/PayOrderConfirm");
        // the game is closed and started again: the restore on resume confirms the order
        Q1SDKWrapper.init(Robolectric.buildActivity(Activity.class).setup().get(), 5);
        Q1SDKWrapper.onResume();
        GameHost.waitUntil(() -> "true".equals(SdkServer.order("SO1000001").get("confirmed")));
        // the server marks the order confirmed before its answer reaches the SDK, which then fulfils
        boolean[] fulfilled = {false};
        GameHost.waitUntil(() -> {
            // The purchase updates are asked for on each poll; an empty receipt list means the
            // purchase was fulfilled.
            PurchasingService.getPurchaseUpdates(receipts -> fulfilled[0] = receipts.isEmpty());
            return fulfilled[0];
        });
    }

    @Test
    public void orderTheServerRefusesFailsWith2003AfterRetries() throws Exception {
        GameHost.start();
        SdkServer.refuse("/MOrderAdd", 5);
        // With MOrderAdd refused, the pay gives up after three requests and answers 2003.
        assertEquals("error:2003", pay("gems_60", "R1"));
        assertEquals(3, GameHost.requests("MOrderAdd"));
    }

    @Test
    public void productInfoComesFromTheCacheOrAQuery() throws Exception {
        GameHost.start();
        // Querying gems_60 alone fills the SDK's product cache before productsInfo is asked.
        Q1SDKWrapper.querySkuDetailsAsync("gems_60");
        GameHost.waitUntil(() -> !Q1SdkOpenApi.queryCachedProducts().isEmpty());

        // one of two cached: the query fills in the rest
        JSONObject products = new JSONObject(GameHost.productsInfo("gems_60;gems_300"));
        // Status 1 with both products when one came from the cache and the other from a query.
        assertEquals(1, products.getInt("status"));
        assertEquals(2, products.getJSONArray("products").length());

        // Asking again for the same pair is served from the cache, as the message says.
        assertEquals("获取 缓存数据 成功", new JSONObject(GameHost.productsInfo("gems_60;gems_300")).getString("message"));

        // gems_999 is not in the catalogue, and the answer is status 2.
        assertEquals(2, new JSONObject(GameHost.productsInfo("gems_60;gems_999")).getInt("status"));
    }

    @Test
    public void pointsRewardTheServerAlreadyDeliveredIsReportedToThePlayer() throws Exception {
        PayingAccount account = new PayingAccount();
        // An owned gems_point purchase with no account id, present before start, is what the
        // points flow finds later.
        account.earlier.add(PayingAccount.purchase(RuntimeEnvironment.getApplication().getPackageName(),
                "gems_point", null, null));
        BillingClient.setAccount(account);
        GameHost.start();
        Q1UserInfo user = GameHost.login(Q1SDKWrapper::guestLogin);
        // loginInfo passes the role's details after the guest login; the server's settings are
        // awaited next.
        Q1SDKWrapper.loginInfo(3, 7001, "hero", 10, String.valueOf(user.getUserId()), "");
        // the server's settings (points offered to the game, "1") have arrived
        GameHost.waitUntil(() -> "1".equals(SpUtils.getString("GooglePlayBtn", "0")));
        // Once the setting reads "1", onResume loads the points data, whose only product id is
        // gems_point.
        Q1SDKWrapper.onResume();
        GameHost.waitUntil(() -> Q1SDKWrapper.getGooglePointsData() != null);
        assertEquals(Collections.singletonList("gems_point"), Arrays.asList(Q1SDKWrapper.getProductIds()));

        SdkServer.refuse("/order/googleplayexchange", 2);
        Q1SDKWrapper.requestGooglePoints("9001", 1);
        GameHost.waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.str_point_fail_repeat)
                .equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the player sees the repeat-failure toast, and SdkServer counted
        // exactly one exchange request.
        assertEquals(1, SdkServer.requests().stream().filter(r -> r.endsWith("order/googleplayexchange")).count());
    }
}
