/*
 * Supplies app, device and SDK identity values for IAppInfoService by passing each call to
 * Q1Utils, MetaUtils, the report and SDK preference helpers, Android Build fields or Q1Sdk's
 * shared instance. It holds no state, so every call reads its value afresh.
 */
package com.q1.sdk.abroad.service;

import android.os.Build;
import android.provider.Settings;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;

public class AppInfoService implements IAppInfoService{

    @Override
    public String appName() {
        return Q1Utils.getAppName();
    }

    @Override
    public String appVersion() {
        return Q1Utils.getAppVer();
    }

    @Override
    public String userPhoneName() {
        // Needs Q1Sdk's current activity for a content resolver, and reads the secure setting
        // "bluetooth_name" as the phone name.
        return Settings.Secure.getString(Q1Sdk.sharedInstance().getActivity().getContentResolver(), "bluetooth_name");
    }

    @Override
    public String systemVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String deviceModel() {
        return Build.MODEL;
    }

    @Override
    public String packageName() {
        return Q1Utils.getPackageName();
    }

    @Override
    public String netconnName() {
        return Q1Utils.connectionType();
    }

    @Override
    public String appid() {
        return MetaUtils.appId();
    }

    @Override
    public int pid() {
        return MetaUtils.pid();
    }

    @Override
    public String uuid() {
        return Q1Utils.uuid();
    }

    @Override
    public String radid() {
        return MetaUtils.radid();
    }

    @Override
    public String rsid() {
        return MetaUtils.rsid();
    }

    @Override
    public int startNum() {
        // Reads the launch count kept by the report preference helper.
        return ReportSpUtils.getStartNum();
    }

    @Override
    public int environment() {
        // The environment set in the SDK config wins. Without a config it falls back to 0 in debug
        // mode and to 4 otherwise.
        SdkConfig sdkConfig = Q1Sdk.sharedInstance().getConfig();
        if (sdkConfig != null) {
            return sdkConfig.getEnvironment();
        } else {
            return Router.isDebugMode() ? 0 : 4;
        }
    }

    @Override
    public String android_adid() {
        return Q1SpUtils.getGoogleId();
    }

    @Override
    public String SDKVersion() {
        // A fixed string, so it changes only when this line does.
        return "2.17.2.2312";
    }

    @Override
    public String systemName() {
        return "Android";
    }
}
