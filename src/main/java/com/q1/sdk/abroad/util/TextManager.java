/*
 * Resolves numeric SDK result codes into user-facing text, preferring server-delivered messages
 * over the app's bundled string resources. The static block fills codeToResId, the table that
 * turns raw billing response codes into 31xxx codes, the reverse resource-to-code map and the
 * Chinese display-name table, then loadCaches restores the last downloaded text list and its
 * version from SpUtils storage. queryConfigTexts sends the device language and the cached version
 * to HttpHelper; on success it replaces the list, saves it and merges each entry into codeToText.
 * Text lookups check codeToText first and fall back to the resource mapped for the code. All state
 * is static and shared by every caller.
 */
package com.q1.sdk.abroad.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import bolts.CancellationTokenSource;

import com.google.gson.reflect.TypeToken;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.ConfigTextsEntity;
import com.q1.sdk.abroad.entity.MultiLanguage;
import com.q1.sdk.abroad.entity.TextBean;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Each public constant below has an entry in codeToResId, so getText on any of them can fall back
 * to a bundled string.
 */
public class TextManager {
    /**
     * The value of each constant equals the number in its name. The static block sometimes
     * registers the literal number instead of the constant, so renumbering a constant means
     * changing both places.
     */
    public static final int Code11000 = 11000;
    public static final int Code11001 = 11001;
    public static final int Code11002 = 11002;
    public static final int Code11003 = 11003;
    public static final int Code11004 = 11004;
    public static final int Code11005 = 11005;
    public static final int Code11006 = 11006;
    public static final int Code11007 = 11007;
    public static final int Code11008 = 11008;
    public static final int Code12000 = 12000;
    public static final int Code12001 = 12001;
    public static final int Code12002 = 12002;
    public static final int Code12003 = 12003;
    public static final int Code12004 = 12004;
    public static final int Code12005 = 12005;
    public static final int Code12006 = 12006;
    public static final int Code12007 = 12007;
    public static final int Code13001 = 13001;
    public static final int Code13002 = 13002;
    public static final int Code14000 = 14000;
    public static final int Code14001 = 14001;
    public static final int Code14002 = 14002;
    public static final int Facebook32001 = 32001;
    public static final int GoogleCode31001 = 31001;
    public static final int GoogleCode31002 = 31002;
    public static final int GoogleCode31003 = 31003;
    public static final int GoogleCode31004 = 31004;
    public static final int GoogleCode31005 = 31005;
    public static final int GoogleCode31006 = 31006;
    public static final int GoogleCode31007 = 31007;
    public static final int GoogleCode31008 = 31008;
    public static final int GoogleCode31009 = 31009;
    public static final int GoogleCode31010 = 31010;
    public static final int GoogleCode31011 = 31011;
    public static final int GoogleCode31012 = 31012;
    public static final int GoogleCode31013 = 31013;
    public static final int GoogleCode31014 = 31014;
    public static final int GoogleCode31015 = 31015;
    public static final int GoogleCode31016 = 31016;
    public static final int GoogleCode31017 = 31017;
    public static final int GoogleCode31018 = 31018;
    public static final int GoogleCode31019 = 31019;
    public static final int GoogleCode31020 = 31020;
    public static final int GoogleCode31021 = 31021;
    public static final int GoogleCode31022 = 31022;
    public static final int GoogleCode31023 = 31023;
    public static final int GoogleCode31024 = 31024;
    public static final int GoogleCode31025 = 31025;
    public static final int GoogleCode31026 = 31026;
    public static final int GoogleCode31027 = 31027;
    public static final int GoogleCode31028 = 31028;
    public static final int GoogleCode31029 = 31029;
    public static final int GoogleCode31030 = 31030;
    public static final int GoogleCode31031 = 31031;
    public static final int GoogleCode31032 = 31032;
    public static final int GoogleCode31033 = 31033;
    public static final int GoogleCode31034 = 31034;
    public static final int GoogleCode31035 = 31035;
    public static final int GoogleCode31036 = 31036;
    public static final int GoogleCode31037 = 31037;
    public static final int Huawei33001 = 33001;
    public static final int Huawei33002 = 33002;
    public static final int Huawei33003 = 33003;
    public static final int Huawei33004 = 33004;
    public static final int Huawei33005 = 33005;
    public static final int Huawei33006 = 33006;
    public static final int Huawei33007 = 33007;
    public static final int Huawei33008 = 33008;
    public static final int Huawei33009 = 33009;
    public static final int Huawei33010 = 33010;
    public static final int Huawei33011 = 33011;
    public static final int Huawei33012 = 33012;
    public static final int PayDialog41001 = 41001;
    public static final int PayDialog41002 = 41002;
    public static final int PayDialog41003 = 41003;
    public static final int PayDialog41004 = 41004;
    public static final int PayDialog41005 = 41005;

