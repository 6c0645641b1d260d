/*
 * Detects Google Play purchases that count as points orders, asks the server which of them still
 * need delivery, and offers those to the user. checkGooglePoints records each qualifying purchase
 * in googlePointsMap under its first product id. queryGooglePointsProducts then fetches product
 * details for those ids and calls showGooglePointsDialog. That method checks login and the
 * "GooglePlayBtn" setting, and checkGooglePointsObtain sends one server request per order; every
 * undelivered order is re-sent, as the growing needObtainPoints set, to the game listener or to
 * the SDK dialog on the main thread. requestGooglePoints confirms delivery and removes delivered
 * entries from the shared static map.
 */
package com.q1.sdk.abroad.pay.google.points;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bolts.CancellationTokenSource;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.pay.common.PayReport;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.pay.google.GooglePay;
import com.q1.sdk.abroad.pay.google.points.dialog.GooglePointsDialog;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePointsManager {
    /**
     * google points 商品集合,needObtainPoints: 需要调用发货商品的集合,给用户调用
     */
    private static Hashtable<String, GooglePointsData> googlePointsMap = new Hashtable<>();
    /**
     * Rebuilt on each checkGooglePointsObtain round; it holds only the orders whose server check
     * ended in onError.
     */
    private static Hashtable<String, GooglePointsData> needObtainPoints = new Hashtable<>();
    /**
     * Used only when the setting is "1"; while it is null, getGooglePointsListener hands out a
     * stub that only logs.
     */
    private static GooglePointsListener googlePointsListener;
    /**
     * The SDK dialog used when the setting is "2"; at most one is held, and it is cleared on
     * dismiss.
     */
    private static GooglePointsDialog googlePointsDialog;

    /**
     * 判断是否是googlePoints商品
     *
     * @param purchase 购买数据
     * @return 是googlePoints商品时返回true
     */
    public static boolean checkGooglePoints(Purchase purchase) {
        // "1" routes pending orders to the game's listener, "2" to the SDK dialog, and any other
        // value (the default is "0") turns the feature off.
        String googlePointsControl = SpUtils.getString("GooglePlayBtn", "0");
        String googlePointsProductEnd = MetaUtils.getGooglePointsProductEnd();
        if (!TextUtils.equals(googlePointsControl, "1")
                && !TextUtils.equals(googlePointsControl, "2")) {
            LogUtils.d("GooglePointsManager:checkGooglePoints, googlePointsControl is 0 not open googlePoints");
            return false;
        }
        // Only the first product id is used, both for the suffix test and as the map key.
        String productId = purchase.getProducts().get(0);
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        // A purchase qualifies when its id is non-empty, ends with the suffix from app metadata,
        // and its account identifiers are missing or incomplete.
        if (!TextUtils.isEmpty(productId)
                && productId.endsWith(googlePointsProductEnd)
                && checkAccountIdentifiers(accountIdentifiers)) {
            GooglePointsData googlePointsData = new GooglePointsData();
            // A null or empty order id is stored as "", so the dialog and logs always get a
            // non-null string.
            googlePointsData.setOrderId(TextUtils.isEmpty(purchase.getOrderId()) ? "" : purchase.getOrderId());
            googlePointsData.setOriginalJson(purchase.getOriginalJson());
            googlePointsData.setPackageName(purchase.getPackageName());
            googlePointsData.setProducts(purchase.getProducts());
            googlePointsData.setPurchaseState(purchase.getPurchaseState());
            googlePointsData.setPurchaseTime(purchase.getPurchaseTime());
            googlePointsData.setPurchaseToken(purchase.getPurchaseToken());
            googlePointsData.setQuantity(purchase.getQuantity());
            googlePointsData.setSignature(purchase.getSignature());
            googlePointsData.setAcknowledged(purchase.isAcknowledged());
            // A later purchase with the same product id replaces the earlier entry.
            googlePointsMap.put(productId, googlePointsData);
            LogUtils.d("GooglePointsManager:checkGooglePoints, find googlePoint order:" + productId);
            return true;
        }
        return false;
    }

    /**
     * 查询对应的googlePoints的商品数据
     */
    public static void queryGooglePointsProducts() {
        // Returning here means no query is sent for an empty id list and the dialog flow never
        // starts.
        if (googlePointsMap.isEmpty()) {
            LogUtils.d("GooglePointsManager:queryGooglePointsProducts, no google points product");
            return;
        }
        queryProductsAsync(googlePointsMap.keySet().toArray(new String[]{}), new ResultCallback<List<ProductDetail>>() {
            @Override
            public void onResult(List<ProductDetail> productDetails) {
                for (ProductDetail productDetail : productDetails) {
                    // Details for ids not in the map are ignored; entries with no returned detail
                    // keep a null ProductDetail, and the dialog then shows their order id instead.
                    GooglePointsData googlePointsData = googlePointsMap.get(productDetail.getProductId());
                    if (null != googlePointsData) {
                        LogUtils.d("GooglePointsManager:queryGooglePointsProducts, product:" + productDetail.getProductId() + " already query productDetail");
                        googlePointsData.setProductDetail(productDetail);
                    }
                }
                // The dialog flow starts only after details arrive, so product names can be
                // displayed.
                showGooglePointsDialog();
            }
        });
    }


    /**
     * 账号标识为空,或任一标识为空时视为googlePoints订单
     */
    private static boolean checkAccountIdentifiers(AccountIdentifiers accountIdentifiers) {
        if (null == accountIdentifiers) {
            return true;
        }
        String obfuscatedAccountId = accountIdentifiers.getObfuscatedAccountId();
        String obfuscatedProfileId = accountIdentifiers.getObfuscatedProfileId();
        if (!TextUtils.isEmpty(obfuscatedAccountId) && !TextUtils.isEmpty(obfuscatedProfileId)) {
            return false;
        }
        return true;
    }


    private static void queryProductsAsync(String[] productIds, final ResultCallback<List<ProductDetail>> resultCallback) {
        // Delegates to the GooglePay manager registered as "googlePay", always with product type
        // "inapp".
        GooglePay googlePay = Q1Sdk.sharedInstance().getManager("googlePay");
        googlePay.queryProductsAsync(productIds, "inapp", resultCallback);
    }

    private static void showGooglePointsDialog() {
        // Requires pending entries, a non-empty user id and a logged-in role before any server
        // check is made.
        if (googlePointsMap.isEmpty() || TextUtils.isEmpty(AccountUtils.getUserId()) || !Q1Sdk.sharedInstance().getRoleLogin()) {
            LogUtils.d("GooglePointsManager:showGooglePointsDialog, not login/googlePointProduct ");
            return;
        }
        // The setting is captured as final so the callback below can choose between the listener
        // and the dialog.
        final String googlePointsControl = SpUtils.getString("GooglePlayBtn", "0");
        if (!TextUtils.equals(googlePointsControl, "1")
                && !TextUtils.equals(googlePointsControl, "2")) {
            LogUtils.d("GooglePointsManager:showGooglePointsDialog, googlePointsControl is 0 not open googlePoints");
            return;
        }
        // UI work is posted to the main looper whichever thread delivers the HTTP callback.
        final Handler handler = new Handler(Looper.getMainLooper());
        checkGooglePointsObtain(new GooglePointsListener() {
            @Override
            public void showDialog(final GooglePointsData[] googlePointsDatas) {
                if (TextUtils.equals(googlePointsControl, "1")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getGooglePointsListener().showDialog(googlePointsDatas);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An open dialog is refreshed in place rather than a second one being
                            // stacked, because showDialog fires once for each undelivered order.
                            if (googlePointsDialog != null) {
                                googlePointsDialog.refresh(googlePointsDatas);
                            } else {
                                googlePointsDialog = new GooglePointsDialog(googlePointsDatas);
                                googlePointsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Clearing the reference on dismiss makes the next
                                        // emission create and show a new dialog.
                                        googlePointsDialog = null;
                                    }
                                });
                                googlePointsDialog.show();
                            }

                        }
                    });

                }
            }
        });

    }

    /**
     * 请求获取未调用网站的Obtain接口的订单
     *
     * @param googlePointsListener 获取结果的监听
     */
    private static void checkGooglePointsObtain(final GooglePointsListener googlePointsListener) {
        // Cleared first so that orders from an earlier round do not reappear in this round's
        // results.
        needObtainPoints.clear();
        // The values are copied to an array so the loop is not affected when requestGooglePoints
        // removes map entries.
        GooglePointsData[] googlePointsArray = googlePointsMap.values().toArray(new GooglePointsData[]{});
        for (final GooglePointsData googlePointsData : googlePointsArray) {
            LogUtils.d("GooglePointsManager:checkGooglePointsObtain, " + googlePointsData.getOrderId() + " | " + googlePointsData.getPurchaseToken());
            // One request is sent per order, and the responses can complete in any order.
            HttpHelper.googlePointsOrderObtain(googlePointsData.getOrderId(), googlePointsData.getPurchaseToken(), new RequestCallback<BaseRespEntity>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(BaseRespEntity baseRespEntity) {
                    // The server reports the order as already obtained, so it is neither added
                    // here nor removed from googlePointsMap.
                    LogUtils.d("GooglePointsManager:checkGooglePointsObtain, " + googlePointsData.getOrderId() + " | " + googlePointsData.getPurchaseToken() + " already obtain");
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.d("GooglePointsManager:checkGooglePointsObtain, " + googlePointsData.getOrderId() + " | " + googlePointsData.getPurchaseToken() + " not obtain");
                    // Keyed by the first product id, matching googlePointsMap.
                    needObtainPoints.put(googlePointsData.getProducts().get(0), googlePointsData);
                    LogUtils.d("GooglePointsManager:showDialog, " + String.valueOf(needObtainPoints.keySet()));
                    // The listener gets the cumulative set on each error, so three undelivered
                    // orders produce three calls carrying 1, 2 and then 3 entries.
                    googlePointsListener.showDialog(needObtainPoints.values().toArray(new GooglePointsData[]{}));
                }

                @Override
                public void onFinish() {

                }
            }, new CancellationTokenSource());

        }
    }


    /**
     * Never returns null; when no listener is set, a new logging stub is built on each call and is
     * not stored.
     */
    public static GooglePointsListener getGooglePointsListener() {
        if (null == googlePointsListener) {
            return new GooglePointsListener() {
                @Override
                public void showDialog(GooglePointsData[] googlePointsData) {
                    LogUtils.w(this.getClass().getSimpleName() + "not set GooglePointsListener");
                }
            };
        }
        return googlePointsListener;
    }


    /**
     * 设置google点数商品弹窗的监听
     *
     * @param googlePointsListener 监听的接口
     */
    public static void setGooglePointsListener(GooglePointsListener googlePointsListener) {
        // Passing null restores the logging stub behaviour.
        GooglePointsManager.googlePointsListener = googlePointsListener;
    }


    /**
     * 游戏外调用,获取商品
     *
     * @param googlePointsData 待获取商品的数据
     */
    public static void requestGooglePoints(GooglePointsData[] googlePointsData) {
        // Builds the extInfo JSON from the current game data; a missing role id is sent as "".
        JSONObject jsonObject = new JSONObject();
        try {
            String roleId = GameDataManager.getInstance().getRoleId();
            jsonObject.put("actorId", TextUtils.isEmpty(roleId) ? "" : roleId);
            jsonObject.put("productType", "inapp");
            jsonObject.put("serverId", GameDataManager.getInstance().getServerId());
            jsonObject.put("userId", AccountUtils.getUserId());
            jsonObject.put("uuid", Q1Sdk.sharedInstance().getUuid());
        } catch (JSONException e) {
            // If a put throws, the fields already added are kept and the request still goes out
            // with that partial JSON.
            e.printStackTrace();
        }
        requestGooglePoints(googlePointsData, jsonObject.toString());
    }

    /**
     * 游戏外调用,获取商品
     *
     * @param googlePointsData 待获取商品的数据
     */
    public static void requestGooglePoints(GooglePointsData[] googlePointsData, String gameRole, int serverId) {
        // Same payload as the overload above, but the role and server id come from the caller
        // instead of GameDataManager.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actorId", TextUtils.isEmpty(gameRole) ? "" : gameRole);
            jsonObject.put("productType", "inapp");
            jsonObject.put("serverId", serverId);
            jsonObject.put("userId", AccountUtils.getUserId());
            jsonObject.put("uuid", Q1Sdk.sharedInstance().getUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestGooglePoints(googlePointsData, jsonObject.toString());
    }

    /**
     * 请求google商品发货,发货成功的话,onSuccess返回,否则在onError做相应的处理
     *
     * @param googlePointsData 待获取商品的数据
     * @param extInfo          游戏的数据
     */
    private static void requestGooglePoints(final GooglePointsData[] googlePointsData, String extInfo) {
        // Each order is confirmed separately with the same extInfo, and a "googleGoodsGet" event
        // is tracked before its request.
        for (final GooglePointsData googlePointsDatum : googlePointsData) {
            PayReport.track(googlePointsDatum.getDataMap(), "googleGoodsGet");
            // The server checks delivery from the original purchase JSON and its signature.
            HttpHelper.googlePointsOrderConfirm(googlePointsDatum.getOriginalJson(), googlePointsDatum.getSignature(), extInfo,
                    new RequestCallback<BaseRespEntity>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(BaseRespEntity baseRespEntity) {
                            LogUtils.d("GooglePointsManager:requestGooglePoints, " + googlePointsDatum.getOrderId() + " success");
                            // Only a successful delivery removes the entry, so failed orders are
                            // offered again in a later round.
                            googlePointsMap.remove(googlePointsDatum.getProducts().get(0));
                            ToastUtils.showTips(TextManager.getTextByResId(R.string.str_point_success));
                            PayReport.track(googlePointsDatum.getDataMap(), "googleGoodsGetSuc");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            LogUtils.d("GooglePointsManager:requestGooglePoints, " + googlePointsDatum.getOrderId() + " fail " + msg);
                            // 2: 该订单已发货
                            if (code == 2) {
                                ToastUtils.showTips(TextManager.getTextByResId(R.string.str_point_fail_repeat));
                            } else {
                                ToastUtils.showTips(TextManager.getTextByResId(R.string.str_point_fail));
                            }
                            // Every failure is tracked with the server's code and message,
                            // whichever toast was shown.
                            PayReport.track(googlePointsDatum.getDataMap(), "googleGoodsGetError", code, msg);
                        }

                        @Override
                        public void onFinish() {

                        }
                    }
                    , new CancellationTokenSource());
        }
    }


}
