/*
 * Drives the account calls of Q1SDKWrapper end to end under Robolectric. Each test resets
 * SdkServer and starts a fresh game activity through GameHost, then logs in, refreshes a session,
 * binds or cancels. It then checks both what the game's callback heard and how many requests of a
 * path SdkServer counted. GameHost.login and waitUntil pump the main looper while the SDK's
 * background threads talk to SdkServer, so the assertions run only after the callback has fired.
 * Some tests also walk the screens the SDK starts, answering them through shadow activities or
 * onActivityResult.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.ui.twitter.TwitterCallbackActivity;
import com.q1.sdk.abroad.ui.twitter.TwitterLoginActivity;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.q1.stub.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The account jobs as the game runs them through Q1SDKWrapper, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The host activity from setUp; shadowOf(game) shows which activities the SDK starts from it.
     */
    private Activity game;

    @Before
    public void setUp() {
        // Reset comes before start so that accounts and request counts from earlier tests don't
        // leak in; otherwise counts such as the single guestlogin request would see older
        // requests.
        SdkServer.reset();
        game = GameHost.start();
    }

    @Test
    public void guestLoginGivesTheServerAccountAndItsSessionRefreshes() {
        Q1UserInfo user = GameHost.login(Q1SDKWrapper::guestLogin);
        assertEquals(1, GameHost.requests("accounts/action/guestlogin"));
        // The account id is made by SdkServer, so only its range is checked; pid 8 is the same pid
        // Q1SDKWrapper.pid() reports after init.
        assertTrue(user.getUserId() > 100000);
        assertEquals(8, user.getPid());
        assertEquals(user.getSession(), Q1SdkOpenApi.currentUser().getSession());
        assertTrue(Q1SDKWrapper.visitor());
        assertTrue(Q1SDKWrapper.isIdAuth());

        // A refresh must hand back a session that differs from the login's and replaces the
        // current user's session, while the user id stays the same.
        String session = GameHost.latestSession();
        assertNotEquals(user.getSession(), session);
        assertEquals(session, Q1SdkOpenApi.currentUser().getSession());
        assertEquals(String.valueOf(user.getUserId()), Q1SdkOpenApi.currentUser().getUserId());

        // the same device logs in to the same account again
        assertEquals(user.getUserId(), GameHost.login(Q1SDKWrapper::guestLogin).getUserId());
    }

    @Test
    public void facebookLoginMakesANonVisitorAccount() {
        Q1UserInfo user = GameHost.login(Q1SDKWrapper::facebookLogin);
        assertEquals(1, GameHost.requests("accounts/action/thirdlogin"));
        // usertypelist inside the open info JSON gives the account type; this login shows "1" and
        // is not a visitor.
        assertTrue(user.getOpenInfo().contains("\"usertypelist\":\"1\""));
        assertFalse(Q1SDKWrapper.visitor());
    }

    @Test
    public void beforeAnyLoginTheUserIsEmptyAndNoLogoutPageOpens() {
        assertFalse(Q1SDKWrapper.isIdAuth());
        // With no user, logoutAccountAction must return without starting any activity, so the next
        // started activity is null.
        Q1SDKWrapper.logoutAccountAction();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void afterASecondInitOneFacebookLoginAnswersOnce() throws Exception {
        GameHost.login(Q1SDKWrapper::facebookLogin);
        // start runs init again on a new activity; the later checks require that the login
        // callback then fires only once and not once per init.
        GameHost.start();
        GameHost.Login cb = new GameHost.Login();
        Q1SDKWrapper.facebookLogin(cb);
        GameHost.waitUntil(cb::done);
        // The sleep plus one more looper pass give a possible duplicate answer time to arrive
        // before logins is read; the two thirdlogin requests are the earlier login and this one.
        Thread.sleep(300);
        GameHost.waitUntil(() -> true);
        assertEquals(1, cb.logins);
        assertEquals(2, GameHost.requests("accounts/action/thirdlogin"));
    }

    @Test
    public void sessionRefreshWithoutTokenFailsWithMinus11() {
        // Holds 0 until a callback runs: success writes 1 and failure writes its code, so the
        // check tells the outcomes apart. There is no wait, so without a token the failure must
        // come synchronously and before any refresh request.
        int[] code = {0};
        Q1SDKWrapper.getLatestSession(new SessionCallback() {
            @Override
            public void success(String session) {
                code[0] = 1;
            }

            @Override
            public void failure(int c, String message) {
                code[0] = c;
            }
        });
        assertEquals(-11, code[0]);
        assertEquals(0, GameHost.requests("tokens/action/refresh"));
    }

    @Test
    public void cancellingTheEntryScreenGivesTheGameTheCancelCode() {
        GameHost.Login cb = new GameHost.Login();
        Q1SDKWrapper.login(cb);
        // login with no account shows the entry screen as an AlertDialog; cancelling it must reach
        // the game as onError with code 2002.
        GameHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        GameHost.waitUntil(cb::done);
        assertEquals("error:2002", cb.error);
    }

    @Test
    public void bindingAnAccountThatIsBoundElsewhereReportsHasBound() {
        // Two logins in a row give two accounts; the bind made under the later guest account is
        // expected to end in hasBound.
        GameHost.login(Q1SDKWrapper::googleLogin);
        GameHost.login(Q1SDKWrapper::guestLogin);

        // Each callback writes its own word, so the assertion tells which of the three fired.
        String[] heard = new String[1];
        Q1SDKWrapper.userBind(1, new IQ1BindingCallback() {
            @Override
            public void onSuccess(Q1UserInfo userInfo) {
                heard[0] = "success";
            }

            @Override
            public void onError(String msg) {
                heard[0] = "error";
            }

            @Override
            public void hasBound() {
                heard[0] = "hasBound";
            }
        });
        // the guest login signed Google out: it asks for its sign-in screen
        GameHost.answerScreen(game);
        GameHost.waitUntil(() -> heard[0] != null);
        assertEquals("hasBound", heard[0]);
        // The single userbind request shows that hasBound came after the server was asked.
        assertEquals(1, GameHost.requests("accounts/action/userbind"));
    }

    @Test
    public void twitterLoginThroughItsSignInPageAndRedirect() throws Exception {
        // the developer config (OAuth 1.0a at the stand-in's Twitter endpoints) is in place
        GameHost.waitUntil(() -> !SpUtils.getString("twitterV1RequestURL").isEmpty());
        GameHost.Login cb = new GameHost.Login();
        Q1SDKWrapper.twitterLogin(cb);
        // The started intent is built into TwitterLoginActivity by hand, because Robolectric only
        // records started activities and does not launch them.
        GameHost.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        TwitterLoginActivity page = Robolectric.buildActivity(TwitterLoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.iv_web);
        // the user signs in: the page answers with the redirect to bctw://<package>.callback
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        // Passing the Location header to the web view client as a navigation must make the page
        // start the callback activity, which is then built from its intent to finish the login.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
        Intent redirect = shadowOf(page).getNextStartedActivity();
        assertNotNull("no activity takes the redirect", redirect);
        Robolectric.buildActivity(TwitterCallbackActivity.class, redirect).setup();
        GameHost.waitUntil(cb::done);
        assertNotNull(cb.error, cb.user);
        // The account this login ends in carries usertypelist 20.
        assertTrue(cb.user.getOpenInfo().contains("\"usertypelist\":\"20\""));
    }
}
