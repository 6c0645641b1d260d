/*
 * Builds and sends an OAuth 1.0a signed Twitter request. requestTwitterApi makes a nonce and a
 * seconds timestamp, and authorizationHeader collects the oauth_ parameters. signatureBase joins
 * those parameters with the URL's query pairs and the form parameters, and sign turns the result
 * into an HMAC-SHA1 Base64 signature keyed by the consumer and token secrets. The header lists the
 * oauth parameters followed by that signature. POST requests send postParams as a form body; other
 * methods send no body.
 */
package com.q1.sdk.abroad.twitter;

import android.text.TextUtils;
import android.util.Base64;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.okhttp.request.RequestCall;
import com.q1.sdk.abroad.util.UrlUtils;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Signs one Twitter API request with OAuth 1.0a (HMAC-SHA1, RFC 5849) and sends it.
 */
public class OAuth1aParameters {
    private static final String VERSION = "1.0";
    private static final String SIGNATURE_METHOD = "HMAC-SHA1";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final TwitterAuthConfig authConfig;
    private final TwitterAuthToken authToken;
    private final String callback;
    private final String method;
    private final String url;
    /**
     * These are signed and, for POST, also sent as the form body; the field may be null.
     */
    private final Map<String, String> postParams;

    public OAuth1aParameters(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String callback,
                             String method, String url, Map<String, String> postParams) {
        this.authConfig = authConfig;
        this.authToken = authToken;
        this.callback = callback;
        // Upper-cased once, because the signature base starts with the method and the POST check
        // compares against "POST".
        this.method = method.toUpperCase();
        this.url = url;
        this.postParams = postParams;
    }

    /**
     * The Authorization header value for this request with the given nonce and timestamp.
     */
    String authorizationHeader(String nonce, String timestamp) {
        // Parameters are added in name order, so the header lists them sorted even though only
        // signatureBase sorts.
        List<String[]> oauth = new ArrayList<>();
        if (!TextUtils.isEmpty(callback)) {
            oauth.add(new String[]{"oauth_callback", callback});
        }
        oauth.add(new String[]{"oauth_consumer_key", authConfig.getConsumerKey()});
        oauth.add(new String[]{"oauth_nonce", nonce});
        oauth.add(new String[]{"oauth_signature_method", SIGNATURE_METHOD});
        oauth.add(new String[]{"oauth_timestamp", timestamp});
        // Without a token, oauth_token is left out and the signing key ends in a bare '&'.
        if (authToken != null) {
            oauth.add(new String[]{"oauth_token", authToken.getToken()});
        }
        oauth.add(new String[]{"oauth_version", VERSION});
        // The signature covers exactly these parameters; oauth_signature itself is added only to
        // the header, after signing.
        String signature = sign(signatureBase(oauth));
        StringBuilder header = new StringBuilder("OAuth ");
        for (String[] p : oauth) {
            // Each pair is written as name="value", both percent-encoded, followed by ", ";
            // oauth_signature closes the list with no trailing comma.
            header.append(UrlUtils.percentEncode(p[0])).append("=\"").append(UrlUtils.percentEncode(p[1])).append("\", ");
        }
        header.append("oauth_signature=\"").append(UrlUtils.percentEncode(signature)).append('"');
        return header.toString();
    }

    /** RFC 5849 3.4.1: METHOD & base URI & normalized parameters (oauth, query and form ones). */
    String signatureBase(List<String[]> oauth) {
        // URI.create throws IllegalArgumentException for a malformed url.
        URI uri = URI.create(url);
        List<String> params = new ArrayList<>();
        for (String[] p : oauth) {
            params.add(UrlUtils.percentEncode(p[0]) + "=" + UrlUtils.percentEncode(p[1]));
        }
        // The raw query keeps its wire escaping; each name and value is decoded and then
        // re-encoded with percentEncode, so differently escaped forms of the same value sign the
        // same.
        String query = uri.getRawQuery();
        if (!TextUtils.isEmpty(query)) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                // A pair without '=' counts as a name with an empty value, so ?flag becomes flag=.
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.add(UrlUtils.percentEncode(UrlUtils.urlDecode(name)) + "="
                        + UrlUtils.percentEncode(UrlUtils.urlDecode(value)));
            }
        }
        if (postParams != null) {
            for (Map.Entry<String, String> e : postParams.entrySet()) {
                params.add(UrlUtils.percentEncode(e.getKey()) + "=" + UrlUtils.percentEncode(e.getValue()));
            }
        }
        // Encoded names and values sort together as "name=value" (RFC 5849 3.4.1.3.2).
        Collections.sort(params);
        String scheme = uri.getScheme().toLowerCase();
        int port = uri.getPort();
        // An absent port, port 80 on http and port 443 on https are all left out of the base URI;
        // any other port, such as 8443, stays.
        boolean defaultPort = port == -1 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        // Scheme and host are lower-cased and an empty path becomes '/'; the query stays out of
        // the base URI because its pairs are already in params.
        String baseUri = scheme + "://" + uri.getHost().toLowerCase() + (defaultPort ? "" : ":" + port)
                + (TextUtils.isEmpty(uri.getRawPath()) ? "/" : uri.getRawPath());
        // The method, the encoded base URI and the whole joined parameter string, encoded once
        // more as a unit, are joined by '&'.
        return method + "&" + UrlUtils.percentEncode(baseUri) + "&" + UrlUtils.percentEncode(TextUtils.join("&", params));
    }

    private String sign(String base) {
        // The key is the encoded consumer secret, then '&', then the encoded token secret, or
        // nothing after the '&' when there is no token.
        String key = UrlUtils.percentEncode(authConfig.getConsumerSecret()) + "&"
                + (authToken == null ? "" : UrlUtils.percentEncode(authToken.getSecret()));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // NO_WRAP keeps the Base64 on a single line so it fits in the header value.
            return Base64.encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Wraps the checked crypto exceptions in an unchecked one, which then escapes from
            // authorizationHeader and requestTwitterApi.
            throw new IllegalStateException("HMAC-SHA1 unavailable", e);
        }
    }

    /**
     * Sends the signed request through the SDK's shared client; the raw body of a 2xx reply goes to
     * onSuccess, anything else to onFailure. The callback runs on the main thread.
     */
    public void requestTwitterApi(ResponseCallback<String> callback) {
        // The nonce is a random long in hex followed by nanoTime in hex. The timestamp is whole
        // seconds since the epoch, so 1700000000123 ms gives 1700000000.
        Request.Builder builder = new Request.Builder().url(url).header("Authorization",
                authorizationHeader(Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime()),
                        Long.toString(System.currentTimeMillis() / 1000)));
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (postParams != null) {
                // The form carries exactly the keys and values that were signed, so it must match
                // postParams.
                for (Map.Entry<String, String> e : postParams.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            builder.post(form.build());
        } else {
            // Other methods carry no body; only the URL's own query was signed with the oauth
            // parameters.
            builder.method(method, null);
        }
        new RequestCall(builder.build()).execute(callback);
    }
}
