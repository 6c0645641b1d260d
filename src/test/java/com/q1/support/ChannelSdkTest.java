/*
 * Runs the game as a channel package. start switches the wrapper into channel mode with a channel
 * type and clears the init flags of two channel SDKs before GameHost.start, and leaveChannel
 * undoes the mode after each test. login uses awLogin for type 1 and thridLogin for every other
 * type. loginAndPay checks the account's usertypelist and then pays, expecting code 2001 because
 * the channel does not finish the payment. Other tests cover the ad report, switching accounts, an
 * empty product answer and signing in while a channel SDK has not initialised.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.awin.sdk.AwInSDK;
import com.awin.sdk.bean.AdReportData;
import com.happyhour.mobilesdk.API;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.tanwan.mobile.TwPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The game as a channel package (Q1SDKWrapper.isChannel / setChannelType before init): login and
 * pay per channel family, the AW ad report, switch account and a channel that did not initialise.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

    /**
     * Serves as both the login callback and the pay callback; both pay answers go through onError,
     * so code and msg hold the latest answer of either kind. onSwitch stores only "switch" and
     * leaves code null.
     */
    private static final class Game implements IQ1SdkLoginCallback, IQ1SdkPayCallback {
        Q1UserInfo user;
        Integer code;
        String msg;

        @Override
        public void onLogin(Q1UserInfo userInfo) {
            user = userInfo;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onSwitch(String msg) {
            this.msg = "switch";
        }

        @Override
        public void onResponse(int code, String msg) {
            onError(code, msg);
        }

        @Override
        public void onErrorResponse(int code, String msg) {
            onError(code, msg);
        }

        /**
         * A login user or any message counts as an answer, so after waiting, callers must check
         * user and code themselves to tell success from failure.
         */
        boolean answered() {
            return user != null || msg != null;
        }
    }

    /** Starts the game as a channel package, with the channel SDKs not yet set up (a new process). */
    private static void start(int channelType) {
        // Both flags are static SDK state that lives on across tests; clearing them makes each
        // start behave like a fresh process.
        TwPlatform.isAPPinit = false;
        API.getInstance().isAPPinit = false;
        Q1SDKWrapper.isChannel(true);
        Q1SDKWrapper.setChannelType(channelType);
        GameHost.start();
    }

    @After
    public void leaveChannel() {
        // Channel mode and type are static in the wrapper; without this reset, later tests would
        // init as a channel package.
        Q1SDKWrapper.isChannel(false);
        Q1SDKWrapper.setChannelType(0);
    }

    private static Game login(int channelType) {
        Game game = new Game();
        // Type 1 signs in with awLogin; every other type uses thridLogin.
        if (channelType == 1) {
            Q1SDKWrapper.awLogin(game);
        } else {
            Q1SDKWrapper.thridLogin(game);
        }
        GameHost.waitUntil(game::answered);
        return game;
    }

    /**
     * Logs in through the channel, which ends in the server's account of that channel's user type,
     * then pays, which the channel's stand-in answers as not paid.
     */
    private static void loginAndPay(int channelType, String userType) throws Exception {
        start(channelType);
        Game login = login(channelType);
        // When no user came back, the failure message shows the code and msg the channel answered
        // with.
        assertNotNull(login.code + " " + login.msg, login.user);
        assertTrue(login.user.getUserId() > 0);
        assertEquals(userType, new JSONObject(login.user.getOpenInfo()).getString("usertypelist"));

        // Waits out the SDK's repeat-tap guard, which still counts an earlier test's pay.
        GameHost.payTap();
        Game pay = new Game();
        String userId = String.valueOf(login.user.getUserId());
        if (channelType == 1) {
            // awPay takes its arguments in its own order, with the callback before a trailing
            // empty string.
            Q1SDKWrapper.awPay(1, userId, "0.99", "a*b*c*Gem*g01", "o1", "sign", "r1", "USD", pay, "");
        } else {
            // The order number follows the channel type, for example "o3" for type 3.
            Q1SDKWrapper.pay(1, userId, "0.99", "gem", "o" + channelType, "sign", "r1", "USD", "", pay);
        }
        GameHost.waitUntil(pay::answered);
        // Each channel answers a pay its SDK did not finish with 2001 and a "not completed"
        // message.
        assertEquals(Integer.valueOf(2001), pay.code);
        assertTrue(pay.msg, pay.msg.contains("not completed"));
    }

    @Test
    public void awLoginAndPay() throws Exception {
        loginAndPay(1, "15");
    }

    @Test
    public void snLoginAndPay() throws Exception {
        loginAndPay(2, "16");
    }

    @Test
    public void snSessionRefreshOfAnAccountWithNoLinkedPlatformKeepsTheNewSession() {
        start(2);
        Game login = login(2);
        // snUnbinding("0") is called before the refresh; the refreshed session must still replace
        // the current one.
        Q1SdkOpenApi.snUnbinding("0");
        String session = GameHost.latestSession();
        assertNotEquals(login.user.getSession(), session);
        assertEquals(session, Q1SdkOpenApi.currentUser().getSession());
    }

    @Test
    public void twLoginAndPay() throws Exception {
        loginAndPay(3, "17");
        // The channel's login token stays out of the system log.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Q1SDK")) {
            assertFalse(log.msg, log.msg.contains("token"));
        }
    }

    @Test
    public void shenhunLoginAndPay() throws Exception {
        loginAndPay(4, "18");
    }

    @Test
    public void twV3LoginAndPay() throws Exception {
        loginAndPay(7, "21");
    }

    @Test
    public void awAdReportReachesAwSdkWithItsFields() {
        start(1);
        Q1SDKWrapper.thirdAdReport("ad7", 1, "reward", "admob", "shop", 30, "show", "{\"k\":1}");
        // The newest report is the one just sent; its fields are joined in the order thirdAdReport
        // received them.
        List<AdReportData> reports = AwInSDK.getInstance().getAdReports();
        AdReportData report = reports.get(reports.size() - 1);
        assertEquals("ad7 1 reward admob shop 30 show {\"k\":1}", report.ad_id + " " + report.status + " "
                + report.ad_type + " " + report.ad_platform + " " + report.ad_place + " " + report.ad_time + " "
                + report.action_type + " " + report.ad_data);
    }

    @Test
    public void awSwitchAccountReachesSwitchCallback() {
        start(1);
        Game game = new Game();
        // Registers the game as the SDK's callback so that channelSwitchAccount can answer through
        // onSwitch.
        Q1SDKWrapper.initSDKCallback(game);
        Q1SDKWrapper.channelSwitchAccount();
        GameHost.waitUntil(game::answered);
        assertEquals("switch", game.msg);
    }

    @Test
    public void channelNotInitialisedAnswersLoginWithFailureCode() {
        Q1SDKWrapper.isChannel(true);
        // Set up without start, because start would clear the flag that is set to true next.
        Q1SDKWrapper.setChannelType(3);
        // TanWan reports itself already initialised, so the SDK's TanWan manager never sets up.
        TwPlatform.isAPPinit = true;
        GameHost.start();
        Game game = login(3);
        assertNull(game.user);
        assertEquals(Integer.valueOf(1002), game.code);

        // TanWan's and TanWan V3's own SDKs have not finished their init when the game asks to sign in.
        start(3);
        // With the flag cleared, that SDK's init is unfinished at sign-in, which must also answer
        // 1002; type 7 checks the same through its API flag.
        TwPlatform.isAPPinit = false;
        assertEquals(Integer.valueOf(1002), login(3).code);
        start(7);
        API.getInstance().isAPPinit = false;
        game = login(7);
        assertNull(game.user);
        assertEquals(Integer.valueOf(1002), game.code);
    }

    @Test
    public void aChannelGameAskingForProductsHearsThereAreNone() {
        start(1);
        String json = GameHost.productsInfo("gems_60");
        // A channel game asking for products must get a JSON answer with status 0.
        assertTrue(json, json.contains("\"status\":0"));
    }
}
