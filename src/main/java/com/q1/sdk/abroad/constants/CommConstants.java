/*
 * Collects the SDK's shared constant values: a request method, account type codes, login, channel,
 * pay and binding platform numbers, store and platform names, result codes for login, pay and
 * store backends, manager key strings, properties names and Android request codes. Every member is
 * a public static final primitive or String; there are no methods and no state. Several groups
 * number the same providers independently, so a value is meaningful only inside its own group:
 * Google is USER_TYPE "2", LOGIN_BY 1, LOGIN_PLATFORM 1, BINDING_PLATFORM 2 and PAY_TYPE 1. The
 * same number can also name different providers, since 5 is LOGIN_BY_HUAWEI but
 * LOGIN_PLATFORM_AMAZON.
 */
package com.q1.sdk.abroad.constants;

/**
 * 通用常量值
 */

public class CommConstants {
    /**
     * The method name is lowercase "post", so any case-sensitive comparison must use that form.
     */
    public static final String METHOD_POST = "post";
    /**
     * The user type codes are numeric strings, not ints, so they compare with equals against text
     * and an int 2 never equals "2". They are not in declaration order: AW is "15", AW_V3 "19",
     * TWITTER "20" and TW_V3 "21", so a new type needs a string none of them uses.
     */
    public static final String USER_TYPE_FACEBOOK = "1";// facebook模式
    public static final String USER_TYPE_GOOGLE = "2";// google模式
    public static final String USER_TYPE_HUAWEI = "8";// HUAWEI模式
    public static final String USER_TYPE_AMAZON = "9";// AMAZON模式
    public static final String USER_TYPE_SN = "16";// SN模式
    public static final String USER_TYPE_TW = "17";// TW模式
    public static final String USER_TYPE_SH = "18";// SH模式
    public static final String USER_TYPE_AW = "15";// AW模式
    public static final String USER_TYPE_AW_V3 = "19";// AW模式 v3
    public static final String USER_TYPE_TW_V3 = "21";// tw模式 v3
    public static final String USER_TYPE_TWITTER = "20";// twitter模式
    /**
     * Kept as text "v2" rather than a number.
     */
    public static final String VERSION = "v2";
    /**
     * Both SUBS_TYPE_GOOGLE (6) and SKU_TYPE_SUBS (2) are named for subscriptions but hold
     * different values, so one cannot be passed where the other is expected.
     */
    public static final int SUBS_TYPE_GOOGLE = 6;
    public static final String APP_ID_SN = "Arena_Clash";
    public static final String APP_ID_AMAZON = "amazon";
    public static final String APP_ID_HUAWEI = "huawei";
    public static final String APP_ID_SH = "SH000010001";
    /**
     * A fixed text prefix; joining it with a name gives, for example, "overseas_" plus "login" as
     * "overseas_login".
     */
    public static final String PREFIX = "overseas_";
    /**
     * Among the small result codes, 0, 1, 4, 5, 6, 7, 8, 11, 12 and the ERROR_FORM range 13 to 23
     * never repeat, so each value identifies one case; 2, 3, 9 and 10 are not taken by any result
     * code here.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_PAY_CANCEL = 1;
    public static final int CODE_LOGIN_PASSWORD_ERROR = 7;
    /**
     * Negative codes are -1 here and -10 and -11 further down, kept apart from the positive
     * ranges.
     */
    public static final int RESULTS_ERROR_CODE = -1;
    /**
     * The "ODER" spelling belongs to the field names and is needed to refer to them.
     */
    public static final int CODE_ODER_SIGN_ERROR = 4;
    public static final int CODE_ODER_ORDER_ERROR = 5;
    /**
     * CLIENT_TYPE and SDK_TYPE are separate constants that both hold 2; changing one does not
     * change the other.
     */
    public static final int CLIENT_TYPE = 2;
    /**
     * Item kinds are numbered 1 for in-app and 2 for subscription.
     */
    public static final int SKU_TYPE_INAPP = 1;
    public static final int SKU_TYPE_SUBS = 2;

    // internal error code
    public static final int CODE_GOOGLE_PAY_INNER_ERROR = 6;

