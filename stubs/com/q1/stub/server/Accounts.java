// Stand-in for the SDK backend's account service: guest and third-party accounts, sessions (tokens) and bindings, in memory.
package com.q1.stub.server;

import com.q1.stub.LocalDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts keyed by device id (guests) and by "userType:thirdPartyId" (linked platforms). Every
 * login issues a session: an access token (the SDK's "session") and a refresh token.
 * Codes: 1001 third-party token missing or unknown, 1502 unknown session or refresh token,
 * 6 third-party account linked to another account, 1007 this account already has another account
 * of that platform.
 */
final class Accounts {
    /**
     * The user type of a guest (device) account.
     */
    static final int GUEST = 16;

    private static final class Account {
        final String userId;
        final Map<Integer, String> links = new LinkedHashMap<>();

        Account(String userId) {
            this.userId = userId;
        }
    }

    private static final class Session {
        final Account account;
        final String accessToken = LocalDevice.token();
        final String refreshToken = LocalDevice.token();

        Session(Account account) {
            this.account = account;
        }
    }

    /**
     * Accounts and sessions live only in these static maps, so they are lost on reset or when the
     * process ends; SdkServer calls in here from dispatch while holding its class lock.
     */
    private static final Map<String, Account> BY_LINK = new HashMap<>();
    private static final Map<String, Session> BY_ACCESS = new HashMap<>();
    private static final Map<String, Session> BY_REFRESH = new HashMap<>();
    private static int nextUserId = 100001;

    private Accounts() {
    }

    static void reset() {
        BY_LINK.clear();
        BY_ACCESS.clear();
        BY_REFRESH.clear();
        nextUserId = 100001;
    }

    static SdkServer.Reply guestLogin(SdkServer.Req req) {
        String device = req.get("UUID");
        if (SdkServer.isEmpty(device)) {
            return SdkServer.v2(1001, "UUID is empty", null);
        }
        return login(GUEST, device);
    }

    static SdkServer.Reply thirdLogin(SdkServer.Req req) {
        int userType = userType(req);
        String id = thirdPartyId(req, userType);
        if (id == null) {
            return SdkServer.v2(1001, "third-party token is empty or unknown", null);
        }
        return login(userType, id);
    }

    private static SdkServer.Reply login(int userType, String id) {
        String key = userType + ":" + id;
        Account account = BY_LINK.get(key);
        boolean isNew = account == null;
        if (isNew) {
            account = new Account(String.valueOf(nextUserId++));
            account.links.put(userType, id);
            BY_LINK.put(key, account);
        }
        Session s = open(account);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("accessToken", s.accessToken);
        result.put("refreshToken", s.refreshToken);
        result.put("userId", account.userId);
        result.put("isNewUser", isNew ? "1" : "0");
        result.put("openInfo", openInfo(account));
        result.put("userType", userType);
        // isTrial holds only while the guest link is the account's sole link: links {16} give
        // true, {16, 20} give false.
        result.put("isTrial", account.links.size() == 1 && account.links.containsKey(GUEST));
        return SdkServer.v2(0, "success", result);
    }

    static SdkServer.Reply refresh(SdkServer.Req req) {
        // A refresh token works once: it and its access token are dropped, so sending the old pair
        // again gives 1502.
        Session old = BY_REFRESH.remove(req.get("refreshToken"));
        if (old == null) {
            return SdkServer.v2(1502, "refresh token unknown", null);
        }
        BY_ACCESS.remove(old.accessToken);
        Session s = open(old.account);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("accessToken", s.accessToken);
        result.put("refreshToken", s.refreshToken);
        return SdkServer.v2(0, "success", result);
    }

    static SdkServer.Reply bind(SdkServer.Req req) {
        Session s = BY_ACCESS.get(req.get("loginToken"));
        if (s == null) {
            return SdkServer.v2(1502, "session unknown", null);
        }
        int userType = userType(req);
        String id = thirdPartyId(req, userType);
        if (id == null) {
            return SdkServer.v2(1001, "third-party token is empty or unknown", null);
        }
        String key = userType + ":" + id;
        Account owner = BY_LINK.get(key);
        // Binding a link the account already owns is a plain success; with isReplace "1" the link
        // moves from its owner to this account, but 1007 still wins when this account holds
        // another id of that type.
        if (owner != s.account) {
            if (owner != null && !"1".equals(req.get("isReplace"))) {
                return SdkServer.v2(6, "third-party account is linked to another account", null);
            }
            String linked = s.account.links.get(userType);
            if (linked != null) {
                return SdkServer.v2(1007, "account already linked to another account of this platform", null);
            }
            if (owner != null) {
                owner.links.remove(userType);
            }
            s.account.links.put(userType, id);
            BY_LINK.put(key, s.account);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("usertype", userType);
        return SdkServer.v2(0, "success", result);
    }

    static SdkServer.Reply checkBind(SdkServer.Req req) {
        String token = SdkServer.isEmpty(req.get("loginToken")) ? req.get("accessToken") : req.get("loginToken");
        Session s = BY_ACCESS.get(token);
        if (s == null) {
            return SdkServer.v2(1502, "session unknown", null);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userId", s.account.userId);
        result.put("openInfo", openInfo(s.account));
        return SdkServer.v2(0, "success", result);
    }

    private static Session open(Account account) {
        Session s = new Session(account);
        BY_ACCESS.put(s.accessToken, s);
        BY_REFRESH.put(s.refreshToken, s);
        return s;
    }

    private static int userType(SdkServer.Req req) {
        try {
            return Integer.parseInt(req.get("userType"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The platform's id of the user: for Twitter the user the token stands for; otherwise openID,
     * or the token itself when there is no openID. Null when it can't be told.
     */
    private static String thirdPartyId(SdkServer.Req req, int userType) {
        String token = req.get("token");
        if (SdkServer.isEmpty(token)) {
            return null;
        }
        if (userType == 20) {
            return Twitter.userOf(token, req.get("openID"));
        }
        String openId = req.get("openID");
        return SdkServer.isEmpty(openId) ? token : openId;
    }

    /**
     * JSON text with "usertypelist": the account's user types, comma separated.
     */
    private static String openInfo(Account account) {
        List<String> types = new ArrayList<>();
        for (Integer t : account.links.keySet()) {
            types.add(String.valueOf(t));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", account.userId);
        m.put("usertypelist", String.join(",", types));
        return SdkServer.GSON.toJson(m);
    }
}
