// Stand-in for the HappyHour channel SDK's FirebaseUtil (com.happyhour.mobilesdk.haiwai.FirebaseUtil).
package com.happyhour.mobilesdk.haiwai;

import android.content.Context;
import android.util.Log;

public class FirebaseUtil {

    private static final FirebaseUtil INSTANCE = new FirebaseUtil();

    public static FirebaseUtil getInstance() {
        return INSTANCE;
    }

    public void initFireBase(Context context) {
        Log.d("FirebaseUtil", "Firebase for " + context.getPackageName());
    }
}
