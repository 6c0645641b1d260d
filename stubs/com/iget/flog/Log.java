// Stand-in for flog's com.iget.flog.Log: level logging into the installed default Flog; never throws.
package com.iget.flog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
    private static volatile Flog sFlog;

    /**
     * Sets the file the level methods write to; null stops writing.
     */
    public static void setDefault(Flog flog) {
        sFlog = flog;
    }

    public static void v(String tag, String msg, Throwable tr) {
        write("V", tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        write("D", tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        write("I", tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        write("W", tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write("E", tag, msg, tr);
    }

    private static void write(String level, String tag, String msg, Throwable tr) {
        // Nothing is written, and nothing is thrown, until setDefault installs a Flog; mMaintid is
        // never set here, so every record shows 0 for it.
        Flog flog = sFlog;
        if (flog == null) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder(level).append(' ').append(msg);
            if (tr != null) {
                StringWriter sw = new StringWriter();
                tr.printStackTrace(new PrintWriter(sw));
                sb.append('\n').append(sw);
            }
            LogInfo info = new LogInfo();
            info.mTag = tag;
            info.mPid = android.os.Process.myPid();
            info.mTid = Thread.currentThread().getId();
            flog.write(info, sb.toString().getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }
}
