/*
 * Diagnoses a failed request's URL on one background daemon thread. checkByUrl takes the host from
 * the URL and throttles repeat checks per host through the shared LAST_CHECK map on the caller's
 * thread, then queues check. check records the connection type, the DNS answer and a HEAD request,
 * each with its own timing, as one text line that goes to the APM log as a warning. Because
 * throttling happens before queuing, a burst of failures for one host queues a single check.
 */
package com.q1.sdk.apm.network.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.q1.sdk.apm.base.Q1InitProvider;
import com.q1.sdk.apm.log.LogUtils;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Finds out, after a request failed, whether the network, the name lookup or the server is at
 * fault, and writes the result to the APM log. A host is checked at most once a minute.
 */
public class NetWorkStateCheckUtil {
    private static final String TAG = "Q1SDK_APM_NetCheck";
    /**
     * Time of the last queued check per host, in elapsedRealtime millis; callers may be on any
     * thread, so every access locks on the map itself.
     */
    private static final Map<String, Long> LAST_CHECK = new HashMap<>();
    /**
     * A single thread runs queued checks one at a time in order, and as a daemon it does not keep
     * the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "q1-apm-netcheck");
            t.setDaemon(true);
            return t;
        }
    });

    public static void checkByUrl(final String url) {
        // A null or empty URL, or one without a host such as a relative path, gives a null host
        // and no check.
        final String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        synchronized (LAST_CHECK) {
            Long last = LAST_CHECK.get(host);
            // elapsedRealtime is not moved by wall-clock changes; with last=10000 and now=50000
            // the gap 40000 is under a minute and the call returns, while at now=70001 a new check
            // is queued.
            long now = SystemClock.elapsedRealtime();
            if (last != null && now - last < 60000L) {
                return;
            }
            // Stored before the check runs, so the minute counts from queuing, whether or not the
            // check later succeeds.
            LAST_CHECK.put(host, now);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.w(TAG, check(url, host), false);
            }
        });
    }

    /**
     * Each stage catches its own exception, so a failed lookup still lets the HTTP probe run and
     * the text shows which stage failed.
     */
    private static String check(String url, String host) {
        StringBuilder sb = new StringBuilder("netcheck url=").append(url);
        sb.append(", network=").append(network());
        long start = SystemClock.elapsedRealtime();
        try {
            sb.append(", dns=").append(Arrays.toString(InetAddress.getAllByName(host)));
        } catch (Exception e) {
            sb.append(", dns failed: ").append(e);
        }
        sb.append(" (").append(SystemClock.elapsedRealtime() - start).append(" ms)");
        // The clock restarts so the HTTP timing excludes the DNS stage.
        start = SystemClock.elapsedRealtime();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read are each capped at 5 s, so a dead server costs the worker about 10
            // s at most; HEAD asks for headers only, and getResponseCode sends the request.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("HEAD");
            sb.append(", http=").append(conn.getResponseCode());
        } catch (Exception e) {
            sb.append(", http failed: ").append(e);
        } finally {
            // Disconnect in finally frees the connection whether the code was read or an exception
            // was thrown.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return sb.append(" (").append(SystemClock.elapsedRealtime() - start).append(" ms)").toString();
    }

    /**
     * Gives "unknown" before Q1InitProvider has a context, "none" with no connected active
     * network, otherwise the type name such as "WIFI".
     */
    private static String network() {
        Context context = Q1InitProvider.context;
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }
}
