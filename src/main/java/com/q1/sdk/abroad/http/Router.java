/*
 * Builds the full URL for each server command by joining a host, chosen by command group and
 * environment, with the command's path. When MetaUtils gives a non-negative environment, that
 * value is used. Otherwise the debug flag read at class load picks between debug and EA. Five
 * command groups each have separate debug, review and EA hosts. The login commands and the
 * remaining ones choose only between debug and EA, through isDebugMode.
 */
package com.q1.sdk.abroad.http;

import com.q1.sdk.abroad.util.MetaUtils;

public class Router {

    /**
     * Every host ends with a slash and no Cmd path starts with one, so makeUrl joins them by plain
     * concatenation.
     */
    private static final String HOST_APPDATA_DEBUG = "http://appdata.dev.sdk.example:800/api/"; //测试-DEV
    private static final String HOST_APPPAYCONFIRM_DEBUG = "http://api-paycheck.dev.sdk.example:800/api/"; //测试-DEV
    private static final String HOST_POINTSCONFIRM_DEBUG = "http://api-paycheck.dev.sdk.example:800/v2/api/"; //测试-DEV
    private static final String HOST_ORDER_DEBUG = "http://pay.dev.sdk.example:800/payment/"; //测试-DEV
    private static final String HOST_V2_DEBUG = "http://sdk-api.dev.sdk.example/";//V2测试 - DEV

    private static final String HOST_APPDATA_EA = "https://appdata-ea.sdk.example/api/";   //外网-EA

    private static final String HOST_APPPAYCONFIRM_EA = "https://paycheck-ea.sdk.example/api/"; //外网-EA
    private static final String HOST_POINTSCONFIRM_EA = "https://paycheck-ea.sdk.example/v2/api/"; //外网-EA
    private static final String HOST_ORDER_EA = "https://p-m-ea.sdk.example/payment/"; //外网-EA
    private static final String HOST_V2_EA = "https://sdkapi-ea.sdk.example/";//V2外网-EA

    private static final String HOST_APPDATA_REVIEW = "https://appdata-review.sdk.example/api/"; //外网-REVIEW
    private static final String HOST_APPPAYCONFIRM_REVIEW = "https://paycheck-review.sdk.example/api/"; //外网-REVIEW
    private static final String HOST_POINTSCONFIRM_REVIEW = "https://paycheck-review.sdk.example/v2/api/"; //外网-REVIEW
    private static final String HOST_ORDER_REVIEW = "https://p-m-review.sdk.example/payment/"; //外网-REVIEW
    private static final String HOST_V2_REVIEW = "https://sdkapi-review.sdk.example/";//V2外网-REVIEW

    private static final String HOST_REGISTER_DEBUG = "http://passport.dev.sdk.example:800/mapi.asmx/"; //测试-DEV
    private static final String HOST_REGISTER_EA = "https://passport-ea.sdk.example/mapi.asmx/"; //外网-EA

    private static final String HOST_LOGIN_DEBUG = "http://login.dev.sdk.example:800/mapi.asmx/"; //测试-DEV
    private static final String HOST_LOGIN_EA = "https://login-ea.sdk.example/mapi.asmx/"; //外网-EA

    /**
     * These links end with the token query key, so the token value is appended directly after
     * them.
     */
    public static final String ACCOUNT_CANCEL_LINK_DEBUG = "http://www.dev.sdk.example/h5/logout.html?token=";
    public static final String ACCOUNT_CANCEL_LINK_EA = "https://login-ea.sdk.example/h5/logout.html?token=";

    /**
     * Read once when the class loads, and used only when MetaUtils.environment() is negative.
     */
    private static boolean DEBUG_MODE = MetaUtils.isDebugMode();

    /**
     * getEnvironment returns a non-negative MetaUtils value unchanged, so that value uses this
     * same numbering.
     */
    private static final int ENVIRONMENT_EA = 0;
    private static final int ENVIRONMENT_REVIEW = 1;
    private static final int ENVIRONMENT_DEBUG = 2;

    /**
     * Each command carries the path appended to its host; the host depends on which case the
     * command falls into in getHost.
     */
    public enum Cmd {
        LOG_START_V2("v2/AppStartLog"),
        LOG_LOGIN_V2("v2/ActionLog"),
        SERVER_TIME("api/overseas/sdk/v2/accounts/date"),
        APP_SETTING("api/overseas/sdk/v2/appsetting/v2"),
        APPSETTING_DEVELOPER("api/overseas/sdk/v2/appsetting/developer"),
        REFRESH_TOKEN("api/overseas/sdk/v2/tokens/action/refresh"),
        GUEST_LOGIN("api/overseas/sdk/v2/accounts/action/guestlogin"),
        THIRD_LOGIN("api/overseas/sdk/v2/accounts/action/thirdlogin"),
        GUEST_BIND("api/overseas/sdk/v2/accounts/action/guestbind"),
        USER_BIND("api/overseas/sdk/v2/accounts/action/userbind"),
        TEXT_CONFIG("api/overseas/sdk/v2/appsetting/language"),
        LOGIN("MUserLogOnV2"),
        CHECK_BIND("MCheckUserV2"),
        LOG_START("AppLog/AddAppStartLog"),
        LOG_LOGIN("AppLog/AddAppLoginLog"),
        LOG_USER_LEVEL("AppLog/AddAppUserLevelLog"),
        LOG_PAYMENT("AddAppPayLog"),
        CONFIG("MGetConfigData"),
        MOpenUserLogOn("MOpenUserLogOn"),
        OrderAddUrl("MOrderAdd"),
        GenerateUrl("Catappult/GenerateUrl"),
        AppSdkCodeSet("AppLog/AppSdkCodeSet"),
        MGJUserLogOn("MGJUserLogOn"),
        GoogleOrderConfirm("GooglePlay/PayOrderConfirmV2"),
        GooglePointsConfirm("order/googleplayexchange"),
        GooglePointsObtain("order/googleplayexchange/getstatus"),
        SubOrderConfirm("GooglePlay/SubOrderConfirm"),
        OneStoreOrderConfirm("OneStore/PayOrderConfirm"),
        AmazonOrderConfirm("Amazon/PayOrderConfirm"),
        HuaWeiOrderConfirm("HuaWei/PayOrderConfirm"),
        MGJUserBind("MGJUserBindMuti"),
        MRefreshToken("MRefreshToken");

