// Stand-in for the TanWan channel SDK's context holder (com.tanwan.mobile.TwControlCenter).
package com.tanwan.mobile;

import android.content.Context;

public class TwControlCenter {

    private static final TwControlCenter INSTANCE = new TwControlCenter();

    private Context mContext;

    public static TwControlCenter getInstance() {
        return INSTANCE;
    }

    public void setContext2(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
