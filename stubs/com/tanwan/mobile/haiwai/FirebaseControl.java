// Stand-in for the TanWan channel SDK's Firebase hook (com.tanwan.mobile.haiwai.FirebaseControl).
package com.tanwan.mobile.haiwai;

import android.content.Context;
import android.util.Log;

public class FirebaseControl {

    private static final FirebaseControl INSTANCE = new FirebaseControl();

    public static FirebaseControl getInstance() {
        return INSTANCE;
    }

    public void initFireBase(Context context) {
        Log.d("FirebaseControl", "Firebase for " + context.getPackageName());
    }
}
