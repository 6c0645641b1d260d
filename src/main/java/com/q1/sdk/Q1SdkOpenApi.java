/*
 * Static facade that game code calls into; it keeps no fields of its own. Activity lifecycle,
 * permission and result callbacks, and tracking events go to Q1PlatformSDK, and tracking events
 * are first packed into EventParams. Login, binding, sharing, payment and product queries look up
 * a named manager from the Q1Sdk singleton on each call and forward to it. Several calls depend on
 * state held in that singleton: login and pay methods store a login or pay type there, and pay()
 * may replace that pay type based on the configured channel type before calling Q1Sdk.pay. Ads and
 * consent calls go to the RewardAdsManager and UmpManager singletons.
 */
package com.q1.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.q1.sdk.abroad.ad.LoadMobAdCallback;
import com.q1.sdk.abroad.ad.MobAdCallback;
import com.q1.sdk.abroad.ad.ump.UmpCallback;
import com.q1.sdk.abroad.ad.ump.UmpManager;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.callback.QueryProductInfoCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.manager.ProductCachedResult;
import com.q1.sdk.abroad.manager.ReviewListener;
import com.q1.sdk.abroad.manager.ShareManager;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.manager.impl.AwLoginManagerImpl;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.pay.google.GooglePay;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.ui.updateApkDialog;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.GooglePlayReviewUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.RewardAdsManager;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Q1SdkOpenApi {
    /**
     * Hands the host activity and SdkConfig to Q1PlatformSDK.onCreate; each lifecycle method below
     * forwards the matching host activity callback with no logic of its own.
     */
    public static void init(Activity activity, SdkConfig config) {
        Q1PlatformSDK.onCreate(activity, config);
    }

    public static void onStart() {
        Q1PlatformSDK.onStart();
    }

    public static void onResume() {
        Q1PlatformSDK.onResume();
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    /**
     * Permission results are passed through unchanged, so the request code must be the one the SDK
     * used when it asked.
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public static void trackUpdateBegin() {
        Q1PlatformSDK.trackUpdateBegin("");
    }

    public static void trackUpdateEnd() {
        Q1PlatformSDK.trackUpdateEnd("");
    }

    public static void trackUpdateError(String errorMsg) {
        Q1PlatformSDK.trackUpdateError(errorMsg);
    }

    /**
     * Each role-tracking method builds the same five-field EventParams through generateEventParams
     * and hands it to the matching Q1PlatformSDK tracker.
     */
    public static void trackUserLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackUserLogin(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackUserLoginError(int serverId, String userId, String roleId, String roleName, int roleLevel, String errorMsg) {
        EventParams eventParams = generateEventParams(serverId, userId, roleId, roleName, roleLevel);
        // The error text travels in the extra field, and the other fields are built exactly as in
        // trackUserLogin, so a failed and a successful login carry the same role identity.
        eventParams.setExtra(errorMsg);
        Q1PlatformSDK.trackUserLoginError(eventParams);
    }

    public static void trackSelectServer(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackSelectServer(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackCreateRole(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackRoleLogin(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackRoleLogout(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackRoleLogout(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackLevelUp(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackLevelUp(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    /**
     * Public so callers can build the params themselves; it does not set extra, which only
     * trackUserLoginError fills in here.
     */
    public static EventParams generateEventParams(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        return new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build();
    }


    /*******************************************  UserManager  *******************************************/

    public static boolean visitor() {
        // Answers from AccountUtils rather than from a manager, so no Q1Sdk lookup is involved.
        return AccountUtils.isVisitor();
    }

    /**
     * Signs out four managers by name (google, fb, hw, am), not only the two in the method name;
     * each one that is not registered comes back null and is skipped, so the call works whatever
     * set of providers is present.
     */
    public static void clearGoogleAndFbCache() {
        Q1Sdk q1Sdk = Q1Sdk.sharedInstance();
        LoginManager googleLoginManager = q1Sdk.getManager("googleLoginManager");
        if (googleLoginManager != null) {
            googleLoginManager.signOut();
        }

        LoginManager fbLoginManager = q1Sdk.getManager("fbLoginManager");
        if (fbLoginManager != null) {
            fbLoginManager.signOut();
        }

        LoginManager hwLoginManager = q1Sdk.getManager("hwLoginManager");
        if (hwLoginManager != null) {
            hwLoginManager.signOut();
        }

        LoginManager amLoginManager = q1Sdk.getManager("amLoginManager");
        if (amLoginManager != null) {
            amLoginManager.signOut();
        }
    }

    /**
     * Picks at most one login manager and signs it out. When the config's channel type is 10,
     * "snLoginManager" is chosen whatever platform is passed. Otherwise platforms 1, 2, 8, 9 and
     * 20 map to the fb, google, hw, am and twitter managers; for example, channel type 3 with
     * platform 2 signs out googleLoginManager. An unmapped platform leaves managerName null.
     */
    public static void clearCache(int platform) {
        String managerName = null;

        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        if (channelType == 10) {
            managerName = "snLoginManager";
        } else {
            switch (platform) {
                case 20:
                    managerName = "twitterLoginManager";
                    break;
                case 1:
                    managerName = "fbLoginManager";
                    break;
                case 2:
                    managerName = "googleLoginManager";
                    break;
                case 8:
                    managerName = "hwLoginManager";
                    break;
                case 9:
                    managerName = "amLoginManager";
                    break;
            }
        }

        Q1Sdk q1Sdk = Q1Sdk.sharedInstance();
        // A null managerName from an unmapped platform fails this check, so the call ends without
        // a lookup.
        if (!TextUtils.isEmpty(managerName)) {
            LoginManager loginManager = q1Sdk.getManager(managerName);
            // A name with no registered manager returns null and is skipped.
            if (loginManager != null) {
                loginManager.signOut();
            }
        }
    }


    public static UserInfo currentUser() {
        return AccountUtils.getUserInfo();
    }

    /**
     * The "userManager" lookup is repeated in each method and not null-checked, so that manager
     * must be registered before any of these calls.
     */
    public static void getLatestSession(SessionCallback callback) {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.getLatestSession(callback);
    }

    public static int getLatestLoginPlatform() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        return userManager.getLatestLoginPlatform();
    }

    /**
     * Maps the caller's login type to one of the login methods; an unlisted type does nothing.
     * Several types share a target: 1 and 12 both call googleLogin, and 2 and 13 both call
     * facebookLogin. Types 7, 8 and 9 all go to snLogin and pass 8, 2 and 1 as the login type. For
     * example, loginWithPlatform(8) stores login type 2 on Q1Sdk, then starts the SN login.
     */
    public static void loginWithPlatform(int loginType) {
        if (loginType == 1) {
            googleLogin();
        } else if(loginType == 2) {
            facebookLogin();
        } else if(loginType == 3) {
            guestLogin();
        } else if(loginType == 4) {
            hwLogin();
        } else if(loginType == 5) {
            amazonLogin();
        } else if(loginType == 6) {
            awLogin();
        } else if(loginType == 7) {
            snLogin(8);
        } else if(loginType == 8) {
            snLogin(2);
        } else if(loginType == 9) {
            snLogin(1);
        } else if(loginType == 10) {
            twLogin();
        } else if(loginType == 15) {
            twV3Login();
        } else if(loginType == 11) {
            shenhunLogin();
        } else if(loginType == 13) {
            facebookLogin();
        } else if(loginType == 12) {
            googleLogin();
        } else if(loginType == 14) {
            twitterLogin();
        }
    }

    public static void twitterLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.twitterLogin();
    }
    public static void facebookLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.facebookLogin();
    }

    public static void autoLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.autoLogin();
    }
    public static void guestLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.guestLogin();
    }

    public static void googleLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.googleLogin();
    }
    public static void amazonLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.amazonLogin();
    }
    public static void awLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.awLogin();
    }

    public static void twLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.twLogin();
    }

    public static void twV3Login() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.twV3Login();
    }
    /**
     * Chooses the login from the configured channel type rather than from a caller argument. Both
     * TW channel constants lead to twLogin and both AW constants lead to awLogin. Any channel not
     * listed falls through, and nothing happens.
     */
    public static void thirdLogin() {
        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        switch (channelType) {
            case CommConstants.CHANNEL_TW_NEW:
            case CommConstants.CHANNEL_TW:
                twLogin();
                break;
            case CommConstants.CHANNEL_SH:
                shenhunLogin();
                break;
            case CommConstants.CHANNEL_AW_V3:
            case CommConstants.CHANNEL_AW:
                awLogin();
                break;
            case CommConstants.CHANNEL_TW_V3:
                twV3Login();
                break;
            case CommConstants.CHANNEL_SN:
                snLogin();
                break;
        }
    }

    /**
     * Defaults to login type 8, the same call loginWithPlatform(7) makes.
     */
    public static void snLogin() {
        snLogin(8);
    }

    public static void shenhunLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.shenhunLogin();
    }

    public static void snLogin(int platform) {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        // The type is stored on the shared Q1Sdk first, so it is already in place when
        // userManager.snLogin() runs.
        Q1Sdk.sharedInstance().setLoginType(platform);
        userManager.snLogin();
    }

    public static void hwLogin() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.hwLogin();
    }

    public static void logout() {
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.logout();
    }

    public static void setLoginType(int type) {
        // Writes the same singleton field that snLogin(int) sets, so a later SN login can
        // overwrite it.
        Q1Sdk.sharedInstance().setLoginType(type);
    }

    public static void binding(int platform, boolean switchAccount) {
        // Signs out that platform's cached login (through the same mapping and channel rule as
        // clearCache) before binding starts.
        clearCache(platform);
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.binding(platform, switchAccount);
    }

    public static void snUnbinding(String bindingId) {
        // Forwards the id unchanged to userManager.unbinding.
        UserManager userManager = Q1Sdk.sharedInstance().getManager("userManager");
        userManager.unbinding(bindingId);
    }

    public static void binding(int platform) {
        // Same as binding(platform, false).
        binding(platform, false);
    }


    /*******************************************  ShareManager  *******************************************/

    /**
     *  facebook
     */

    public static void facebookShareUrL(Activity activity, String shareTitle, String shareContent, ShareCallback callback) {
        // Both shareUrl overloads use the manager registered as "facebookShareManager". This one
        // passes an activity with a title and content, and the next one passes a ready-made URL.
        ShareManager shareManager = Q1Sdk.sharedInstance().getManager("facebookShareManager");
        shareManager.shareUrl(activity, shareTitle, shareContent, callback);
    }

    public static void facebookShareUrL(String shareUrl, ShareCallback callback) {
        ShareManager shareManager = Q1Sdk.sharedInstance().getManager("facebookShareManager");
        shareManager.shareUrl(shareUrl, callback);
    }

    public static void facebookShareImage(String imagePath, ShareCallback callback) {
        ShareManager shareManager = Q1Sdk.sharedInstance().getManager("facebookShareManager");
        // BitmapFactory.decodeFile decodes the whole file on the calling thread and returns null
        // when the path cannot be decoded; that null is passed on to shareImage as it is.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        shareManager.shareImage(bitmap, callback);
    }

    public static void facebookShareImage(Bitmap bitmap, ShareCallback callback) {
        ShareManager shareManager = Q1Sdk.sharedInstance().getManager("facebookShareManager");
        shareManager.shareImage(bitmap, callback);
    }

    /*******************************************  PayManager  *******************************************/

    /**
     * 华为支付。如果是渠道包，则可以不用单独调用
     */
    public static void hwPay(PayParams params) {
        // Each store-specific pay method sets its pay type and then calls pay(), which may replace
        // that type from the channel type. So these calls choose the store only for channels that
        // pay() does not list.
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_HW);
        pay(params);
    }

    /**
     * google支付。如果是渠道包，则可以不用单独调用
     */
    public static void googlePay(PayParams params) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_GOOGLE);
        pay(params);
    }

    public static void googleSubs(PayParams params) {
        // Uses the subscription constant instead of PAY_TYPE_GOOGLE; the rest of the path is the
        // same as googlePay.
        Q1Sdk.sharedInstance().setPayType(CommConstants.SUBS_TYPE_GOOGLE);
        pay(params);
    }
    /**
     * amazon支付。如果是渠道包，则可以不用单独调用
     */
    public static void amazonPay(PayParams params) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_AMAZON);
        pay(params);
    }

    public static void catappultPay(PayParams params) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_CATAPPULT);
        pay(params);
    }


    public static void oneStorePay(PayParams params) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_ONESTORE);
        pay(params);
    }

    public static void awPay(PayParams params) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_AW);
        pay(params);
    }

    public static void snPay(PayParams params) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_SN);
        pay(params);
    }

    public static void shenhunPay(PayParams params) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_SH);
        pay(params);
    }

    public static void twPay(PayParams params) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_TW);
        pay(params);
    }

    public static void twV3Pay(PayParams params) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_TW_V3);
        pay(params);
    }


    /**
     * Channel type wins over any pay type set earlier. The TW channels force PAY_TYPE_TW; SN, SH,
     * AW (either constant) and TW_V3 force their own type. Any other channel keeps whatever was
     * set before. For example, googlePay(params) on a CHANNEL_TW build first sets PAY_TYPE_GOOGLE,
     * then this switch replaces it with PAY_TYPE_TW.
     */
    public static void pay(PayParams params) {
        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        switch (channelType) {
            case CommConstants.CHANNEL_TW:
            case CommConstants.CHANNEL_TW_NEW:
                Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_TW);
                break;
            case CommConstants.CHANNEL_SN:
                Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_SN);
                break;
            case CommConstants.CHANNEL_SH:
                Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_SH);
                break;
            case CommConstants.CHANNEL_AW_V3:
            case CommConstants.CHANNEL_AW:
               Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_AW);

                break;
            case CommConstants.CHANNEL_TW_V3:
                Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_TW_V3);
                break;

        }

        // Q1Sdk.pay is called only after the channel override, so the override is the pay type in
        // place at that moment.
        Q1Sdk.sharedInstance().pay(params);
    }


    public static void switchAccount() {
        // The review methods below are plain forwarders to the singleton, with no checks here.
        Q1Sdk.sharedInstance().switchAccount();
    }

    public static void setReviewListener(ReviewListener reviewListener) {
        Q1Sdk.sharedInstance().setReviewListener(reviewListener);
    }

    public static void reviewInit() {
        Q1Sdk.sharedInstance().reviewInit();
    }

    public static void reviewStart() {
        Q1Sdk.sharedInstance().reviewStart();
    }


    public static void initAwApplication(Application context) {
        // Static and independent of the Q1Sdk singleton, so it takes an Application instead of the
        // activity given to init.
        AwLoginManagerImpl.initApplication(context);
    }

    /**
     * 查询商品列表
     * @param productId         查询的商品列表
     * @param queryDetailCallback     回调接口
     * 已废弃
     */
    @Deprecated
    public static void queryGoogleProductInfoById(String productId, QueryDetailCallback queryDetailCallback) {
        // Catches both Exception and Error, including the NullPointerException from an
        // unregistered "googlePayManager", and reports them as failed(-1). The callback is invoked
        // without a null check in both branches.
        try {
            // for channel google
            PayManager payManager = Q1Sdk.sharedInstance().getManager("googlePayManager");
            payManager.querySkuDetailsById(productId, queryDetailCallback);
        } catch (Exception e) {
            e.printStackTrace();
            queryDetailCallback.failed(-1);
        } catch (Error e) {
            e.printStackTrace();
            queryDetailCallback.failed(-1);
        }
    }

    @Deprecated
    public static ProductCachedResult getCachedProducts(String[] productIds) {
        // Any throwable from the lookup or the query yields null, so callers must treat null as
        // "no result" as well as "failure".
        try {
            PayManager payManager = Q1Sdk.sharedInstance().getManager("googlePayManager");
            return payManager.getCachedProducts(productIds);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public static ProductCachedResult getCachedProducts() {
        try {
            PayManager payManager = Q1Sdk.sharedInstance().getManager("googlePayManager");
            return payManager.getCachedProducts();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * querySkuDetailsAsync：查询商品列表
     *
     * @param productIds 商品列表
     * @param skusType 商品支付类型
     *  已废弃
     */
    @Deprecated
    public static void querySkuDetailsAsync(String[] productIds, String skusType) {
        // With a null callback, a failure is only printed as a stack trace.
        querySkuDetailsAsync(productIds, skusType, null);
    }

    /**
     * querySkuDetailsAsync：查询商品列表
     *
     * @param productIds 商品列表
     * @param skusType 商品支付类型
     * @param queryProductInfoCallback 回调
     *  已废弃
     */
    @Deprecated
    public static void querySkuDetailsAsync(String[] productIds, String skusType,
                                            QueryProductInfoCallback queryProductInfoCallback) {
        try {
            PayManager payManager = Q1Sdk.sharedInstance().getManager("googlePayManager");
            payManager.querySkuDetailsAsync(productIds, skusType, queryProductInfoCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // The callback is optional here, so failures are reported only when one was given,
            // with code -1 and the throwable's message.
            if(queryProductInfoCallback != null) {
                queryProductInfoCallback.onFailed(-1, e.getMessage());
            }
        } catch (Error e) {
            e.printStackTrace();
            if(queryProductInfoCallback != null) {
                queryProductInfoCallback.onFailed(-1, e.getMessage());
            }
        }

    }

    /**
     * 查询缓存的商品列表
     *
     * @return List<ProductDetail>
     */
    public static List<ProductDetail> queryCachedProducts() {
        // Uses the manager registered as "googlePay", not the "googlePayManager" used by the
        // deprecated methods above. The result is not null-checked, so the manager must be
        // registered.
        GooglePay googlePay = Q1Sdk.sharedInstance().getManager("googlePay");
        return googlePay.queryCachedProducts();
    }

    /**
     * 查询缓存的商品列表
     *
     * @param productIds 商品id集合
     * @return List<ProductDetail>
     */
    public static List<ProductDetail> queryCachedProducts(String[] productIds) {
        GooglePay googlePay = Q1Sdk.sharedInstance().getManager("googlePay");
         return googlePay.queryCachedProducts(productIds);
    }

    /**
     * queryProductsAsync：查询商品列表
     *
     * @param productIds 商品id集合
     * @param skuType 商品支付类型
     * @param callback 回调
     */
    public static void queryProductsAsync(String[] productIds, String skuType, ResultCallback<List<ProductDetail>> callback) {
        GooglePay googlePay = Q1Sdk.sharedInstance().getManager("googlePay");
        // When no "googlePay" manager is registered, the callback still gets an answer, an empty
        // list, so callers never wait forever. A developer warning about BillingClient not being
        // initialized is logged.
        if (googlePay != null) {
            googlePay.queryProductsAsync(productIds, skuType, callback);
        } else {
            if(callback != null) {
                callback.onResult(new ArrayList<>());
            }
            LogUtils.w("支付开发者提示", "查询商品详情失败（异步），BillingClient 未初始化，请确认是否正确设置了channelType值，并正确集成了BillingClient依赖。");
        }
    }

    /**
     * 打开系统页，授予权限
     *
     */
    public static void openGooglePermissionPage() {
        Context context = Q1Sdk.sharedInstance().getContext();
        // Opens the Play Store app's system details page only if that package is installed;
        // otherwise a tip toast is shown.
        if (Q1Utils.checkAppInstalled(context, "com.android.vending")) {
            Q1Utils.openDetailsPage(context, "com.android.vending");
        } else {
            ToastUtils.showTips("Maybe you don't have Google Play installed on your device");
        }
    }

    public static AdjustAttribution getAdjustAttribution() {
        // Both attribution methods forward to the singleton without changes.
        return Q1Sdk.sharedInstance().getAdjustAttribution();
    }

    public static void setOnAttributionChangedListener(OnAttributionChangedListener onAttributionChangedListener) {
        Q1Sdk.sharedInstance().setOnAttributionChangedListener(onAttributionChangedListener);
    }

    public static String getExtKeys() {
        // Shorthand for getSPUtils("extKeys").
        return SpUtils.getString("extKeys");
    }

    public static String getSPUtils(String key) {
        // Returns the stored string for any key, with no default argument.
        return SpUtils.getString(key);
    }

    public static void showUserCenter() {
        Q1Sdk.sharedInstance().showUserCenter();
    }

    public static void showCustomerService() {
        Q1Sdk.sharedInstance().showCustomerService();
    }

    public static void deleteAccount() {
        Q1Sdk.sharedInstance().deleteAccount();
    }

    public static void shareLink(String title, String description, String link) {
        Q1Sdk.sharedInstance().shareLink(title, description, link);
    }

    public static void showUpdateApkDialog(String url) {
        // Each overload builds a new dialog on the activity the singleton currently holds. A
        // missing url becomes null and a missing force flag becomes false.
        updateApkDialog dialog =
                new updateApkDialog(Q1Sdk.sharedInstance().getActivity(), url, false);
        dialog.show();
    }

    public static void showUpdateApkDialog(String url, boolean force) {
        updateApkDialog dialog =
                new updateApkDialog(Q1Sdk.sharedInstance().getActivity(), url, force);
        dialog.show();
    }

    public static void showUpdateApkDialog() {
        updateApkDialog dialog =
                new updateApkDialog(Q1Sdk.sharedInstance().getActivity(), null, false);
        dialog.show();
    }

    public static void showUpdateApkDialog(boolean force) {
        updateApkDialog dialog =
                new updateApkDialog(Q1Sdk.sharedInstance().getActivity(), null, force);
        dialog.show();
    }


    public static void requestRateView() {
        // A new review helper is created on every call and started on the singleton's current
        // activity.
        new GooglePlayReviewUtils().startGooglePlayReview(Q1Sdk.sharedInstance().getActivity());
    }

    public static void loadAdmob(String unitId, LoadMobAdCallback loadMobAdCallback) {
        // Two overloads accept one unit id or an array; both go to the RewardAdsManager singleton.
        RewardAdsManager.getInstance().loadAdmob(unitId, loadMobAdCallback);
    }

    public static void loadAdmob(String[] unitId, LoadMobAdCallback loadMobAdCallback) {
        RewardAdsManager.getInstance().loadAdmob(unitId, loadMobAdCallback);
    }

    public static void showAdmob(String unitId, String scenesName, MobAdCallback mobAdCallback) {
        // Shows an ad for the given unit id and passes the scene name through to RewardAdsManager.
        RewardAdsManager.getInstance().showAdmob(unitId, scenesName, mobAdCallback);
    }

    public static void logoutAccountAction() {
        // The base URL comes from the stored "logoutAccountUrl" value. If none is stored, one of
        // two built-in prefixes is used, chosen by Router.isDebugMode(). The session token is
        // appended directly to the end, so any stored value must end where the token belongs, as
        // the built-in prefixes do with their token parameter.
        String url = SpUtils.getString("logoutAccountUrl",
                Router.isDebugMode()? "http://dev.sdk.example/h5/logout.html?token="
                        :"https://login.sdk.example/h5/logout.html?token=");
        // With an empty session there is no token to append, so a warning is logged and no page is
        // opened.
        if (TextUtils.isEmpty(Q1SdkOpenApi.currentUser().getSession())) {
            LogUtils.w("Q1SdkOpenApi:logoutAccountAction, currentUser().getSession() is empty");
            return;
        }
        url += Q1SdkOpenApi.currentUser().getSession();
        // The finished URL is opened as an H5 page through the singleton.
        Q1Sdk.sharedInstance().openH5Url(url);
    }


    public static void setUmpCallback(UmpCallback callback) {
        // The UMP methods below forward to the UmpManager singleton; the callback set here is held
        // there.
        UmpManager.getInstance().setCallback(callback);
    }

    public static boolean isPrivacySettingsButtonEnabled() {
        // Returns UmpManager's answer unchanged.
        return UmpManager.getInstance().isPrivacySettingsButtonEnabled();
    }

    public static void showPrivacyOptionsForm() {
        UmpManager.getInstance().showPrivacyOptionsForm();
    }

    public static void resetUMP() {
        UmpManager.getInstance().reset();
    }

    public static void setUmpDebugSettings(Context context, String testDeviceId, int debugGeography) {
        // The test device id and debug geography are passed to UmpManager as given.
        UmpManager.getInstance().setDebugSettings(context, testDeviceId, debugGeography);
    }

    public static void reportGameLogin(String roleName, String roleId, int level) {
    }

    public static void reportOldRoleOnlineTime() {
    }
}
