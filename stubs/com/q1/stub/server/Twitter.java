// Stand-in for Twitter's sign-in endpoints (OAuth 1.0a request token, authorize, access token; OAuth 2 authorize, token, users/me).
package com.q1.stub.server;

import com.q1.stub.LocalDevice;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sign-in completes at once: authorize answers with the redirect to the app's callback. The user is
 * the "user_id" query parameter of the authorize request, else one derived from the consumer key or
 * client id. Tokens, verifiers and codes are remembered; unknown ones are refused with HTTP 401/400.
 */
final class Twitter {
    /**
     * request token -> {secret, callback, user, verifier}
     */
    private static final Map<String, Map<String, String>> REQUEST_TOKENS = new HashMap<>();
    /**
     * OAuth 1 access token -> user id
     */
    private static final Map<String, String> ACCESS_TOKENS = new HashMap<>();
    /**
     * OAuth 2 code -> {user, challenge}
     */
    private static final Map<String, Map<String, String>> CODES = new HashMap<>();
    /**
     * OAuth 2 bearer token -> user id
     */
    private static final Map<String, String> BEARERS = new HashMap<>();

    private Twitter() {
    }

    static void reset() {
        REQUEST_TOKENS.clear();
        ACCESS_TOKENS.clear();
        CODES.clear();
        BEARERS.clear();
    }