    // login toto error code
    public static final int CODE_LOGIN_EXPIRED = 401;
    /**
     * The login codes run 1001 to 1004 without gaps, so the next free login code is 1005.
     */
    public static final int CODE_LOGIN_CANCEL = 1001;  // 登录取消
    public static final int CODE_LOGIN_FAILURE = 1002; // 登录失败
    public static final int CODE_LOGIN_SWITCH = 1003; // 切换账号
    public static final int CODE_CAPTCHA_FAILURE = 1004; // 验证码失败

    // pay total error code
    public static final int CODE_PAY_FAILURE = 2001;         // 通用支付失败
    public static final int CODE_PAY_INVALID_PARAMS = 2002;  // 传入的支付参数错误
    public static final int CODE_PAY_ORDER_FAILED = 2003;    // 支付下单失败(本地,toto)
    public static final int CODE_PAY_INIT_FAILED = 2004;     // 第三方支付渠道初始化失败，或初始化中用户取消支付
    public static final int CODE_PAY_QUERY_FAIL = 2005;      // 查询支付状态失败
    public static final int CODE_PAY_CHECK_FAIL = 2006;      // 理论检查不合格
    public static final int CODE_PAY_LAUNCH_FAIL = 2007;     // 拉支付界面失败
    public static final int CODE_PAY_RESULT_FAIL = 2008;     // 支付结果失败
    public static final int CODE_PAY_FINISH = 2009;          // 支付已完成，不需要重复支付
    public static final int CODE_PAY_PENDING = 2010;         // 支付进行中

    public static final int CODE_PAY_UNSPECIFIED = 2011;      // 支付状态未确定，需要查询

    /**
     * Key strings for managers, kept apart from the login and pay manager keys further down.
     */
    public static final String FACEBOOK_SHARE_MANAGER = "facebookShareManager";

    public static final String USER_MANAGER = "userManager";
    /**
     * The properties file name, with the key for the log level and the key for the track log
     * switch that follow.
     */
    public static final String FILE_NAME_PROPERTIES = "q1sdk.properties";
    public static final String PROPERTIES_LOG_LEVEL = "q1sdk_log_level";
    /**
     * The default log level is kept as the text "1024", matching how properties values are read as
     * strings; numeric use needs parsing first.
     */
    public static final String PROPERTIES_DEFAULT_LOG_LEVEL = "1024";
    public static final String PROPERTIES_ENABLE_TRACK_LOG = "q1sdk_enable_track_log";
    /**
     * An upper bound of 10000 lines.
     */
    public static final int SAVE_MAX_LOGCAT_LINE = 10000;

    /********************* google plus sign in code & login type *********************/
    public static final int RC_GOOGLE_SIGN_IN = 9001;
    /********************* google plus end *********************/

    /********************* login type *********************/
    public static final int LOGIN_BY_GOOGLE = 1;
    /**
     * The LOGIN_BY values are declared out of order (AW is 7 after SH 10, TWITTER 11 after TW_V3
     * 12), but together they use every number from 1 to 12, so the next free one is 13.
     */
    public static final int LOGIN_BY_FACEBOOK = 2;
    public static final int LOGIN_BY_GUEST = 3;
    public static final int LOGIN_BY_SESSION = 4;
    public static final int LOGIN_BY_HUAWEI = 5;
    public static final int LOGIN_BY_AMAZON = 6;
    public static final int LOGIN_BY_SN = 8;
    public static final int LOGIN_BY_TW = 9;
    public static final int LOGIN_BY_SH = 10;
    public static final int LOGIN_BY_AW = 7;
    public static final int LOGIN_BY_TW_V3 = 12;
    public static final int LOGIN_BY_TWITTER = 11;
    /********************* login type end *********************/

    public static final int LOGIN_TYPE_DEFAULT = 1;
    /**
     * Only two login types exist, 1 for default and 2 for Korea.
     */
    public static final int LOGIN_TYPE_KOREA = 2;

