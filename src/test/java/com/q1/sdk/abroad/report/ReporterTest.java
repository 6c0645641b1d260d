package com.q1.sdk.abroad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.stub.server.SdkServer;
import com.q1.support.GameHost;
import com.q1.support.Q1SDKWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    /**
     * The last report of this action the server took on a path ending with path, or null.
     */
    private static JSONObject report(String path, String action) throws Exception {
        JSONObject found = null;
        for (String body : SdkServer.reports(path)) {
            JSONObject report = new JSONObject(body);
            if (action.equals(report.optString("action"))) {
                found = report;
            }
        }
        return found;
    }

    private static int count(String path, String action) throws Exception {
        int n = 0;
        for (String body : SdkServer.reports(path)) {
            n += action.equals(new JSONObject(body).optString("action")) ? 1 : 0;
        }
        return n;
    }

    private static ThinkingAnalyticsSDK thinking() {
        return ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(RuntimeEnvironment.getApplication(), MetaUtils.thinkingAppId(), ""));
    }

    /**
     * The properties of the last ThinkingData event of this name, or null.
     */
    private static JSONObject event(String name) {
        JSONObject found = null;
        List<ThinkingAnalyticsSDK.Event> events = thinking().getEvents();
        for (ThinkingAnalyticsSDK.Event e : events) {
            if (name.equals(e.name)) {
                found = e.properties;
            }
        }
        return found;
    }

    @Test
    public void aStartEventReachesAppStartLogAndThinking() throws Exception {
        GameHost.start();
        Q1SDKWrapper.startEvent("updateBegin", "channel=gp;step=2;");
        GameHost.waitUntil(() -> report("/v2/AppStartLog", "updateBegin") != null && event("updateBegin") != null);
        JSONObject report = report("/v2/AppStartLog", "updateBegin");
        assertEquals("gp", report.getString("channel"));
        assertEquals("2", report.getString("step"));
        assertEquals("1001", report.getString("appid"));
        assertEquals(Q1SDKWrapper.uuid(), report.getString("uuid"));
        assertEquals("gp", event("updateBegin").getString("channel"));
    }

    @Test
    public void aRoleLoginReachesActionLogAndThinkingAndCountsRoleOnlineTime() throws Exception {
        GameHost.start();
        Q1SDKWrapper.guestLogin(null);
        GameHost.waitUntil(() -> !TextUtils.isEmpty(AccountUtils.getUserId()));
        String userId = AccountUtils.getUserId();
        Q1SDKWrapper.roleLogin(7, 1024, "hero", 12, userId);
        GameHost.waitUntil(() -> report("/v2/ActionLog", "login") != null && event("login") != null
                && "1024".equals(report("/v2/ActionLog", "login").optString("roleId"))
                && "1024".equals(event("login").optString("role_id")));
        JSONObject report = report("/v2/ActionLog", "login");
        assertEquals(userId, report.getString("userId"));
        assertEquals("1024", report.getString("roleId"));
        assertEquals("hero", report.getString("roleName"));
        assertEquals(7, report.getInt("serverId"));
        assertEquals(12, report.getInt("roleLevel"));
        assertEquals("1024", event("login").getString("role_id"));

        // The online-time counter ticks every 2 s in the foreground; a pause sends what it counted.
        Thread.sleep(4500);
        int sent = count("/v2/ActionLog", "onlineTime");
        Q1SDKWrapper.onPause();
        GameHost.waitUntil(() -> count("/v2/ActionLog", "onlineTime") > sent);
        JSONObject online = report("/v2/ActionLog", "onlineTime");
        assertTrue(online.toString(), Integer.parseInt(online.getString("GameOnline")) >= 2);
        assertTrue(Integer.parseInt(online.getString("AppOnline")) >= Integer.parseInt(online.getString("GameOnline")));
        assertEquals("1024", online.getString("roleId"));
        Q1SDKWrapper.onResume();
    }

    @Test
    public void gameReportsSetThinkingEventsUserAndSuperProperties() throws Exception {
        GameHost.start();
        Q1SDKWrapper.setSuperProperties("{\"guild\":\"red\"}");
        Q1SDKWrapper.trackEvent("boss_kill", "{\"boss\":\"dragon\",\"hits\":3}");
        Q1SDKWrapper.trackCreateRole(7, "r9", 0.5, "mage", 3, 1, 10, 20, "x", "u77");
        GameHost.waitUntil(() -> event("boss_kill") != null && event("create_role") != null);
        JSONObject kill = event("boss_kill");
        assertEquals("red", kill.getString("guild"));
        assertEquals("dragon", kill.getString("boss"));
        assertEquals(3, kill.getInt("hits"));
        assertEquals("r9", event("create_role").getString("role_id"));
        assertEquals(20, event("create_role").getInt("int_value2"));

        long coins = thinking().getUserProperties().optLong("coins");
        Q1SDKWrapper.userAdd("coins", 5L);
        Q1SDKWrapper.userAdd("items", "sword");
        Q1SDKWrapper.userSet("nick", "ann");
        Q1SDKWrapper.userSetOnce("first_nick", "ann");
        Q1SDKWrapper.userSetOnce("first_nick", "bob");
        Q1SDKWrapper.trackLevelUp(9);
        JSONObject user = thinking().getUserProperties();
        assertEquals(coins + 5, user.getLong("coins"));
        assertTrue(user.getJSONArray("items").toString().contains("sword"));
        assertEquals("ann", user.getString("nick"));
        assertEquals("ann", user.getString("first_nick"));
        assertEquals(9, user.getInt("level"));
        assertEquals("mage", user.getString("role_name"));
    }

    @Test
    public void aRefusedReportIsSentAgain() throws Exception {
        GameHost.start();
        SdkServer.refuse("/v2/ActionLog", 0);
        try {
            Q1SDKWrapper.userEvent(7, 1024, "hero", 12, AccountUtils.getUserId(), "guildJoin", "guild=red;");
            GameHost.waitUntil(() -> count("/v2/ActionLog", "guildJoin") >= 2);
        } finally {
            // Code 1 is the report logs' success code: the server takes them again.
            SdkServer.refuse("/v2/ActionLog", 1);
        }
        int refused = count("/v2/ActionLog", "guildJoin");
        GameHost.waitUntil(() -> count("/v2/ActionLog", "guildJoin") > refused);
        assertNotNull(report("/v2/ActionLog", "guildJoin"));
        assertEquals("red", report("/v2/ActionLog", "guildJoin").getString("guild"));
    }
}
