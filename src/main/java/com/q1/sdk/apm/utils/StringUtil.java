package com.q1.sdk.apm.utils;

import android.text.TextUtils;

public class StringUtil {

    /**
     * @return the key lines of a crash trace: the exception line and its first "at" frame
     */
    public static String getCrashKeyInfo(String trace) {
        if (TextUtils.isEmpty(trace)) {
            return "";
        }
        String[] lines = trace.split("\n");
        StringBuilder sb = new StringBuilder(lines[0].trim());
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("at ")) {
                sb.append('\n').append(line);
                break;
            }
        }
        return sb.toString();
    }
}
