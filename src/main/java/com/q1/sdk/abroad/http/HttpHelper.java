package com.q1.sdk.abroad.http;

import android.text.TextUtils;
import android.util.Log;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.BindingEntity;
import com.q1.sdk.abroad.entity.ConfigEntity;
import com.q1.sdk.abroad.entity.ConfigTextsEntity;
import com.q1.sdk.abroad.entity.DateEntity;
import com.q1.sdk.abroad.entity.DeveloperConfigEntity;
import com.q1.sdk.abroad.entity.LoginEntity;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.entity.PayUrlEntity;
import com.q1.sdk.abroad.entity.TokenEntity;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.DigestUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.StringUtil;
import com.q1.sdk.abroad.util.TimeUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 网络请求路由分发层，对于参数的签名统一由此类进行处理
 */
public class HttpHelper {

    //<editor-fold desc="内部可调用的方法">

    /**
     * 将key转为小写,value保持不变
     *
     * @param params 原始参数列表
     * @return key转小写，后的的map
     */
    private static Map<String, Object> lowercaseParams(Map<String, Object> params) {
        Map<String, Object> newParams = new TreeMap<>();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            newParams.put(StringUtil.toLowerCaseEN(entry.getKey()), entry.getValue());
        }

        return newParams;
    }

    /**
     * 对参数进行签名操作
     *
     * @param urlParams  请求的url参数
     * @param bodyParams body参数
     * @return sign params
     */
    private static String putSignParams(Map<String, Object> urlParams, Map<String, Object> bodyParams) {
        return putSignParams(urlParams, bodyParams, true);
    }

    /**
     * 对参数进行签名操作
     *
     * @param urlParams  请求的url参数
     * @param bodyParams body参数
     * @param isJsonBody 是否为json格式
     * @return sign params
     */
    private static String putSignParams(Map<String, Object> urlParams, Map<String, Object> bodyParams, boolean isJsonBody) {
        Map<String, Object> urlSignParams = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        urlSignParams.putAll(lowercaseParams(urlParams));

        //当参数不为空时,把body也作为参数，参与加密
        if (bodyParams != null && bodyParams.size() > 0) {
            urlSignParams.put("body", isJsonBody ? GsonUtils.toJson(bodyParams) : new JSONObject(bodyParams).toString());
        }
        String orderStr = StringUtil.convertMap2String(urlSignParams);
        String sign = HMACSHA256Helper.sha256_HMAC(orderStr, MetaUtils.appKey());
        urlParams.put("sign", sign);
        urlEncodeParams(urlParams);
        return sign;
    }

    /**
     * 公共body参数
     *
     * @return body参数
     */
    private static Map<String, Object> getBodyParams() {
        Map<String, Object> params = new TreeMap<>();
        String radid = MetaUtils.radid();
        String rsid = MetaUtils.rsid();
        params.put("formAdID", radid);
        params.put("fromRSID", rsid);
        return params;
    }

    /**
     * 公共参数
     *
     * @return 参数
     */
    private static Map<String, Object> getPublicParams() {
        Map<String, Object> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        params.put("PID", String.valueOf(MetaUtils.pid()));
        params.put("appId", MetaUtils.appId());
        params.put("UUID", Q1Utils.uuid());
        params.put("clienttype", CommConstants.CLIENT_TYPE);
        params.put("timestamp", TimeUtils.getNowTimeStamp());
        params.put("encryptflag", CommConstants.FLAG_ENCRYPT_AES);
        params.put("version", "v2");
        return params;
    }

    /**
     * Url构造工具
     *
     * @param cmd                     cmd
     * @param urlSignAfterParamsEntry urlSignAfterParamsEntry
     * @return Url构造工具
     */
    private static String wrapperUrl(Router.Cmd cmd, Map<String, Object> urlSignAfterParamsEntry) {
        String url = Router.makeUrl(cmd);
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (urlSignAfterParamsEntry != null) {
            builder.append("?");
            builder.append(StringUtil.convertMap2String(urlSignAfterParamsEntry));
        }
        return builder.toString();
    }

    /**
     * urlEncode Params
     *
     * @param urlParamsSignAfter 请求参数
     */
    private static void urlEncodeParams(Map<String, Object> urlParamsSignAfter) {
        //urlEncode
        try {
            for (Map.Entry<String, Object> item : urlParamsSignAfter.entrySet()) {
                urlParamsSignAfter.put(item.getKey(), URLEncoder.encode(item.getValue().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //</editor-fold>

    //<editor-fold desc="Refresh Session获取用户的新Session">

    /**
     * 刷新用户的Session
     * httpMethod      POST
     * necessaryParams refreshToken
     *
     * @param callback callback
     */
    public static void refreshSession(DefaultRequestCallback<TokenEntity> callback) {
        Map<String, Object> urlParams = getPublicParams();
        Map<String, Object> bodyParams = getBodyParams();

        bodyParams.put("refreshToken", AccountUtils.getRefreshToken());
        bodyParams.put("accessToken", AccountUtils.getSession());
        //put Sign
        putSignParams(urlParams, bodyParams);
        String url = wrapperUrl(Router.Cmd.REFRESH_TOKEN, urlParams);
        callback.setCmd(Router.Cmd.REFRESH_TOKEN);
        HttpUtils.post(url, bodyParams, callback, new CancellationTokenSource());
    }

    //</editor-fold>

    //<editor-fold desc="获取Config 初始化游戏的接口">

    /**
     * 初始化游戏的接口
     *
     * @param callback callback
     */
    public static void config(DefaultRequestCallback<ConfigEntity> callback) {
        Map<String, Object> urlParams = getPublicParams();
        urlParams.put("isEmulator", Q1Sdk.sharedInstance().isEmulator());//是否是模拟器
        //put Sign
        putSignParams(urlParams, null);
        callback.setCmd(Router.Cmd.APP_SETTING);
        HttpUtils.get(
                wrapperUrl(Router.Cmd.APP_SETTING, null),
                urlParams,
                callback, new CancellationTokenSource());
    }
    //</editor-fold>

    //<editor-fold desc="获取开发者配置">

    /**
     * 获取开发者配置
     *
     * @param callback callback
     */
    public static void develop(DefaultRequestCallback<DeveloperConfigEntity> callback) {
        Map<String, Object> urlParams = getPublicParams();

        urlParams.put("sdkver", "2.17.2.2312");
        urlParams.put("sdktype", CommConstants.SDK_TYPE);
        //put Sign
        putSignParams(urlParams, null);
        callback.setCmd(Router.Cmd.APPSETTING_DEVELOPER);
        HttpUtils.get(wrapperUrl(Router.Cmd.APPSETTING_DEVELOPER, null), urlParams, callback, new CancellationTokenSource());
    }
    //</editor-fold>

    //<editor-fold desc="serverTimeStamp">

    /**
     * 获取服务器时间
     *
     * @param callback callback
     */
    public static void serverTime(DefaultRequestCallback<DateEntity> callback) {
        Map<String, Object> urlParams = getPublicParams();
        //put Sign
        putSignParams(urlParams, null);
        callback.setCmd(Router.Cmd.SERVER_TIME);
        HttpUtils.get(
                wrapperUrl(Router.Cmd.SERVER_TIME, null),
                urlParams,
                callback, new CancellationTokenSource());
    }
    //</editor-fold>

    //<editor-fold desc="guestLogin">

    /**
     * guest登录
     *
     * @param callback    callback
     * @param cancelToken cancelToken,用于cancel正在请求的操作
     */
    public static void guestLogin(DefaultRequestCallback<LoginEntity> callback, CancellationTokenSource cancelToken) {
        Map<String, Object> urlParams = getPublicParams();
        Map<String, Object> body = getBodyParams();
        body.put("username", "");
        body.put("Password", "");
        putSignParams(urlParams, body);
        String url = wrapperUrl(Router.Cmd.GUEST_LOGIN, urlParams);
        callback.setCmd(Router.Cmd.GUEST_LOGIN);
        HttpUtils.post(url, body, callback, cancelToken);
    }
    //</editor-fold>

    //<editor-fold desc="按text version获取text配置文档">

    /**
     * 按text version获取text配置文档
     *  httpMethod      GET
     *  necessaryParams languageEnum version
     * @param callback callback
     * @param cancelToken cancelToken
     * @param language language
     * @param textVersion textVersion
     */
    public static void queryTextConfigurations(DefaultRequestCallback<ConfigTextsEntity> callback,
                                               CancellationTokenSource cancelToken,
                                               String language,
                                               long textVersion) {
        Map<String, Object> urlParams = getPublicParams();
        urlParams.put("languageEnum", language);
        urlParams.put("version", textVersion);
        putSignParams(urlParams ,null);
        callback.setCmd(Router.Cmd.TEXT_CONFIG);
        HttpUtils.get(
                wrapperUrl(Router.Cmd.TEXT_CONFIG,null),
                urlParams,
                callback, cancelToken);
    }
    //</editor-fold>

    //<editor-fold desc="获取支付URL">
    //支付链接注意：由服务端提供，本地只发起请求

    /**
     * 获取支付URL
     *
     * @param value              value
     * @param currency           currency
     * @param product            product
     * @param packagename        packagename
     * @param userid             userid
     * @param gameid             gameid
     * @param order_reference    order_reference
     * @param callback           callback
     * @param cancellationSource cancellationSource
     */
    public static void createPayUrl(String value, String currency, String product, String packagename, String userid, String gameid, final String order_reference,
                                    DefaultRequestCallback<PayUrlEntity> callback, CancellationTokenSource cancellationSource) {
        Map<String, Object> params = new HashMap<>();
        params.put("currency", currency);
        params.put("gameid", gameid);
        params.put("order_reference", order_reference);
        params.put("packagename", packagename);
        params.put("product", product);
        String timeStamp = TimeUtils.getNowTimeStamp();
        params.put("time", timeStamp);
        params.put("userid", userid);
        params.put("value", value);

        String paySalt = Q1Sdk.sharedInstance().isDebug()
                ? "12345678"
                : MetaUtils.payKey();

        String orderSrc = String.format("currency=%s&gameid=%s&order_reference=%s&packagename=%s&product=%s" +
                        "&time=%s&userid=%s&value=%s&%s",
                currency, gameid, order_reference, packagename, product, timeStamp, userid, value, paySalt);

        String orderMd5 = DigestUtils.getMD5(orderSrc);
        LogUtils.i("md5 order:" + orderMd5);
        params.put("sign", orderMd5);
        HttpUtils.post(Router.Cmd.GenerateUrl, params, callback, cancellationSource);
    }
    //</editor-fold>

    //<editor-fold desc="创建订单">

    /**
     * Order add 下单
     *
     * @param pid                pid 渠道
     * @param serverId           serverId
     * @param userId             userId
     * @param actorId            actorId
     * @param payNum             payNum
     * @param orderItem          orderItem
     * @param orderNo            orderNo
     * @param orderSign          orderSign
     * @param currencyType       currencyType
     * @param notifyUrl          notifyUrl
     * @param developerPayload   developerPayload
     * @param requestCallback    requestCallback
     * @param cancellationSource cancellationSource
     */
    public static void order(int pid,
                             int serverId,
                             String userId,
                             String actorId,
                             String payNum,
                             String orderItem,
                             String orderNo,
                             String orderSign,
                             String currencyType,
                             String notifyUrl,
                             String developerPayload,
                             DefaultRequestCallback<OrderEntity> requestCallback, CancellationTokenSource cancellationSource) {
        order(pid, serverId, userId, actorId, payNum, orderItem, orderNo, orderSign, currencyType, notifyUrl, developerPayload, "", requestCallback, cancellationSource);

    }

    /**
     * Order add 下单
     *
     * @param pid                pid 渠道
     * @param serverId           serverId
     * @param userId             userId
     * @param actorId            actorId
     * @param payNum             payNum
     * @param orderItem          orderItem
     * @param orderNo            orderNo
     * @param orderSign          orderSign
     * @param currencyType       currencyType
     * @param notifyUrl          notifyUrl
     * @param developerPayload   developerPayload
     * @param orderExt           orderExt
     * @param requestCallback    requestCallback
     * @param cancellationSource cancellationSource
     */
    public static void order(int pid,
                             int serverId,
                             String userId,
                             String actorId,
                             String payNum,
                             String orderItem,
                             String orderNo,
                             String orderSign,
                             String currencyType,
                             String notifyUrl,
                             String developerPayload,
                             String orderExt,
                             DefaultRequestCallback<OrderEntity> requestCallback, CancellationTokenSource cancellationSource) {
        //Pid	int	渠道（googleplay=6，onestore=2，mycard=3，huawei=4，amazon=5）
        //BankCode	string	（onestore=onestore,mycard=mycard,huawei=huawei,amazon=amazon）
        Map<String, Object> params = new HashMap<>();
        params.put("GameID", MetaUtils.appId());
        params.put("PID", MetaUtils.pid());
        params.put("UserID", userId);
        params.put("actorId", actorId);
        params.put("PayNum", payNum);
        if (pid == 2) {
            params.put("bankcode", "onestore");
        } else if (pid == 3) {
            params.put("bankcode", "mycard");
        } else if (pid == 4) {
            params.put("bankcode", "huawei");
        } else if (pid == 5) {
            params.put("bankcode", "amazon");
        } else if (pid == 7) {
            params.put("bankcode", "catappult");
        } else if (pid == 6) {
            params.put("storeType", 1);
            params.put("productType", 2);
            params.put("packageName", Q1Sdk.sharedInstance().getApplication().getPackageName());
            params.put("bankcode", "googleplay");
        } else {
            //防止有pid的其他情况，统一处理
            params.put("bankcode", "googleplay");
        }
        Log.e("Q1SDK", "type:" + pid);

        params.put("jsoncallback", "json");
        params.put("OrderItem", orderItem);
        if (!TextUtils.isEmpty(developerPayload)) {
            params.put("developerPayload", developerPayload);
        }
        params.put("OrderNO", orderNo);
        params.put("OrderSign", orderSign);
        params.put("serverid", serverId);
        params.put("CurrencyType", currencyType);

        if (!TextUtils.isEmpty(notifyUrl)) {
            params.put("notifyurl", notifyUrl);
        }
        if (!TextUtils.isEmpty(orderExt)) {
            params.put("orderExt", orderExt);
        }
        params.put("time", TimeUtils.getNowTimeStamp());

        String md5 = DigestUtils.getMD5(userId + MetaUtils.appKey());
        LogUtils.i("md5:" + md5);
        params.put("sign", md5);

        HttpUtils.get(Router.Cmd.OrderAddUrl, params, requestCallback, cancellationSource);
    }

    //</editor-fold>

    //<editor-fold desc="第三方登录">

    /**
     * 第三方登录
     *  httpMethod      POST
     *  necessaryParams openAppId userType token
     * @param openAppId  openAppId
     * @param token      token
     * @param openApp    openApp
     * @param openId     openId
     * @param callback   callback
     * @param cancelToken cancelToken
     */
    public static void thirdLogin(String openAppId, String token, String openApp, String openId,
                                  DefaultLoginCallbackImpl callback, CancellationTokenSource cancelToken) {
        thirdLogin(openAppId, token, openApp, openId, "", callback, cancelToken, true);

    }

    /**
     * 第三方登录
     *  httpMethod      POST
     *  necessaryParams openAppId userType token
     * @param openAppId  openAppId
     * @param token      token
     * @param openApp    openApp
     * @param openId     openId
     * @param ext        ext
     * @param callback   callback
     * @param cancelToken cancelToken
     * @param isJsonBody isJsonBody
     */
    public static void thirdLogin(String openAppId, String token, String openApp, String openId, String ext, DefaultLoginCallbackImpl callback,
                                  CancellationTokenSource cancelToken, boolean isJsonBody) {
        Map<String, Object> urlParams = getPublicParams();
        Map<String, Object> body = getBodyParams();
        body.put("token", token);
        body.put("openAppId", openAppId);
        body.put("userType", Integer.parseInt(openApp));
        body.put("openID", openId);
        body.put("ext", ext);
        putSignParams(urlParams, body, isJsonBody);
        String url = wrapperUrl(Router.Cmd.THIRD_LOGIN, urlParams);
        callback.setCmd(Router.Cmd.THIRD_LOGIN);
        if(TextUtils.equals(openApp, "20")){
            HttpUtils.post(url, body, callback, cancelToken, "twitter");
        }else{
            HttpUtils.post(url, body, callback, cancelToken);
        }

    }

    /**
     * 订阅消耗
     *
     * @param receipt 支付收据
     * @param payload payload
     * @param ext     ext
     * @param ccr     ccr
     * @param cst     cst
     */
    public static void subsOrderConfirm(String receipt, String payload, String ext,
                                        RequestCallback<BaseRespEntity> ccr, CancellationTokenSource cst) {
        orderConfirm(Router.Cmd.SubOrderConfirm, receipt, payload, ext, ccr, cst);
    }

    //</editor-fold>

    //<editor-fold desc="订单消耗">

    /**
     * 一次性消耗
     *
     * @param purchaseData      支付收据
     * @param dataSignature     payload
     * @param ext               ext
     * @param requestCallback   ccr
     * @param cancellationToken cst
     */
    public static void googleOrderConfirm(String purchaseData, String dataSignature, String ext,
                                          RequestCallback<BaseRespEntity> requestCallback,
                                          CancellationTokenSource cancellationToken) {
        orderConfirm(Router.Cmd.GoogleOrderConfirm, purchaseData, dataSignature, ext, requestCallback, cancellationToken);

    }

    /**
     * 新增Google points order confirm 功能
     *
     * @param purchaseData      支付收据
     * @param dataSignature     payload
     * @param ext               ext
     * @param requestCallback   ccr
     * @param cancellationToken cst
     */
    public static void googlePointsOrderConfirm(String purchaseData, String dataSignature, String ext,
                                                RequestCallback<BaseRespEntity> requestCallback,
                                                CancellationTokenSource cancellationToken) {
        orderConfirm(Router.Cmd.GooglePointsConfirm, purchaseData, dataSignature, ext, requestCallback, cancellationToken);
    }

    /**
     * 补单用的GooglePlay&Points购买订单查询
     *
     * @param orderId
     * @param purchaseToken
     * @param requestCallback
     * @param cancellationSource
     */
    public static void googlePointsOrderObtain(String orderId, String purchaseToken,
                                               RequestCallback<BaseRespEntity> requestCallback,
                                               CancellationTokenSource cancellationSource) {
        String urlString = wrapperUrl(Router.Cmd.GooglePointsObtain, null);

        String paySalt = Q1Sdk.sharedInstance().isDebug()
                ? "12345678"
                : MetaUtils.payKey();

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("purchaseToken", purchaseToken);
        String orderSrc = String.format("orderid=%s&purchasetoken=%s&%s", orderId, purchaseToken, paySalt);
        String sign = DigestUtils.getMD5(orderSrc);
        params.put("sign", sign);

        HttpUtils.get(urlString,
                params,
                requestCallback, cancellationSource);
    }

    /**
     * HuaWei 一次性商品消耗
     *
     * @param purchaseData      支付收据
     * @param dataSignature     payload
     * @param ext               ext
     * @param callback          ccr
     */
    public static void hwOrderConfirm(String purchaseData, String dataSignature, String ext,
                                      RequestCallback<BaseRespEntity> callback) {
        orderConfirm(Router.Cmd.HuaWeiOrderConfirm, purchaseData, dataSignature, ext, callback, new CancellationTokenSource());
    }

    /**
     * OneStore 消耗
     *
     * @param purchaseData      支付收据
     * @param dataSignature     payload
     * @param ext               ext
     * @param callback          ccr
     * @param cancellationToken cst
     */
    public static void onestoreOrderConfirm(String purchaseData, String dataSignature, String ext,
                                            DefaultRequestCallback<BaseRespEntity> callback,
                                            CancellationTokenSource cancellationToken) {
        orderConfirm(Router.Cmd.OneStoreOrderConfirm, purchaseData, dataSignature, ext, callback, cancellationToken);
    }

    /**
     * Amazon 消耗
     *
     * @param purchaseData      支付收据
     * @param dataSignature     payload
     * @param ext               ext
     * @param callback          ccr
     * @param cancellationToken cst
     */
    public static void amazonOrderConfirm(String purchaseData, String dataSignature, String ext,
                                          DefaultRequestCallback<BaseRespEntity> callback,
                                          CancellationTokenSource cancellationToken) {
        orderConfirm(Router.Cmd.AmazonOrderConfirm, purchaseData, dataSignature, ext, callback, cancellationToken);
    }

    /**
     * 支付订单消耗
     *
     * @param cmd               cmd
     * @param purchaseData      支付收据
     * @param dataSignature     payload
     * @param ext               ext
     * @param requestCallback   ccr
     * @param cancellationToken cst
     */
    public static void orderConfirm(Router.Cmd cmd, String purchaseData, String dataSignature, String ext,
                                    RequestCallback<BaseRespEntity> requestCallback,
                                    CancellationTokenSource cancellationToken) {
        HashMap<String, Object> params = new HashMap<>();

        String timeStamp = TimeUtils.getNowTimeStamp();
        params.put("GameID", MetaUtils.appId());
        params.put("PID", MetaUtils.pid());

        String paySalt = Q1Sdk.sharedInstance().isDebug()
                ? "12345678"
                : MetaUtils.payKey();
        String md5;
        if (cmd == Router.Cmd.AmazonOrderConfirm) {
            params.put("amazonUserId", purchaseData);
            params.put("receiptId", dataSignature);
            params.put("packageName", Q1Utils.getPackageName());
            String packageName = Q1Utils.getPackageName();
            String orderSrc = String.format("ext=%s&gameid=%s&packageName=%s&receiptid=%s&time=%s&userid=%s&%s",
                    ext, MetaUtils.appId(), packageName, dataSignature, timeStamp, purchaseData, paySalt);
            md5 = DigestUtils.getMD5(orderSrc);
        } else if (cmd == Router.Cmd.GooglePointsConfirm) {
            params.put("purchasedata", purchaseData);
            params.put("datasign", dataSignature);

            //在订单确认时，计算Google Play Points购买签名加入了pid value
            String orderSrc = String.format("datasign=%s&ext=%s&gameid=%s&pid=%s&purchasedata=%s&time=%s&%s",
                    dataSignature, ext, MetaUtils.appId(), MetaUtils.pid(), purchaseData, timeStamp, paySalt);
            md5 = DigestUtils.getMD5(orderSrc);
        } else {
            params.put("purchasedata", purchaseData);
            params.put("datasign", dataSignature);
            String orderSrc = String.format("datasign=%s&ext=%s&gameid=%s&purchasedata=%s&time=%s&%s",
                    dataSignature, ext, MetaUtils.appId(), purchaseData, timeStamp, paySalt);
            md5 = DigestUtils.getMD5(orderSrc);
        }
        params.put("ext", ext);
        params.put("time", timeStamp);
        params.put("sign", md5);

        HttpUtils.post(cmd, params, requestCallback, cancellationToken);
    }

    /**
     * MyCard 消耗
     *
     * @param payload           payload
     * @param callback          ccr
     * @param cancellationToken cst
     */
    public static void myCardOrderConfirm(String payload,
                                          DefaultRequestCallback<BaseRespEntity> callback,
                                          CancellationTokenSource cancellationToken) {
        //MyCard 暂未接入，不做处理
    }
    //</editor-fold>

    //<editor-fold desc="bindingLogin">

    /**
     * Google/facebook Binding Login 绑定操作
     *
     * @param openAppId          openAppId
     * @param token              token
     * @param openId             openId
     * @param openApp            openApp
     * @param isReplace          isReplace
     * @param requestCallback    requestCallback
     * @param cancellationSource cancellationSource
     */
    public static void binding(String openAppId, String token, String openId, String openApp, boolean isReplace,
                               DefaultRequestCallback<BindingEntity> requestCallback, CancellationTokenSource cancellationSource) {
        binding(openAppId, token, openId, openApp, isReplace, "", requestCallback, cancellationSource, true);
    }

    /**
     * Google/facebook Binding Login 绑定操作
     *
     * @param openAppId          openAppId
     * @param token              token
     * @param openId             openId
     * @param openApp            openApp
     * @param isReplace          isReplace
     * @param ext                ext
     * @param requestCallback    requestCallback
     * @param cancellationSource cancellationSource
     * @param isJsonBody         isJsonBody
     */
    public static void binding(String openAppId, String token, String openId, String openApp, boolean isReplace, String ext,
                               DefaultRequestCallback<BindingEntity> requestCallback, CancellationTokenSource cancellationSource, boolean isJsonBody) {
        Map<String, Object> urlParams = getPublicParams();
        Map<String, Object> body = getBodyParams();
        body.put("openAppId", openAppId);
        body.put("userType", Integer.parseInt(openApp));
        body.put("token", token);
        body.put("openID", openId);
        if (isReplace) {
            body.put("isReplace", 1);
        }
        body.put("ext", ext);
        requestCallback.setCmd(Router.Cmd.USER_BIND);
        String sessionId = Q1SpUtils.getSession();
        if (TextUtils.isEmpty(sessionId)) {
            requestCallback.onError(CommConstants.CODE_BINDING_USER_NOT_LOGGED_IN_ERROR, "user not logged in");
            return;
        }

        body.put("loginToken", sessionId);
        putSignParams(urlParams, body, isJsonBody);
        String url = wrapperUrl(Router.Cmd.USER_BIND, urlParams);
        if(TextUtils.equals(openApp, "20")){
            HttpUtils.post(url, body, requestCallback, cancellationSource, "twitter");
        }else{
            HttpUtils.post(url, body, requestCallback, cancellationSource);
        }
    }

    //</editor-fold>
}
