// Stand-in for the SimpleSDK account info (com.simplesdk.base.userpayment.UserInfoResult).
package com.simplesdk.base.userpayment;

import java.util.List;

public class UserInfoResult {

    private final String gameAccountId;
    private final String gameId;
    private final String token;
    private final List<PlatformAccountInfo> loginInfo;

    public UserInfoResult(String gameAccountId, String gameId, String token, List<PlatformAccountInfo> loginInfo) {
        this.gameAccountId = gameAccountId;
        this.gameId = gameId;
        this.token = token;
        this.loginInfo = loginInfo;
    }

    public String getGameAccountId() {
        return gameAccountId;
    }

    public String getGameId() {
        return gameId;
    }

    /** The session token of the sign-in. */
    public String getToken() {
        return token;
    }

    /** One entry per platform, linked or not. */
    public List<PlatformAccountInfo> getLoginInfo() {
        return loginInfo;
    }
}
