// Stand-in for flog's file logger (com.iget.flog): appends timestamped records to one log file.
package com.iget.flog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Flog {
    private OutputStream out;

    /**
     * @param file the log file; its folder is created when missing
     */
    public Flog(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create log dir " + dir);
        }
        out = new FileOutputStream(file, true);
    }

    /**
     * Writes "time pid-tid/maintid tag: data" as one line. Write errors are dropped.
     */
    public synchronized void write(LogInfo info, byte[] data) {
        if (out == null) {
            return;
        }
        try {
            String head = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + info.mPid + "-" + info.mTid + "/" + info.mMaintid + " " + info.mTag + ": ";
            out.write(head.getBytes("UTF-8"));
            out.write(data);
            out.write('\n');
            out.flush();
        } catch (IOException ignored) {
        }
    }

    public synchronized void release() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }
}
