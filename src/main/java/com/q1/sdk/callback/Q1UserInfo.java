/*
 * Holds a fixed session, user id and pid set by the constructor, plus openInfo, which stays null
 * until setOpenInfo is called.
 */
package com.q1.sdk.callback;

/**
 * The account the game receives after a login or binding.
 */
public class Q1UserInfo {
    private final String session;
    private final int userId;
    private final int pid;
    /**
     * The only mutable field, and it has no synchronization.
     */
    private String openInfo;

    public Q1UserInfo(String session, int userId, int pid) {
        this.session = session;
        this.userId = userId;
        this.pid = pid;
    }

    public String getSession() {
        return session;
    }

    public int getUserId() {
        return userId;
    }

    public int getPid() {
        return pid;
    }

    public String getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }
}
