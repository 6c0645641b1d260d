// Stand-in for the AW channel SDK's login listener (com.awin.sdk.callback.LoginListener).
package com.awin.sdk.callback;

import com.awin.sdk.bean.LoginResultBean;

public interface LoginListener {

    void onLoginSuccess(LoginResultBean.DataBean result);

    void onLogout(int requestCode);

    void onBindSuccess(LoginResultBean.DataBean result);

    void onLoginFail(String errorMsg);
}
