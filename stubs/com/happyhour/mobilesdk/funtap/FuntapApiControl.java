// Stand-in for the HappyHour channel SDK's Funtap start-up (com.happyhour.mobilesdk.funtap.FuntapApiControl).
package com.happyhour.mobilesdk.funtap;

import android.content.Context;
import android.util.Log;

public class FuntapApiControl {

    private static final FuntapApiControl INSTANCE = new FuntapApiControl();

    public static FuntapApiControl getInstance() {
        return INSTANCE;
    }

    public void invokeInit(Context context, String facebookAppId) {
        Log.d("FuntapApiControl", "init for " + context.getPackageName() + " facebook app " + facebookAppId);
    }
}
