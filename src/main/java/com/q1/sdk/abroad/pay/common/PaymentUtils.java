/*
 * Converts payment data between the game's PayParams, the PaymentInfo carried through the pay
 * flow, and the formats used by reports and Google Play. createPaymentInfo starts a flow in the
 * UNPURCHASED state. wrapperOrderInfo produces the order JSON that travels with the purchase and
 * is read back later. The map and EventParams builders flatten a PaymentInfo for event reports.
 */
package com.q1.sdk.abroad.pay.common;

import android.text.TextUtils;

import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 支付数据转换工具
 */
public class PaymentUtils {

    /**
     * 支付类型对应的渠道名
     */
    public static String getPlatform(int payType) {
        // Types 1 and 6 both map to google; 6 is the subscription type set by
        // BillingClientConvertUtils. Any value not listed, such as 9, gives unknown.
        switch (payType) {
            case 1:
            case 6:
                return "google";
            case 2:
                return "onestore";
            case 3:
                return "mycard";
            case 4:
                return "huawei";
            case 5:
                return "amazon";
            case 7:
                return "catappult";
            case 8:
                return "aw";
            case 10:
                return "sn";
            case 11:
                return "tw";
            case 12:
                return "sh";
            case 13:
                return "tw_v3";
            default:
                return "unknown";
        }
    }

    /**
     * 游戏支付参数转为支付流程数据。orderItem is '*'-separated; with at least 5 fields the item
     * name is at index 3 and the store product id at index 4 (as AwPayManageImpl reads it),
     * otherwise the whole orderItem is the product id.
     */
    public static PaymentInfo createPaymentInfo(PayParams payParams) {
        String productId = payParams.orderItem;
        String productName = null;
        if (!TextUtils.isEmpty(payParams.orderItem)) {
            // split drops trailing empty fields, so a*b*c*d* yields four parts and the whole
            // string stays the product id.
            String[] split = payParams.orderItem.split("\\*");
            // Example: a*b*c*Gems*gem_100 gives productName Gems and productId gem_100, while
            // gem_100 alone keeps productId gem_100 with no name.
            if (split.length >= 5) {
                productName = split[3];
                productId = split[4];
            }
        }
        // Role name and level come from GameDataManager, not from the pay params; createTime is
        // the local clock in milliseconds.
        return new PaymentInfo.Builder()
                .productId(productId)
                .productName(productName)
                .orderNo(payParams.orderNo)
                .userId(payParams.userId)
                .roleId(payParams.roleId)
                .roleName(GameDataManager.getInstance().getRoleName())
                .roleLevel(GameDataManager.getInstance().getRoleLevel())
                .serverId(payParams.serverId)
                .orderItem(payParams.orderItem)
                .orderSign(payParams.orderSign)
                .createTime(System.currentTimeMillis())
                .currencyType(payParams.currencyType)
                .money(payParams.money)
                .extra(payParams.extParams)
                .payNotifyUrl(payParams.notify_url)
                .state(PaymentInfo.State.UNPURCHASED)
                .build();
    }

    /**
     * 订单信息包装：only the SDK order id, which the server confirm and the restore need
     * (BillingClientConvertUtils reads it back); Google Play takes its Base64 as the obfuscated
     * account id, limited to 64 characters.
     */
    public static String wrapperOrderInfo(PaymentInfo paymentInfo) {
        JSONObject json = new JSONObject();
        try {
            // org.json removes the key when the value is null, so a payment without an SDK order
            // id gives {}.
            json.put("sdkOrderID", paymentInfo.getSdkOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 支付事件属性（每次新建，调用方可继续写入）
     */
    public static HashMap<String, Object> wrapperPayExtraToMap(PaymentInfo paymentInfo) {
        // HashMap keeps null values, so every key is present even when the payment lacks that
        // field.
        HashMap<String, Object> map = new HashMap<>();
        map.put("payType", paymentInfo.getPayType());
        map.put("platform", paymentInfo.getPlatform());
        map.put("productId", paymentInfo.getProductId());
        map.put("productType", paymentInfo.getProductType());
        map.put("orderNo", paymentInfo.getOrderNo());
        map.put("sdkOrderID", paymentInfo.getSdkOrderID());
        map.put("orderItem", paymentInfo.getOrderItem());
        map.put("money", paymentInfo.getMoney());
        map.put("currencyType", paymentInfo.getCurrencyType());
        map.put("serverId", paymentInfo.getServerId());
        map.put("userId", paymentInfo.getUserId());
        map.put("platformOrderId", paymentInfo.getPlatformOrderId());
        return map;
    }

    public static EventParams createEventParams(PaymentInfo paymentInfo) {
        // Null fields appear as the text null, and each pair ends with a semicolon, e.g.
        // orderNo=A1;orderItem=gem_100;...;sdkOrderID=S1;
        String extra = "orderNo=" + paymentInfo.getOrderNo()
                + ";orderItem=" + paymentInfo.getOrderItem()
                + ";orderSign=" + paymentInfo.getOrderSign()
                + ";currencyType=" + paymentInfo.getCurrencyType()
                + ";serverId=" + paymentInfo.getServerId()
                + ";money=" + paymentInfo.getMoney()
                + ";platform=" + paymentInfo.getPlatform()
                + ";productId=" + paymentInfo.getProductId()
                + ";sdkOrderID=" + paymentInfo.getSdkOrderID() + ";";
        // platformOrderId is appended only when non-empty, so the key is absent rather than shown
        // as null or blank.
        if (!TextUtils.isEmpty(paymentInfo.getPlatformOrderId())) {
            extra += "platformOrderId=" + paymentInfo.getPlatformOrderId() + ";";
        }
        // amount takes the game's money, not a store price.
        return new EventParams.Builder()
                .serverId(paymentInfo.getServerId())
                .userId(paymentInfo.getUserId())
                .amount(paymentInfo.getMoney())
                .roleId(paymentInfo.getRoleId())
                .roleName(paymentInfo.getRoleName())
                .roleLevel(paymentInfo.getRoleLevel())
                .orderNo(paymentInfo.getOrderNo())
                .payCurrencyType(paymentInfo.getCurrencyType())
                .extra(extra)
                .build();
    }
}
