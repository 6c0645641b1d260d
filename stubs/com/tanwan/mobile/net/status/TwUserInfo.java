// Stand-in for the TanWan channel SDK's signed-in user (com.tanwan.mobile.net.status.TwUserInfo).
package com.tanwan.mobile.net.status;

import com.q1.stub.ChannelUser;

public class TwUserInfo extends ChannelUser {

    public TwUserInfo(String uid, String token, String upgrade, String whiteListFlag) {
        super(uid, token, upgrade, whiteListFlag);
    }
}