    /********************* channel type *********************/
    public static final int CHANNEL_DEFAULT = 0;
    /**
     * Channel numbers run 0 to 7 without gaps, with 0 as the default, so a new channel would take
     * 8.
     */
    public static final int CHANNEL_AW = 1;
    public static final int CHANNEL_SN = 2;
    public static final int CHANNEL_TW = 3;
    public static final int CHANNEL_SH = 4;
    public static final int CHANNEL_TW_NEW = 5;
    public static final int CHANNEL_AW_V3 = 6;
    public static final int CHANNEL_TW_V3 = 7;

    /**
     * BANK_CODE is the key "bankcode"; the constants after it are values. Most match the PLATFORM
     * strings below ("huawei", "amazon", "onestore", "catappult", "mycard"), but Google is
     * "googleplay" here and "google" in PLATFORM_GL.
     */
    public static final String BANK_CODE = "bankcode";
    public static final String BANK_CODE_GOOGLE = "googleplay";
    public static final String BANK_CODE_HUAWEI = "huawei";
    public static final String BANK_CODE_AMAZON = "amazon";
    public static final String BANK_CODE_ONESTORY = "onestore";
    public static final String BANK_CODE_CATAPPULT = "catappult";
    public static final String BANK_CODE_MYCARD = "mycard";

    public static final int FLAG_ENCRYPT_AES = 4;

    /********************* channel type end *********************/
    public static final int SDK_TYPE = 2;

    /** 检查权限code*/
    public static final int REQUEST_CODE_PERMISSION = 0x1024;
    /** 通知权限code*/
    public static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 0x0401;

    /******************** login type different ball error code start *****************/
    public static final int CODE_BINDING_USER_NOT_LOGGED_IN_ERROR = 8; // 绑定时，用户token过期
    /**
     * Both 403 and 500 are outside every other code range in this class.
     */
    public static final int CODE_REFRESH_SESSION = 403; // 绑定时用户token过期刷新下session
    public static final int CODE_SERVER_ERR = 500;      // 服务器异常
    /**
     * The two negative codes are -10 and -11, below RESULTS_ERROR_CODE at -1.
     */
    public static final int CODE_MYCARD_FAILURE = -10;
    public static final int CODE_SESSION_INVALID = -11;
    /******************** login type different ball error code end *****************/

    /******************** google pay error code start *****************/
    public static final int CODE_GOOGLE_PAY_GOODS_NOT_EXISTS = 11;
    /**
     * The Google pay codes 11 and 12 come just before the ERROR_FORM range that starts at 13.
     */
    public static final int CODE_GOOGLE_CLIENT_ID_NOT_FOUND = 12;       // clientId is null
    /**
     * At 10003 this value is outside every other code range in this class.
     */
    public static final int CODE_GOOGLE_SERVICE_UNAVAILABLE = 10003;    // GOOGLE SERVICE 不可用
    /******************** google pay error code end *****************/

    /******************** onestore pay error code start *****************/
    public static final int CODE_ONESTORE_UNAVAILABLE = 100;            // ONESTORE SERVICE 不可用
    /******************** onestore pay error code end *****************/

    /******************** login ball status *****************/
    public static final int ERROR_FORM_Q1 = 13;                    // Q1渠道登陆
    /**
     * ERROR_FORM values run 13 to 23 with one per login source, and the range picks up directly
     * after code 12.
     */
    public static final int ERROR_FORM_GOOGLE = 14;                // google渠道登陆
    public static final int ERROR_FORM_FACEBOOK = 15;              // facebook渠道登陆
    public static final int ERROR_FORM_HUAWEI = 16;                // huawei渠道登陆
    public static final int ERROR_FORM_AMAZON = 17;                // amazon渠道登陆
    public static final int ERROR_FORM_AW = 18;                    // aw渠道登陆
    public static final int ERROR_FORM_SN = 19;                    // sn渠道登陆
    public static final int ERROR_FORM_TW = 20;                    // tw渠道登陆
    public static final int ERROR_FORM_SH = 21;                    // sh渠道登陆
    public static final int ERROR_FORM_TWITTER = 22;               // twitter渠道登陆
    public static final int ERROR_FORM_TW_V3 = 23;                 // tw v3渠道登陆
    /******************** login ball status end*****************/

