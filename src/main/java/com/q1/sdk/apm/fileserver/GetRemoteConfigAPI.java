/*
 * Fetches the remote APM configuration with a signed GET request to a host chosen from the
 * isOverSea parameter and the debug-build flag. A valid response is applied to GlobalConfig,
 * cached raw under "config_data" and reported as a success. An invalid response or a transport
 * failure schedules another request on the main looper after 5 seconds. Once the retry count
 * reaches 3, the current config is reported as a failure and nothing more is requested. The count
 * and the handler belong to each instance, so retries are counted per object.
 */
package com.q1.sdk.apm.fileserver;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.net.callback.StringResponseCallback;
import com.q1.common.net.okhttp.parser.StringParserAdapter;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.apm.base.Q1InitProvider;
import com.q1.sdk.apm.config.GlobalConfig;
import com.q1.sdk.apm.config.RemoteConfigRsp;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.network.HttpHelper;
import com.q1.sdk.apm.report.BcReporterHelper;
import com.q1.sdk.apm.report.Properties;
import com.q1.sdk.apm.utils.MmkvUtils;
import com.q1.sdk.apm.utils.TimeSync;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取远程配置
 */
public class GetRemoteConfigAPI {

    /**
     * Bound to the main looper; it is created here if the provider context already exists, or
     * otherwise on the first retry.
     */
    private Handler mHandler;
    /**
     * Checked before each retry is scheduled and incremented when a scheduled retry runs.
     */
    private int retryCount = 0;

    public GetRemoteConfigAPI() {
        if (Q1InitProvider.context != null) {
            mHandler = new Handler(Q1InitProvider.context.getMainLooper());
        }
    }

    public void getRemoteConfig() {
        String completeUrl = getHost() + "/appsetting/developer";
        Map params = new HashMap<>();
        params.put("AppId", Properties.getParam("appid"));
        params.put("Pid", Properties.getParam("pid"));
        params.put("ClientType", "2");
        params.put("Uuid", Properties.getParam("uuid"));
        params.put("Sdkver", Properties.getParam("sdkVer"));
        params.put("SdkType", "1");
        params.put("timestamp", TimeSync.currentTimeMillis());
        params.put("version", "v2");
        HttpHelper.putSignParams(params, null);

        LogUtils.i("Q1SDK_APM_Init", "completeUrl: " + completeUrl);
        LogUtils.d("Q1SDK_APM_Init", "params: " + GsonUtils.toJson(params));

        OkHttpUtils.get()
                .url(completeUrl)
                .params(params)
                .build()
                .setAdapter(new StringParserAdapter())
                .execute(new StringResponseCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        // 处理结果
                        RemoteConfigRsp configRsp = GsonUtils.toBean(resp, RemoteConfigRsp.class);
                        // A null parse, a nonzero errorCode, succeed set to false or a missing
                        // result are each handled like a network failure and lead to a retry.
                        if (configRsp == null || configRsp.errorCode != 0 || !configRsp.succeed || configRsp.result == null) {
                            LogUtils.e("Q1SDK_APM_Init", "从服务端获取到的远程配置数据异常，resp: " + resp);
                            retryGetConfig();
                        } else {
                            LogUtils.d("Q1SDK_APM_Init", "onSuccess: " + resp);
                            // 配置生效
                            GlobalConfig.setConfigBean(configRsp.result);
                            MmkvUtils.getInstance().put("config_data", resp);
                            BcReporterHelper.reportGetCfgSuc(GsonUtils.toJson(configRsp.result));
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable t) {
                        Log.d("Q1SDK_APM_Init", "onFailure, code: " + code + ", " + t.getMessage());
                        retryGetConfig();
                    }
                });
    }

    /**
     * 从服务端获取到的远程配置数据异常时，重试
     *
     * 最多3次，每次间隔5秒
     */
    private void retryGetConfig() {
        // After 3 retries, the config reported as failed is whatever GlobalConfig currently holds.
        if (retryCount >= 3) {
            // 使用本地默认配置，（什么都不用处理）
            BcReporterHelper.reportGetCfgFail(GsonUtils.toJson(GlobalConfig.getConfigBean()));
            return;
        }
        if (mHandler == null) {
            // Needs the provider context to be set by now, since the Handler is built from its
            // main looper.
            mHandler = new Handler(Q1InitProvider.context.getMainLooper());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRemoteConfig();
                retryCount++;
            }
        }, 1000 * 5);
    }

    private String getHost() {
        boolean isOverSea;

        // Empty text means overseas; any other value is cast to boolean, so a non-empty parameter
        // must hold a Boolean.
        Object isOverSeaParam = Properties.getParam("isOverSea");
        if (TextUtils.isEmpty(isOverSeaParam.toString())) {
            isOverSea = true;
        } else {
            isOverSea = (boolean) isOverSeaParam;
        }

        // Debug builds go to the test hosts and release builds to the production hosts, in each
        // case split by overseas or domestic.
        if (Q1InitProvider.isApkInDebug()) {
            // is debug
            return isOverSea ? "http://overseas-api.dev.example/api/overseas/sdk/v2" : "http://api-test.example:800/api/sdk/v2";
        }
        return isOverSea ? "https://overseas-api.example/api/overseas/sdk/v2" : "https://api.example/api/sdk/v2";
    }
}
