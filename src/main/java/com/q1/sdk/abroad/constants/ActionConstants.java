/*
 * Holds the string names of SDK action events as public static final fields, grouped by topic:
 * login and binding, payment and store steps, role and session, web page, feedback and platform
 * panels, per-module initialization, update, and Android lifecycle names. Nothing here has
 * behaviour or state; each constant is only a string. Two actions are told apart solely by their
 * values, so the exact spelling of a value matters, not the field name. Most actions come in
 * families that share a stem and add Suc, Fail, Error, Cancel or Without, as in initPaySuc,
 * initPayFail and initPayWithout.
 */
package com.q1.sdk.abroad.constants;

public class ActionConstants {
    public final static String REQUEST_INFO = "requestInfo"; // 请求服务器
    public final static String AD_CHECK = "adCheck"; // App合法性检测
    public final static String LOGIN_BEGIN = "loginBegin"; //  游戏中调用SDK登录
    public final static String BIND_BEGIN = "bindBegin"; // 游戏中调SDK账号绑定
    public final static String LOGIN_CANCEL = "loginCancel"; //  登录取消
    /**
     * The value is snake_case "login_fail" while its neighbours are camelCase, so it must be
     * matched exactly as written; "loginFail" would be a different action string.
     */
    public final static String LOGIN_FAIL = "login_fail";
    public final static String LOGIN_SUC = "loginSuc"; //  登录验证成功
    public final static String BIND_SUC = "bindSuc"; // 账号绑定成功
    public final static String BIND_FAIL = "bindFail";
    /**
     * The value "loginError" is also the value of ROLE_LOGIN_ERROR further down, so a string
     * comparison treats the two constants as the same action.
     */
    public final static String LOGIN_ERROR = "loginError"; // Session 过期重登 或 Session交换
    public final static String LOGIN_REFRESH_SUC = "loginRefreshSuc";
    public final static String LOGIN_REFRESH_FAIL = "loginRefreshFail";
    public final static String PAY_BEGIN = "payBegin"; // pay 接口首次调用
    public final static String PAY_ORDER = "payOrder"; // 生成订单
    public final static String PAY_CANCEL = "payCancel"; // 用户未完成支付卡关闭
    public final static String PAY_FINISH = "payFinish"; // 第三方返回支付成功
    public final static String PAY_ERROR = "payError";
    public final static String PAY_EXCEPTION = "payException";
    /**
     * The three order outcomes payOrderSuc, payOrderFail and payOrderOk are three distinct
     * strings, and none of them equals PAY_ORDER.
     */
    public final static String PAY_ORDER_SUC = "payOrderSuc";
    public final static String PAY_ORDER_FAIL = "payOrderFail";
    public final static String PAY_ORDER_OK = "payOrderOk";
    public final static String PAY_CHECK = "payCheck";
    public final static String PAY_CHECK_OK = "payCheckOk";
    public final static String PAY_CHECK_ERROR = "payCheckError";
    public final static String PAY_CONSUME_SUC = "payConsumeSuc";
    public final static String PAY_CONSUME_FAIL = "payConsumeFail";
    public final static String PAY_END = "payEnd"; // 支付结束 订单支付发货流程结束
    /**
     * The environment check follows the base, Suc, Fail pattern used by most families here, giving
     * three distinct strings.
     */
    public final static String PAY_ENV_CHECK = "payEnvCheck";
    public final static String PAY_ENV_CHECK_SUC = "payEnvCheckSuc";
    public final static String PAY_ENV_CHECK_FAIL = "payEnvCheckFail";
    public final static String PAY_PENDING = "payPending";
    public final static String PAY_RETRY = "payRetry";
    /**
     * The value is spelled "payUnSpecified" with a capital S, which any exact comparison must
     * reproduce.
     */
    public final static String PAY_UNSPECIFIED = "payUnSpecified";
    public final static String QUERY_PURCHASE = "queryPurchase";
    public final static String QUERY_PURCHASE_SUC = "queryPurchaseSuc";
    public final static String QUERY_PURCHASE_FAIL = "queryPurchaseFail";
    public final static String SELECT_SERVER = "selectServer"; // 游戏调用游戏服登录接口
    /**
     * The role actions use short verbs as values ("create", "upgrade", "logout", "login") rather
     * than the field names, so searching for the field name in logged text will not find them.
     */
    public final static String CREATE_ROLE = "create"; // 创建角色
    public final static String LEVEL_UP = "upgrade"; // 角色等级提高
    public final static String ONLINE_TIME = "onlineTime"; // 玩家在线时间统计
    public final static String PLATFORM_CALL = "platformCall"; // 调取功能弹窗
    public final static String WEB_PAGE_OPEN = "webPageOpen";
    public final static String WEB_PAGE_OPEN_SUC = "webPageOpenSuc";
    public final static String WEB_PAGE_OPEN_FAIL = "webPageOpenFail";
    public final static String WEB_PAGE_CANCEL = "webPageCancel";
    /**
     * The field name is mixed case, but the value "platformCancel" follows the same camelCase form
     * as PLATFORM_FAIL and PLATFORM_SUC.
     */
    public final static String PLATFORM_Cancel = "platformCancel";
    public final static String PLATFORM_FAIL = "platformFail";
    public final static String PLATFORM_SUC = "platformSuc";
    public final static String FEEDBACK = "feedback"; // "反馈面板"
    public final static String FEEDBACK_CANCEL = "feedbackCancel";
    public final static String FEEDBACK_FAIL = "feedbackFail";
    public final static String FEEDBACK_SUC = "feedbackSuc";
    public final static String ROLE_LOGOUT = "logout"; // 角色退出游戏
    public final static String SDK_LOGOUT = "sdkLogout"; // SDK 退出
    public final static String ROLE_LOGIN = "login";
    public final static String USER_LOGIN = "userLogin"; // 调SDK账号登陆功能
    /**
     * Shares the value "loginError" with LOGIN_ERROR above; both fields produce identical strings.
     */
    public final static String ROLE_LOGIN_ERROR = "loginError";
    public final static String USER_LOGIN_ERROR = "userLoginError";
    public final static String SDK_LOGIN = "sdkLogin";
    public final static String SDK_LOGIN_ERROR = "sdkLoginError";
    public final static String SDK_CON_PUSH = "sdkConPush";
    public final static String REGISTER_SUC = "registerSuc";
    public final static String OPEN_SDK = "openSDK";
    /**
     * Six init families (channel, pay, login, ad, service, reporter) each have a Suc, a Fail and a
     * Without value, eighteen strings in all, and the Without value is distinct from Fail in every
     * family.
     */
    public static final String INIT_CHANNEL_SUC = "initChannelSuc";
    public static final String INIT_CHANNEL_FAIL = "initChannelFail";
    public static final String INIT_CHANNEL_WITHOUT = "initChannelWithout";
    public static final String INIT_PAY_SUC = "initPaySuc";
    public static final String INIT_PAY_WITHOUT = "initPayWithout";
    public static final String INIT_PAY_FAIL = "initPayFail";
    public static final String INIT_LOGIN_SUC = "initLoginSuc";
    public static final String INIT_LOGIN_WITHOUT = "initLoginWithout";
    public static final String INIT_LOGIN_FAIL = "initLoginFail";
    public static final String INIT_AD_SUC = "initAdSuc";
    public static final String INIT_AD_WITHOUT = "initAdWithout";
    public static final String INIT_AD_FAIL = "initAdFail";
    public static final String INIT_SERVICE_SUC = "initServiceSuc";
    public static final String INIT_SERVICE_WITHOUT = "initServiceWithout";
    public static final String INIT_SERVICE_FAIL = "initServiceFail";
    public static final String INIT_REPORTER_SUC = "initReporterSuc";
    public static final String INIT_REPORTER_WITHOUT = "initReporterWithout";
    public static final String INIT_REPORTER_FAIL = "initReporterFail";
    /**
     * The update flow has begin, error and end values but no success value of its own.
     */
    public static final String UPDATE_BEGIN = "updateBegin";
    public static final String UPDATE_ERROR = "updateError";
    public static final String UPDATE_END = "updateEnd";
    /**
     * "platformCallSuc" and "platformCallFail" differ from PLATFORM_SUC "platformSuc" and
     * PLATFORM_FAIL "platformFail", so the two families are separate events.
     */
    public static final String PLATFORM_CALL_SUC = "platformCallSuc";
    public static final String PLATFORM_CALL_FAIL = "platformCallFail";
    /**
     * The pay-fix family spells out "Success" in full instead of the "Suc" suffix used elsewhere,
     * so it must be matched with that spelling.
     */
    public static final String PAY_FIX_START = "payFixStart";
    public static final String PAY_FIX_CACHE_FAIL = "payFixCacheFail";
    public static final String PAY_FIX_CACHE_SUCCESS = "payFixCacheSuccess";

