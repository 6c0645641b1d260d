/*
 * Turns Matrix monitor output into SDK reports. Frame-drop issues that contain any frozen frames
 * are rebuilt into a block payload and queued on TaskManager. ANR and signal-ANR JSON objects are
 * tagged with a catch_type and published on the ANR message bus. Each ANR kind keeps its own
 * static timestamp, so each kind is published at most once per 60 seconds, independently of the
 * other.
 */
package com.q1.sdk.apm.matrix;

import android.os.SystemClock;

import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.matrix.helper.MatrixHelper;
import com.q1.sdk.apm.message.MsgPublisher;
import com.q1.sdk.apm.task.TaskManager;
import com.q1.sdk.apm.utils.TimeSync;
import com.q1.sdk.apm.utils.TimeUtils;
import com.q1.sdk.apm.utils.cpu.CpuInfo;
import com.tencent.matrix.report.Issue;

import org.json.JSONException;
import org.json.JSONObject;

public class MatrixReporter {
    /**
     * Holds SystemClock.elapsedRealtime at the last published ANR, or -1 before the first one. The
     * clock is monotonic, so wall-clock changes do not affect throttling.
     */
    private static long lastAnrReportTimeStamp = -1;
    private static long lastSignalAnrReportTimeStamp = -1;
    //出现冻帧时上报
    public static void reportFpsEvent(Issue issue) {
        JSONObject content = new JSONObject();
        JSONObject json = issue.getContent();

        JSONObject level = json.optJSONObject("dropLevel");
        JSONObject sum = json.optJSONObject("dropSum");
        // Frozen frames are read from both the per-window drop levels and the accumulated drop
        // sums; either being positive triggers a report.
        int droppedFrozen = level.optInt("DROPPED_FROZEN");
        int droppedSumFrozen = sum.optInt("DROPPED_FROZEN");

        if (droppedFrozen > 0 || droppedSumFrozen > 0) {
            try {
                content.put("machine", json.optString("machine"));
                content.put("mem_free", json.optString("mem_free"));
                // The block time comes from TimeSync, not the raw device clock, and is formatted
                // through TimeUtils.getDate.
                String time = TimeUtils.getDate(TimeSync.currentTimeMillis());
                content.put("blockTime", time);
                content.put("apm_version", "1.0.11.6");
                content.put("cpu_arc", CpuInfo.getCpuAbi());
                content.put("machine", json.optString("machine"));
                content.put("dropped_frozen", droppedFrozen);
                content.put("dropped_sum_frozen", droppedSumFrozen);
                // The full dropLevel and dropSum objects are nested as well as the extracted
                // frozen counts.
                content.put("dropLevel", json.optJSONObject("dropLevel"));
                content.put("dropSum", json.optJSONObject("dropSum"));
                content.put("fps", json.optString("fps"));
                content.put("process", json.optString("process"));
                content.put("draw_duration", json.optString("DRAW_DURATION"));
                content.put("layout_measure_duration", json.optString("LAYOUT_MEASURE_DURATION"));
                content.put("total_duration", json.optString("TOTAL_DURATION"));
                content.put("sync_duration", json.optString("SYNC_DURATION"));
                content.put("animation_duration", json.optString("ANIMATION_DURATION"));
                content.put("input_handling_duration", json.optString("INPUT_HANDLING_DURATION"));
                content.put("drop_count", json.optString("DROP_COUNT"));
                TaskManager.getInstance().addBlockV2Task(content.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportAnr(JSONObject json) {
        long currTimeStamp = SystemClock.elapsedRealtime();
        // Logged with w, so this diagnostic is also subject to reportLog's level and switch
        // checks.
        LogUtils.w(MatrixHelper.TAG, "curr :" + currTimeStamp +
                ", lastAnrReportTimeStamp: " + lastAnrReportTimeStamp);
        LogUtils.w(MatrixHelper.TAG, "curr - lastAnrReportTimeStamp:" + (currTimeStamp-lastAnrReportTimeStamp));
        //60秒内最多上报一次
        if (lastAnrReportTimeStamp == -1
                || (lastAnrReportTimeStamp != -1 && (currTimeStamp - lastAnrReportTimeStamp) > 60000L)) {
            try {
                json.put("catch_type", "ANR");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //将原始memory键值对删除
            json.remove("memory");
            MsgPublisher.get().anrMsgBus().publishMsg(new Message(64, json));
            // The timestamp is read again after publishing, so the 60-second window starts when
            // publishing finishes.
            lastAnrReportTimeStamp = SystemClock.elapsedRealtime();
        }
    }

    public static void reportSignalANR(JSONObject json) {
        long currTimeStamp = SystemClock.elapsedRealtime();
        //60秒内最多上报一次
        if (lastSignalAnrReportTimeStamp == -1
                || (lastSignalAnrReportTimeStamp != -1 && (currTimeStamp - lastSignalAnrReportTimeStamp) > 60000L)) {
            try {
                json.put("catch_type", "SignalANR");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MsgPublisher.get().anrMsgBus().publishMsg(new Message(64, json));
            lastSignalAnrReportTimeStamp = SystemClock.elapsedRealtime();
        }
    }
}
