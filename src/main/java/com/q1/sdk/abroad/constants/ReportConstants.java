/*
 * Gathers, as public static final String constants, the fixed vocabulary that reporting and
 * messaging code shares. It holds event names for initialisation, login, payment, consumption,
 * sharing, service connection and lifecycle steps, grouped by a lowercase prefix for each
 * provider. It also holds the keys under which report fields and order details are placed, the
 * platform names, and fixed English error texts. The class holds no state and defines no methods,
 * so no call order applies. Each constant is a compile-time constant, so the Java compiler copies
 * its literal into every class that reads it, and a changed value reaches a caller only once that
 * caller is recompiled.
 */
package com.q1.sdk.abroad.constants;

/**
 * Only the string literals exist at run time, and the constant names are just handles for them.
 * Names and literals don't follow one pattern: some names carry mixed case or double underscores
 * that their literals lack. Code that compares against a value must therefore use the literal
 * shown here, not one rebuilt from the name.
 */
public class ReportConstants {

    /**
     * These three are field keys rather than event names: they name the type, core and
     * extra-parameter fields. They are written in camelCase, unlike the snake_case event literals
     * below.
     */
    public static final String EVENT_TYPE = "eventType";
    public static final String EVENT_CORE = "eventCore";
    public static final String EXT_PARAMS = "extParams";

    /**
     * The am_ group. As in the other provider groups, most literals are built as prefix, then
     * step, then a _suc or _fail suffix, so one step usually has a matching pair.
     */
    public static final String AM_LAUNCH_LOGIN = "am_launch_login";
    public static final String AM_LOGIN_INIT_SUC = "am_login_init_suc";
    public static final String AM_LOGIN_INIT_FAIL = "am_login_init_fail";
    public static final String AM_LOGIN_CALLED = "am_login_called";
    public static final String AM_PAY_INIT_SUC = "am_pay_init_suc";
    public static final String AM_PAY_INIT_FAIL = "am_pay_init_fail";
    public static final String AM_PAY_CALLED = "am_pay_called";
    public static final String AM_PURCHASE_CONSUME_SUC = "am_purchase_consume_suc";
    public static final String AM_PURCHASE_CONSUME_FAIL = "am_purchase_consume_fail";
    public static final String AM_LAUNCH_PURCHASE_SERVICE = "am_launch_purchase_service";

    /**
     * The fb_ group adds share outcomes, which have three endings (suc, cancel and fail) rather
     * than a pair, alongside the login and share init pairs.
     */
    public static final String FB_LOGIN_INIT_SUC = "fb_login_init_suc";
    public static final String FB_LOGIN_INIT_FAIL = "fb_login_init_fail";
    public static final String FB_LAUNCH_LOGIN = "fb_launch_login";
    public static final String FB_LOGIN_CALLED = "fb_login_called";
    public static final String FB_SHARE_SUC = "fb_share_suc";
    public static final String FB_SHARE_CANCEL = "fb_share_cancel";
    public static final String FB_SHARE_FAIL = "fb_share_fail";
    public static final String FB_SHARE_INIT_SUC = "fb_share_init_suc";
    public static final String FB_SHARE_INIT_FAIL = "fb_share_init_fail";