    static SdkServer.Reply handle(SdkServer.Req req) throws Exception {
        Map<String, String> oauth = oauthHeader(req.header("Authorization"));
        String p = req.path;
        if (p.endsWith("/oauth/request_token")) {
            // Unlike Twitter's real request_token endpoint, which refuses requests whose OAuth
            // 1.0a signature does not verify, this stub reads only oauth_consumer_key and
            // oauth_callback from the Authorization header and checks no signature, nonce,
            // timestamp or consumer secret.
            String consumerKey = oauth.get("oauth_consumer_key");
            if (SdkServer.isEmpty(consumerKey)) {
                return text(401, "oauth_consumer_key is missing");
            }
            String token = LocalDevice.token();
            Map<String, String> t = new HashMap<>();
            t.put("secret", LocalDevice.token());
            t.put("callback", oauth.containsKey("oauth_callback") ? oauth.get("oauth_callback") : "oob");
            t.put("user", derivedUser(consumerKey));
            REQUEST_TOKENS.put(token, t);
            return text(200, "oauth_token=" + token + "&oauth_token_secret=" + t.get("secret") + "&oauth_callback_confirmed=true");
        } else if (p.endsWith("/oauth/authorize")) {
            Map<String, String> t = REQUEST_TOKENS.get(req.get("oauth_token"));
            if (t == null) {
                return text(401, "Invalid request token");
            }
            if (!SdkServer.isEmpty(req.get("user_id"))) {
                t.put("user", req.get("user_id"));
            }
            t.put("verifier", LocalDevice.token());
            return redirect(t.get("callback"), "oauth_token=" + SdkServer.enc(req.get("oauth_token"))
                    + "&oauth_verifier=" + t.get("verifier"));
        } else if (p.endsWith("/oauth/access_token")) {
            String requestToken = oauth.containsKey("oauth_token") ? oauth.get("oauth_token") : req.get("oauth_token");
            Map<String, String> t = REQUEST_TOKENS.get(requestToken);
            if (t == null || t.get("verifier") == null || !t.get("verifier").equals(req.get("oauth_verifier"))) {
                return text(401, "Invalid request token or verifier");
            }
            REQUEST_TOKENS.remove(requestToken);
            String token = LocalDevice.token();
            ACCESS_TOKENS.put(token, t.get("user"));
            return text(200, "oauth_token=" + token + "&oauth_token_secret=" + LocalDevice.token() + "&user_id=" + t.get("user")
                    + "&screen_name=user" + t.get("user"));
        } else if (p.endsWith("/i/oauth2/authorize")) {
            String clientId = req.get("client_id");
            String redirectUri = req.get("redirect_uri");
            if (SdkServer.isEmpty(clientId) || SdkServer.isEmpty(redirectUri)) {
                return text(400, "client_id and redirect_uri are required");
            }
            String code = LocalDevice.token();
            Map<String, String> c = new HashMap<>();
            c.put("user", SdkServer.isEmpty(req.get("user_id")) ? derivedUser(clientId) : req.get("user_id"));
            c.put("challenge", req.get("code_challenge"));
            CODES.put(code, c);
            return redirect(redirectUri, "state=" + SdkServer.enc(req.get("state")) + "&code=" + code);
        } else if (p.endsWith("/2/oauth2/token")) {
            Map<String, String> c = CODES.get(req.get("code"));
            // The code_verifier is compared with the stored code_challenge as it stands, so only
            // the plain PKCE method succeeds here; Twitter also accepts S256, where the challenge
            // is a hash of the verifier, and such a request would get 400 from this stub. Unlike
            // Twitter, it also ignores client_id, grant_type and redirect_uri on this call.
            if (c == null || !c.get("challenge").equals(req.get("code_verifier"))) {
                return new SdkServer.Reply(400, "application/json", "{\"error\":\"invalid_request\"}");
            }
            CODES.remove(req.get("code"));
            String bearer = LocalDevice.token();
            BEARERS.put(bearer, c.get("user"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("token_type", "bearer");
            m.put("expires_in", 7200);
            m.put("access_token", bearer);
            m.put("scope", "users.read");
            return SdkServer.json(m);
        } else if (p.endsWith("/2/users/me")) {
            String auth = req.header("Authorization");
            String user = auth.startsWith("Bearer ") ? BEARERS.get(auth.substring(7).trim()) : null;
            if (user == null) {
                return new SdkServer.Reply(401, "application/json", "{\"title\":\"Unauthorized\"}");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", user);
            data.put("name", "User " + user);
            data.put("username", "user" + user);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("data", data);
            return SdkServer.json(m);
        }
        return text(404, "no such path: " + p);
    }

    /**
     * The Twitter user a THIRD_LOGIN/USER_BIND token stands for: an OAuth 2 redirect query
     * ("state=..&code=..", the code is used up) or "accessToken|secret" of OAuth 1. Null if unknown.
     */
    static String userOf(String token, String openId) {
        if (token.contains("code=")) {
            Map<String, String> q = new HashMap<>();
            try {
                SdkServer.putForm(q, token.startsWith("?") ? token.substring(1) : token);
            } catch (Exception e) {
                return null;
            }
            Map<String, String> c = CODES.remove(q.get("code"));
            return c == null ? null : c.get("user");
        }
        int bar = token.indexOf('|');
        String user = bar < 0 ? null : ACCESS_TOKENS.get(token.substring(0, bar));
        return user != null && (SdkServer.isEmpty(openId) || openId.equals(user)) ? user : null;
    }

    private static Map<String, String> oauthHeader(String header) throws Exception {
        Map<String, String> m = new HashMap<>();
        if (!header.startsWith("OAuth ")) {
            return m;
        }
        for (String part : header.substring(6).split(",")) {
            String kv = part.trim();
            int eq = kv.indexOf('=');
            if (eq > 0) {
                String v = kv.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                m.put(kv.substring(0, eq).trim(), java.net.URLDecoder.decode(v, "UTF-8"));
            }
        }
        return m;
    }

    private static String derivedUser(String key) {
        return String.valueOf(1000000000L + (key.hashCode() & 0x7fffffffL));
    }

    private static SdkServer.Reply text(int status, String body) {
        return new SdkServer.Reply(status, "text/plain;charset=utf-8", body);
    }

    private static SdkServer.Reply redirect(String target, String query) {
        String location = target + (target.contains("?") ? "&" : "?") + query;
        SdkServer.Reply r = new SdkServer.Reply(302, "text/html;charset=utf-8",
                "<html><body><a href=\"" + location + "\">Continue</a></body></html>");
        r.headers.put("Location", location);
        return r;
    }
}
