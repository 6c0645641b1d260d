// Shared by the TanWan and HappyHour stand-ins' TwUserInfo: the signed-in channel user.
package com.q1.stub;

public class ChannelUser {

    private final String uid;
    private final String token;
    private final String upgrade;
    private final String whiteListFlag;

    public ChannelUser(String uid, String token, String upgrade, String whiteListFlag) {
        this.uid = uid;
        this.token = token;
        this.upgrade = upgrade;
        this.whiteListFlag = whiteListFlag;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /** "1" when the account has been bound (upgraded). */
    public String getUpgrade() {
        return upgrade;
    }

    public String getWhiteListFlag() {
        return whiteListFlag;
    }
}
