package com.q1.sdk.abroad.entity;

/**
 * Reply of REFRESH_TOKEN: the new session (access token) and refresh token.
 */
public class TokenEntity extends BaseRespEntityV2 {
    private resultBean result;

    public resultBean getResult() {
        return result;
    }

    public static class resultBean {
        private String accessToken;
        private String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
