/*
 * Wraps the ThinkingAnalytics SDK as a report strategy. The constructor runs init, which checks
 * the InitConfig and builds the SDK instance with static and dynamic super properties and
 * auto-tracking, then tracks an init event and sets locale user properties. report turns a
 * ReportRequest's two parameter maps into JSON and tracks it under the request's action name. The
 * profile, super-property, login and id methods forward to the same instance after checkInit, so
 * without a built instance they only log a warning and do nothing or return empty values.
 * Subclasses supply getReportTarget, used for log tags, and getDynamicProperties, read by the
 * dynamic tracker.
 */
package com.q1.sdk.abroad.reportV2.strategy.thinking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.reportV2.data.ReportData;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MediaDrmIdUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数数Strategy
 *
 */
public abstract class ThinkingStrategy implements ReportStrategy, ThinkingFun {

    //数数是否初始化成功
    protected boolean mInit;
    //数数初始化配置
    private InitConfig mConfig;
    //数数SDK实例
    private ThinkingAnalyticsSDK thinkingAnalyticsSDK;

    /**
     * Setup happens inside the constructor, so a new instance is either ready or stays unbuilt; no
     * exception escapes because init catches them all.
     */
    public ThinkingStrategy(Context context, InitConfig initConfig) {
        init(context, initConfig);
    }

    /**
     * The guards run in order: null context, null config, empty appId, empty serverUrl, then an
     * earlier success. Only the null-context guard resets mInit; the others return and leave it
     * unchanged.
     */
    public void init(Context context, InitConfig initConfig) {
        try {
            // If the SDK is not on the classpath, this throws ClassNotFoundException, and the
            // catch below marks the strategy as not integrated.
            Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");

            if (context == null) {
                LogUtils.d("[集成数数失败, context == null]");
                mInit = false;
                return;
            }
            if (initConfig == null) {
                LogUtils.d("[集成数数失败, config == null]");
                return;
            }

            if (TextUtils.isEmpty(initConfig.appId)) {
                LogUtils.d("[集成数数失败, appId == null]");
                return;
            }

            if (TextUtils.isEmpty(initConfig.serverUrl)) {
                LogUtils.d("[集成数数失败, serverUrl == null]");
                return;
            }

            // This check comes after the argument checks, so a second call with a valid config
            // does not build a second SDK instance.
            if (mInit) {
                LogUtils.d("[集成数数已初始化，不再重复初始化]");
                return;
            }

            // This must be stored before initThinkingSDK, because that method and setAdjustBackTo
            // read appId, serverUrl, distinctIdSetting and adjustBackTo from mConfig.
            mConfig = initConfig;

            initThinkingSDK(context);

            LogUtils.d("[数数初始化成功]");
            // mInit becomes true only after the SDK is built. checkInit tests the SDK field, not
            // this flag.
            mInit = true;
            reportInitSuc();

            setLanguageAndCountry();
        } catch (Exception e) {
            LogUtils.d("[未集成数数]");
            mInit = false;
        }
    }

