/*
 * Runs Robolectric tests of the wrapper's service calls: push opens and Firebase tokens reaching
 * analytics, delivered Firebase messages, AIHelp calls, runtime permissions, opening URLs, and the
 * H5 page's JavaScript bridge. Each test starts the game through GameHost.start or
 * Q1SDKWrapper.init, drives the wrapper or the platform facade, and then checks what the library
 * stubs recorded, such as ThinkingAnalyticsSDK events or AIHelpSupport fields. Results that arrive
 * later are polled with GameHost.waitUntil. The bridge helpers act as the page: call hands a JSON
 * message to the WebView's WVJBInterface object, and lastMessage reads the reply back from the
 * last JavaScript the WebView evaluated.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.firebase.FirebaseMessageListener;
import com.q1.sdk.abroad.firebase.FirebasePushManager;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.webview.H5WebViewActivity;
import com.q1.sdk.abroad.widget.WVJBWebViewClient;
import com.q1.stub.server.SdkServer;

import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

@RunWith(RobolectricTestRunner.class)
public class WrapperServicesTest {

    /**
     * The test site's H5 page; in the bridge test, faq.html on this same host loads in place while
     * another host goes to the browser.
     */
    private static final String PAGE = "http://dev.sdk.example/h5/page.html";
    /**
     * Callback results written as strings in call order, so a whole sequence is checked with one
     * toString assert; JUnit makes a new test instance per test method, so the list starts empty
     * in each.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Writes each permission result into seen as "<requestCode> granted|denied <list>", e.g. "4132
     * granted [android.permission.CAMERA]".
     */
    private class Recorder implements PermissionCallback {
        public void onPermissionsGranted(int requestCode, List<String> perms) { seen.add(requestCode + " granted " + perms); }
        public void onPermissionsDenied(int requestCode, List<String> perms) { seen.add(requestCode + " denied " + perms); }
    }

    /** Thinking events of that name, as "MessageId," for push opens. */
    private static String tracked(String event) {
        String list = "";
        for (ThinkingAnalyticsSDK.Event e : GameHost.thinking().getEvents()) {
            // Each matching event adds its MessageId and a comma, so opens of m1 and m2 give
            // "m1,m2,"; the trailing comma lets contains("m1,") avoid matching an id such as m10.
            list += event.equals(e.name) ? e.properties.optString("MessageId") + "," : "";
        }
        return list;
    }

    private static H5WebViewActivity openedPage(Activity game) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call consumes
        // one started activity and fails if nothing was started.
        return Robolectric.buildActivity(H5WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** The page sends a message over the bridge; returns what native sends back to the page. */
    private static JSONObject call(WebView webView, String handler, Object data) throws Exception {
        // callbackId "cb1" is what the reply must echo as responseId, which is how the page
        // matches an answer to its request.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb1");
        ((WVJBWebViewClient.JsBridge) shadowOf(webView).getJavascriptInterface("WVJBInterface")).send(message.toString());
        // The reply is read from the WebView's last evaluated script, so this assumes the handler
        // answered synchronously during send.
        return lastMessage(webView);
    }

    private static JSONObject lastMessage(WebView webView) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The evaluated script has the form fn("...") with the message as one quoted JSON string,
        // so the text between the first '(' and the last ')' is that string literal.
        String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        // nextValue decodes the literal's escapes into a plain String, which is then parsed a
        // second time as the JSON object.
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }

    @Test
    public void pushOpenFromLaunchAndNewIntentAndTokenOnPause() {
        SdkServer.useAsProxy();
        // The game is launched from a push, so its launch intent carries the push's MessageId and
        // PushId extras.
        Intent launch = new Intent().putExtra("MessageId", "m1").putExtra("PushId", "p1");
        Q1SDKWrapper.init(Robolectric.buildActivity(Activity.class, launch).setup().get());
        // The wrapper hands new intents on only in channel mode, so the game calls the platform facade.
        Q1PlatformSDK.onNewIntent(new Intent().putExtra("MessageId", "m2").putExtra("PushId", "p2"));
        // This intent has no PushId; the test expects no open_push event for m3.
        Q1PlatformSDK.onNewIntent(new Intent().putExtra("MessageId", "m3"));
        // Tracking is not done by the time the calls return, so the test polls until both m1 and
        // m2 opens are recorded.
        GameHost.waitUntil(() -> tracked("open_push").contains("m1,") && tracked("open_push").contains("m2,"));
        assertFalse(tracked("open_push").contains("m3"));

        Q1SDKWrapper.onResume();
        // After the pause the saved Firebase token must appear as the firebase_token user
        // property; it is also polled because it is set asynchronously.
        Q1SDKWrapper.onPause();
        String token = Q1SpUtils.getFirebaseToken();
        assertFalse(token.isEmpty());
        GameHost.waitUntil(() -> token.equals(GameHost.thinking().getUserProperties().optString("firebase_token")));
    }

    @Test
    public void aDeliveredPushReachesTheGamesListenerAndANewTokenIsSaved() throws Exception {
        GameHost.start();
        List<RemoteMessage> received = new ArrayList<>();
        FirebasePushManager.getInstance().setFirebaseMessageListener(new FirebaseMessageListener() {
            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {
                received.add(remoteMessage);
            }

            @Override
            public void onDeletedMessages() {
            }
        });
        // Firebase starts the service the game's manifest declares for its messaging events.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveService gives null when no service in the manifest handles MESSAGING_EVENT, which
        // fails this line, so the test also checks that the manifest declares it.
        String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name;
        FirebaseMessagingService push = Robolectric.buildService(
                Class.forName(service).asSubclass(FirebaseMessagingService.class), event).create().get();
        // An empty bundle is enough: the test only checks that the same message object reaches the
        // game's listener.
        RemoteMessage message = new RemoteMessage(new Bundle());
        push.onMessageReceived(message);
        assertEquals(Collections.singletonList(message), received);
        push.onNewToken("token-2");
        assertEquals("token-2", Q1SpUtils.getFirebaseToken());
    }

    @Test
    public void aiHelpCalls() throws Exception {
        Activity activity = GameHost.start();
        // Seeds the AIHelp stub so that user u42 has three unread messages to report once the
        // wrapper asks.
        AIHelpSupport.unreadMessages.put("u42", 3);
        Q1SDKWrapper.aiHelpInit(activity, "key", "help.example", "app", () -> seen.add("init"),
                count -> seen.add("unread " + count));
        // The initialized callback must first call the init callback and then report u42's unread
        // count, in that order.
        Q1SDKWrapper.aiHelpInitializedCallback("u42");
        assertEquals("[init, unread 3]", seen.toString());

        Q1SDKWrapper.aiHelpShowConversation(0, "style", "{}", true);
        assertEquals("E001 {}", AIHelpSupport.shownEntranceId + " " + AIHelpSupport.shownData);
        // The test expects index 2 to open a HUMAN_SUPPORT conversation; the first call expects
        // entrance id E001 with the given data.
        Q1SDKWrapper.aiHelpShowConversation(2);
        assertEquals(ConversationIntent.HUMAN_SUPPORT, AIHelpSupport.shownConversation.conversationIntent);
        Q1SDKWrapper.aiHelpUpdateLanguage("fr");
        Q1SDKWrapper.aiHelpEnableDebug(true);
        Q1SDKWrapper.aiHelpUpdateUserInfo("u7");
        assertEquals("fr true u7", AIHelpSupport.language + " " + AIHelpSupport.loggingEnabled + " "
                + AIHelpSupport.userConfig.getUserId());
        // The role string is split on ';': the first field, Hero, must become the user name and
        // the fifth, a JSON object, the custom data, which also gains serverId 9 from the fifth
        // argument; the tags become "login".
        Q1SDKWrapper.aiHelpLogin("u8", 5, "Hero;12;300;100;{\"guild\":\"A\"}", 2, 9, "1.2.3.4", "pixel", "");
        JSONObject data = new JSONObject(AIHelpSupport.userConfig.getCustomData());
        assertEquals("Hero login A 9", AIHelpSupport.userConfig.getUserName() + " " + AIHelpSupport.userConfig.getUserTags()
                + " " + data.getString("guild") + " " + data.getInt("serverId"));
        // Fewer than five role fields: the user info is left as it was.
        Q1SDKWrapper.aiHelpLogin("u9", 5, "Hero;12", 2, 9, "", "", "vip");
        assertEquals("u8", AIHelpSupport.userConfig.getUserId());
    }

    @Test
    public void permissionRequestAndResult() {
        Activity activity = GameHost.start();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Robolectric grants no dangerous permission until the test does, so CAMERA starts out
        // denied.
        assertFalse(Q1SDKWrapper.hasPermission(Manifest.permission.CAMERA));
        Q1SDKWrapper.requestPermission("to scan", perms, new Recorder());
        // The wrapper is expected to ask with request code 4132, and the result below must use
        // that same code to reach the Recorder.
        assertEquals(4132, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Grants CAMERA in the shadow app so that hasPermission agrees with the result array
        // afterwards.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is split per permission: granted ones are reported to the callback first,
        // then the denied ones.
        Q1SDKWrapper.onRequestPermissionsResult(4132, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[4132 granted [android.permission.CAMERA], 4132 denied [android.permission.RECORD_AUDIO]]",
                seen.toString());
        assertTrue(Q1SDKWrapper.hasPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void openUrlFormsOpenTheH5PageOrTheBrowser() throws Exception {
        Activity game = GameHost.start();
        Q1SDKWrapper.openUrlAddLoading(PAGE, false, false);
        // The default of true means the assert fails if the extra is missing, not only if it is
        // true.
        assertFalse(shadowOf(game).getNextStartedActivity().getBooleanExtra("showTitle", true));
        // With these flags no H5 page is opened; the URL goes to an ACTION_VIEW intent for an
        // outside app.
        Q1SDKWrapper.openUrlAddLoading(PAGE, true, true);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(PAGE, intent.getDataString());

        // A web page closed by its close icon is reported as cancelled.
        Q1SDKWrapper.openUrl(PAGE);
        // getActivityInfo throws when the H5 activity is not declared in the manifest; peek leaves
        // the intent queued for openedPage.
        game.getPackageManager().getActivityInfo(shadowOf(game).peekNextStartedActivity().getComponent(), 0);
        H5WebViewActivity page = openedPage(game);
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.iv_web)).getLastLoadedUrl());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        // The cancel is reported to the game asynchronously, so the test polls for the
        // webPageCancel event.
        GameHost.waitUntil(() -> GameHost.event("webPageCancel") != null);

        GameHost.login(Q1SDKWrapper::guestLogin);
        // Drops any activity started during login, so that the next started activity is the logout
        // page.
        shadowOf(game).clearNextStartedActivities();
        Q1SDKWrapper.logoutAccountAction();
        // The logout page URL must carry the current user's session as its token parameter.
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("url")
                .endsWith("/h5/logout.html?token=" + Q1SdkOpenApi.currentUser().getSession()));
    }

    @Test
    public void bridgeHandlersAnswerThePage() throws Exception {
        Activity game = GameHost.start();
        Q1SDKWrapper.openH5Url(PAGE);
        H5WebViewActivity page = openedPage(game);
        WebView webView = page.findViewById(R.id.iv_web);

        JSONObject answer = call(webView, "paramValueForKey", "appId");
        assertEquals("cb1", answer.getString("responseId"));
        // The test expects "1001" as appId from this test setup's configuration.
        assertEquals("1001", answer.getString("responseData"));

        // The handler answers with the shown state and hides the navigation bar.
        assertFalse(call(webView, "shouldShowNavigationBar", new JSONObject().put("show", false)).getBoolean("responseData"));
        assertEquals(View.GONE, page.findViewById(R.id.rl_bar).getVisibility());

        JSONObject share = new JSONObject().put("eventName", "FBShareUrl")
                .put("msg", new JSONObject().put("url", "https://game.example/invite").put("quote", "Join").toString());
        assertEquals(0, call(webView, "triggerNativeEvent", share).getJSONObject("responseData").getInt("code"));

        // The page's own links load in place; another site's open in the browser, away from the bridge.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String faq = "http://dev.sdk.example/h5/faq.html";
        // true means the client handled the link itself, here by loading it in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, faq));
        assertEquals(faq, shadowOf(webView).getLastLoadedUrl());
        // Another host is also handled (true), but it starts an ACTION_VIEW from the page and the
        // WebView keeps showing faq.html.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/"));
        assertEquals("https://elsewhere.example/", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals(faq, shadowOf(webView).getLastLoadedUrl());
        // Once the page has shown the back icon, tapping it goes back.
        shadowOf(webView).setCanGoBack(true);
        call(webView, "goBack", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_back).getVisibility());
        page.findViewById(R.id.iv_back).performClick();
        // After the goBack handler and the back-icon tap, the test expects two goBack calls in
        // all.
        assertEquals(2, shadowOf(webView).getGoBackInvocations());
        // A download that no app on the device can open leaves the page open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(webView).getDownloadListener().onDownloadStart("https://dev.sdk.example/a.zip", "", "", "", 1);
        assertFalse(page.isFinishing());

        JSONObject submit = new JSONObject().put("eventName", "submit");
        // The submit event's answer echoes its eventName, and handling it closes the page.
        assertEquals("submit", call(webView, "triggerNativeEvent", submit).getJSONObject("responseData").getString("eventName"));
        assertTrue(page.isFinishing());

        // After each load native tells the page the bridge is mounted, with no data.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        JSONObject mounted = lastMessage(webView);
        assertEquals("bridgeMounted", mounted.getString("handlerName"));
        // opt returns null because the message has no data key at all.
        assertNull(mounted.opt("data"));
    }
}
