/*
 * Connects Google Play Billing results to the SDK's payment flow. Purchase queries from
 * queryPurchasesAsync feed lists into processPurchaseList, which skips purchases claimed by
 * GooglePointsManager and sends each remaining bought order to PayCheck for server confirmation;
 * subscriptions are acknowledged through subsPurchase using the billing client of the "googlePay"
 * manager. Results of a purchase flow arrive in dispatchPurchaseUpdated. Non-OK codes go through
 * dispatchPurchaseState, which moves to the main thread and either starts a BillingClientRetry
 * path or ends the flow with a fail or cancel callback. OK results are reported per purchase to
 * PayCallback and then run through processPurchaseList; every method is static and the class keeps
 * no fields.
 */
package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.MultiLanguage;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PayCheck;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.google.points.GooglePointsManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillingClientUtils {

    /**
     * Passing a null subType means each purchase keeps the product type parsed from the purchase
     * itself, and the points restore query below never runs.
     */
    public static void processPurchaseList(List<Purchase> purchaseList) {
        processPurchaseList(purchaseList, null);
    }

    /**
     * With no callback, server verification still happens but nobody hears its outcome.
     */
    public static void processPurchaseList(List<Purchase> purchaseList, String subType) {
        processPurchaseList(purchaseList, subType, null);
    }

    /**
     * 处理查询到的商品列表
     *
     * @param purchaseList   商品列表
     * @param subType        商品类型
     * @param resultCallback 服务端校验结果的回调
     */
    public static void processPurchaseList(List<Purchase> purchaseList, String subType, ResultCallback<Boolean> resultCallback) {
        LogUtils.d("支付流程", "开始检查 Google 是否存在已购买商品");
        // A null or empty list is only logged: resultCallback is never called in that case, so a
        // caller waiting on it gets no answer.
        if (purchaseList != null && purchaseList.size() > 0) {
            LogUtils.d("支付流程", "查询到已购买的商品，purchase 数量 = " + purchaseList.size());
            //处理商品
            for (Purchase purchase : purchaseList) {
                // Purchases for which checkGooglePoints returns true are left out of
                // processPurchase entirely.
                if (GooglePointsManager.checkGooglePoints(purchase)) {
                    continue;
                }
                // The same resultCallback is passed for every purchase in the list. It is not
                // called for pending purchases, acknowledged subscriptions or skipped points
                // purchases, so a caller may get one answer per verified purchase, or none.
                processPurchase(purchase, subType, resultCallback);
            }
            //对消耗型商品查询补单
            if (TextUtils.equals(subType, BillingClient.ProductType.INAPP)) {
                // Runs only when the caller passed INAPP explicitly, and after the loop no matter
                // how many purchases were skipped; a null subType never reaches it.
                GooglePointsManager.queryGooglePointsProducts();
            }
        } else {
            //已购买商品为空
            LogUtils.d("支付开发者提示", "查询到已购买的商品，purchase 数量 <=0");
        }
    }

    /**
     * 处理单个商品
     *
     * @param purchase       商品
     * @param subType        商品类型
     * @param resultCallback 服务端校验结果的回调
     */
    public static void processPurchase(Purchase purchase, String subType, ResultCallback<Boolean> resultCallback) {
        // subType overrides the parsed type only when non-empty, so null or "" keeps whatever type
        // the purchase itself yielded.
        PaymentInfo paymentInfo = BillingClientConvertUtils.parsePurchase(purchase);
        if (!TextUtils.isEmpty(subType)) {
            paymentInfo.setProductType(subType);
        }
        LogUtils.i("支付流程", "Google开始处理购买订单 , 订单状态 = " + purchase.getPurchaseState() + " 订单类型 = " + paymentInfo.getProductType() + " 游戏订单号 = " + paymentInfo.getOrderNo());
        //商品状态
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
                // Only acknowledged subscriptions stop here; an acknowledged INAPP purchase is not
                // filtered and still goes to the server.
                if (TextUtils.equals(paymentInfo.getProductType(), BillingClient.ProductType.SUBS) && purchase.isAcknowledged()) {
                    //已确认的订阅型商品不再处理
                    LogUtils.d("支付流程", "BillingClientUtils:processPurchase, 该订阅型商品已消耗，不再往下做处理。游戏订单号 = " + paymentInfo.getOrderNo());
                    return;
                }

                // An empty product type counts as one-time. Any other non-INAPP type, not only
                // SUBS, is confirmed at the server and then acknowledged as a subscription.
                if (TextUtils.isEmpty(paymentInfo.getProductType()) || paymentInfo.getProductType().equals(BillingClient.ProductType.INAPP)) {
                    // 将单次支付交给服务器处理
                    PayCheck.orderConfirm(paymentInfo, resultCallback);
                } else {
                    // Unlike the one-time path, the raw Purchase is passed along with the parsed
                    // info; subsPurchase in this class takes the same pair.
                    PayCheck.subsOrderConfirm(paymentInfo, purchase, resultCallback);
                }

                break;
            case Purchase.PurchaseState.PENDING:
                LogUtils.d("支付流程", "BillingClientUtils:processPurchase, 该订单还未付款，不再往下做处理。游戏订单号 = " + paymentInfo.getOrderNo());
                break;
        }
    }

    /**
     * 确认订阅型商品
     *
     * @param paymentInfo
     * @param purchase
     */
    public static void subsPurchase(PaymentInfo paymentInfo, Purchase purchase) {
        LogUtils.d("支付流程", "开始消费 Google 购买的订阅型商品");
        ReportHelper.track("purchaseConsume", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // The billing client is looked up from the "googlePay" manager on every call, so that
        // manager must be registered before this runs.
        getGooglePay().getBillingClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.i("支付流程", "在 Google 购买的商品消费成功, 商品ID = " + paymentInfo.getProductId() + "商品类型 = " + paymentInfo.getProductType());
                    ReportHelper.track("purchaseConsumeSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                } else {
                    LogUtils.i("支付流程", "在 Google 购买的商品消费失败, 商品ID = " + paymentInfo.getProductId() + "商品类型 = " + paymentInfo.getProductType());
                    HashMap<String, Object> map = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                    // The failure event carries the billing response code and debug message on top
                    // of the usual payment extras.
                    map.put("responseCode", billingResult.getResponseCode());
                    map.put("msg", billingResult.getDebugMessage());
                    ReportHelper.track("purchaseConsumeFail", map);
                }
            }
        });
    }

    /**
     * 使用异步等待查询
     *
     * @param billingClient 查询客户端
     * @param productType   查询类型
     */
    public static void refreshPurchasesAsync(BillingClient billingClient, final String productType) {
        // Passes productType as subType, so an INAPP refresh also triggers the points restore
        // query. A failed query arrives as an empty list, which processPurchaseList only logs.
        queryPurchasesAsync(billingClient, productType, new ResultCallback<List<Purchase>>() {
            @Override
            public void onResult(List<Purchase> purchaseList) {
                BillingClientUtils.processPurchaseList(purchaseList, productType);
            }
        });
    }

    /**
     * 手动补单
     *
     * @param billingClient 查询客户端
     * @param productType   查询类型
     * @param productId     查询商品ID
     * @param sdkOrderId    sdk订单唯一标识
     */
    public static void refreshPurchasesAsync(BillingClient billingClient, final String productType, final String productId, final String sdkOrderId, final ResultCallback<Integer> resultCallback) {
        // resultCallback answers 0 when the server verified a purchase, 1 when there is nothing to
        // resume or verification failed, and 2 when the given sdkOrderId is already among the
        // owned purchases.
        queryPurchasesAsync(billingClient, productType, new ResultCallback<List<Purchase>>() {
            @Override
            public void onResult(List<Purchase> purchaseList) {
                // 1 is the default answer for every early exit below.
                int result = 1;
                if (purchaseList == null || purchaseList.size() == 0) {
                    LogUtils.i("支付流程", "List<Purchase> 为空，不重新拉起支付");
                    resultCallback.onResult(result);
                    return;
                }
                // If converting the purchases for productId yields no PaymentInfo, the answer is 1
                // and the purchases are not processed at all.
                List<PaymentInfo> paymentInfoList = BillingClientConvertUtils.parsePurchase(purchaseList, productId);
                if (paymentInfoList.size() == 0) {
                    LogUtils.i("支付流程", "List<PaymentInfo> 为空，不重新拉起支付");
                    resultCallback.onResult(result);
                    return;
                }
                for (PaymentInfo paymentInfo : paymentInfoList) {
                    // 如果订单提前完成，则返回“已完成”
                    if (TextUtils.equals(sdkOrderId, paymentInfo.getSdkOrderID())) {
                        LogUtils.i("支付流程", "当前sdk订单号：" + sdkOrderId + " 已完成，不重新拉起支付");
                        result = 2;
                        resultCallback.onResult(result);
                        processPurchaseList(purchaseList, productType);
                        return;
                    }
                }
                // 交由服务端处理未完成订单，按校验结果回调
                processPurchaseList(purchaseList, productType, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean verifySuccess) {
                        if (verifySuccess) {
                            resultCallback.onResult(0);
                        } else {
                            resultCallback.onResult(1);
                        }
                    }
                });
            }
        });
    }

    /**
     * 异步查询购买列表
     *
     * @param billingClient 查询使用的客户端
     * @param productType   查询类型 subs 或 inapp
     * @param callback      查询结果的回调
     */
    public static void queryPurchasesAsync(final BillingClient billingClient, final String productType, final ResultCallback<List<Purchase>> callback) {
        LogUtils.d("支付开发者提示", "用户屏幕焦点发生变化时, 请求查询是否存在已购买商品, 查询类型 = " + productType);
        // This PaymentInfo exists only to build the tracking extras for the queryPurchase events.
        PaymentInfo paymentInfo = new PaymentInfo.Builder()
                .payType(1)
                .platform(PaymentUtils.getPlatform(1))
                .build();
        ReportHelper.track("queryPurchase", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(productType)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // On success the list is handed over as received; on failure the callback
                        // gets an empty list, so callers cannot tell a failed query from having no
                        // purchases.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtils.d("支付开发者提示", "请求查询已购买商品结果成功");
                            ReportHelper.track("queryPurchaseSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                            if (callback != null) {
                                callback.onResult(list);
                            }
                        } else {
                            LogUtils.d("支付开发者提示", "请求查询已购买商品结果失败");
                            HashMap<String, Object> map = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                            map.put("code", billingResult.getResponseCode());
                            map.put("message", billingResult.getDebugMessage());
                            ReportHelper.track("queryPurchaseFail", map);
                            if (callback != null) {
                                callback.onResult(new ArrayList<>());
                            }
                        }
                    }
                });
    }

    /**
     * 切换到主线程处理支付结果
     *
     * @param debugMessage
     */
    public static void dispatchPurchaseState(final PaymentInfo paymentInfo, final int responseCode, final String debugMessage) {
        //切换到主线程
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {

                dispatchPurchaseStateOnUiThread(paymentInfo, responseCode, debugMessage);
            }
        });
    }

    /**
     * 运行在主线程处理支付结果
     *
     * @param responseCode
     * @param debugMessage
     */
    public static void dispatchPurchaseStateOnUiThread(PaymentInfo paymentInfo, int responseCode, String debugMessage) {
        // Without payment info there is no pay type to route a callback, so only a payException
        // event is tracked and the flow ends silently.
        if (paymentInfo == null) {
            LogUtils.w("BillingClientUtils:dispatchPurchaseState, paymentInfo 为空，直接返回");
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", responseCode);
            map.put("msg", "paymentInfo is empty");
            map.put("exception_info", debugMessage);
            ReportHelper.track("payException", map);
            return;
        }
        boolean isNeedRetry = false;
        // The message is chosen from the converted code before the switch; BILLING_UNAVAILABLE
        // instead uses the 31025 text, and unknown codes replace it with the 31013 text.
        int code = TextManager.googleCodeToFormatCode(responseCode);
        MultiLanguage msg = TextManager.getTextToMultiLanguage(code);
        // Example: USER_CANCELED leaves isNeedRetry false and ends in cancel();
        // SERVICE_DISCONNECTED gives true only if connectService2Pay returns true, which tracks
        // payRetry, otherwise fail(responseCode, msg) is delivered.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.OK:
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                //不进入重试
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                //重新连接服务后再支付
                isNeedRetry = BillingClientRetry.connectService2Pay(paymentInfo, responseCode, msg);
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                //组合提示用户
                isNeedRetry = BillingClientRetry.userRetry2Pay(paymentInfo, responseCode, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31025));
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                //监听打开网页
                isNeedRetry = BillingClientRetry.webPage(paymentInfo, responseCode);
                break;
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            case 12: // 网络错误
                //组合提示用户
                isNeedRetry = BillingClientRetry.userRetry2Pay(paymentInfo, responseCode, msg);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                //先处理已拥有的商品再支付
                isNeedRetry = BillingClientRetry.purchaseConsume2Pay(paymentInfo, responseCode, msg);
                break;
            default:
                msg = TextManager.getTextToMultiLanguage(TextManager.GoogleCode31013);
                break;
        }
        LogUtils.i("支付流程", "收到 Google 支付结果回调, responseCode = " + responseCode + ", msg = " + msg.getLanguageToZN());
        // When a retry has started, no result is delivered now; the flow continues inside
        // BillingClientRetry.
        if (isNeedRetry) {
            HashMap<String, Object> contentMap = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
            contentMap.put("code", responseCode);
            contentMap.put("message", msg.getLanguageToZN());
            ReportHelper.track("payRetry", contentMap);
            LogUtils.d("支付开发者提示", "进入重试支付流程，支付流程还在继续。");
        } else {
            //流程终止，通知用户结果
            if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                PayCallback.with(paymentInfo.getPayType())
                        .params(paymentInfo)
                        .fail(responseCode, msg);
            } else {
                //用户取消了支付，只提示用户
                PayCallback.with(paymentInfo.getPayType())
                        .params(paymentInfo)
                        .cancel();
            }
        }
    }

    /**
     * 处理 Google 支付结果回调
     */
    public static void dispatchPurchaseUpdated(PaymentInfo paymentInfo, BillingResult billingResult, List<Purchase> purchases) {
        // Any non-OK code goes to the asynchronous state handler; purchases are not looked at in
        // that case.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            dispatchPurchaseState(paymentInfo, billingResult.getResponseCode(), billingResult.getDebugMessage());
            return;
        }
        // OK with no purchases is tracked as payException, and no PayCallback is called for the
        // order.
        if (purchases == null || purchases.size() <= 0) {
            LogUtils.w("BillingClientUtils:dispatchPurchaseUpdated, List<Purchase> 为空，直接返回");
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", billingResult.getResponseCode());
            map.put("msg", "List<Purchase> is null or size<=0");
            map.put("exception_info", billingResult.getDebugMessage());
            ReportHelper.track("payException", map);
            return;
        }
        for (Purchase purchase : purchases) {
            // Each purchase is converted together with the order info passed in, and the callback
            // is routed by the pay type of that converted info.
            PaymentInfo info = BillingClientConvertUtils.parsePurchase(purchase, paymentInfo);
            switch (purchase.getPurchaseState()) {
                case Purchase.PurchaseState.PURCHASED:
                    info.setState(PaymentInfo.State.PURCHASED);
                    PayCallback.with(info.getPayType())
                            .params(info)
                            .end();
                    break;
                case Purchase.PurchaseState.PENDING:
                    info.setState(PaymentInfo.State.PENDING);
                    PayCallback.with(info.getPayType())
                            .params(info)
                            .pending();
                    break;
                // Any other purchase state is reported as unspecified without setting a state on
                // the info.
                default:
                    PayCallback.with(info.getPayType())
                            .params(info)
                            .unspecified();
            }
        }
        //处理当前已购买商品
        processPurchaseList(purchases);
    }

    /**
     * The manager stored under "googlePay" is fetched on each call and returned as a GooglePay.
     */
    private static GooglePay getGooglePay() {
        return Q1Sdk.sharedInstance().getManager("googlePay");
    }
}
