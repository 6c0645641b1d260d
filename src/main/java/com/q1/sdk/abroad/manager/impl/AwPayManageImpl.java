/*
 * Launches payments through AwInSDK and relays their outcomes. The constructor checks for the
 * AwInSDK class and registers this object as its PayListener; pay does nothing unless that
 * succeeded. pay turns PayParams into a PayData. It takes the goods name and id from an
 * asterisk-separated orderItem, lets extParams JSON override the USD amount and notify URL, and
 * attaches the account stored at AW login. AwInSDK later calls onSuccess, onFail or onCancel. Each
 * one notifies the callback from the latest pay call and posts a PaymentResult to CallbackMgr.
 */
package com.q1.sdk.abroad.manager.impl;

import android.text.TextUtils;
import android.util.Log;

import com.awin.sdk.AwInSDK;
import com.awin.sdk.bean.PayData;
import com.awin.sdk.callback.PayListener;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.AwPayExtDataEntity;
import com.q1.sdk.abroad.entity.PayExtDataEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AwPayManageImpl extends PayManager implements PayListener {

    private boolean mInit = false;

    /**
     * Callback from the most recent pay call. A later pay replaces it, so outcomes go to the
     * newest caller.
     */
    private PaymentCallback mPaymentCallback;

    public AwPayManageImpl() {
        init();
    }

    private void init() {
        try {
            // Errors are caught as well as Exceptions, so a missing or broken AwInSDK library
            // leaves mInit false instead of failing construction.
            Class.forName("com.awin.sdk.AwInSDK");
            AwInSDK.getInstance().setPayListener(this);
            mInit = true;
            ReportHelper.track("aw_pay_init_suc");
        } catch (Exception e) {
            mInit = false;
            ReportHelper.track("aw_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        } catch(Error e) {
            mInit = false;
            ReportHelper.track("aw_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
    }

    @Override
    public void pay(PayParams payParams, String payments, PaymentCallback paymentCallback) {
        // When not initialized, returns without calling paymentCallback or posting any result.
        if (!mInit) return;
        mPaymentCallback = paymentCallback;
        PayData payData = new PayData();
        payData.amount = payParams.money;
        // amount_usd starts as the same money value as amount and may be overridden from extParams
        // below.
        payData.amount_usd = payParams.money;
        payData.notify_url = payParams.notify_url;
        if (!TextUtils.isEmpty(payParams.orderItem)) {
            // Split on a literal asterisk; the backslashes are needed because split takes a regex.
            // Index 3 is the goods name and index 4 the id: "a*b*c*Gem*g01" gives name Gem and id
            // g01. With fewer than five parts, both stay unset and the payment still proceeds.
            String[] split = payParams.orderItem.split("\\*");
            if (split.length >= 5) {
                payData.goodsName = split[3];
                payData.goodsId = split[4];
            } else {
                ReportHelper.track("aw_has_goods_consumed", ParamsHelper.createParams("msg", "pay order fail : goodsId or goodsName is null."));
                LogUtils.e("pay order fail : goodsId or goodsName is null.");
            }
        }
        // extParams that fail to parse are logged and ignored, leaving the values from PayParams
        // in place.
        if (!TextUtils.isEmpty(payParams.extParams)) {
            try {
                JSONObject jsonObject = new JSONObject(payParams.extParams);
                // Each key overrides its value only when present and non-empty.
                String amount_usd = jsonObject.optString("amount_usd");
                if (!TextUtils.isEmpty(amount_usd)) {
                    payData.amount_usd = amount_usd;
                }
                String notifyUrl = jsonObject.optString("notifyUrl");
                if (!TextUtils.isEmpty(notifyUrl)) {
                    payData.notify_url = notifyUrl;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e("AwPayManagerImpl parse params.extParams fail, error msg:" + e.getMessage());
            }
        }
        payData.amount_unit = payParams.currencyType;
        payData.orderNum = payParams.orderNo;
        // The account comes from the static field set by AwLoginManagerImpl on login success.
        payData.site_uid = PayExtDataEntity.account;
        AwPayExtDataEntity payExtDataEntity = new AwPayExtDataEntity();
        // The server id and role id are each written under two different keys in the ext JSON.
        payExtDataEntity.setWorldid(String.valueOf(payParams.serverId));
        payExtDataEntity.setServer_id(String.valueOf(payParams.serverId));
        payExtDataEntity.setActorid(payParams.roleId);
        payExtDataEntity.setRole_id(payParams.roleId);
        payExtDataEntity.setPid(String.valueOf(MetaUtils.pid()));
        payData.ext = GsonUtils.toJson(payExtDataEntity);
        LogUtils.d("Pay Params string : " + payParams.toString());
        LogUtils.d("Pay PayData string : " + GsonUtils.toJson(payData));
        AwInSDK.getInstance().pay(payData);
        ReportHelper.track("aw_launch_pay");
    }

    @Override
    public void queryPurchase() {

    }

    @Override
    public void onSuccess(String cpOrderId, String nsOrderId, String amount) {
        Log.d("0916pay", "AwPayManageImpl, onSuccess(), cpOrderId: " +cpOrderId + ",爱玩SDK订单号: " + nsOrderId);
        if (mPaymentCallback != null) {
            mPaymentCallback.onSucceed();
        }
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setPayType(CommConstants.PAY_TYPE_AW);
        paymentResult.setResult(0);
        paymentResult.setMessage("Pay Successful");
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }

    @Override
    public void onFail(String cpOrderId, String nsOrderId, String amount, String msg) {
        if (mPaymentCallback != null) {
            mPaymentCallback.onFailed(CommConstants.CODE_PAY_FAILURE, msg);
        }
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setPayType(CommConstants.PAY_TYPE_AW);
        paymentResult.setResult(CommConstants.CODE_PAY_FAILURE);
        paymentResult.setMessage(msg);
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }

    @Override
    public void onCancel(String cpOrderId) {
        if (mPaymentCallback != null) {
            mPaymentCallback.onCancel();
        }
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setPayType(CommConstants.PAY_TYPE_AW);
        paymentResult.setResult(CommConstants.CODE_PAY_FAILURE);
        paymentResult.setMessage("User pay cancel");
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }
}
