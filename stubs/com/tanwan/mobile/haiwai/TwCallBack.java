// Stand-in for the TanWan channel SDK's callbacks (com.tanwan.mobile.haiwai.TwCallBack).
package com.tanwan.mobile.haiwai;

import com.tanwan.mobile.net.status.TwUserInfo;

public class TwCallBack {

    public interface TwCallBackListener {

        void onInitResult(boolean success);

        void onLoginResult(TwUserInfo userInfo);

        void onLogoutResult();

        void onAccountUpgrade(TwUserInfo userInfo);

        void onSwitchAccount();

        /** resultCode -63 paid, -61 cancelled, any other not paid. */
        void onPayResult(int resultCode, String message);

        /** "1" when the account was bound. */
        void onBindResult(String result);
    }
}
