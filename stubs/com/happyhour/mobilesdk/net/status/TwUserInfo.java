// Stand-in for the HappyHour channel SDK's signed-in user (com.happyhour.mobilesdk.net.status.TwUserInfo).
package com.happyhour.mobilesdk.net.status;

public class TwUserInfo {

    private final String uid;
    private final String token;
    private final String upgrade;
    private final String whiteListFlag;

    public TwUserInfo(String uid, String token, String upgrade, String whiteListFlag) {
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
