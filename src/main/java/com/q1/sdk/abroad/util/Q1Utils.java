/*
 * Static helpers the SDK draws on to gather device, network and locale details for reports, to
 * pack payment fields into event parameters or a semicolon-separated extra string, to read
 * configured resource strings, and to launch the Play Store, browser pages or app settings. Almost
 * every method pulls its Context or Activity from the Q1Sdk singleton, so that instance must
 * already hold them before these helpers are called. Many of the lookups catch Exception and Error
 * and fall back to an empty string instead of throwing. The getConfigFromQ1Helper path reads debug
 * switches from the launching Activity's Intent and writes them into shared preferences through
 * SpUtils.
 */
package com.q1.sdk.abroad.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.ui.devconfig.ConfigTipDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Q1Utils {
    /**
     * Returns an empty string when the network-state permission is missing, when there is no
     * active or available network, or when the lookup throws. Otherwise it reports Wi-Fi as "WIFI"
     * and any other connection type, such as cellular or ethernet, as "4G".
     */
    public static String connectionType() {
        boolean hasPermission = hasPermission("android.permission.ACCESS_NETWORK_STATE");
        if (!hasPermission) {
            return "";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)
                Q1Sdk.sharedInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        String result = "";
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                result = "";
            } else {
                int networkType = networkInfo.getType();
                result = networkType == ConnectivityManager.TYPE_WIFI ? "WIFI" : "4G";
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
        return result;
    }

    /**
     * With null payParams it returns parameters holding only the user id from AccountUtils.
     * Otherwise it takes the order, server, role and currency fields from payParams and the role
     * name and level from GameDataManager.
     */
    public static EventParams getPaymentEventParams(PayParams payParams, String extra) {
        if (payParams == null) {
            return new EventParams.Builder()
                    .userId(AccountUtils.getUserId())
                    .build();
        }

        return new EventParams.Builder()
                .serverId(payParams.serverId)
                .userId(payParams.userId)
                .amount(payParams.money)
                .roleId(payParams.roleId)
                .roleName(GameDataManager.getInstance().getRoleName())
                .roleLevel(GameDataManager.getInstance().getRoleLevel())
                .orderNo(payParams.orderNo)
                .payCurrencyType(payParams.currencyType)
                .extra(extra)
                .build();
    }

    public static String timezone() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // The raw offset ignores daylight saving, and integer division truncates toward zero. For
        // example, +5:30 is 19800000 ms, which becomes 19800 s and then 5. A zone at -3:30 gives
        // -3.
        int ot = tz.getRawOffset() / 1000 / 3600;
        // Only positive offsets get an explicit sign, so UTC yields "0" and negative zones keep
        // their own minus sign.
        return ot > 0 ? "+" + ot : String.valueOf(ot);
    }

    public static String uuid() {
        return Q1Sdk.sharedInstance().getUuid();
    }

    public static String facebookAppId() {
        String value = "";
        try {
            // Unlike the Twitter lookups below, this returns the resource value as it is, with no
            // comparison against the key name.
            value = ResUtils.getStringValue("facebook_app_id");
        } catch (Exception e) {
        } catch (Error error) {
        }
        return value;
    }

    public static boolean hasPermission(String permission) {
        return PermissionUtils.hasPermission(permission);
    }

    public static String location() {
        return "0,0";
    }

    public static String androidId() {
        Context context = Q1Sdk.sharedInstance().getContext();
        String result = "";
        try {
            // The first attempt reads ANDROID_ID through Settings.System. The Settings.Secure read
            // below runs only when this yields null or empty, or when it throws before assigning a
            // value.
            result = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        } catch (Error error) {
        }

        try {
            if (TextUtils.isEmpty(result)) {
                result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
        return result;
    }

    public static Object getOs() {
        return "Android";
    }

    public static String getVersion() {
        return "2.17.2.2312";
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // An empty country still leaves the underscore, so a language-only locale gives "en_". URL
        // encoding leaves letters and underscores unchanged, so "en_US" passes through as is.
        String language = locale.getLanguage() + "_" + locale.getCountry();

        try {
            return URLEncoder.encode(language, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    public static String appLogKey() {
        String result;
        // The key is chosen by the SDK's debug flag and is not read from resources.
        if (Q1Sdk.sharedInstance().isDebug()) {
            result = "12345678";
        } else {
            result = "YOUR_APP_LOG_KEY";
        }
        return result;
    }

    public static String getLocalMac() {
        boolean hasPermission = hasPermission("android.permission.ACCESS_WIFI_STATE");
        if (!hasPermission) {
            return "";
        }
        String result = "";
        try {
            Context context = Q1Sdk.sharedInstance().getContext();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // The result is whatever WifiInfo reports for the MAC address. It stays empty when the
            // connection info is null or any call throws.
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                result = info.getMacAddress();
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
        return result;
    }

    /**
     * Walks every interface and address and returns the first non-loopback one of the requested
     * family, or an empty string when none matches or enumeration fails. The family is inferred
     * only from the presence of a colon in the host address text.
     */
    public static String getIpAddress(boolean useIpv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> iNetAddresses = Collections.list(intf.getInetAddresses());
                for (InetAddress iNetAddress : iNetAddresses) {
                    if (!iNetAddress.isLoopbackAddress()) {
                        String address = iNetAddress.getHostAddress();
                        int sep = address.indexOf(':');
                        boolean isIpv4 = sep < 0;
                        if (useIpv4) {
                            if (isIpv4) {
                                return address;
                            }
                        } else {
                            if (!isIpv4) {
                                // strip the IPv6 zone suffix
                                int delim = address.indexOf('%');
                                // For example, "fe80::1%wlan0" is returned as "FE80::1", and an
                                // address without '%' is simply uppercased.
                                return delim < 0 ? address.toUpperCase() : address.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
        return "";
    }

    public static String wrapperPayExtra(PayParams payParams) {
        return wrapperPayExtra(payParams, null);
    }

    public static String wrapperPayExtra(PayParams payParams, String platformOrderId) {
        if (payParams == null) {
            return "";
        }
        // String concatenation writes a null field as the text "null". For example, the result
        // looks like
        // "orderNo=A1;orderItem=gem;orderSign=s;currencyType=USD;serverId=3;money=0.99".
        String payExtra =
                "orderNo=" + payParams.orderNo +
                        ";orderItem=" + payParams.orderItem +
                        ";orderSign=" + payParams.orderSign +
                        ";currencyType=" + payParams.currencyType +
                        ";serverId=" + payParams.serverId +
                        ";money=" + payParams.money;
        // The platform order id is appended only when it is non-empty, so the single-argument
        // overload never adds it.
        if (!TextUtils.isEmpty(platformOrderId)) {
            payExtra += ";platformOrderId=" + platformOrderId;
        }
        return payExtra;
    }

    public static void addUserAgent(WebView webView) {
        String oldAgent = webView.getSettings().getUserAgentString();
        // Keeps the WebView's existing agent string and adds the SDK marker after a semicolon.
        webView.getSettings().setUserAgentString(oldAgent + "; Q1SDK/2.17.2.2312");
    }

    public static void openUrl(String url) {
        // Defaults to opening the URL outside the app.
        openUrl(url, true);
    }

    public static void openUrl(String url, boolean isExternal) {
        Q1Sdk.sharedInstance().openUrl(url, isExternal);
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Scans the full installed-package list linearly. An empty or null name, or an empty list,
        // gives false without searching.
        List<PackageInfo> pkgInfos = pm.getInstalledPackages(0);
        if (pkgInfos == null || pkgInfos.isEmpty()) {
            return false;
        }
        for (int i = 0; i < pkgInfos.size(); ++i) {
            if (pkgName.equals(pkgInfos.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void openPlayStore(String url) {
        try {
            Activity activity = Q1Sdk.sharedInstance().getActivity();

            Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW);
            goToMarketIntent.setData(Uri.parse(url));
            // Pinning the package makes the first attempt target the Play Store app only.
            goToMarketIntent.setPackage("com.android.vending");

            if (goToMarketIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(goToMarketIntent);
            } else {
                // A fresh Intent without the package restriction lets any handler of the URL take
                // it. If none exists, the SDK's own openUrl is the last fallback.
                goToMarketIntent = new Intent(Intent.ACTION_VIEW);
                goToMarketIntent.setData(Uri.parse(url));
                if (goToMarketIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(goToMarketIntent);
                } else {
                    Q1Sdk.sharedInstance().openUrl(url);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            LogUtils.e("支付开发者提示", "跳转Play商店失败:" + anfe.getMessage());
        }
    }

    public static void openDetailsPage(Context ctx, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Intent localIntent = new Intent();
        // NEW_TASK is required when ctx is not an Activity, since a plain Context cannot start an
        // Activity into an existing task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // API 9 and above use the public app-details settings screen with a package: URI. API 8
        // and below address the legacy settings class directly with the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", pkg, null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", pkg);
        }
        ctx.startActivity(localIntent);
    }

    public static String getAppName() {
        String appName = "";
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (null == activity) {
            return "";
        }
        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo applicationInfo = activity.getApplicationInfo();
            // Appending "" turns the CharSequence label into a String. Any Throwable leaves the
            // result empty.
            appName = packageManager.getApplicationLabel(applicationInfo) + "";
        } catch (Throwable throwable) {
        }
        return appName;
    }

    public static String getPackageName() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        return activity.getPackageName();
    }

    public static String getAppVer() {
        String appVer = "";
        // Uses the current Activity as the Context and returns an empty string when it is null or
        // when the package lookup fails.
        Context context = Q1Sdk.sharedInstance().getActivity();
        if (null == context) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVer = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVer;
    }

    // an unconfigured resource resolves to its own key; treat that as empty
    public static String TwitterClientId(){
        // The key comparison below relies on ResUtils returning the key itself when the resource
        // is not configured, as the comment above states.
        String value = "";
        try{
            String stringValue = ResUtils.getStringValue("twitter_client_id");
            if(!stringValue.equals("twitter_client_id")){
                value = stringValue;
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
        return value;
    }

    public static String TwitterConsumerKey(){
        String value = "";
        try{
            String stringValue = ResUtils.getStringValue("twitter_consumer_key");
            if(!stringValue.equals("twitter_consumer_key")){
                value = stringValue;
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
        return value;
    }

    public static String TwitterConsumerSecret(){
        String value = "";
        try{
            String stringValue = ResUtils.getStringValue("twitter_consumer_secret");
            if(!stringValue.equals("twitter_consumer_secret")){
                value = stringValue;
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
        return value;
    }

    public static String getLogCachePath(){
        // The log cache file sits directly in the app's external cache directory.
        File dir = Q1Sdk.sharedInstance().getApplication().getExternalCacheDir();
        File cacheFile = new File(dir, "log.cache");
        return cacheFile.getAbsolutePath();
    }
    public static void getConfigFromQ1Helper(Activity activity){
        // All three extras are applied before the check, so each one is written to preferences
        // even when an earlier one already triggered the dialog.
        boolean haveCheckId = applyCheckIdExtra(activity);
        boolean debug = applyDebugExtra(activity);
        boolean thinkingDebug = applyThinkingDebugExtra(activity);
        // The tip dialog appears when any of the three extras was present on the launching Intent.
        if(haveCheckId | debug | thinkingDebug){
            new ConfigTipDialog().show();
        }
    }

    public static boolean applyCheckIdExtra(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            LogUtils.d("onResume checkId intent is empty");
            return false;
        }
        String checkId = intent.getStringExtra("checkId");
        // "close" clears the stored check id and reports a change, while any other non-empty value
        // replaces the stored id.
        if(TextUtils.equals(checkId,"close")){
            LogUtils.d("onResume checkId is close");
            SpUtils.putString("q1_checkid","");
            return true;
        } else if (!TextUtils.isEmpty(checkId)) {
            LogUtils.d("onResume checkId = " + checkId);
            SpUtils.putString("q1_checkid", checkId);
        }
        // This returns true whenever the extra key exists, even if its value is empty and nothing
        // was stored.
        return intent.hasExtra("checkId");
    }

    public static boolean applyDebugExtra(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            LogUtils.d("onResume debug intent is empty");
            return false;
        }
        String debug = intent.getStringExtra("debug");
        // Only the values "open" and "close" change the stored flag. Any other value leaves the
        // preference untouched but still counts as present in the return value.
        if (TextUtils.equals(debug, "close")) {
            SpUtils.putBoolean("q1_debug", false);
            LogUtils.d("onResume debug = false");
        } else if (TextUtils.equals(debug, "open")) {
            SpUtils.putBoolean("q1_debug", true);
            LogUtils.d("onResume debug = true");
        }
        return intent.hasExtra("debug");
    }

    public static boolean applyThinkingDebugExtra(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            LogUtils.d("onResume ThinkingDebug intent is empty");
            return false;
        }
        String thinkingDebug = intent.getStringExtra("thinkingDebug");
        // Follows the same open and close rules as the debug extra, stored under its own
        // preference key.
        if (TextUtils.equals(thinkingDebug, "close")) {
            SpUtils.putBoolean("q1_thinking_debug", false);
            LogUtils.d("onResume ThinkingDebug = false");
        } else if (TextUtils.equals(thinkingDebug, "open")) {
            SpUtils.putBoolean("q1_thinking_debug", true);
            LogUtils.d("onResume ThinkingDebug = true");
        }
        return intent.hasExtra("thinkingDebug");
    }



    public static boolean connected(){
        // Without the permission the state cannot be checked, so the method assumes a connection
        // and returns true rather than blocking callers.
        if (!hasPermission("android.permission.ACCESS_NETWORK_STATE")){
            return true;
        }
        ConnectivityManager conn=(ConnectivityManager)Q1Sdk.sharedInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info=  conn.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports itself as connected, not
        // merely available.
        return info != null && info.isConnected();
    }
}
