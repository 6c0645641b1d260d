// Stand-in for the Facebook SDK core: start-up; the local Facebook stand-ins need neither the app id nor the context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
    }

    public static void sdkInitialize(Context context) {
    }
}
