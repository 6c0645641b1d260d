// Stand-in for the HappyHour channel SDK's ThinkingAnalyticsUtil (com.happyhour.mobilesdk.haiwai.ThinkingAnalyticsUtil).
package com.happyhour.mobilesdk.haiwai;

import android.content.Context;
import android.util.Log;

public class ThinkingAnalyticsUtil {

    private static final ThinkingAnalyticsUtil INSTANCE = new ThinkingAnalyticsUtil();

    public static ThinkingAnalyticsUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d("ThinkingAnalyticsUtil", "ThinkingAnalytics for " + context.getPackageName());
    }
}
