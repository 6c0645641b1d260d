// Stand-in for the SDK's backend servers (accounts, settings, texts, orders, pay checks, report logs, APM config, Twitter OAuth) on loopback.
package com.q1.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A plain HTTP server on 127.0.0.1 that answers the SDK's requests from what they carry, keeping
 * its state in memory. The SDK reaches it as an HTTP proxy ({@link #useAsProxy()}), so every
 * request line holds the whole URL; it dispatches on the path. V2 signatures are checked only after
 * {@link #checkSigns(String)}.
 * <p>
 * V2 replies: {"code":0,"message":..,"result":..}; V1 replies: {"code":1,"message":..,...}.
 */
public final class SdkServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Host of the Twitter endpoints the developer config points at.
     */
    private static final String TWITTER_HOST = "http://twitter.dev.sdk.example";

    private static HttpServer server;
    private static final Map<String, Integer> REFUSED = new HashMap<>();
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> REPORT_PATHS = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String> APP_SETTINGS = new LinkedHashMap<>();
    private static final Map<String, String> DEVELOPER_PARAMS = new LinkedHashMap<>();
    private static final Map<String, Map<Integer, String>> TEXTS = new HashMap<>();
    private static final Map<String, Long> TEXT_VERSIONS = new HashMap<>();
    private static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();
    private static final Set<String> POINTS_DELIVERED = new HashSet<>();
    private static int orderSeq;
    private static boolean apmOpenCrash;
    private static String signKey;

    static {
        defaults();
    }

    private SdkServer() {
    }

    /**
     * Starts the server once; later calls return the same port.
     *
     * @return the port on 127.0.0.1
     */
    private static synchronized int start() {
        if (server != null) {
            return server.getAddress().getPort();
        }
        try {
            // Port 0 lets the system pick a free port, bound to loopback only.
            final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sdk-server");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", new Handler());
            // Started from a daemon thread so the server's dispatcher thread is a daemon too.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            // Waiting here means server is set only after the listener has started, so useAsProxy
            // never hands out a port that is not yet served.
            starter.join();
            server = s;
            return s.getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    /**
     * Starts the server and points the JVM's HTTP proxy settings at it, so OkHttp and
     * HttpURLConnection send every plain-http request here.
     *
     * @return the port
     */
    public static int useAsProxy() {
        int port = start();
        // Only the http.* properties are set, so https requests keep their usual route and never
        // reach this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        return port;
    }

    /**
     * Requests whose path ends with pathSuffix get the error code in their usual reply (HTTP 200).
     */
    public static synchronized void refuse(String pathSuffix, int code) {
        REFUSED.put(pathSuffix, code);
    }

    /** Requests whose path ends with pathSuffix are answered as usual again. */
    public static synchronized void accept(String pathSuffix) {
        REFUSED.remove(pathSuffix);
    }

    /**
     * From now on (until reset) a V2 request whose sign is not the HMAC-SHA256 (hex) under appKey of
     * its lowercased, decoded URL fields and its body gets code 1004 in a V2 reply.
     */
    public static synchronized void checkSigns(String appKey) {
        signKey = appKey;
    }

    /**
     * Forgets accounts, sessions, orders, refusals, logs and settings changes.
     */
    public static synchronized void reset() {
        REFUSED.clear();
        REQUESTS.clear();
        REPORTS.clear();
        REPORT_PATHS.clear();
        ORDERS.clear();
        POINTS_DELIVERED.clear();
        signKey = null;
        TEXTS.clear();
        TEXT_VERSIONS.clear();
        Accounts.reset();
        Twitter.reset();
        defaults();
    }

    /**
     * @return "METHOD url" of every request received, oldest first
     */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /**
     * @return the decrypted JSON body of every report log received, oldest first
     */
    public static List<String> reports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    /**
     * @return the decrypted JSON body of every report log received on a path ending with pathSuffix, oldest first
     */
    public static synchronized List<String> reports(String pathSuffix) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < REPORTS.size(); i++) {
            if (REPORT_PATHS.get(i).endsWith(pathSuffix)) {
                result.add(REPORTS.get(i));
            }
        }
        return result;
    }

    /**
     * @return the live map of APP_SETTING ext keys (sent as result.extKeys)
     */
    public static Map<String, String> appSettings() {
        return APP_SETTINGS;
    }

    /**
     * Sets a server text for a language (e.g. "en", "zh_hans") and raises that language's version.
     */
    public static synchronized void putText(String language, int code, String message) {
        Map<Integer, String> texts = TEXTS.get(language);
        if (texts == null) {
            texts = new TreeMap<>();
            TEXTS.put(language, texts);
        }
        texts.put(code, message);
        Long version = TEXT_VERSIONS.get(language);
        TEXT_VERSIONS.put(language, version == null ? 1L : version + 1);
    }

    /**
     * Sets the openCrash switch of the APM remote config (off by default).
     */
    public static synchronized void setApmOpenCrash(boolean openCrash) {
        apmOpenCrash = openCrash;
    }

    /**
     * @return the state of the order with this SDK order id ("confirmed" is "true" once confirmed), or null
     */
    public static synchronized Map<String, String> order(String orderId) {
        Map<String, String> order = ORDERS.get(orderId);
        return order == null ? null : new LinkedHashMap<>(order);
    }

    private static void defaults() {
        APP_SETTINGS.clear();
        APP_SETTINGS.put("GooglePlayBtn", "1");
        APP_SETTINGS.put("logoutAccountUrl", "http://sdk-api.dev.sdk.example/h5/logout.html?token=");
        DEVELOPER_PARAMS.clear();
        DEVELOPER_PARAMS.put("twitterTypeCONTROL", "true");
        DEVELOPER_PARAMS.put("twitterV2CONTROL", "false");
        DEVELOPER_PARAMS.put("twitterV1RequestURL", TWITTER_HOST + "/oauth/request_token");
        DEVELOPER_PARAMS.put("twitterV1AuthorizeURL", TWITTER_HOST + "/oauth/authorize?oauth_token=${oauth_token}");
        DEVELOPER_PARAMS.put("twitterV1AccessURL", TWITTER_HOST + "/oauth/access_token?oauth_verifier=${oauth_verifier}");
        DEVELOPER_PARAMS.put("twitterV2URL", TWITTER_HOST + "/i/oauth2/authorize?response_type=code&client_id=${client_id}"
                + "&redirect_uri=${redirect_uri}&scope=users.read&state=state&code_challenge=challenge&code_challenge_method=plain");
        apmOpenCrash = false;
    }

    /**
     * One request: its URL parts, decoded query, JSON body fields and headers.
     */
    static final class Req {
        String method;
        String host;
        int port;
        String path;
        String rawBody;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> body = new HashMap<>();
        HttpExchange exchange;

        /**
         * @return the body field, else the query parameter, else ""
         */
        String get(String key) {
            String v = body.get(key);
            if (v == null) {
                v = query.get(key);
            }
            return v == null ? "" : v;
        }

        String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }
    }

    /**
     * One reply: HTTP status, content type, body and extra headers.
     */
    static final class Reply {
        final int status;
        final String type;
        final String body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(Object value) {
        return new Reply(200, "application/json;charset=utf-8", GSON.toJson(value));
    }

    /**
     * A V2 reply (code 0 is success).
     */
    static Reply v2(int code, String message, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("result", result);
        return json(m);
    }

    /**
     * A V1 reply (code 1 is success) with extra fields.
     */
    static Reply v1(int code, String message, Object... extra) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        for (int i = 0; i + 1 < extra.length; i += 2) {
            m.put(String.valueOf(extra[i]), extra[i + 1]);
        }
        return json(m);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) {
            try {
                Req req = parse(exchange);
                REQUESTS.add(req.method + " " + exchange.getRequestURI());
                Reply reply;
                // This is the lock the public setters and reset take, so test changes and request
                // handling never run at the same time.
                synchronized (SdkServer.class) {
                    reply = dispatch(req);
                }
                byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", reply.type);
                for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                    exchange.getResponseHeaders().set(h.getKey(), h.getValue());
                }
                // A length of -1 tells HttpServer the reply has no body.
                exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                exchange.close();
            }
        }
    }

    private static Req parse(HttpExchange exchange) throws Exception {
        Req req = new Req();
        req.exchange = exchange;
        req.method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        if (uri.getHost() != null) {
            req.host = uri.getHost();
            req.port = uri.getPort();
        } else if (hostHeader != null) {
            int colon = hostHeader.indexOf(':');
            req.host = colon < 0 ? hostHeader : hostHeader.substring(0, colon);
            req.port = colon < 0 ? -1 : Integer.parseInt(hostHeader.substring(colon + 1));
        } else {
            req.host = "";
            req.port = -1;
        }
        req.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        putForm(req.query, uri.getRawQuery());
        req.rawBody = read(exchange.getRequestBody());
        String trimmed = req.rawBody.trim();
        if (trimmed.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(trimmed).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    // Nested objects and arrays are kept as their JSON text, and JSON null becomes
                    // "".
                    req.body.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (Exception ignored) {
                // not JSON after all: only rawBody is kept
            }
        } else if (trimmed.contains("=") && !trimmed.contains(" ")) {
            putForm(req.body, trimmed);
        }
        return req;
    }

    static void putForm(Map<String, String> into, String form) throws Exception {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Reply dispatch(Req req) throws Exception {
        String p = req.path;
        // Signatures are checked only once checkSigns has set a key, and only on requests whose
        // query holds encryptflag.
        if (signKey != null && req.query.containsKey("encryptflag") && !signed(req)) {
            return v2(1004, "sign error", null);
        }
        Integer refused = null;
        for (Map.Entry<String, Integer> e : REFUSED.entrySet()) {
            if (p.endsWith(e.getKey())) {
                refused = e.getValue();
            }
        }
        if (p.endsWith("/AppStartLog") || p.endsWith("/ActionLog") || p.endsWith("/AddAppStartLog")
                || p.endsWith("/AddAppLoginLog") || p.endsWith("/AddAppUserLevelLog") || p.endsWith("/AddAppPayLog")
                || p.endsWith("/AppSdkCodeSet")) {
            // Report paths still answer when refused: the refusal code goes inside the usual V1
            // reply, whose code is 1 otherwise.
            return report(req, refused == null ? 1 : refused);
        }
        if (p.startsWith("/oauth/") || p.startsWith("/i/oauth2/") || p.startsWith("/2/")) {
            return refused != null ? new Reply(refused, "text/plain", "refused") : Twitter.handle(req);
        }
        if (p.endsWith("/appsetting/developer") && req.query.containsKey("SdkType")) {
            return apmConfig(req, refused);
        }
        // A refused path that is not a report, Twitter or APM path gets a V1 reply with that code,
        // even where a V2 reply is usual.
        if (refused != null) {
            return v1(refused, "refused: " + p, "result", null);
        }
        if (p.endsWith("/accounts/date")) {
            return v2(0, "success", System.currentTimeMillis());
        } else if (p.endsWith("/appsetting/v2") || p.endsWith("/MGetConfigData")) {
            Map<String, Object> ext = new LinkedHashMap<>();
            List<Map<String, String>> items = new ArrayList<>();
            for (Map.Entry<String, String> e : APP_SETTINGS.entrySet()) {
                items.add(item(e.getKey(), e.getValue()));
            }
            ext.put("extConfig", items);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("extKeys", GSON.toJson(ext));
            return v2(0, "success", result);
        } else if (p.endsWith("/appsetting/developer")) {
            List<Map<String, String>> items = new ArrayList<>();
            for (Map.Entry<String, String> e : DEVELOPER_PARAMS.entrySet()) {
                items.add(item(e.getKey(), e.getValue()));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("customParams", GSON.toJson(items));
            return v2(0, "success", result);
        } else if (p.endsWith("/appsetting/language")) {
            return texts(req);
        } else if (p.endsWith("/tokens/action/refresh") || p.endsWith("/MRefreshToken")) {
            return Accounts.refresh(req);
        } else if (p.endsWith("/accounts/action/guestlogin")) {
            return Accounts.guestLogin(req);
        } else if (p.endsWith("/accounts/action/thirdlogin") || p.endsWith("/MUserLogOnV2")
                || p.endsWith("/MOpenUserLogOn") || p.endsWith("/MGJUserLogOn")) {
            return Accounts.thirdLogin(req);
        } else if (p.endsWith("/accounts/action/userbind") || p.endsWith("/accounts/action/guestbind")
                || p.endsWith("/MGJUserBindMuti")) {
            return Accounts.bind(req);
        } else if (p.endsWith("/MCheckUserV2")) {
            return Accounts.checkBind(req);
        } else if (p.endsWith("/MOrderAdd")) {
            return orderAdd(req);
        } else if (p.endsWith("/Catappult/GenerateUrl")) {
            return payUrl(req);
        } else if (p.endsWith("/order/googleplayexchange/getstatus")) {
            boolean delivered = POINTS_DELIVERED.contains(req.get("purchaseToken")) || POINTS_DELIVERED.contains(req.get("orderId"));
            return delivered ? v1(1, "already delivered") : v1(0, "not delivered");
        } else if (p.endsWith("/order/googleplayexchange")) {
            return pointsConfirm(req);
        } else if (p.endsWith("/PayOrderConfirmV2") || p.endsWith("/SubOrderConfirm") || p.endsWith("/PayOrderConfirm")) {
            return orderConfirm(req);
        } else if (p.endsWith("/h5/logout.html")) {
            // The characters <, >, & and " are removed from the token before it is echoed into the
            // page.
            return new Reply(200, "text/html;charset=utf-8", "<html><body>Delete account for token "
                    + req.get("token").replaceAll("[<>&\"]", "") + "</body></html>");
        }
        return new Reply(404, "text/plain", "no such path: " + p);
    }

    private static boolean signed(Req req) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, String> e : req.query.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                fields.put(e.getKey().toLowerCase(java.util.Locale.ENGLISH), e.getValue());
            }
        }
        if (!req.rawBody.isEmpty()) {
            fields.put("body", req.rawBody);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().equals(req.query.get("sign"));
    }

    private static Map<String, String> item(String key, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        return m;
    }

    private static Reply texts(Req req) {
        String language = req.get("languageEnum");
        if (isEmpty(language)) {
            return v2(1001, "languageEnum is empty", null);
        }
        List<Map<String, Object>> details = new ArrayList<>();
        Map<Integer, String> texts = TEXTS.get(language);
        if (texts != null) {
            for (Map.Entry<Integer, String> e : texts.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("code", e.getKey());
                m.put("message", e.getValue());
                details.add(m);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        Long version = TEXT_VERSIONS.get(language);
        // A client that already holds the current version gets no details.
        if (!String.valueOf(version).equals(req.get("version"))) {
            result.put("multiLangConfigDetails", details);
        }
        result.put("version", version == null ? 0L : version);
        return v2(0, "success", result);
    }

    private static Reply orderAdd(Req req) {
        String userId = req.get("UserID");
        String orderNo = req.get("OrderNO");
        if (isEmpty(userId) || isEmpty(orderNo) || isEmpty(req.get("OrderItem"))) {
            return v1(0, "UserID, OrderNO and OrderItem are required");
        }
        // orderSeq is not cleared by reset, so ids keep rising across resets: SO1000001, then
        // SO1000002, and so on.
        String orderId = "SO" + (1000001 + orderSeq++);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("orderId", orderId);
        order.put("userId", userId);
        order.put("orderNo", orderNo);
        order.put("orderItem", req.get("OrderItem"));
        order.put("payNum", req.get("PayNum"));
        order.put("currencyType", req.get("CurrencyType"));
        order.put("bankcode", req.get("bankcode"));
        order.put("confirmed", "false");
        ORDERS.put(orderId, order);
        return v1(1, "success", "orderId", orderId);
    }

    private static Reply payUrl(Req req) {
        String reference = req.get("order_reference");
        if (isEmpty(reference) || isEmpty(req.get("product"))) {
            return v1(0, "order_reference and product are required");
        }
        String url = "http://pay.dev.sdk.example/catappult/checkout?product=" + enc(req.get("product"))
                + "&value=" + enc(req.get("value")) + "&currency=" + enc(req.get("currency"))
                + "&order_reference=" + enc(reference) + "&userid=" + enc(req.get("userid"));
        return v1(1, "success", "url", url);
    }

    /**
     * Confirms the SDK order whose id the purchase data, signature or ext names.
     */
    private static Reply orderConfirm(Req req) {
        String text = req.get("purchasedata") + " " + req.get("datasign") + " " + req.get("amazonUserId") + " "
                + req.get("receiptId") + " " + req.get("ext");
        for (Map<String, String> order : ORDERS.values()) {
            // Any order whose id appears anywhere in the joined fields matches; a second
            // confirmation of it gives code 2.
            if (text.contains(order.get("orderId"))) {
                if ("true".equals(order.get("confirmed"))) {
                    return v1(2, "order already confirmed", "orderId", order.get("orderId"));
                }
                order.put("confirmed", "true");
                return v1(1, "success", "orderId", order.get("orderId"));
            }
        }
        return v1(0, "no order of this server in the purchase");
    }

    private static Reply pointsConfirm(Req req) {
        String data = req.get("purchasedata");
        if (isEmpty(data)) {
            return v1(0, "purchasedata is empty");
        }
        String token = data;
        String orderId = null;
        try {
            JsonObject o = JsonParser.parseString(data).getAsJsonObject();
            if (o.has("purchaseToken")) {
                token = o.get("purchaseToken").getAsString();
            }
            if (o.has("orderId")) {
                orderId = o.get("orderId").getAsString();
            }
        } catch (Exception ignored) {
            // the whole purchase data is the key
        }
        // The key is the purchaseToken from the JSON, or the whole data when it has none or is not
        // JSON; sending the same purchase again gives code 2.
        if (POINTS_DELIVERED.contains(token)) {
            return v1(2, "already delivered");
        }
        POINTS_DELIVERED.add(token);
        if (orderId != null) {
            POINTS_DELIVERED.add(orderId);
        }
        return v1(1, "delivered");
    }

    private static Reply apmConfig(Req req, Integer refused) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", refused == null ? 0 : refused);
        m.put("succeed", refused == null);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("openCrash", apmOpenCrash);
        result.put("appId", req.get("AppId"));
        m.put("result", refused == null ? result : null);
        return json(m);
    }

    /**
     * A report log: an AES-CBC body (key = URL host, with or without the port, padded to 32 with
     * '0'; IV = its first 16 characters) gets an answer encrypted the same way; a JSON body a plain one.
     */
    private static Reply report(Req req, int code) {
        String answer = v1(code, code == 1 ? "ok" : "refused").body;
        String body = req.rawBody.trim();
        if (body.startsWith("{")) {
            REPORTS.add(body);
            REPORT_PATHS.add(req.path);
            return new Reply(200, "application/json;charset=utf-8", answer);
        }
        List<String> hosts = new ArrayList<>();
        hosts.add(req.host);
        if (req.port > 0) {
            hosts.add(req.host + ":" + req.port);
        }
        for (String host : hosts) {
            String key = host.length() > 32 ? host.substring(0, 32) : pad(host);
            String iv = key.substring(0, 16);
            String plain = aes(Cipher.DECRYPT_MODE, body, key, iv);
            if (plain != null && plain.trim().startsWith("{")) {
                REPORTS.add(plain.trim());
                REPORT_PATHS.add(req.path);
                return new Reply(200, "application/json;charset=utf-8", aes(Cipher.ENCRYPT_MODE, answer, key, iv));
            }
        }
        return new Reply(400, "text/plain", "body is neither JSON nor AES-CBC under the host key");
    }

    private static String pad(String s) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < 32) {
            sb.append('0');
        }
        return sb.toString();
    }

    /**
     * AES/CBC with PKCS7 padding and Base64 text; null when the data does not decrypt.
     */
    private static String aes(int mode, String data, String key, String iv) {
        try {
            // For 16-byte AES blocks, Java's PKCS5Padding gives the same bytes as PKCS7.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
