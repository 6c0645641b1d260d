package com.q1.sdk.apm.network;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.apm.base.Q1InitProvider;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing of the APM part.
 */
public class HttpHelper {

    /**
     * Adds "sign": the lowercase hex HMAC-SHA256, keyed with the app key (meta-data Q1_APPKEY), of
     * the "k=v" pairs joined by '&', keys lower-cased and sorted, the JSON body (if any) as "body".
     */
    public static String putSignParams(Map<String, Object> params, Map<String, Object> body) {
        Map<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            sorted.put(e.getKey().toLowerCase(Locale.ENGLISH), e.getValue());
        }
        if (body != null && !body.isEmpty()) {
            sorted.put("body", GsonUtils.toJson(body));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        String sign = hmacSha256(sb.toString(), Q1InitProvider.meta("Q1_APPKEY"));
        params.put("sign", sign);
        return sign;
    }

    private static String hmacSha256(String message, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // an empty key is not allowed by SecretKeySpec, so a missing app key signs with one zero byte
            byte[] k = key.isEmpty() ? new byte[1] : key.getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(k, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 failed", e);
        }
    }
}
