// Stand-in for the TanWan channel SDK's Facebook link share (com.tanwan.mobile.haiwai.FaceBookShareControl).
package com.tanwan.mobile.haiwai;

import android.app.Activity;
import android.util.Log;

/** The share has no screen to show here, so the link is only logged. */
public class FaceBookShareControl {

    private static final FaceBookShareControl INSTANCE = new FaceBookShareControl();

    public static FaceBookShareControl getInstance() {
        return INSTANCE;
    }

    public void sharelink(Activity activity, String contentUrl, String title, String description) {
        Log.d("FaceBookShareControl", "share " + contentUrl + " title " + title);
    }
}
