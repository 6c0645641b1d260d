/*
 * Runs a local HTTP endpoint for tests that takes bodies of Base64 AES/CBC ciphertext and decrypts
 * each one into received. It answers a request it could decrypt with reply, encrypted the same way
 * unless plainReply is set. The constructor binds and starts the server, url builds addresses from
 * the port actually bound, and stop shuts the server down. The handler uses aes and read as its
 * helpers. received, reply and plainReply are shared between the server's handler thread and the
 * test thread.
 */
package com.q1.common.reporter;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Loopback report server for the tests: decrypts each apiVersion 2 body and answers with an encrypted reply. */
class ReportServer {

    /**
     * Its UTF-8 bytes are used directly as the AES key and its first 16 characters as the CBC IV,
     * so its byte length must be a valid AES key size and at least 16.
     */
    static final String KEY = "127.0.0.100000000000000000000000";
    /**
     * Written on the server's handler thread and read by tests, hence a copy-on-write list; it
     * holds only bodies that decrypted.
     */
    final List<String> received = new CopyOnWriteArrayList<>();
    volatile String reply = "{\"code\":1,\"message\":\"ok\"}";
    volatile boolean plainReply;
    private final HttpServer server;

    ReportServer() throws Exception {
        // Port 0 lets the system pick a free port, so repeated servers don't collide; url reads
        // the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                received.add(aes(Cipher.DECRYPT_MODE, read(exchange.getRequestBody())));
                // An exception from decryption or encryption lands in the catch, so a body that
                // isn't valid Base64 ciphertext gets a 500 and is not recorded.
                byte[] out = (plainReply ? reply : aes(Cipher.ENCRYPT_MODE, reply)).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            } catch (Exception e) {
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void stop() {
        server.stop(0);
    }

    static String aes(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(KEY.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop ends when read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
