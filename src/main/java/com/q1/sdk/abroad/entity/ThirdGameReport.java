/*
 * Immutable game event made through Builder: build copies report type, level, time, registration
 * time, server, role and ext into final fields. nickName has no builder option, and no method of
 * this class assigns it, so it stays null in instances made by build.
 */
package com.q1.sdk.abroad.entity;

/**
 * A game event (role level, login, ...) the game reports to the channel SDK.
 */
public class ThirdGameReport {
    private final String reportType;
    private final int level;
    /**
     * time and regTime are longs whose unit this class doesn't fix. serverId is a string here,
     * while PayParams keeps it as an int.
     */
    private final long time;
    private final long regTime;
    private final String serverId;
    private final String roleId;
    private final String ext;
    /**
     * The only non-final field; the constructor leaves it at null.
     */
    private String nickName;

    private ThirdGameReport(Builder builder) {
        this.reportType = builder.reportType;
        this.level = builder.level;
        this.time = builder.time;
        this.regTime = builder.regTime;
        this.serverId = builder.serverId;
        this.roleId = builder.roleId;
        this.ext = builder.ext;
    }

    public String getReportType() {
        return reportType;
    }

    public int getLevel() {
        return level;
    }

    public long getTime() {
        return time;
    }

    public long getRegTime() {
        return regTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExt() {
        return ext;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Unset options stay zero or null, and build accepts them without checks.
     */
    public static class Builder {
        private String reportType;
        private int level;
        private long time;
        private long regTime;
        private String serverId;
        private String roleId;
        private String ext;

        public Builder reportType(String reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder time(long time) {
            this.time = time;
            return this;
        }

        public Builder regTime(long regTime) {
            this.regTime = regTime;
            return this;
        }

        public Builder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder ext(String ext) {
            this.ext = ext;
            return this;
        }

        /**
         * Builds a fresh instance on each call, so one builder can be reused with changed values.
         */
        public ThirdGameReport build() {
            return new ThirdGameReport(this);
        }
    }
}
