/*
 * Checks that the wrapper's start, role, user and custom events reach both the report log
 * endpoints, looked up with GameHost.report by path and event name, and the Thinking events, read
 * with GameHost.event. Delivery is asynchronous, so each test polls with GameHost.waitUntil until
 * every expected entry exists before it asserts fields. The last test makes SdkServer answer
 * report posts with a code other than 1 and checks that the report is posted again.
 */
package com.q1.sdk.abroad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.stub.server.SdkServer;
import com.q1.support.GameHost;
import com.q1.support.Q1SDKWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    @Test
    public void aStartEventReachesAppStartLogAndThinking() throws Exception {
        GameHost.start();
        // The second argument holds key=value pairs that each end in a semicolon; each pair
        // becomes its own field, so channel=gp and step=2 arrive as channel and step.
        Q1SDKWrapper.startEvent("updateBegin", "channel=gp;step=2;");
        GameHost.waitUntil(() -> GameHost.report("/v2/AppStartLog", "updateBegin") != null
                && GameHost.event("updateBegin") != null);
        JSONObject report = GameHost.report("/v2/AppStartLog", "updateBegin");
        assertEquals("gp", report.getString("channel"));
        assertEquals("2", report.getString("step"));
        // appid and uuid are added by the SDK, not passed by the caller.
        assertEquals("1001", report.getString("appid"));
        assertEquals(Q1SDKWrapper.uuid(), report.getString("uuid"));
        assertEquals("gp", GameHost.event("updateBegin").getString("channel"));
    }

    @Test
    public void aRoleLoginReachesActionLogAndThinkingAndCountsRoleOnlineTime() throws Exception {
        GameHost.start();
        // A guest login first gives the role login a real user id to carry.
        String userId = String.valueOf(GameHost.login(Q1SDKWrapper::guestLogin).getUserId());
        Q1SDKWrapper.roleLogin(7, 1024, "hero", 12, userId);
        // The wait also requires roleId 1024, so a login report or event from an earlier test in
        // the JVM can't end it early.
        GameHost.waitUntil(() -> GameHost.report("/v2/ActionLog", "login") != null && GameHost.event("login") != null
                && "1024".equals(GameHost.report("/v2/ActionLog", "login").optString("roleId"))
                && "1024".equals(GameHost.event("login").optString("role_id")));
        JSONObject report = GameHost.report("/v2/ActionLog", "login");
        assertEquals(userId, report.getString("userId"));
        assertEquals("1024", report.getString("roleId"));
        assertEquals("hero", report.getString("roleName"));
        // serverId and roleLevel are read as numbers here and roleId as a string.
        assertEquals(7, report.getInt("serverId"));
        assertEquals(12, report.getInt("roleLevel"));
        assertEquals("1024", GameHost.event("login").getString("role_id"));

        // The online-time counter ticks every 2 s in the foreground; a pause sends what it counted.
        Thread.sleep(4500);
        // The count before the pause lets the wait pick up the onlineTime report that the pause
        // sends.
        int sent = GameHost.reports("/v2/ActionLog", "onlineTime");
        Q1SDKWrapper.onPause();
        GameHost.waitUntil(() -> GameHost.reports("/v2/ActionLog", "onlineTime") > sent);
        JSONObject online = GameHost.report("/v2/ActionLog", "onlineTime");
        // Sleeping 4.5 s in the foreground allows at least two 2 s ticks, and the check asks for
        // at least 2; AppOnline may not be below GameOnline.
        assertTrue(online.toString(), Integer.parseInt(online.getString("GameOnline")) >= 2);
        assertTrue(Integer.parseInt(online.getString("AppOnline")) >= Integer.parseInt(online.getString("GameOnline")));
        assertEquals("1024", online.getString("roleId"));
        // Resuming puts the counter back in the foreground state.
        Q1SDKWrapper.onResume();
    }

    @Test
    public void eachRoleReportCarriesTheRoleOfItsOwnCall() throws Exception {
        GameHost.start();
        Q1SDKWrapper.roleCreate(201, 1111, "Ann", 1, "");
        Q1SDKWrapper.roleLogin(202, 2222, "Ben", 5, "");
        // The third role comes from the open API rather than the wrapper, with its role id passed
        // as a string.
        Q1SdkOpenApi.trackRoleLogout(104, "", "8004", "Dora", 4);
        String[] actions = {"create", "login", "logout"};
        // All three actions need both a report and an event before any is checked.
        GameHost.waitUntil(() -> {
            for (String action : actions) {
                if (GameHost.report("/v2/ActionLog", action) == null || GameHost.event(action) == null) {
                    return false;
                }
            }
            return true;
        });
        // Rows line up with actions by index as role id, role name and server id; serverId is read
        // with getString, so 201 is compared as "201".
        String[][] roles = {{"1111", "Ann", "201"}, {"2222", "Ben", "202"}, {"8004", "Dora", "104"}};
        for (int i = 0; i < actions.length; i++) {
            JSONObject report = GameHost.report("/v2/ActionLog", actions[i]);
            assertEquals(roles[i][0], report.getString("roleId"));
            assertEquals(roles[i][1], report.getString("roleName"));
            assertEquals(roles[i][2], report.getString("serverId"));
            assertEquals(roles[i][0], GameHost.event(actions[i]).getString("role_id"));
            assertEquals(roles[i][2], GameHost.event(actions[i]).getString("server_id"));
        }
    }

    @Test
    public void gameReportsSetThinkingEventsUserAndSuperProperties() throws Exception {
        GameHost.start();
        // Super properties are merged into later Thinking events, so boss_kill carries guild red.
        Q1SDKWrapper.setSuperProperties("{\"guild\":\"red\"}");
        Q1SDKWrapper.trackEvent("boss_kill", "{\"boss\":\"dragon\",\"hits\":3}");
        Q1SDKWrapper.trackCreateRole(7, "r9", 0.5, "mage", 3, 1, 10, 20, "x", "u77");
        GameHost.waitUntil(() -> GameHost.event("boss_kill") != null && GameHost.event("create_role") != null);
        JSONObject kill = GameHost.event("boss_kill");
        assertEquals("red", kill.getString("guild"));
        assertEquals("dragon", kill.getString("boss"));
        assertEquals(3, kill.getInt("hits"));
        assertEquals("r9", GameHost.event("create_role").getString("role_id"));
        // int_value2 comes from the eighth argument of trackCreateRole, 20.
        assertEquals(20, GameHost.event("create_role").getInt("int_value2"));

        // User properties persist across tests, so coins is compared with its value before the
        // add.
        long coins = GameHost.thinking().getUserProperties().optLong("coins");
        Q1SDKWrapper.userAdd("coins", 5L);
        Q1SDKWrapper.userAdd("items", "sword");
        Q1SDKWrapper.userSet("nick", "ann");
        Q1SDKWrapper.userSetOnce("first_nick", "ann");
        Q1SDKWrapper.userSetOnce("first_nick", "bob");
        Q1SDKWrapper.trackLevelUp(9);
        // Read without waiting, so the user calls above must update the properties before they
        // return.
        JSONObject user = GameHost.thinking().getUserProperties();
        assertEquals(coins + 5, user.getLong("coins"));
        assertTrue(user.getJSONArray("items").toString().contains("sword"));
        assertEquals("ann", user.getString("nick"));
        // userSetOnce keeps the first value, so bob is ignored.
        assertEquals("ann", user.getString("first_nick"));
        assertEquals(9, user.getInt("level"));
        // role_name comes from the trackCreateRole call above.
        assertEquals("mage", user.getString("role_name"));
    }

    @Test
    public void aRefusedReportIsSentAgain() throws Exception {
        GameHost.start();
        // Code 0 is not the success code, so the SDK treats each post as refused and sends it
        // again.
        SdkServer.refuse("/v2/ActionLog", 0);
        try {
            Q1SDKWrapper.userEvent(7, 1024, "hero", 12, AccountUtils.getUserId(), "guildJoin", "guild=red;");
            // Two posts of the event show at least one resend.
            GameHost.waitUntil(() -> GameHost.reports("/v2/ActionLog", "guildJoin") >= 2);
        } finally {
            // Code 1 is the report logs' success code: the server takes them again.
            SdkServer.refuse("/v2/ActionLog", 1);
        }
        // After the refusal ends, the count taken now lets the wait see one more post, the resend
        // the server now accepts.
        int refused = GameHost.reports("/v2/ActionLog", "guildJoin");
        GameHost.waitUntil(() -> GameHost.reports("/v2/ActionLog", "guildJoin") > refused);
        assertNotNull(GameHost.report("/v2/ActionLog", "guildJoin"));
        assertEquals("red", GameHost.report("/v2/ActionLog", "guildJoin").getString("guild"));
    }
}
