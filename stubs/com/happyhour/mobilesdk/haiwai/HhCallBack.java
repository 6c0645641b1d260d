// Stand-in for the HappyHour channel SDK's callbacks (com.happyhour.mobilesdk.haiwai.HhCallBack).
package com.happyhour.mobilesdk.haiwai;

import com.happyhour.mobilesdk.net.status.TwUserInfo;

public class HhCallBack {

    public interface HhCallBackListener {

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
