/*
 * Sends an AES-encrypted POST through an OkHttp client carrying LoggerInterceptor to a local HTTP
 * server. It checks that the caller can still read the reply body and that the log under
 * CommLogUtils.TAG holds the URL, the method, the decrypted request JSON, the reply text and the
 * status code.
 */
package com.q1.common.net.okhttp.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.common.evade.encrypt.AesCbc;
import com.q1.common.util.CommLogUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class LoggerInterceptorTest {

    /**
     * Used as the AES key, and its first 16 characters as the IV.
     */
    private static final String KEY = "127.0.0.100000000000000000000000";

    @Test
    public void logsTheDecryptedRequestAndTheReplyAndKeepsTheBodyReadable() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Status 201 rather than 200, so the respCode check proves that the real status is
            // logged.
            exchange.sendResponseHeaders(201, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/ActionLog";
            // The body is encrypted the way the interceptor expects, so the requestParam check
            // shows it was decrypted for the log.
            String body = AesCbc.encryptAES("{\"action\":\"onPause\"}", KEY, KEY.substring(0, 16));
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggerInterceptor()).build();
            Response response = client.newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("text/plain"), body)).build()).execute();

            // the caller still gets the body the interceptor read for the log
            assertEquals("{\"code\":1}", response.body().string());
            String log = "";
            // Robolectric's ShadowLog gathers the log items; joining them makes the checks hold
            // however the interceptor splits its output.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CommLogUtils.TAG)) {
                log += item.msg;
            }
            assertTrue(log, log.contains("url='" + url + "'"));
            assertTrue(log, log.contains("method='POST'"));
            assertTrue(log, log.contains("requestParam={\"action\":\"onPause\"}"));
            // a reply that is not encrypted is logged as it came, not as the cipher's "NULL"
            assertTrue(log, log.contains("respResult='{\"code\":1}'"));
            assertTrue(log, log.contains("respCode=201"));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server bound.
            server.stop(0);
        }
    }
}
