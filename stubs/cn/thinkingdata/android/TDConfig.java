// Stand-in for the ThinkingData analytics SDK's TDConfig (plain analytics stand-in; no network).
package cn.thinkingdata.android;

import android.content.Context;

/**
 * The settings of one ThinkingData instance: its app id, server URL and mode.
 */
public class TDConfig {

    public enum ModeEnum {
        NORMAL, DEBUG
    }

    private final Context mContext;
    private final String mAppId;
    private final String mServerUrl;
    private ModeEnum mMode = ModeEnum.NORMAL;

    private TDConfig(Context context, String appId, String serverUrl) {
        mContext = context;
        mAppId = appId;
        mServerUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }

    public void setMode(ModeEnum mode) {
        mMode = mode;
    }

    public ModeEnum getMode() {
        return mMode;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getServerUrl() {
        return mServerUrl;
    }
}
