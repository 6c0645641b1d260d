package com.q1.sdk.abroad.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Synchronous JSON POST over HttpURLConnection, used by the retrying paths of HttpUtils. The body
 * is the org.json text of the params, the same text HttpHelper signs when isJsonBody is false.
 */
public class HttpExecutor {
    private static final int TIMEOUT = 15000;

    /**
     * @return the reply; never null. A request that gets no reply has code -1 and the error text as body.
     */
    public static HttpResp doPost(String url, Map<String, Object> params) {
        HttpURLConnection conn = null;
        try {
            byte[] body = new JSONObject(params).toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResp(code, read(in));
        } catch (Exception e) {
            return new HttpResp(-1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
