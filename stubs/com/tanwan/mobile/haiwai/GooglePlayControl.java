// Stand-in for the TanWan channel SDK's advertising-id reader (com.tanwan.mobile.haiwai.GooglePlayControl).
package com.tanwan.mobile.haiwai;

import java.util.UUID;

/** The advertising id of this run, made once. */
public class GooglePlayControl {

    private static final GooglePlayControl INSTANCE = new GooglePlayControl();

    private String mGaid;

    public static GooglePlayControl getInstance() {
        return INSTANCE;
    }

    public synchronized String getGAid() {
        if (mGaid == null) {
            mGaid = UUID.randomUUID().toString();
        }
        return mGaid;
    }
}