    private static final String TAG = "TextManager";
    private static final String TEXT_CONFIGURATION = "KEY_TEXT_CONFIGURATION";
    private static final String TEXT_VERSION = "KEY_TEXT_VERSION";
    /**
     * Replaced as a whole by setTextConfigurations rather than edited in place, so a caller still
     * holding the old reference keeps seeing the old list.
     */
    public static List<TextBean> currTextConfigurations = new ArrayList<>();
    /**
     * Sent with every text query and restored by loadCaches. It changes only together with a
     * successful reply.
     */
    private static long currTextVersion = 0;
    /**
     * Server message per code, filled from the cached list when the class loads and from each
     * successful query. A later entry with the same code overwrites the earlier one.
     */
    private static HashMap<Integer, String> codeToText = new HashMap<>();
    /**
     * Fallback table used whenever codeToText has no non-empty message for a code.
     */
    private static HashMap<Integer, Integer> codeToResId = new HashMap<>();
    /**
     * Built by inverting codeToResId, so lookups by resource id can reuse the code-based path.
     */
    private static HashMap<Integer, Integer> resIdToCode = new HashMap<>();
    /**
     * Raw response codes that appear here map to 31xxx codes; any code not listed falls back to
     * Code14001 in googleCodeToFormatCode.
     */
    private static HashMap<Integer, Integer> googleRspCodeTransformMap = new HashMap<>();
    /**
     * Maps a Chinese locale's display name to the language value sent with the text query.
     */
    private static HashMap<String, String> languageCodeMap = new HashMap<>();