    /******************** manager value *****************/
    public static final String AW_LOGIN_MANAGER = "awLoginManager";
    /**
     * Every key in this group ends in "Manager" except GOOGLE_PAY "googlePay" and HUAWEI_PAY
     * "huaweiPay", and no two keys in it repeat.
     */
    public static final String AW_PAY_MANAGER = "awPayManager";
    public static final String GOOGLE_LOGIN_MANAGER = "googleLoginManager";
    public static final String GOOGLE_PAY = "googlePay";
    public static final String HUAWEI_PAY = "huaweiPay";
    public static final String GOOGLE_ID_MANAGER = "googleIdManager";
    public static final String GOOGLE_PAY_MANAGER = "googlePayManager";
    public static final String SN_LOGIN_MANAGER = "snLoginManager";
    public static final String SN_PAY_MANAGER = "snPayManager";
    public static final String ONESTORE_PAY_MANAGER = "onestorePayManager";
    public static final String HW_LOGIN_MANAGER = "hwLoginManager";
    public static final String HW_PAY_MANAGER = "hwPayManager";
    public static final String AM_LOGIN_MANAGER = "amLoginManager";
    public static final String AM_PAY_MANAGER = "amPayManager";
    public static final String MYCARD_PAY_MANAGER = "mycardPayManager";
    public static final String CATAPPULT_PAY_MANAGER = "catappultPayManager";
    public static final String SH_LOGIN_MANAGER = "shLoginManager";
    public static final String SH_PAY_MANAGER = "shPayManager";
    public static final String TW_LOGIN_MANAGER = "twLoginManager";
    public static final String TW_PAY_MANAGER = "twPayManager";
    /**
     * The field name is mixed case, but its value "twitterLoginManager" follows the group's
     * camelCase form.
     */
    public static final String Twitter_LOGIN_MANAGER = "twitterLoginManager";
    public static final String FB_LOGIN_MANAGER = "fbLoginManager";
    /**
     * The value writes the version in lowercase without a separator, "twv3LoginManager".
     */
    public static final String TW_V3_LOGIN_MANAGER = "twv3LoginManager";
    public static final String TW_V3_PAY_MANAGER = "twv3PayManager";

    /******************** login platform status *****************/
    public static final int LOGIN_PLATFORM_GOOGLE = 1;

    /**
     * Login platform numbers run 1 to 15 without gaps. SN and TW each have separate Google and
     * Facebook numbers (8, 9, 12, 13) besides their own (7, 10).
     */
    public static final int LOGIN_PLATFORM_FACEBOOK = 2;

    public static final int LOGIN_PLATFORM_GUEST = 3;

    public static final int LOGIN_PLATFORM_HUAWEI = 4;

    public static final int LOGIN_PLATFORM_AMAZON = 5;

    public static final int LOGIN_PLATFORM_AW = 6;

    public static final int LOGIN_PLATFORM_SN = 7;

    public static final int LOGIN_PLATFORM_SN_FACEBOOK = 8;

    public static final int LOGIN_PLATFORM_SN_GOOGLE = 9;

    public static final int LOGIN_PLATFORM_TW = 10;
    public static final int LOGIN_PLATFORM_SH = 11;
    public static final int LOGIN_PLATFORM_TW_GOOGLE = 12;
    public static final int LOGIN_PLATFORM_TW_FACEBOOK = 13;
    public static final int LOGIN_PLATFORM_TWITTER = 14;
    public static final int LOGIN_PLATFORM_TW_V3 = 15;
    /******************** login platform status end *****************/

    /******************** pay platform status *****************/
    public static final int PAY_TYPE_GOOGLE = 1;
    /**
     * Pay type numbers skip 6 and 9; the values in use are 1 to 5, 7, 8 and 10 to 13.
     */
    public static final int PAY_TYPE_ONESTORE = 2;
    public static final int PAY_TYPE_MYCARD = 3;
    public static final int PAY_TYPE_HW = 4;
    public static final int PAY_TYPE_AMAZON = 5;
    public static final int PAY_TYPE_CATAPPULT = 7;
    public static final int PAY_TYPE_AW = 8;
    public static final int PAY_TYPE_SN = 10;
    public static final int PAY_TYPE_TW = 11;
    public static final int PAY_TYPE_SH = 12;
    public static final int PAY_TYPE_TW_V3 = 13;
    /******************** pay platform status end*****************/

