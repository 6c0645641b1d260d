package com.q1.sdk.abroad.entity;

/**
 * Reply of GUEST_LOGIN and THIRD_LOGIN: the account signed in and its tokens.
 */
public class LoginEntity extends BaseRespEntityV2 {
    private resultBean result;

    public resultBean getResult() {
        return result;
    }

    public static class resultBean {
        private String accessToken;
        private String refreshToken;
        /**
         * Decimal account id.
         */
        private String userId;
        /**
         * "1" for an account made by this login, else "0".
         */
        private String isNewUser;
        /**
         * JSON text of the account's open info, with "usertypelist" (the user types linked to it).
         */
        private String openInfo;
        /**
         * True for a guest (trial) account that is linked to no other platform.
         */
        private boolean isTrial;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getUserId() {
            return userId;
        }

        public String getIsNewUser() {
            return isNewUser;
        }

        public String getOpenInfo() {
            return openInfo;
        }

        public boolean isTrial() {
            return isTrial;
        }
    }
}