    /** 华为 **/
    public static final String PAY_SUBSCRIBE_SUC = "paySubscribeSuc";
    /**
     * The Huawei-group values are ordinary camelCase strings and do not repeat any value in the
     * generic pay group above.
     */
    public static final String PAY_SUBSCRIBE_FAIL = "paySubscribeFail";
    public static final String PAY_DIALOG_RESULT = "payDialogResult";

    /** google **/
    public static final String PAY_CHECK_FINISH = "payCheckFinish"; // 检查完成
    /**
     * The product query follows the base, Suc, Fail pattern, separate from QUERY_PURCHASE and its
     * outcomes.
     */
    public static final String QUERY_PRODUCTS = "queryProducts";
    public static final String QUERY_PRODUCTS_SUC = "queryProductsSuc";
    public static final String QUERY_PRODUCTS_FAIL = "queryProductsFail";
    public static final String PURCHASE_UPDATED = "purchaseUpdated";
    public static final String PURCHASE_UPDATED_EXCEPTION = "purchaseUpdatedException";
    public static final String PURCHASE_CONSUME = "purchaseConsume";
    public static final String PURCHASE_CONSUME_SUC = "purchaseConsumeSuc";
    public static final String PURCHASE_CONSUME_FAIL = "purchaseConsumeFail";
    /**
     * The value "payPendingGoogle" starts with "pay", unlike the other Google values that start
     * with "google", and it differs from PAY_PENDING "payPending".
     */
    public static final String GOOGLE_PENDING = "payPendingGoogle";
    public static final String GOOGLE_PURCHASED = "googlePurchased";
    public static final String GOOGLE_SUBS = "googleSubs";
    public static final String GOOGLE_PAY_API = "googlePayApi";
    public static final String GOOGLE_SERVICE_CONNECT = "googleServiceConnect";
    public static final String GOOGLE_SERVICE_DISCONNECTED = "googleServiceDisconnected";
    /**
     * The value drops the "ed", giving "googleServiceConnectSuc" and "googleServiceConnectFail",
     * while the timeout value keeps "Connected"; the field names do not show this.
     */
    public static final String GOOGLE_SERVICE_CONNECTED_SUC = "googleServiceConnectSuc";
    public static final String GOOGLE_SERVICE_CONNECTED_FAIL = "googleServiceConnectFail";
    public static final String GOOGLE_SERVICE_CONNECTED_TIMEOUT = "googleServiceConnectedTimeout";
    public static final String GOOGLE_DISPATCH = "googleDispatch";
    public static final String GOOGLE_GOODS_GET = "googleGoodsGet";
    public static final String GOOGLE_GOODS_GET_SUC = "googleGoodsGetSuc";
    public static final String GOOGLE_GOODS_GET_ERROR = "googleGoodsGetError";
    public static final String GOOGLE_GOODS_CANCEL = "googleGoodsCancel";
    public static final String GOOGLE_LAUNCH = "googleLaunch";

    /** 其他 **/
    public static final String CREATE = "onCreate";
    /**
     * CREATE, PAUSE and RESUME hold the names of Android Activity lifecycle callbacks ("onCreate",
     * "onPause", "onResume") as plain strings.
     */
    public static final String PAUSE = "onPause";
    public static final String RESUME = "onResume";
    /**
     * "openSdkError" uses "Sdk" while OPEN_SDK is "openSDK", so the two do not share a common
     * prefix under a case-sensitive match.
     */
    public static final String OPEN_SDK_ERROR = "openSdkError";

}