    /**
     * The gl_ group is the largest. It splits consumption events by an inapp or subs suffix, and
     * it has separate one-tap sign-in and sign-up launch outcomes. It also holds sku-detail query
     * outcomes and the launch events for the tw and tw_v3 flows.
     */
    public static final String GL_HAS_GOODS_CONSUMED_INAPP = "gl_has_goods_consumed_inapp";
    public static final String GL_NO_GOODS_CONSUMED_INAPP = "gl_no_goods_consumed_inapp";
    public static final String GL_PENDING_TRANSACTION_INAPP = "gl_pending_transaction_inapp";
    public static final String GL_HAS_GOODS_CONSUMED_SUBS = "gl_has_goods_consumed_subs";
    public static final String GL_NO_GOODS_CONSUMED_SUBS = "gl_no_goods_consumed_subs";
    public static final String GL_SERVICE_CONNECT_SUC = "gl_service_connect_suc";
    public static final String GL_SERVICE_CONNECT_FAIL = "gl_service_connect_fail";
    public static final String GL_SERVICE_CONNECT_BROKEN = "gl_service_connect_broken";
    public static final String GL_LAUNCH_LOGIN = "gl_launch_login";
    public static final String GL_OLD_LOGIN_SUC = "gl_old_login_suc";
    public static final String GL_OLD_LOGIN_FAIL = "gl_old_login_fail";
    public static final String GL_ONETAPSIGNIN_LAUNCH_SUC = "gl_onetapsignin_launch_suc";
    public static final String GL_ONETAPSIGNIN_LAUNCH_FAIL = "gl_onetapsignin_launch_fail";
    public static final String GL_ONETAPSIGNUP_LAUNCH_SUC = "gl_onetapsignup_launch_suc";
    public static final String GL_ONETAPSIGNUP_LAUNCH_FAIL = "gl_onetapsignup_launch_fail";
    public static final String GL_ONETAP_LOGIN_SUC = "gl_onetap_login_suc";
    public static final String GL_ONETAP_LOGIN_FAIL = "gl_onetap_login_fail";
    public static final String GL_LAUNCH_BILLING_FLOW = "gl_launch_billing_flow";
    public static final String GL_QUERY_SKU_DETAILS_SUC = "gl_query_sku_details_suc";
    public static final String GL_QUERY_SKU_DETAILS_FAIL = "gl_query_sku_details_fail";
    public static final String GL_LOGIN_INIT_SUC = "gl_login_init_suc";
    public static final String GL_LOGIN_INIT_FAIL = "gl_login_init_fail";
    public static final String GL_LOGIN_CALLED = "gl_login_called";
    public static final String GL_PAY_INIT_SUC = "gl_pay_init_suc";
    public static final String GL_PAY_INIT_FAIL = "gl_pay_init_fail";
    public static final String GL_PAY_CALLED = "gl_pay_called";
    public static final String GL_PURCHASE_CONSUME_SUC = "gl_purchase_consume_suc";
    public static final String GL_PURCHASE_CONSUME_FAIL = "gl_purchase_consume_fail";
    public static final String GL_PURCHASE_SUBS_SUC = "gl_purchase_subs_suc";
    public static final String GL_PURCHASE_SUBS_FAIL = "gl_purchase_subs_fail";
    public static final String GL_LAUNCH_TW_FLOW = "gl_launch_tw_flow";
    public static final String GL_LAUNCH_TW_V3_FLOW = "gl_launch_tw_v3_flow";

    /**
     * The os_ group covers only service connection, pay init and consumption outcomes, with no
     * login events.
     */
    public static final String OS_SERVICE_CONNECT_SUC = "os_service_connect_suc";
    public static final String OS_SERVICE_CONNECT_FAIL = "os_service_connect_fail";
    public static final String OS_PAY_INIT_SUC = "os_pay_init_suc";
    public static final String OS_PAY_INIT_FAIL = "os_pay_init_fail";
    public static final String OS_PURCHASE_CONSUME_SUC = "os_purchase_consume_suc";
    public static final String OS_PURCHASE_CONSUME_FAIL = "os_purchase_consume_fail";

    /**
     * These names start with mixed-case Twitter_, while the literals are all lowercase twitter_.
     * They are distinct from the tw_ group further down, whose literals begin with tw_ instead.
     */
    public static final String Twitter_LOGIN_INIT_SUC = "twitter_login_init_suc";
    public static final String Twitter_LOGIN_INIT_FAIL = "twitter_login_init_fail";
    public static final String Twitter_LAUNCH_LOGIN = "twitter_launch_login";
    public static final String Twitter_LOGIN_CALLED = "twitter_login_called";

    /**
     * The q1_ events cover the SDK's own init, the fetching of settings and language, binding,
     * login, logout and payment steps.
     */
    public static final String Q1_SDK_INIT_SUC = "q1_sdk_init_suc";
    public static final String Q1_SDK_INIT_FAIL = "q1_sdk_init_fail";
    /**
     * This literal is camelCase, unlike the snake_case q1_ values around it. Q1_REGISTER_SUC below
     * is likewise camelCase and has no q1_ prefix.
     */
    public static final String Q1_SDK_INIT = "q1SdkInit";
    public static final String Q1_GET_SETTING_SUC = "q1_get_setting_suc";
    public static final String Q1_GET_SETTING_FAIL = "q1_get_setting_fail";
    public static final String Q1_GET_SETTING_LANGUAGE_SUC = "q1_get_setting_language_suc";
    public static final String Q1_GET_SETTING_LANGUAGE_FAIL = "q1_get_setting_language_fail";
    public static final String Q1_BIND_SUC = "q1_bind_suc";
    public static final String Q1_BIND_FAIL = "q1_bind_fail";
    public static final String Q1_BIND_LOGIN_SUC = "q1_bing_login_suc";
    public static final String Q1_BIND_LOGIN_FAIL = "q1_bind_login_fail";
    public static final String Q1_LOGIN_SUC = "q1_login_suc";
    public static final String Q1_LOGIN_FAIL = "q1_login_fail";
    public static final String Q1_USER_LOGIN_SUC = "q1_user_login_suc";
    public static final String Q1_USER_LOGIN_FAIL = "q1_user_login_fail";
    public static final String Q1_REGISTER_SUC = "registerSuc";
    public static final String Q1_LOGOUT_CALLED = "q1_logout_called";
    public static final String Q1_PAY_BEGIN = "q1_pay_begin";
    public static final String Q1_PAY_FAIL = "q1_pay_fail";
    public static final String Q1_PAY_SUC = "q1_pay_suc";
    public static final String Q1_PAY_CANCEL = "q1_pay_cancel";
    public static final String Q1_REQUEST_INFO = "q1_request_info";

