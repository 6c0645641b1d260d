package com.q1.sdk.apm.core;

import android.app.Application;
import android.text.TextUtils;

import com.q1.sdk.apm.base.Q1InitProvider;
import com.q1.sdk.apm.config.GlobalConfig;
import com.q1.sdk.apm.crash.JavaCrashListener;
import com.q1.sdk.apm.fileserver.GetRemoteConfigAPI;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.matrix.helper.MatrixHelper;
import com.q1.sdk.apm.network.check.NetWorkStateCheckUtil;
import com.q1.sdk.apm.report.BcReporterHelper;
import com.q1.sdk.apm.report.Properties;
import com.q1.sdk.apm.report.ReportCallbackV2;
import com.q1.sdk.apm.utils.LifeCyclerCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the APM part: crash capture, log channels, remote config and Matrix reports.
 */
public class Q1ApmSDK {
    public static Application mApplication;

    private static volatile ReportCallbackV2 sReportCallbackV2;
    private static final List<ExceptionListener> sExceptionListeners = new CopyOnWriteArrayList<>();
    private static boolean sStarted;

    /**
     * @param sdkVer    the host SDK's version
     * @param isOverSea true for the overseas config host
     * @param uuid      the device id sent with reports and the config request
     * @param appId     the app id; empty takes the manifest meta-data Q1_APPID
     * @param callback  told when init is done
     */
    public static synchronized void init(Application application, String sdkVer, boolean isOverSea, String uuid,
                                         String appId, APMCallback callback) {
        mApplication = application;
        Q1InitProvider.context = application;
        Properties.putParam("appid", TextUtils.isEmpty(appId) ? Q1InitProvider.meta("Q1_APPID") : appId);
        Properties.putParam("pid", Q1InitProvider.meta("Q1_Pid"));
        Properties.putParam("uuid", uuid);
        Properties.putParam("sdkVer", sdkVer);
        Properties.putParam("isOverSea", isOverSea);
        if (!sStarted) {
            sStarted = true;
            LifeCyclerCallback.register(application);
            LogUtils.init();
            GlobalConfig.restore();
            JavaCrashListener.init();
            BcReporterHelper.startAnrListening();
            MatrixHelper.init(application);
            new GetRemoteConfigAPI().getRemoteConfig();
        }
        if (callback != null) {
            callback.onInitFinish();
        }
    }

    public static void registerReportCallbackV2(ReportCallbackV2 callback) {
        sReportCallbackV2 = callback;
    }

    public static ReportCallbackV2 getGlobalReportCallbackV2() {
        return sReportCallbackV2;
    }

    public static void registerExceptionListener(ExceptionListener listener) {
        if (listener != null && !sExceptionListeners.contains(listener)) {
            sExceptionListeners.add(listener);
        }
    }

    public static List<ExceptionListener> getExceptionListeners() {
        return sExceptionListeners;
    }

    /**
     * Checks in the background why a request to url failed (network, DNS, HTTP) and logs it.
     */
    public static void checkNetWorkByUrl(String url) {
        NetWorkStateCheckUtil.checkByUrl(url);
    }
}