    /**
     * 数数SDK初始配置
     * @param context
     */
    private void initThinkingSDK(Context context) {
        // The config is keyed by the appId and serverUrl that init has already checked for
        // emptiness.
        TDConfig config = TDConfig.getInstance(context, mConfig.appId, mConfig.serverUrl);

        // Debug mode is switched on only by a stored preference, not by InitConfig, so it can be
        // toggled without a config change.
        if (SpUtils.getBoolean("q1_thinking_debug", false)) {
            config.setMode(TDConfig.ModeEnum.DEBUG);
        }

        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(config);

        // Only the exact string "1" makes the SDK identify the device by the Q1 uuid; any other
        // value, or null, keeps the SDK's own distinct id.
        if (TextUtils.equals(mConfig.distinctIdSetting, "1")) {
            String uuid = Q1Utils.uuid();
            if (!TextUtils.isEmpty(uuid)) {
                thinkingAnalyticsSDK.identify(uuid);
            }
        }

        thinkingAnalyticsSDK.setSuperProperties(getStaticPublicProperties());
        // The tracker is called back by the SDK. getDynamicProperties must return a non-null
        // object, because gaid and calibrateTime are put into it on each call.
        thinkingAnalyticsSDK.setDynamicSuperPropertiesTracker(new ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                JSONObject properties = getDynamicProperties();
                try {
                    properties.put("gaid", Q1SpUtils.getGoogleId());
                    properties.put("calibrateTime", ReportData.isCalibrateTime());
                } catch (JSONException ignore) {
                }

                return properties;
            }
        });

        // Install, start, end and crash events are tracked automatically by the SDK, without going
        // through report.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        thinkingAnalyticsSDK.enableAutoTrack(eventTypeList);

        // Third-party sharing is enabled here, and again after each login.
        setAdjustBackTo();
    }

    /**
     * 同步数数adjust数据配置
     */
    private void setAdjustBackTo() {
        if (mConfig.adjustBackTo) {
            //第三方数据共享类型: adjust
            thinkingAnalyticsSDK.enableThirdPartySharing(4);
        }
    }

    /**
     * 数数初始化上报country和language
     */
    private void setLanguageAndCountry() {
        JSONObject properties = new JSONObject();
        try {
            // The language and country codes are read from the default Locale when init runs, e.g.
            // "en" and "US", and stored as user properties, not event properties.
            properties.put("latest_language_code", Locale.getDefault().getLanguage());
            properties.put("latest_country_code", Locale.getDefault().getCountry());
        } catch (JSONException ignore) {
        }

        profileSet(properties);
    }

    /**
     * 上报数数初始化成功
     */
    private void reportInitSuc() {
        JSONObject properties = new JSONObject();
        try {
            // Only the last six characters of the appId are logged, e.g. "abcdef123456" gives
            // "123456". An appId shorter than six characters makes substring throw, and init's
            // catch handles that.
            properties.put("thinking_appid", mConfig.appId.substring(mConfig.appId.length() - 6));
            properties.put("thinking_server_url", StringUtil.getDomain(mConfig.serverUrl));
        } catch (JSONException ignore) {
        }

        thinkingAnalyticsSDK.track("thinking_init_suc", properties);
    }

    /**
     * 数数上报静态公共属性
     * @return JSONObject
     */
    private JSONObject getStaticPublicProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("channel_type", Q1Sdk.sharedInstance().getConfig().getChannelType());
            properties.put("appid", MetaUtils.appId());
            properties.put("pid", MetaUtils.pid() + "");
            // The environment value is offset by 100, e.g. environment 2 gives area_id 102.
            properties.put("area_id", Q1Sdk.sharedInstance().getEnvironment() + 100);
            properties.put("uuid", Q1Utils.uuid());
            properties.put("sdk_version", Q1Utils.getVersion());
            // The DRM id is added only on API 18 and above; on older devices the key is absent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                properties.put("drmid", MediaDrmIdUtils.getDrmId());
            }
        } catch (JSONException ignore) {
        }

        return properties;
    }

    /**
     * 数数上报
     * @param reportReq
     * @return StrategyResponse
     */
    @Override
    public StrategyResponse report(ReportRequest reportReq) {
        // A -1 code tells the caller the event was not sent because there is no SDK instance.
        if (!checkInit()) {
            return new StrategyResponse.StrategiesResponseBuilder()
                    .code(-1)
                    .msg("thinkingAnalyticsSDK为空，请检查是否初始化及数数参数")
                    .build();
        }

        String eventName = reportReq.getAction();

        // Ext values are added after the request params, so when a key appears in both maps the
        // ext value wins.
        HashMap params = new HashMap<>();
        params.putAll(reportReq.getParamsMaps());
        params.putAll(reportReq.getReportExtMaps());
        String jsonParams = GsonUtils.toJson(params);

        JSONObject properties;
        try {
            // The merged map is serialized with Gson and parsed back, so nested values become JSON
            // structures that the SDK accepts.
            properties = new JSONObject(jsonParams);
        } catch (JSONException e) {
            // If parsing fails, the event is still tracked, but with no custom properties.
            properties = new JSONObject();
            LogUtils.w("report new JSONObject failed, error msg = " + e.getMessage());
        }

        // The tag is "sdk" or "game" depending on the subclass's target, and marks which instance
        // wrote each log line.
        String tag = getInstanceFrom();
        LogUtils.d("【" + tag + "】" + "thinking eventName: " + eventName);
        LogUtils.d("【" + tag + "】" + "thinking properties: " + properties);

        //track event
        thinkingAnalyticsSDK.track(eventName, properties);

        return new StrategyResponse.StrategiesResponseBuilder()
                .code(0)
                .build();
    }

    @Override
    public String getDistinctId() {
        if (checkInit()) {
            String distinctId = thinkingAnalyticsSDK.getDistinctId();
            // A null or empty id from the SDK is normalized to "", so callers never receive null.
            return !TextUtils.isEmpty(distinctId) ? distinctId : "";
        }

        return "";
    }

    @Override
    public String getThinkingDeviceId() {
        if (checkInit()) {
            String deviceId = thinkingAnalyticsSDK.getDeviceId();
            return !TextUtils.isEmpty(deviceId) ? deviceId : "";
        }

        return "";
    }

    /**
     * 获取预置属性
     */
    @Override
    public String getPresetProperties() {
        if (checkInit()) {
            try {
                // If the preset-properties class is absent in the bundled SDK version, this
                // throws, and the method returns "".
                Class.forName("cn.thinkingdata.android.TDPresetProperties");
                //事件预置属性
                return thinkingAnalyticsSDK.getPresetProperties().toEventPresetProperties().toString();
            } catch (Exception e) {
                CommLogUtils.e("数数版本需要升级至v2.7.0以上");
                return "";
            }
        }
        return "";
    }

    @Override
    public void login(String userId) {
        if (checkInit()) {
            LogUtils.d("thinking login id: " + userId);
            thinkingAnalyticsSDK.login(userId);

            setAdjustBackTo();
        }
    }

    @Override
    public void logout() {
        if (checkInit()) {
            thinkingAnalyticsSDK.logout();
        }
    }

    @Override
    public void profileAppend(String key, Object value) {
        if (checkInit()) {
            JSONObject jsonObject = new JSONObject();
            try {
                // putOpt skips the entry when key or value is null, so user_append may receive an
                // empty object.
                jsonObject.putOpt(key, value);
                thinkingAnalyticsSDK.user_append(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void profileIncrement(String key, long value) {
        if (checkInit()) {
            // The SDK's user_add takes a Number, so the long is boxed.
            thinkingAnalyticsSDK.user_add(key, Long.valueOf(value));
        }
    }

    @Override
    public void profileSet(String json) {
        try {
            // Malformed JSON is printed and dropped, and nothing is sent. Every profileSet
            // overload ends in the JSONObject version, which does the init check.
            profileSet(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSet(String property, Object value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(property, value);

            profileSet(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSet(Map<String, Object> properties) {
        // The map is wrapped in a JSONObject, so its values follow org.json's conversion rules.
        profileSet(new JSONObject(properties));
    }

    @Override
    public void profileSet(JSONObject properties) {
        // Logging happens only after the init check, so calls made before a successful setup leave
        // no property log.
        if (checkInit()) {
            LogUtils.d("thinking profileSet:" + properties.toString());
            thinkingAnalyticsSDK.user_set(properties);
        }
    }

    @Override
    public void profileSetOnce(String json) {
        try {
            profileSetOnce(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSetOnce(String property, Object value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(property, value);

            profileSetOnce(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSetOnce(Map<String, Object> properties) {
        // Like profileSet, each profileSetOnce overload ends in the JSONObject version, which does
        // the init check.
        profileSetOnce(new JSONObject(properties));
    }

    @Override
    public void profileSetOnce(JSONObject properties) {
        if (checkInit()) {
            LogUtils.d("thinking profileSetOnce:" + properties.toString());
            thinkingAnalyticsSDK.user_setOnce(properties);
        }
    }

    @Override
    public void registerSuperProperties(String json) {
        try {
            registerSuperProperties(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerSuperProperties(String property, Object value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(property, value);

            registerSuperProperties(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerSuperProperties(Map<String, Object> properties) {
        // Each registerSuperProperties form ends in the JSONObject version, the only one that
        // touches the SDK.
        registerSuperProperties(new JSONObject(properties));
    }


    @Override
    public void registerSuperProperties(JSONObject superProperties) {
        if (checkInit()) {
            LogUtils.d("thinking registerSuperProperties:" + superProperties.toString());
            try {
                // Failures are caught here, so a bad property set cannot escape to callers.
                thinkingAnalyticsSDK.setSuperProperties(superProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unsetSuperProperty(String superPropertyName) {
        if (checkInit()) {
            CommLogUtils.d("thinking unsetSuperProperty:" + superPropertyName);
            thinkingAnalyticsSDK.unsetSuperProperty(superPropertyName);
        }
    }

    @Override
    public void clearSuperProperties() {
        if (checkInit()) {
            thinkingAnalyticsSDK.clearSuperProperties();
        }
    }

    @Override
    public JSONObject getSuperProperties() {
        if (checkInit()) {
            return thinkingAnalyticsSDK.getSuperProperties();
        }

        // Without an instance, this returns a new empty object rather than null, so callers can
        // read it directly.
        return new JSONObject();
    }

    /**
     * 数数是否初始化成功
     * @return boolean
     */
    private boolean checkInit() {
        // Readiness means only that the SDK field was assigned in initThinkingSDK; mInit is not
        // consulted.
        if (thinkingAnalyticsSDK == null) {
            LogUtils.w("thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return false;
        }
        return true;
    }

    /**
     * 格式化LogCat日志输出
     * @return
     */
    private String getInstanceFrom() {
        ReportTarget target = getReportTarget();
        if (ReportTarget.THINKING_SDK.equals(target)) {
            return "sdk";
        } else if (ReportTarget.THINKING_GAME.equals(target)) {
            return "game";
        }

        // Targets other than the two Thinking targets give an empty tag in the log prefix.
        return "";
    }

    /**
     * 数数上报动态公共属性
     * @return JSONObject
     */
    protected abstract JSONObject getDynamicProperties();
}
