// Stand-in for the HappyHour channel SDK's AppsFlyerUtil (com.happyhour.mobilesdk.haiwai.AppsFlyerUtil).
package com.happyhour.mobilesdk.haiwai;

import android.content.Context;
import android.util.Log;

public class AppsFlyerUtil {

    private static final AppsFlyerUtil INSTANCE = new AppsFlyerUtil();

    public static AppsFlyerUtil getInstance() {
        return INSTANCE;
    }

    public void setTrack_appsflyerUid(Context context) {
        Log.d("AppsFlyerUtil", "track AppsFlyer uid for " + context.getPackageName());
    }
}
