package com.q1.sdk.apm.bean;

/**
 * One line read from the system logcat.
 */
public class LogcatInfo {
    public String level;
    public String tag;
    public String msg;
}