    public static final String Q1_BIND_CALLED = "q1_bing_called";

    /**
     * The order events span the order start, the platform order request and the confirm request.
     * The confirm request's result has four possible endings: suc, fail, exception or finish.
     */
    public static final String Q1_ORDER_BEGIN = "q1_order_begin";
    public static final String Q1_REQUEST_PLATFORM_ORDER_FAIL = "q1_request_platform_order_fail";
    public static final String Q1_REQUEST_PLATFORM_ORDER_SUC = "q1_request_platform_order_suc";
    public static final String Q1_REQUEST_ORDER_CONFIRM_FAIL = "q1_request_order_confirm_fail";
    public static final String Q1_REQUEST_ORDER_CONFIRM_SUC = "q1_request_order_confirm_suc";
    public static final String Q1_REQUEST_ORDER_CONFIRM_FINISH = "q1_request_order_confirm_finish";
    public static final String Q1_REQUEST_ORDER_CONFIRM_EXCEPTION = "q1_request_order_confirm_exception";
    public static final String Q1_ORDER_ERROR = "q1_order_error";

    /**
     * Lifecycle events for resume and pause, kept apart from the payment and login steps.
     */
    public static final String Q1_ON_RESUME = "q1_on_resume";
    public static final String Q1_ON_PAUSE = "q1_on_pause";

    /**
     * This group mixes event names and field keys. The start and fail values name events, while
     * host_name and fail_reason are keys for details carried with them.
     */
    public static final String GOOGLE_DNS_START = "start_google_dns_parse";
    public static final String GOOGLE_DNS_HOST_NAME = "host_name";
    public static final String GOOGLE_DNS_FAIL = "google_dns_parse_fail";
    public static final String GOOGLE_DNS_FAIL_REASON = "fail_reason";
    /**
     * The session-refresh outcome pair has no q1_ or provider prefix.
     */
    public static final String REQUEST_REFRESH_SESSION_SUC = "request_refresh_session_suc";
    public static final String REQUEST_REFRESH_SESSION_FAIL = "request_refresh_session_fail";

    /**
     * There are three dispatch events, one each for the Google pay, sn and shenhun response codes.
     */
    public static final String Q1_DISPATCH_GOOGLE_PAY_RESPONSE_CODE = "q1_dispatch_google_pay_response_code";
    public static final String Q1_DISPATCH_SN_RESPONSE_CODE = "q1_dispatch_sn_response_code";
    public static final String Q1_DISPATCH_SHENHUN_RESPONSE_CODE = "q1_dispatch_shenhun_response_code";

    /**
     * GL_REVIEW_REQUEST is an event name, but GL_REVIEW_REQUEST_ERROR1 is a message text that
     * names a Play Core task class. It is not a snake_case key.
     */
    public static final String GL_REVIEW_REQUEST = "google_review_request";
    public static final String GL_REVIEW_REQUEST_ERROR1 = "No 'com.google.android.play.core.tasks.Task' Lib Founded";

    /**
     * 华为
     */
    public static final String HW_LAUNCH_LOGIN = "hw_launch_login";
    /**
     * The hw_ group follows the usual login and pay init pairs. It adds an env-ready step, a
     * purchase-intent launch and an intent-result step before the consumption pair.
     */
    public static final String HW_LOGIN_INIT_SUC = "hw_login_init_suc";
    public static final String HW_LOGIN_INIT_FAIL = "hw_login_init_fail";
    public static final String HW_LOGIN_CALLED = "hw_login_called";
    public static final String HW_PAY_INIT_SUC = "hw_pay_init_suc";
    public static final String HW_PAY_INIT_FAIL = "hw_pay_init_fail";
    public static final String HW_PAY_CALLED = "hw_pay_called";
    public static final String HW_PAY_ENV_READY_SUC = "hw_pay_env_ready_suc";
    public static final String HW_LAUNCH_PURCHASE_INTENT = "hw_launch_purchase_intent";
    public static final String HW_PURCHASE_INTENT_RESULT_SUC = "hw_purchase_intent_result_suc";
    public static final String HW_PURCHASE_CONSUME_SUC = "hw_purchase_consume_suc";
    public static final String HW_PURCHASE_CONSUME_FAIL = "hw_purchase_consume_fail";

