// Stand-in for the HappyHour channel SDK's signed-in user (com.happyhour.mobilesdk.net.status.TwUserInfo).
package com.happyhour.mobilesdk.net.status;

import com.q1.stub.ChannelUser;

public class TwUserInfo extends ChannelUser {

    public TwUserInfo(String uid, String token, String upgrade, String whiteListFlag) {
        super(uid, token, upgrade, whiteListFlag);
    }
}