    static {
        /** 登录 11000-11999**/
        codeToResId.put(11000, R.string.login_response_0); //成功
        codeToResId.put(11001, R.string.login_response_failure); //登录失败
        codeToResId.put(11002, R.string.third_login_response_1001); //第三方登录授权失败
        codeToResId.put(11003, R.string.third_login_response_1002); //第三方登录授权取消
        codeToResId.put(11004, R.string.login_response_1009); //第三方登录已绑定其他账号
        codeToResId.put(11005, R.string.login_response_cancel); //用户取消登录
        codeToResId.put(11006, R.string.third_login_response_0); //第三方登录授权成功
        codeToResId.put(11007, R.string.login_response_1502);//用户不存在
        codeToResId.put(11008, R.string.login_response_minus_1);//第三方SDK异常

        /** 用户绑定 12000-12999**/
        codeToResId.put(12000, R.string.binding_response_0);//绑定成功
        codeToResId.put(12001, R.string.binding_response_failure);//绑定失败
        codeToResId.put(12002, R.string.binding_response_1007);//帐号已绑定
        codeToResId.put(12003, R.string.binding_response_1008);//第三方帐号已绑定
        codeToResId.put(12004, R.string.binding_response_1502);//用户不存在
        codeToResId.put(12005, R.string.binding_response_minus_1);//第三方SDK异常
        codeToResId.put(12006, R.string.binding_response_1001);//第三方登录授权失败
        codeToResId.put(12007, R.string.binding_response_1002);//第三方登录授权取消

        /** 生成订单 13000-13999**/
        codeToResId.put(13001, R.string.order_response_4);//游戏不存在或未上线
        codeToResId.put(13002, R.string.order_response_error);//下单失败

        /** 支付统一返回  14000-14999**/
        codeToResId.put(14000, R.string.str_pay_success);//支付成功
        codeToResId.put(14001, R.string.str_pay_failure);//支付失败
        codeToResId.put(14002, R.string.str_pay_pending);//支付状态未知

        /**  GOOGLE支付 31001-31999**/
        codeToResId.put(GoogleCode31001, R.string.google_pay_success);//支付成功
        codeToResId.put(GoogleCode31002, R.string.google_pay_timeout);//支付验证超时
        codeToResId.put(GoogleCode31003, R.string.google_pay_not_support);//没有安装google支付组件
        codeToResId.put(GoogleCode31004, R.string.google_pay_service_disconnected);//支付服务断开连接
        codeToResId.put(GoogleCode31005, R.string.google_pay_cancel);//用户取消支付
        codeToResId.put(GoogleCode31006, R.string.google_pay_service_unavailable);//服务暂时不可用
        codeToResId.put(GoogleCode31007, R.string.google_pay_billing_unavailable);//该手机不支持谷歌支付。
        codeToResId.put(GoogleCode31008, R.string.google_pay_item_unavailable);//您想购买的商品在google商店暂时不能销售
        codeToResId.put(GoogleCode31009, R.string.google_pay_developer_error);//发生google支付异常
        codeToResId.put(GoogleCode31010, R.string.google_pay_item_already_owned);//商品已拥有
        codeToResId.put(GoogleCode31011, R.string.google_pay_item_not_owned);//商品未在本次登录中购买
        codeToResId.put(GoogleCode31012, R.string.google_pay_goods_not_exists);//商品不存在
        codeToResId.put(GoogleCode31013, R.string.google_pay_error);//谷歌支付错误!
        codeToResId.put(GoogleCode31014, R.string.google_response_developer_error);//发生google支付异常
        codeToResId.put(GoogleCode31015, R.string.google_response_api_not_cannected); //谷歌支付处理错误
        codeToResId.put(GoogleCode31016, R.string.google_response_network_error); //支付失败：请检查您的网络
        codeToResId.put(GoogleCode31017, R.string.google_response_invalid_account); //无效账号
        codeToResId.put(GoogleCode31018, R.string.google_response_timeout);//支付验证超时，请检查您的网络
        codeToResId.put(GoogleCode31019, R.string.google_response_failure);//谷歌支付失败
        codeToResId.put(GoogleCode31020, R.string.google_pay_inner_error);//谷歌支付出错
        codeToResId.put(GoogleCode31021, R.string.pay_invalid_params);//支付参数错误
        codeToResId.put(GoogleCode31022, R.string.pay_order_timeout);//下单超时，请稍后重试
        codeToResId.put(GoogleCode31023, R.string.pay_order_failed);//下单失败，请稍后重试
        codeToResId.put(GoogleCode31024, R.string.pay_google_init_failed);//谷歌支付服务初始化失败
        codeToResId.put(GoogleCode31025, R.string.google_pay_billing_unavailable_hint);//你所在的国家谷歌支付暂不支持
        codeToResId.put(GoogleCode31026, R.string.google_pay_service_lower);//当前手机Google Play服务低于最低要求
        codeToResId.put(GoogleCode31027, R.string.google_pay_service_update);//当前手机Google Play服务需要更新
        codeToResId.put(GoogleCode31028, R.string.google_pay_service_connect_failed);//谷歌支付服务连接失败
        codeToResId.put(GoogleCode31029, R.string.google_pay_service_connecting);//谷歌支付服务正在连接
        codeToResId.put(GoogleCode31030, R.string.google_pay_service_connect_success);//谷歌支付服务连接成功
        codeToResId.put(GoogleCode31031, R.string.pay_retry);//服务商发货通知失败
        codeToResId.put(GoogleCode31032, R.string.pay_exception);//支付异常
        codeToResId.put(GoogleCode31033, R.string.google_pay_query_fail);//谷歌支付查询失败
        codeToResId.put(GoogleCode31034, R.string.google_pay_pull_window_fail);//谷歌支付拉起窗口失败
        codeToResId.put(GoogleCode31035, R.string.str_point_success);//订单验证成功
        codeToResId.put(GoogleCode31036, R.string.str_point_fail_repeat);//订单验证失败
        codeToResId.put(GoogleCode31037, R.string.str_point_fail);//订单验证失败

        /** FACEBOOK 32001-32999**/
        codeToResId.put(Facebook32001, R.string.fb_response_failure);//FB登录失败，请重试


        /** HUAWEI 33001-33999**/
        codeToResId.put(33001, R.string.hw_response_auth_info_not_exsit); //华为授权信息不存在
        codeToResId.put(33002, R.string.hw_response_fingerprint_error); //指纹接口调用错误
        codeToResId.put(33003, R.string.hw_response_permission_not_exit); //权限不存在
        codeToResId.put(33004, R.string.hw_response_unauth); //未认证
        codeToResId.put(33005, R.string.hw_response_auth_expired); //授权信息过期
        codeToResId.put(33006, R.string.hw_response_failure); //华为登录失败
        codeToResId.put(Huawei33007, R.string.pay_huawei_init_failed); //华为支付服务初始化失败
        codeToResId.put(Huawei33008, R.string.huawei_pay_query_fail); //华为支付查询失败
        codeToResId.put(Huawei33009, R.string.huawei_pay_check_fail); //华为支付检查失败
        codeToResId.put(Huawei33010, R.string.huawei_pay_pull_window_fail); //华为支付拉起窗口失败
        codeToResId.put(Huawei33011, R.string.huawei_pay_get_result_fail); //华为支付获取结果失败
        codeToResId.put(Huawei33012, R.string.huawei_pay_goods_owned); //商品为消耗品，或已经拥有商品


        /** 提示类 41000**/
        codeToResId.put(PayDialog41001, R.string.str_tip_title);//支付取消提示
        codeToResId.put(PayDialog41002, R.string.str_tip_cancel);// 取消支付按钮
        codeToResId.put(PayDialog41003, R.string.str_tip_go_login);// 登录按钮
        codeToResId.put(PayDialog41004, R.string.str_tip_content_google); // 谷歌订单未完成
        codeToResId.put(PayDialog41005, R.string.str_tip_content_huawei); // 华为订单未完成

        /** 特殊处理Code **/
        //1.谷歌支付Code，格式化为SDK用的Code
        googleRspCodeTransformMap.put(0, GoogleCode31001);
        // The pairings do not follow numeric order (6 maps to 31020, but 7 maps to 31010), so look
        // each code up here rather than deriving it. Code 0 maps to 31001.
        googleRspCodeTransformMap.put(12, GoogleCode31002);
        googleRspCodeTransformMap.put(-2, GoogleCode31003);
        googleRspCodeTransformMap.put(-1, GoogleCode31004);
        googleRspCodeTransformMap.put(1, GoogleCode31005);
        googleRspCodeTransformMap.put(2, GoogleCode31006);
        googleRspCodeTransformMap.put(3, GoogleCode31007);
        googleRspCodeTransformMap.put(4, GoogleCode31008);
        googleRspCodeTransformMap.put(5, GoogleCode31009);
        googleRspCodeTransformMap.put(6, GoogleCode31020);
        googleRspCodeTransformMap.put(7, GoogleCode31010);
        googleRspCodeTransformMap.put(8, GoogleCode31011);
        googleRspCodeTransformMap.put(11, GoogleCode31012);


        /** 多语言翻译 **/
        initResIdToCodeMap();

        /** 多语言配置 */
        languageCodeMap.put("中文 (中国)", "zh_hans");
        // Keys must match Locale.getDisplayName() character for character, including the
        // parentheses and the comma. That text is localized for the default display locale, so
        // only devices whose display name has this exact wording get a match.
        languageCodeMap.put("中文 (简体中文,中国)", "zh_hans");
        languageCodeMap.put("中文 (台灣)", "zh_hant");
        languageCodeMap.put("中文 (繁體中文,中國)", "zh_hant");

        // Runs last so that cached server texts are merged after the maps above exist. Static
        // fields declared earlier are initialized before this block runs, so codeToText is already
        // usable. This runs on first use of the class, so SpUtils must be usable by then.
        loadCaches();
    }

