// Stand-in for the AW channel SDK's login result (com.awin.sdk.bean.LoginResultBean).
package com.awin.sdk.bean;

public class LoginResultBean {

    public static class DataBean {
        public String account;
        public String token;
        public int is_bind_google;
        public int is_bind_facebook;
    }
}
