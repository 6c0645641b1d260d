/*
 * Exercises HttpHelper request methods against SdkServer, which the tests set up through its
 * static calls such as checkSigns, refuse, appSettings, putText and reset. Requests are
 * asynchronous: each test hands a Rec callback to a HttpHelper method, then blocks in success() or
 * error() until one of the two callbacks fires. Sign checking is turned on before each test and
 * undone after it. A guest login through the SDK's own callback supplies the session that the
 * refresh and binding tests need.
 */
package com.q1.sdk.abroad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.BindingEntity;
import com.q1.sdk.abroad.entity.ConfigEntity;
import com.q1.sdk.abroad.entity.DateEntity;
import com.q1.sdk.abroad.entity.TokenEntity;
import com.q1.sdk.abroad.repository.ConfigRepository;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.stub.server.SdkServer;
import com.q1.support.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.UUID;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /**
     * Records how one request ended. Made as {@code new Rec<Entity>() {}} so HttpUtils can read the entity type.
     */
    abstract static class Rec<T> extends DefaultRequestCallback<T> {
        /**
         * Volatile because the callback runs on a request thread while the test thread polls these
         * fields in waitUntil.
         */
        volatile T entity;
        volatile Integer code;

        @Override
        public void onSuccess(T result) {
            entity = result;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
        }

        T success() {
            // Waits for either outcome, so an error ends the wait at once instead of timing out,
            // then fails if the outcome was an error.
            GameHost.waitUntil(() -> entity != null || code != null);
            assertEquals(null, code);
            return entity;
        }

        int error() {
            GameHost.waitUntil(() -> entity != null || code != null);
            // The assertion rules out null before the code is unboxed for the return.
            assertTrue("expected an error", code != null);
            return code;
        }
    }

    @Before
    public void setUp() {
        GameHost.start();
        // The manifest's debug app key (Q1_ENVIRONMENT=2).
        SdkServer.checkSigns("example-debug-key");
    }

    @After
    public void tearDown() {
        // Undoes the checkSigns call made in setUp by passing null.
        SdkServer.checkSigns(null);
    }

    /**
     * Signs in as a guest through the SDK's own login callback, which stores the session.
     */
    private static String guestSession() {
        // Taking the session before login lets the wait end only on a new one, not on a session
        // left by an earlier test.
        String before = AccountUtils.getSession();
        HttpHelper.guestLogin(new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_GUEST), new CancellationTokenSource());
        GameHost.waitUntil(() -> AccountUtils.getSession() != null && !AccountUtils.getSession().equals(before));
        return AccountUtils.getSession();
    }

    @Test
    public void refreshSessionRenewsAGoodTokenAndRefusesAnUnknownOne() {
        String session = guestSession();
        Rec<TokenEntity> good = new Rec<TokenEntity>() {
        };
        HttpHelper.refreshSession(good);
        // The renewed access token must differ from the guest session it replaces.
        assertNotEquals(session, good.success().getResult().getAccessToken());

        // The stored refresh token was spent by the refresh above, so the server no longer knows it.
        Rec<TokenEntity> unknown = new Rec<TokenEntity>() {
        };
        HttpHelper.refreshSession(unknown);
        assertEquals(1502, unknown.error());
    }

    @Test
    public void userBindLinksAPlatformToTheSignedInAccount() {
        guestSession();
        // A random id keeps each run from binding an id the server has already linked.
        String facebookId = "f-" + UUID.randomUUID();
        Rec<BindingEntity> rec = new Rec<BindingEntity>() {
        };
        HttpHelper.binding("fb-app", "token-" + facebookId, facebookId, "1", false, rec, new CancellationTokenSource());
        assertEquals(1, rec.success().getResult().getUsertype());
    }

    @Test
    public void appSettingAndServerTextsReachTheSdk() throws Exception {
        // A random value shows that the read below returns this run's setting.
        SdkServer.appSettings().put("ScrollNews", "news-" + UUID.randomUUID());
        Rec<ConfigEntity> rec = new Rec<ConfigEntity>() {
        };
        HttpHelper.config(rec);
        ConfigRepository repository = new ConfigRepository();
        // success() waits for the reply, and its entity is then loaded into a fresh repository.
        repository.init(rec.success());
        assertEquals(SdkServer.appSettings().get("ScrollNews"), repository.getExtKeys("ScrollNews"));

        // Maps the bundled string's name to the text code that the server keys its texts by.
        int code = TextManager.getCodeByStrName("login_response_0");
        String bundled = TextManager.getTextByResId(R.string.login_response_0);
        String server = "Welcome " + UUID.randomUUID();
        // The server text is stored under the current language code, which is the one
        // queryConfigTexts asks for.
        SdkServer.putText(TextManager.languageCode(), code, server);
        TextManager.queryConfigTexts();
        // queryConfigTexts is answered asynchronously, so the wait polls until the resource lookup
        // returns the server text.
        GameHost.waitUntil(() -> server.equals(TextManager.getTextByResId(R.string.login_response_0)));
        assertFalse(bundled.isEmpty());
        // The bundled text is non-empty and differs, so the match above came from the server.
        assertNotEquals(server, bundled);

        // Asked again with the version it holds, the server sends no texts, and the saved ones stay.
        Callable<Long> answers = () -> ShadowLog.getLogsForTag("TextManager").stream()
                .filter(log -> log.msg.startsWith("size: ")).count();
        // Each reply logs a line starting with "size: " under the tag TextManager; counting them
        // before the second query lets the wait detect its reply.
        long answered = answers.call();
        TextManager.queryConfigTexts();
        GameHost.waitUntil(() -> answers.call() > answered);
        // The saved configuration still holds the server text after the reply with no texts.
        assertTrue(SpUtils.getString("KEY_TEXT_CONFIGURATION").contains(server));
    }

    @Test
    public void errorRepliesReachOnErrorWithTheirCode() {
        // The refusal makes this path answer with code 1003; the finally block resets the server
        // so later requests aren't refused even if the assertion fails.
        SdkServer.refuse("/appsetting/v2", 1003);
        try {
            Rec<ConfigEntity> refused = new Rec<ConfigEntity>() {
            };
            HttpHelper.config(refused);
            assertEquals(1003, refused.error());
        } finally {
            SdkServer.reset();
        }

        // Offline, the request is not sent and the error comes at once.
        Application app = RuntimeEnvironment.getApplication();
        // The permission lets the SDK read the connectivity state, and a null active network makes
        // it see the device as offline.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Rec<DateEntity> offline = new Rec<DateEntity>() {
        };
        HttpHelper.serverTime(offline);
        // offline.code is read without waiting, so it must already be set when serverTime returns.
        assertEquals(Integer.valueOf(202101), offline.code);
    }
}
