/*
 * Immutable ad event made through Builder: build copies status, id, type, platform, place, data,
 * time and action type into final fields. One builder can therefore be reused for several reports
 * without changing earlier ones. token is outside the builder, and no method of this class assigns
 * it.
 */
package com.q1.sdk.abroad.entity;

/**
 * An ad event the game reports to the channel SDK.
 */
public class ThirdAdReport {
    /**
     * Numeric status kept beside the string action_type; this class checks neither value nor their
     * agreement.
     */
    private final int status;
    private final String ad_id;
    private final String ad_type;
    private final String ad_platform;
    private final String ad_place;
    private final String ad_data;
    private final int ad_time;
    private final String action_type;
    /**
     * The only non-final field. The constructor leaves it at null, and getToken returns it as is.
     */
    private String token;

    private ThirdAdReport(Builder builder) {
        this.status = builder.status;
        this.ad_id = builder.ad_id;
        this.ad_type = builder.ad_type;
        this.ad_platform = builder.ad_platform;
        this.ad_place = builder.ad_place;
        this.ad_data = builder.ad_data;
        this.ad_time = builder.ad_time;
        this.action_type = builder.action_type;
    }

    public int getStatus() {
        return status;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_platform() {
        return ad_platform;
    }

    public String getAd_place() {
        return ad_place;
    }

    public String getAd_data() {
        return ad_data;
    }

    public int getAd_time() {
        return ad_time;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getToken() {
        return token;
    }

    /**
     * Options never called stay zero or null. build does no checking, so a report can carry null
     * ids or an ad_time of 0.
     */
    public static class Builder {
        private int status;
        private String ad_id;
        private String ad_type;
        private String ad_platform;
        private String ad_place;
        private String ad_data;
        private int ad_time;
        private String action_type;

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder ad_id(String ad_id) {
            this.ad_id = ad_id;
            return this;
        }

        public Builder ad_type(String ad_type) {
            this.ad_type = ad_type;
            return this;
        }

        public Builder ad_platform(String ad_platform) {
            this.ad_platform = ad_platform;
            return this;
        }

        public Builder ad_place(String ad_place) {
            this.ad_place = ad_place;
            return this;
        }

        public Builder ad_data(String ad_data) {
            this.ad_data = ad_data;
            return this;
        }

        public Builder ad_time(int ad_time) {
            this.ad_time = ad_time;
            return this;
        }

        public Builder action_type(String action_type) {
            this.action_type = action_type;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values.
         */
        public ThirdAdReport build() {
            return new ThirdAdReport(this);
        }
    }
}