    /**
     * 全局参数
     */
    public static final String GOODS_ID = "goodsId";
    /**
     * These field keys are camelCase. The literal for LOGINTYPE is loginUserType, and
     * RESULT_CODE's literal is just code, so neither literal repeats its constant's name.
     */
    public static final String STARTNUM = "startNum";
    public static final String USER_ID = "userId";
    public static final String SKU = "sku";
    public static final String LOGINTYPE = "loginUserType";
    public static final String PLATFORM = "platform";
    public static final String PAY_RESPONSE_CODE = "payResponseCode";
    public static final String RESULT_CODE = "code";
    public static final String MESSAGE = "message";
    public static final String ROLE_ID = "roldId";
    public static final String SERVER_ID = "serverId";
    public static final String ORDER_INFO = "orderInfo";
    public static final String MSG = "msg";
    /**
     * 平台名称
     */
    public static final String PLATFORM_GUEST = "Guest";
    /**
     * Unlike the event names, most platform values are capitalised words. PLATFORM_TW and
     * PLATFORM_TW_V3 are lowercase and match the tw_ and tw_v3_ prefixes of their event groups.
     */
    public static final String PLATFORM_TWITTER = "Twitter";
    public static final String PLATFORM_HW = "Huawei";
    public static final String PLATFORM_GL = "Google";
    public static final String PLATFORM_FB = "Facebook";
    public static final String PLATFORM_AM = "Amazon";
    public static final String PLATFORM_AW = "Aw";
    public static final String PLATFORM_SN = "Sn";
    public static final String PLATFORM_SH = "Sh";
    public static final String PLATFORM_TW = "tw";
    public static final String PLATFORM_TW_V3 = "tw_v3";
    public static final String PLATFORM_SESSION = "Session";
    /**
     * 第三方登录登录
     */
    public static final String AW_PAY_INIT_SUC = "aw_pay_init_suc";
    public static final String AW_PAY_INIT_FAIL = "aw_pay_init_fail";
    public static final String AW_PAY_CALLED = "aw_pay_called";
    /**
     * These two constants carry a GL_ prefix in their names, but their literals have no provider
     * prefix at all.
     */
    public static final String GL_PAY_STATE_SHOW_DIALOG = "pay_state_show_dialog";
    public static final String GL_PAY_STATE_CLICK_DIALOG = "pay_state_click_dialog";
    public static final String AW_HAS_GOODS_CONSUMED = "aw_has_goods_consumed";
    public static final String AW_LAUNCH_LOGIN = "aw_launch_login";
    public static final String AW_LOGIN_INIT_SUC = "aw_login_init_suc";
    public static final String AW__LOGIN_INIT_FAIL = "aw_login_init_fail";
    /**
     * 第三方等诶陆
     */
    public static final String SN_LAUNCH_LOGIN = "sn_launch_login";
    /**
     * The sn_, sh_ and tw_ groups share the same seven-event shape. Each has a login launch, a
     * login init suc/fail pair, a pay init suc/fail pair, pay called, and has goods consumed.
     */
    public static final String SN_LOGIN_INIT_SUC = "sn_login_init_suc";
    public static final String SN__LOGIN_INIT_FAIL = "sn_login_init_fail";
    public static final String SN_PAY_INIT_SUC = "sn_pay_init_suc";
    public static final String SN_PAY_INIT_FAIL = "sn_pay_init_fail";
    public static final String SN_PAY_CALLED = "sn_pay_called";
    public static final String SN_HAS_GOODS_CONSUMED = "sn_has_goods_consumed";
    /**
     * 第三方登录登录
     */
    public static final String SH_LAUNCH_LOGIN = "sh_launch_login";
    public static final String SH_LOGIN_INIT_SUC = "sh_login_init_suc";
    public static final String SH__LOGIN_INIT_FAIL = "sh_login_init_fail";
    public static final String SH_PAY_INIT_SUC = "sh_pay_init_suc";
    public static final String SH_PAY_INIT_FAIL = "sh_pay_init_fail";
    public static final String SH_PAY_CALLED = "sh_pay_called";
    public static final String SH_HAS_GOODS_CONSUMED = "sh_has_goods_consumed";
    /**
     * 第三方等诶陆
     */
    public static final String TW_LAUNCH_LOGIN = "tw_launch_login";
    public static final String TW_LOGIN_INIT_SUC = "tw_login_init_suc";
    public static final String TW__LOGIN_INIT_FAIL = "tw_login_init_fail";
    public static final String TW_PAY_INIT_SUC = "tw_pay_init_suc";
    public static final String TW_PAY_INIT_FAIL = "tw_pay_init_fail";
    public static final String TW_PAY_CALLED = "tw_pay_called";
    public static final String TW_HAS_GOODS_CONSUMED = "tw_has_goods_consumed";
    /**
     * 第三方等诶陆
     */
    public static final String TW_V3_LOGIN_INIT_SUC = "tw_v3_login_init_suc";
    public static final String TW_V3__LOGIN_INIT_FAIL = "tw_v3_login_init_fail";
    public static final String TW_V3_PAY_INIT_SUC = "tw_v3_pay_init_suc";
    public static final String TW_V3_PAY_INIT_FAIL = "tw_v3_pay_init_fail";
    public static final String TW_V3_PAY_CALLED = "tw_v3_pay_called";
    public static final String TW_V3_HAS_GOODS_CONSUMED = "tw_v3_has_goods_consumed";
    /**
     * These two login events carry no provider prefix, and form is a plain field key.
     */
    public static final String GUEST_LOGIN_CALLED = "guest_login_called";
    public static final String AUTO_LOGIN_CALLED = "auto_login_called";
    public static final String FORM = "form";

