package com.q1.sdk.apm.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Exceptions {

    /**
     * @return the stack trace of t with its causes, as text
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