    /**
     * Restores the JSON list that queryConfigTexts saved. A missing or empty string skips parsing,
     * which leaves codeToText empty until a query succeeds.
     */
    private static void loadCaches() {
        String strTextConfiguration = SpUtils.getString(TEXT_CONFIGURATION);
        if (!TextUtils.isEmpty(strTextConfiguration)) {
            List<TextBean> textConfigurations = (List<TextBean>) GsonUtils.toBean(strTextConfiguration
                    , new TypeToken<List<TextBean>>() {
                    }.getType());
            setTextConfigurations(textConfigurations);
            // Merges from currTextConfigurations rather than the parsed result. If the parse
            // yields null, the unchanged (initially empty) list is used, and nothing is added.
            for (TextBean textBean : currTextConfigurations) {
                codeToText.put(textBean.code, textBean.message);
            }
        }
        // The version is read even when no text list is cached.
        currTextVersion = SpUtils.getLong(TEXT_VERSION);
    }

    /**
     * Example: 4 returns 31008. A raw code absent from the table, such as 9, returns Code14001.
     */
    public static int googleCodeToFormatCode(int googleCode) {
        if (googleRspCodeTransformMap.containsKey(googleCode)) {
            return googleRspCodeTransformMap.get(googleCode);
        }
        return Code14001;
    }

