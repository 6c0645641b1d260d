/*
 * Turns APM events into calls to the host. Crash and ANR messages come through the MsgPublisher
 * buses once the start…Listening methods subscribe the two static subscribers; config results,
 * queued reports and Matrix block JSON come in by direct calls. Each path builds a JSONObject of
 * properties, may notify Q1ApmSDK's ExceptionListeners, and ends in report, which copies the
 * properties into a ReportBean for the global ReportCallbackV2. Without a registered callback the
 * event is only logged and dropped, although listeners have already been notified.
 */
package com.q1.sdk.apm.report;

import android.util.Log;

import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.bean.ReportInfo;
import com.q1.sdk.apm.core.ExceptionListener;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.message.MsgPublisher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands APM events to the host: the registered ExceptionListeners and the ReportCallbackV2, through
 * which they become the host's start-log (BC) events.
 */
public class BcReporterHelper {
    private static final String TAG = "Q1SDK_APM";

    /**
     * Runs on the publishing thread; listeners see the CrashInfo before the report is sent, and
     * anything they throw is caught and logged by MsgBus.publishMsg, which then skips the report.
     */
    private static final MsgPublisher.Subscriber CRASH_SUBSCRIBER = new MsgPublisher.Subscriber() {
        @Override
        public void onMsg(Message msg) {
            JSONObject props = msg.toJson();
            CrashInfo info = new CrashInfo(props);
            for (ExceptionListener listener : Q1ApmSDK.getExceptionListeners()) {
                listener.onCrash(info);
            }
            report("crash", props);
        }
    };

    private static final MsgPublisher.Subscriber ANR_SUBSCRIBER = new MsgPublisher.Subscriber() {
        @Override
        public void onMsg(Message msg) {
            JSONObject props = msg.toJson();
            // The message's catch_type names the block type for listeners, "ANR" when the key is
            // absent.
            block(props.optString("catch_type", "ANR"), props);
            report("anr", props);
        }
    };

    /**
     * Crash messages from now on reach the listeners and the report callback.
     */
    public static void startCrashListening() {
        // subscribe skips a subscriber already on the bus, so calling this twice does not report
        // each crash twice.
        MsgPublisher.get().crashMsgBus().subscribe(CRASH_SUBSCRIBER);
    }

    /**
     * ANR messages from now on reach the listeners and the report callback.
     */
    public static void startAnrListening() {
        MsgPublisher.get().anrMsgBus().subscribe(ANR_SUBSCRIBER);
    }

    public static void reportGetCfgSuc(String configJson) {
        // The config JSON travels as a string under "config", added to a fresh copy of the public
        // properties.
        report("apm_get_config_suc", withPublic("config", configJson));
    }

    public static void reportGetCfgFail(String configJson) {
        report("apm_get_config_fail", withPublic("config", configJson));
    }

    /**
     * A queued report of TaskManager (type 2: a log line).
     */
    public static void reportInfo(ReportInfo info) {
        try {
            // Log-type reports become "log_report"; any other type gets its number as a suffix,
            // e.g. type 3 gives "apm_report_3". Text that is not a JSON object drops the report
            // with a warning.
            report(info.type == ReportInfo.TYPE_LOG ? "log_report" : "apm_report_" + info.type, new JSONObject(info.json));
        } catch (JSONException e) {
            Log.w(TAG, "reportInfo, bad json: " + info.json);
        }
    }

    /**
     * Frozen frames found by Matrix.
     */
    public static void reportBlock(String json) {
        try {
            JSONObject props = new JSONObject(json);
            // Matrix frozen frames are tagged "FPS" for listeners, then reported as "block".
            block("FPS", props);
            report("block", props);
        } catch (JSONException e) {
            Log.w(TAG, "reportBlock, bad json: " + json);
        }
    }

    private static void block(String type, JSONObject props) {
        BlockInfo info = new BlockInfo(type, props.toString());
        for (ExceptionListener listener : Q1ApmSDK.getExceptionListeners()) {
            listener.onBlock(info);
        }
    }

    /**
     * getJsonPublicProperties returns a new object, so adding the key changes no shared state; if
     * put fails, the properties go out without it.
     */
    private static JSONObject withPublic(String key, String value) {
        JSONObject props = Properties.getJsonPublicProperties();
        try {
            props.put(key, value);
        } catch (JSONException ignored) {
        }
        return props;
    }

    /**
     * params holds only the top-level keys, so nested objects stay JSONObject or JSONArray values,
     * while extInfo keeps the whole JSON text.
     */
    private static void report(String eventName, JSONObject props) {
        ReportCallbackV2 callback = Q1ApmSDK.getGlobalReportCallbackV2();
        if (callback == null) {
            Log.w(TAG, "report " + eventName + ", no ReportCallbackV2 registered");
            return;
        }
        ReportBean bean = new ReportBean();
        bean.eventName = eventName;
        bean.extInfo = props.toString();
        Map<String, Object> params = new HashMap<>();
        Iterator<String> keys = props.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, props.opt(key));
        }
        bean.params = params;
        callback.apmReportEventV2(bean);
    }
}
