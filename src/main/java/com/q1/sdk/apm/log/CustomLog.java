/*
 * Opens a separate flog file for one record type at <dir>/<type>/<type>.log. The folder is
 * LogUtils.logDir, or q1_apm_log under the app's files folder when logDir is empty. The file stays
 * open until release is called.
 */
package com.q1.sdk.apm.log;

import android.content.Context;
import android.text.TextUtils;

import com.iget.flog.Flog;

import java.io.File;
import java.io.IOException;

/**
 * A file log of its own for one type of record (e.g. crash_log): LogUtils.logDir/type/type.log.
 */
public class CustomLog {
    private final Flog flog;

    public CustomLog(Context context, String type) {
        String dir = TextUtils.isEmpty(LogUtils.logDir)
                ? new File(context.getFilesDir(), "q1_apm_log").getPath() : LogUtils.logDir;
        try {
            flog = new Flog(new File(new File(dir, type), type + ".log"));
        } catch (IOException e) {
            // An open failure becomes an unchecked exception, so any constructed CustomLog holds a
            // flog.
            throw new IllegalStateException("cannot open log " + type, e);
        }
    }

    public Flog getFlog() {
        return flog;
    }

    public void release() {
        flog.release();
    }
}