        private String path;

        Cmd(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * For example, SERVER_TIME in environment 0 gives the V2 EA host followed by
     * api/overseas/sdk/v2/accounts/date.
     */
    public static String makeUrl(Cmd cmd) {
        return getHost(cmd) + cmd.getPath();
    }

    /**
     * With an environment set, only value 2 counts as debug, so review (1) is not debug and login
     * commands then use the EA host.
     */
    public static boolean isDebugMode() {
        if (MetaUtils.environment() < 0) {
            return DEBUG_MODE;
        } else {
            return MetaUtils.environment() == ENVIRONMENT_DEBUG;
        }
    }

    /**
     * A non-negative value is passed through unchecked: 3 is returned as 3, which the grouped
     * cases in getHost treat as debug because it is neither 0 nor 1.
     */
    public static int getEnvironment() {
        if (MetaUtils.environment() < 0) {
            return DEBUG_MODE ? ENVIRONMENT_DEBUG : ENVIRONMENT_EA;
        } else {
            return MetaUtils.environment();
        }
    }

    /**
     * getEnvironment is called again in each else-if, so MetaUtils.environment() may be read
     * several times in one lookup.
     */
    public static String getHost(Cmd type) {
        String host;
        switch (type) {
            case LOG_START:
            case LOG_LOGIN:
            case LOG_USER_LEVEL:
            case LOG_PAYMENT:
            case AppSdkCodeSet:
            case LOG_START_V2:
            case LOG_LOGIN_V2:
                if (getEnvironment() == ENVIRONMENT_EA) {
                    host = HOST_APPDATA_EA;
                } else if (getEnvironment() == ENVIRONMENT_REVIEW) {
                    host = HOST_APPDATA_REVIEW;
                } else {
                    host = HOST_APPDATA_DEBUG;
                }
                break;
            case SERVER_TIME:
            case APP_SETTING:
            case APPSETTING_DEVELOPER:
            case REFRESH_TOKEN:
            case GUEST_LOGIN:
            case THIRD_LOGIN:
            case TEXT_CONFIG:
            case GUEST_BIND:
            case USER_BIND:
                if (getEnvironment() == ENVIRONMENT_EA) {
                    host = HOST_V2_EA;
                } else if (getEnvironment() == ENVIRONMENT_REVIEW) {
                    host = HOST_V2_REVIEW;
                } else {
                    host = HOST_V2_DEBUG;
                }
                break;
            case GooglePointsConfirm:
            case GooglePointsObtain:
                if (getEnvironment() == ENVIRONMENT_EA) {
                    host = HOST_POINTSCONFIRM_EA;
                } else if (getEnvironment() == ENVIRONMENT_REVIEW) {
                    host = HOST_POINTSCONFIRM_REVIEW;
                } else {
                    host = HOST_POINTSCONFIRM_DEBUG;
                }
                break;
            case AmazonOrderConfirm:
            case OneStoreOrderConfirm:
            case GoogleOrderConfirm:
            case SubOrderConfirm:
            case HuaWeiOrderConfirm:
            case GenerateUrl:
                if (getEnvironment() == ENVIRONMENT_EA) {
                    host = HOST_APPPAYCONFIRM_EA;
                } else if (getEnvironment() == ENVIRONMENT_REVIEW) {
                    host = HOST_APPPAYCONFIRM_REVIEW;
                } else {
                    host = HOST_APPPAYCONFIRM_DEBUG;
                }
                break;
            case OrderAddUrl:
                if (getEnvironment() == ENVIRONMENT_EA) {
                    host = HOST_ORDER_EA;
                } else if (getEnvironment() == ENVIRONMENT_REVIEW) {
                    host = HOST_ORDER_REVIEW;
                } else {
                    host = HOST_ORDER_DEBUG;
                }
                break;
            // These commands have no review host. isDebugMode is false in environments 0, 1 and 3,
            // so all of those use the EA login host. Only environment 2, or the debug flag when no
            // environment is set, picks the debug host.
            case LOGIN:
            case CHECK_BIND:
            case MOpenUserLogOn:
            case MRefreshToken:
            case MGJUserBind:
            case MGJUserLogOn:
                host = isDebugMode() ? HOST_LOGIN_DEBUG : HOST_LOGIN_EA;
                break;
            // Of the current commands only CONFIG reaches this branch, and any new Cmd left out of
            // the cases above lands here too.
            default:
                host = isDebugMode() ? HOST_REGISTER_DEBUG : HOST_REGISTER_EA;
                break;

        }
        return host;
    }
}
