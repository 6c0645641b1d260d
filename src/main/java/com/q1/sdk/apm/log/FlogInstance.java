/*
 * Keeps one shared flog file, apm_<yyyyMMdd>.log, and installs it as the default for
 * com.iget.flog.Log. Both init and setConfig reopen the file: init uses LogUtils.logDir and
 * setConfig uses the config's folder, and each closes any earlier file first. write2File prefixes
 * each line with a level letter and the call site, and drops the line while no file is open. Every
 * public method locks the same instance, so a write cannot overlap a reopen or a release.
 */
package com.q1.sdk.apm.log;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.iget.flog.Flog;
import com.iget.flog.LogInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The main file log: one flog file per day in LogUtils.logDir, also used by com.iget.flog.Log.
 */
public class FlogInstance {
    private static final FlogInstance INSTANCE = new FlogInstance();
    private static final String[] LEVELS = {"A", "V", "D", "I", "W", "E"};

    private Flog flog;

    public static FlogInstance getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) throws IOException {
        open(context, LogUtils.logDir);
    }

    public synchronized void setConfig(Context context, LogConfig config) throws IOException {
        open(context, config.logdir);
    }

    private void open(Context context, String dir) throws IOException {
        if (TextUtils.isEmpty(dir)) {
            dir = new File(context.getFilesDir(), "q1_apm_log").getPath();
        }
        release();
        // The date is read only when the file is opened, so a process running past midnight keeps
        // writing to the earlier day's file until it is reopened.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        flog = new Flog(new File(dir, "apm_" + day + ".log"));
        com.iget.flog.Log.setDefault(flog);
    }

    public synchronized void write2File(int level, String tag, String method, String file, int line, String msg) {
        if (flog == null) {
            return;
        }
        LogInfo info = new LogInfo();
        info.mTag = tag;
        info.mPid = android.os.Process.myPid();
        info.mTid = Thread.currentThread().getId();
        info.mMaintid = Looper.getMainLooper().getThread().getId();
        String where = TextUtils.isEmpty(file) && TextUtils.isEmpty(method) ? "" : "[" + file + ":" + line + " " + method + "] ";
        // Levels 0 to 5 map to A, V, D, I, W and E; any other value is written as its number.
        String lv = level >= 0 && level < LEVELS.length ? LEVELS[level] : String.valueOf(level);
        flog.write(info, (lv + " " + where + msg).getBytes());
    }

    public synchronized void release() {
        if (flog != null) {
            com.iget.flog.Log.setDefault(null);
            flog.release();
            flog = null;
        }
    }
}