    /**
     * This Firebase push event's literal, open_push, has no provider prefix.
     */
    public static final String FIREBASE_OPEN_PUSH = "open_push";

    /**
     * These are configuration error texts. Each names where the missing setting is expected
     * (AndroidManifest.xml, string.xml or the main/assets directory), so the text can be shown as
     * it stands.
     */
    public static final String MSG_GOOGLE_CLIENT_ID_EMPTY  = "Cannot config google client id in AndroidManifest.xml";
    public static final String MSG_FACEBOOK_APP_ID_EMPTY = "Cannot config facebook id in AndroidManifest.xml or string.xml";
    public static final String MSG_AMAZON_INVALID_API_KEY = "The API key file does not exist in the main/assets directory or the file name is incorrect";

    /**
     * These are runtime error texts for sku queries, purchase consumption, service connection and
     * Amazon receipt checks.
     */
    public static final String MSG_GOOGLE_QUERY_SKU_DETAIL_FAIL = "Google query sku detail error";
    public static final String MSG_GOOGLE_QUERY_SKU_DETAIL_NOT_FOUND = "No items were found";
    public static final String MSG_GOOGLE_PURCHASE_CONSUME_FAIL = "Google billing consume failed";
    public static final String MSG_ONESTORE_PURCHASE_CONSUME_FAIL = "OneStore billing consume failed";
    public static final String MSG_ONESTORE_CONNECT_FAIL = "The OneStore service connection failed";
    public static final String MSG_GOOGLE_CONNECT_FAIL = "The Google service connection failed";
    public static final String MSG_AMAZON_SKU_EMPTY = "Amazon receipt sku is empty";
    public static final String MSG_AMAZON_RECEIPT_CANCEL = "Amazon purchase receipt has been cancelled";
    public static final String MSG_GOOGLE_NO_GOODS_CONSUMED = "There are no goods to be consumed";
    /**
     * sign_encrypt_error is written in snake_case event style, although it sits among the message
     * texts.
     */
    public static final String SIGN_ENCRYPT_ERROR = "sign_encrypt_error";
    /**
     * The ORDER_ keys are camelCase field names for order details.
     */
    public static final String ORDER_MONEY = "money";
    public static final String ORDER_NO = "orderNo";
    public static final String ORDER_SIGN = "orderSign";
    public static final String ORDER_CURRENCY_TYPE = "currencyType";
    public static final String ORDER_PRODUCTID = "productId";
    public static final String ORDER_SDK_ORDERID = "sdkOrderId";
    public static final String ORDER_PLATFORM_ORDERID = "platformOrderId";
    public static final String ORDER_ITEM = "orderItem";
    /**
     * The Twitter configuration text stands apart from the other configuration messages, which are
     * found further up.
     */
    public static final String MSG_TWITTER_KEY_OR_SECRET_EMPTY = "Cannot config twitter key or secret in string.xml";
}