    /******************** bind platform *****************/
    public static final int BINDING_PLATFORM_FACEBOOK = 1;

    /**
     * Binding numbers match the USER_TYPE text for Facebook (1), Google (2), Huawei (8), Amazon
     * (9) and Twitter (20), but SN binds as 10 while USER_TYPE_SN is "16".
     */
    public static final int BINDING_PLATFORM_GOOGLE = 2;

    public static final int BINDING_PLATFORM_HUAWEI = 8;

    public static final int BINDING_PLATFORM_AMAZON = 9;

    public static final int BINDING_PLATFORM_SN = 10;

    public static final int BINDING_PLATFORM_TWITTER = 20;

    /******************** bind platform *****************/

    /******************** p status *****************/
    public static final String PLATFORM_GL = "google"; // 用于登陆
    /**
     * Platform names are lowercase strings. PLATFORM_GL_SUBS holds "googleSubs", the same text as
     * ActionConstants.GOOGLE_SUBS.
     */
    public static final String PLATFORM_CATAPPULT = "catappult";
    public static final String PLATFORM_MYCARD = "mycard";
    public static final String PLATFORM_GL_SUBS = "googleSubs"; // for restore order and check
    public static final String PLATFORM_HW = "huawei"; // 用于登陆&支付
    public static final String PLATFORM_AM = "amazon"; // 用于登陆
    public static final String PLATFORM_SH = "sh";
    public static final String PLATFORM_TW = "tw";
    public static final String PLATFORM_AW = "aw";
    public static final String PLATFORM_SN = "sn";
    public static final String PLATFORM_ONESTORE = "onestore"; // onestore
    /******************** p status *****************/

    /******************** huawei pay status *****************/
    public static final int CODE_CONSUME_FAIL_HW = 601; // 华为订单消耗失败
    /**
     * The two values 601 and 602 are adjacent codes, one for Huawei and one for Amazon.
     */
    public static final int CODE_ORDER_CONFIRM_FAIL_AM = 602; // order confirm fail using amazon

    /******************** AUTH_INFO_NOT_EXIST *****************/
    public static final int CODE_AUTH_INFO_NOT_EXIST_HW = 6002;
    /**
     * The Huawei auth codes run 6002 to 6006; 6001 is not defined here.
     */
    public static final int CODE_CERT_FINGERPRINT_ERROR_HW = 6003;
    public static final int CODE_PERMISSION_NOT_EXIST_HW = 6004;
    public static final int CODE_PERMISSION_NOT_AUTHORIZED_HW = 6005;
    public static final int CODE_PERMISSION_EXPIRED_HW = 6006;


    /******************** GOOGLE POINTS CONTROL*****************/
    public static final String GOOGLE_POINTS_CLOSE = "0"; // google积分关闭
    /**
     * The points switch is text "0", "1" or "2", so it must be compared as a string.
     */
    public static final String GOOGLE_POINTS_OPEN_GAME = "1"; // google积分由游戏上报打开
    public static final String GOOGLE_POINTS_OPEN_SDK = "2"; // google积分由SDK自动上报打开

    /******************** Amazon ball response status code *****************/

    /**
     * 返回值为空
     */
    public static final int CODE_AMAZON_PAY_RESPONSE_EMPTY = 3001;

    /**
     * 返回小票为空
     */
    public static final int CODE_AMAZON_PAY_RECEIPT_EMPTY = 3002;

    /**
     * 已经购买过，需要补单成功的单子
     */
    public static final int CODE_AMAZON_PAY_ALREADY_PURCHASED = 3003;

    /**
     * 其他错误
     */
    public static final int CODE_AMAZON_PAY_OTHER_ERROR = 3004;

    /**
     * 无效的SKU
     */
    public static final int CODE_AMAZON_PAY_INVALID_SKU = 3005;

    /**
     * not supported
     */
    public static final int CODE_AMAZON_PAY_NOT_SUPPORTED = 3006;

    /**
     * 取消
     */
    public static final int CODE_AMAZON_PAY_CANCEL = 3000;

}
