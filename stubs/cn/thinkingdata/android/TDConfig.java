// Stand-in for the ThinkingData analytics SDK's TDConfig (plain analytics stand-in; no network).
package cn.thinkingdata.android;

import android.content.Context;

/**
 * The settings of one ThinkingData instance: its context and app id (the stand-in sends nothing,
 * so the server URL and the mode are not kept).
 */
public class TDConfig {

    public enum ModeEnum {
        NORMAL, DEBUG
    }

    private final Context mContext;
    private final String mAppId;

    private TDConfig(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId);
    }

    public void setMode(ModeEnum mode) {
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }
}
