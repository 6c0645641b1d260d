/*
 * Computes HMAC-SHA256 with both key and message UTF-8 encoded, and renders the 32-byte digest as
 * 64 lowercase hex characters.
 */
package com.q1.sdk.abroad.http;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 of the request sign string.
 */
public class HMACSHA256Helper {

    /**
     * @return the HMAC-SHA256 of message under key, as lowercase hex
     */
    public static String sha256_HMAC(String message, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] hash = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff yields 0 to 255 and %02x pads to two digits; for example, 10 gives 0a
                // and -1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 failed", e);
        }
    }
}