    /**
     * Chains googleCodeToFormatCode with getText, so any unmapped raw code shows the text for
     * Code14001.
     */
    public static String getTextByGoogleCode(int googleCode) {
        return getText(googleCodeToFormatCode(googleCode));
    }

    /**
     * Uses the server message when it is non-empty, otherwise the bundled string for the code's
     * resource. An empty server message counts as missing and falls through. Returns "" when
     * neither source exists, for example for a code like 99999 that is in neither map.
     */
    public static String getText(int code) {
        String text = getTextFormConfiguration(code);
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            Integer resId = codeToResId.get(code);
            // Needs Q1Sdk's context to be set. A resource id without a matching resource throws
            // NotFoundException, which is caught below, and "" is returned.
            return resId != null ? Q1Sdk.sharedInstance().getContext().getString(resId) : "";
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a pair from the display text and the counterpart returned by
     * LanguageUtil.getStringToZN for the same resource. When the code has no resource entry, text
     * is only the server message (possibly "") and textZN copies it.
     */
    public static MultiLanguage getTextToMultiLanguage(int code) {
        String text = getTextFormConfiguration(code);
        String textZN = null;
        try {
            Integer resId = codeToResId.get(code);
            if (resId != null) {
                // A server message is kept when present. The resource string only fills an empty
                // text.
                text = TextUtils.isEmpty(text) ? Q1Sdk.sharedInstance().getContext().getString(resId) : text;
                textZN = LanguageUtil.getStringToZN(resId);
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            LogUtils.w("获取多语言异常，找不到ResId");
        }
        // Covers three cases: a missing resource id, a lookup exception, or an empty LanguageUtil
        // result. In each, textZN takes the value of text. Example: server text "X" with an empty
        // counterpart gives both fields "X".
        if (TextUtils.isEmpty(textZN)) {
            textZN = text;
        }
        return new MultiLanguage.Builder().language(text).languageToZN(textZN).build();
    }

    /**
     * An unregistered resource id becomes code -1, which has no codeToResId entry, so the result
     * is "" unless the server list defines code -1. A registered id still prefers the server text
     * for its code over the resource itself.
     */
    public static String getTextByResId(int resId) {
        Integer code = resIdToCode.get(resId);
        return getText(code != null ? code : -1);
    }

    /**
     * Turns a string resource name into an id through ResUtils, then follows the same path as
     * getTextByResId.
     */
    public static String getTextByStrName(String name) {
        return getTextByResId(ResUtils.getStringId(name));
    }

    /**
     * Returns the code registered for the named resource, or -1 when resIdToCode has no entry for
     * it.
     */
    public static int getCodeByStrName(String name) {
        int resId = ResUtils.getStringId(name);
        Integer code = resIdToCode.get(resId);
        return code != null ? code : -1;
    }

    /**
     * Normalizes a missing or empty message to "" so that callers need only one emptiness check.
     */
    private static String getTextFormConfiguration(int code) {
        String text = codeToText.get(code);
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * 请求文本配置
     */
    public static void queryConfigTexts() {
        // Derives the language from the default Locale through languageCode before querying.
        String language = languageCode();
        queryConfigTexts(language);
    }

    /**
     * Runs asynchronously: getText keeps returning the older texts until onSuccess runs. The
     * cached currTextVersion is sent with the language, and each call creates a new
     * CancellationTokenSource.
     */
    public static void queryConfigTexts(String language) {
        HttpHelper.queryTextConfigurations(new DefaultRequestCallback<ConfigTextsEntity>() {
            @Override
            public void onSuccess(ConfigTextsEntity resBody) {
                //上报，请求游戏语言配置列表
                ReportHelper.track("q1_get_setting_language_suc");
                // A null detail list leaves currTextConfigurations unchanged. The version lines
                // below run in either case.
                setTextConfigurations(resBody.result.multiLangConfigDetails);
                currTextVersion = resBody.result.version;
                // Saves the data that loadCaches reads on the next class load. Because saving
                // happens after setTextConfigurations, a null reply saves the previous list again.
                SpUtils.putString(TEXT_CONFIGURATION, GsonUtils.toJson(currTextConfigurations));
                SpUtils.putLong(TEXT_VERSION, resBody.result.version);
                Log.d(TAG, "size: " + currTextConfigurations.size());
                // Merges into codeToText, so every code present in the reply gets its new message.
                for (TextBean textBean : currTextConfigurations) {
                    codeToText.put(textBean.code, textBean.message);
                }
            }

            @Override
            public void onError(int code, String error) {
                //上报，请求游戏语言配置列表
                ReportHelper.track("q1_get_setting_language_fail", ReportHelper.getPropertiesMap(error, code));
                // Only reports and logs the error. The cached texts stay in use and no retry is
                // made here.
                Log.e(TAG, "请求语言配置列表出错， msg: " + error);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        }, new CancellationTokenSource(), language, currTextVersion);
    }

    /**
     * 设置文本配置列表
     *
     * @param textConfigurations
     */
    private static void setTextConfigurations(List<TextBean> textConfigurations) {
        // Ignores null, so a failed parse or a reply without details never clears the current
        // list.
        if (textConfigurations != null)
            currTextConfigurations = textConfigurations;
    }

    /**
     * Returns the Locale language code, except that Chinese is split into zh_hans or zh_hant by
     * display name. Example: the display name "中文 (中国)" gives "zh_hans". A Chinese display name
     * that is not a key gives "zh_hant". Other languages return unchanged, such as "en".
     */
    public static String languageCode() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String displayCountry = Locale.getDefault().getDisplayCountry();
        String iso3Country = Locale.getDefault().getISO3Country();
        String displayLanguage = Locale.getDefault().getDisplayLanguage();
        String displayName = Locale.getDefault().getDisplayName();
        String displayVariant = Locale.getDefault().getDisplayVariant();
        String displayScript = "";
        // From API 21 the script and the full language tag (stored in displayVariant) are also
        // read. These values, like the other display fields, only go to the log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            displayScript = Locale.getDefault().getDisplayScript();
            displayVariant = Locale.getDefault().toLanguageTag();
        }
        Log.d(TAG, "language: " + language + ", country: " + country + ", displayCountry: " + displayCountry +
                ", iso3Country: " + iso3Country + ", displayLanguage: " + displayLanguage + ", displayName: " + displayName +
                ", displayVariant: " + displayVariant + ", displayScript: " + displayScript + ", languageTag: ");
        // Only the language code and, for Chinese, the display name decide the result.
        if ("zh".equals(language)) {
            language = languageCodeMap.get(displayName);
            language = language == null ? "zh_hant" : language;
        }
        return language;
    }

    /**
     * Inverts codeToResId. No two codes in the static block share a resource, but if two did,
     * HashMap iteration order would decide which code the resource maps back to.
     */
    private static void initResIdToCodeMap() {
        for (Integer code : codeToResId.keySet()) {
            int resId = codeToResId.get(code);
            resIdToCode.put(resId, code);
        }
    }
}
