/*
 * Holds the mutable state of one payment as it moves through the order flow. A Builder collects
 * the values and a private constructor copies them all in one step. checkInvalid checks the game's
 * required text fields before any request is sent. The flow then writes results back through the
 * setters, such as the SDK order number, the wrapped extra JSON, the product type, and the
 * purchase state and check result.
 */
package com.q1.sdk.abroad.pay.common;

import android.text.TextUtils;

import com.q1.sdk.abroad.util.LogUtils;

/**
 * 支付流程会用到的数据类
 */
public class PaymentInfo {
    /**
     * 商品id
     */
    private String productId;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品类型
     */
    private String productType;

    /**
     * CP订单号
     */
    private String orderNo;

    /**
     * SDK订单号
     */
    private String sdkOrderID;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 角色id
     */
    private String roleId;

    /**
     * 角色名字
     */
    private String roleName;

    /**
     * 角色级别
     */
    private int roleLevel;

    /**
     * 服务器id
     */
    private int serverId;

    /**
     * 订单道具
     */
    private String orderItem;

    /**
     * 订单签名
     */
    private String orderSign;

    /**
     * 创建时间戳
     */
    private long createTime;

    /**
     * 金额币种
     */
    private String currencyType;

    /**
     * 充值金额
     */
    private String money;

    /**
     * 透传内容
     */
    private String extra;

    /**
     * 支付类型
     */
    private int payType;

    /**
     * 支付回调通知地址
     */
    private String payNotifyUrl;

    /**
     * 由开发者提供的字符串，其中包含与订单关联的附加信息
     */
    private String developerPayload;

    /**
     * 订单扩展数据
     */
    private String orderExt;

    /**
     * 支付渠道
     */
    private String platform;

    /**
     * 应用内订单（支付渠道方，设备唯一）
     */
    private String platformOrderId;

    /**
     * 订单透传数据
     */
    private String platformExtra;

    /**
     * 订单内容（google pay）
     */
    private String platformPurchaseData;

    /**
     * 订单内容签名（google pay）
     */
    private String platformDataSignature;

    /**
     * 归属用户的唯一标识（google play）
     */
    private String platformObfuscatedAccountId;

    /**
     * 归属用户个人资料的唯一标识（google play）
     */
    private String platformObfuscatedProfileId;

    /**
     * 支付内购商品：状态
     */
    private State state = State.UNPURCHASED;

    /**
     * 验签结果
     */
    private boolean isCheckOk = false;

    /**
     * Every Builder field is copied, including unset ones, which keep the Java defaults: null for
     * references, 0 for numbers, false for the boolean.
     */
    private PaymentInfo(Builder builder) {
        productId = builder.productId;
        productName = builder.productName;
        productType = builder.productType;
        orderNo = builder.orderNo;
        sdkOrderID = builder.sdkOrderID;
        userId = builder.userId;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        serverId = builder.serverId;
        orderItem = builder.orderItem;
        orderSign = builder.orderSign;
        createTime = builder.createTime;
        currencyType = builder.currencyType;
        money = builder.money;
        extra = builder.extra;
        payType = builder.payType;
        payNotifyUrl = builder.payNotifyUrl;
        developerPayload = builder.developerPayload;
        orderExt = builder.orderExt;
        platform = builder.platform;
        platformOrderId = builder.platformOrderId;
        platformExtra = builder.platformExtra;
        platformPurchaseData = builder.platformPurchaseData;
        platformDataSignature = builder.platformDataSignature;
        platformObfuscatedAccountId = builder.platformObfuscatedAccountId;
        platformObfuscatedProfileId = builder.platformObfuscatedProfileId;
        state = builder.state;
        isCheckOk = builder.isCheckOk;
    }

    /**
     * Stages of a purchase, from not bought, through pending, to bought and then either
     * acknowledged or failed on server signature check.
     */
    public enum State {
        /**
         * 未购买
         */
        UNPURCHASED,

        /**
         * 购买待定
         */
        PENDING,

        /**
         * 已购买，未确认
         */
        PURCHASED,

        /**
         * 已购买，已确认
         */
        PURCHASED_AND_ACKNOWLEDGED,

        /**
         * 已购买，后台验签不通过
         */
        PURCHASED_CHECK_FAIL
    }

