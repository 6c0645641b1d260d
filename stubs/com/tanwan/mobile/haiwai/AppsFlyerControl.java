// Stand-in for the TanWan channel SDK's AppsFlyer hook (com.tanwan.mobile.haiwai.AppsFlyerControl).
package com.tanwan.mobile.haiwai;

import android.content.Context;
import android.util.Log;

public class AppsFlyerControl {

    private static final AppsFlyerControl INSTANCE = new AppsFlyerControl();

    public static AppsFlyerControl getInstance() {
        return INSTANCE;
    }

    public void setTrack_appsflyerUid(Context context) {
        Log.d("AppsFlyerControl", "track AppsFlyer uid for " + context.getPackageName());
    }
}
