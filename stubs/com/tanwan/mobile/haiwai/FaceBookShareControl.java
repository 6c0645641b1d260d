// Stand-in for the TanWan channel SDK's Facebook link share (com.tanwan.mobile.haiwai.FaceBookShareControl).
package com.tanwan.mobile.haiwai;

import android.app.Activity;
import android.util.Log;

/** Keeps the last link shared so that a caller can read it back. */
public class FaceBookShareControl {

    private static final FaceBookShareControl INSTANCE = new FaceBookShareControl();

    private String[] mLastShare;

    public static FaceBookShareControl getInstance() {
        return INSTANCE;
    }

    public void sharelink(Activity activity, String contentUrl, String title, String description) {
        mLastShare = new String[]{contentUrl, title, description};
        Log.d("FaceBookShareControl", "share " + contentUrl + " title " + title);
    }

    /** {contentUrl, title, description} of the last share, or null. */
    public String[] getLastShare() {
        return mLastShare;
    }
}
