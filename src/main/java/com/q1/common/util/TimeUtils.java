/*
 * Formats the current local time as text; a new SimpleDateFormat per call means no format object
 * is shared across threads.
 */
package com.q1.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String currentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