    /**
     * The checks run in order, and each failing check overwrites errorMsg, so the last failing
     * field wins. For example, with productId and roleId both empty the result is "roleId is
     * null". TextUtils.isEmpty treats null and "" alike. payType, money and serverId are not
     * checked here.
     */
    public String checkInvalid() {
        String errorMsg = null;
        if (TextUtils.isEmpty(productId)) {
            errorMsg = "productId is null";
        }

        if (TextUtils.isEmpty(orderNo)) {
            errorMsg = "orderNo is null";
        }

        if (TextUtils.isEmpty(orderItem)) {
            errorMsg = "orderItem is null";
        }

        if (TextUtils.isEmpty(orderSign)) {
            errorMsg = "orderSign is null";
        }

        if (TextUtils.isEmpty(currencyType)) {
            errorMsg = "currencyType is null";
        }

        if (TextUtils.isEmpty(userId)) {
            errorMsg = "userId is null";
        }

        if (TextUtils.isEmpty(roleId)) {
            errorMsg = "roleId is null";
        }

        // The message is logged here, and ApplyOrder.order also turns it into a PayCallback
        // failure.
        if (errorMsg != null) {
            LogUtils.w(errorMsg);
        }
        return errorMsg;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * ApplyOrder.order sets this to "subs" for payType 6 and "inapp" for payType 1 before the
     * product query. Other pay types keep the builder's value.
     */
    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSdkOrderID() {
        return sdkOrderID;
    }

    /**
     * ApplyOrder stores the number that the SDK server returns after a successful order here,
     * before the channel payment starts.
     */
    public void setSdkOrderID(String sdkOrderID) {
        this.sdkOrderID = sdkOrderID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerId() {
        return serverId;
    }

    /**
     * serverId is an int and is passed as-is to HttpHelper.order. A value never set on the Builder
     * arrives there as 0.
     */
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(String orderItem) {
        this.orderItem = orderItem;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    /**
     * The amount is kept as a string and passed unchanged to the order request.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * After a successful SDK order, ApplyOrder replaces this value with the result of
     * PaymentUtils.wrapperOrderInfo.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Selects the flow in ApplyOrder: 1 and 6 query products first and pay through the "googlePay"
     * manager, 4 pays through "huaweiPay", and other values get an order but no channel call.
     */
    public int getPayType() {
        return payType;
    }

    /**
     * Changing this after ApplyOrder.order has started does not redo the product query choice, but
     * the switch in orderSuc reads the value again when the order succeeds.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getOrderExt() {
        return orderExt;
    }

    public void setOrderExt(String orderExt) {
        this.orderExt = orderExt;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public String getPlatformExtra() {
        return platformExtra;
    }

    public void setPlatformExtra(String platformExtra) {
        this.platformExtra = platformExtra;
    }

    public String getPlatformPurchaseData() {
        return platformPurchaseData;
    }

    public void setPlatformPurchaseData(String platformPurchaseData) {
        this.platformPurchaseData = platformPurchaseData;
    }

    public String getPlatformDataSignature() {
        return platformDataSignature;
    }

    public void setPlatformDataSignature(String platformDataSignature) {
        this.platformDataSignature = platformDataSignature;
    }

    public String getPlatformObfuscatedAccountId() {
        return platformObfuscatedAccountId;
    }

    public void setPlatformObfuscatedAccountId(String platformObfuscatedAccountId) {
        this.platformObfuscatedAccountId = platformObfuscatedAccountId;
    }

    public String getPlatformObfuscatedProfileId() {
        return platformObfuscatedProfileId;
    }

    public void setPlatformObfuscatedProfileId(String platformObfuscatedProfileId) {
        this.platformObfuscatedProfileId = platformObfuscatedProfileId;
    }

    public State getState() {
        return state;
    }

    /**
     * These setters return void, unlike the Builder methods, so they cannot be chained.
     */
    public void setState(State state) {
        this.state = state;
    }

    public boolean isCheckOk() {
        return isCheckOk;
    }

    /**
     * The setter is named setCheckOk while the field and getter use isCheckOk. The Builder method
     * keeps the isCheckOk name.
     */
    public void setCheckOk(boolean checkOk) {
        isCheckOk = checkOk;
    }

    /**
     * Each setter stores one value and returns the same Builder so calls can be chained. Setting a
     * field twice keeps the last value.
     */
    public static final class Builder {
        private String productId;
        private String productName;
        private String productType;
        private String orderNo;
        private String sdkOrderID;
        private String userId;
        private String roleId;
        private String roleName;
        private int roleLevel;
        private int serverId;
        private String orderItem;
        private String orderSign;
        private long createTime;
        private String currencyType;
        private String money;
        private String extra;
        private int payType;
        private String payNotifyUrl;
        private String developerPayload;
        private String orderExt;
        private String platform;
        private String platformOrderId;
        private String platformExtra;
        private String platformPurchaseData;
        private String platformDataSignature;
        private String platformObfuscatedAccountId;
        private String platformObfuscatedProfileId;
        /**
         * Like the other fields, this has no value until the matching method is called. build
         * copies it as it stands.
         */
        private State state;
        private boolean isCheckOk;

        public Builder() {
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder productType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder sdkOrderID(String sdkOrderID) {
            this.sdkOrderID = sdkOrderID;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder orderItem(String orderItem) {
            this.orderItem = orderItem;
            return this;
        }

        public Builder orderSign(String orderSign) {
            this.orderSign = orderSign;
            return this;
        }

        public Builder createTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder currencyType(String currencyType) {
            this.currencyType = currencyType;
            return this;
        }

        public Builder money(String money) {
            this.money = money;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder payType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder payNotifyUrl(String payNotifyUrl) {
            this.payNotifyUrl = payNotifyUrl;
            return this;
        }

        public Builder developerPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public Builder orderExt(String orderExt) {
            this.orderExt = orderExt;
            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder platformOrderId(String platformOrderId) {
            this.platformOrderId = platformOrderId;
            return this;
        }

        public Builder platformExtra(String platformExtra) {
            this.platformExtra = platformExtra;
            return this;
        }

        public Builder platformPurchaseData(String platformPurchaseData) {
            this.platformPurchaseData = platformPurchaseData;
            return this;
        }

        public Builder platformDataSignature(String platformDataSignature) {
            this.platformDataSignature = platformDataSignature;
            return this;
        }

        public Builder platformObfuscatedAccountId(String platformObfuscatedAccountId) {
            this.platformObfuscatedAccountId = platformObfuscatedAccountId;
            return this;
        }

        public Builder platformObfuscatedProfileId(String platformObfuscatedProfileId) {
            this.platformObfuscatedProfileId = platformObfuscatedProfileId;
            return this;
        }

        public Builder state(State state) {
            this.state = state;
            return this;
        }

        public Builder isCheckOk(boolean isCheckOk) {
            this.isCheckOk = isCheckOk;
            return this;
        }

        /**
         * Each call makes a new PaymentInfo from the Builder's current values. Later changes to
         * the Builder do not reach objects already built, because the fields are copied once in
         * the constructor.
         */
        public PaymentInfo build() {
            return new PaymentInfo(this);
        }
    }
}
