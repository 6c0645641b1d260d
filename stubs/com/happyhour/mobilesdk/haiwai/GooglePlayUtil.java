// Stand-in for the HappyHour channel SDK's advertising-id reader (com.happyhour.mobilesdk.haiwai.GooglePlayUtil).
package com.happyhour.mobilesdk.haiwai;

import java.util.UUID;

/** The advertising id of this run, made once. */
public class GooglePlayUtil {

    private static final GooglePlayUtil INSTANCE = new GooglePlayUtil();

    private String mGaid;

    public static GooglePlayUtil getInstance() {
        return INSTANCE;
    }

    public synchronized String getGAid() {
        if (mGaid == null) {
            mGaid = UUID.randomUUID().toString();
        }
        return mGaid;
    }
}
