// Stand-in for the HappyHour channel SDK's context holder (com.happyhour.mobilesdk.HhControlCenter).
package com.happyhour.mobilesdk;

import android.content.Context;

public class HhControlCenter {

    private static final HhControlCenter INSTANCE = new HhControlCenter();

    private Context mContext;

    public static HhControlCenter getInstance() {
        return INSTANCE;
    }

    public void setContext2(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
