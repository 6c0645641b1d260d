/*
 * Game settings assembled with Builder. The constructor copies environment, logcat, payType,
 * channelType and callback. loginType, needShowToast and canForceBinding keep their field
 * defaults, and only loginType can change later, through setLoginType. environment, payType and
 * loginType stay writable after build.
 */
package com.q1.sdk.abroad.entity;

import com.q1.sdk.abroad.callback.Callback;

/**
 * The game's settings for the SDK, made with {@link Builder}.
 */
public class SdkConfig {
    private int environment;
    /**
     * Copied from the builder, but this class has no getter for it.
     */
    private boolean logcat;
    private int payType;
    /**
     * Has no Builder option, so it starts at 0 and changes only through setLoginType.
     */
    private int loginType;
    private int channelType;
    /**
     * Neither Builder nor any setter changes it, so isNeedShowToast always returns true.
     */
    private boolean needShowToast = true;
    /**
     * Has no Builder option or setter either, so isCanForceBinding always returns false.
     */
    private boolean canForceBinding;
    private Callback callback;

    private SdkConfig(Builder builder) {
        this.environment = builder.environment;
        this.logcat = builder.logcat;
        this.payType = builder.payType;
        this.channelType = builder.channelType;
        this.callback = builder.callback;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getChannelType() {
        return channelType;
    }

    public Callback getCallback() {
        return callback;
    }

    public boolean isNeedShowToast() {
        return needShowToast;
    }

    public boolean isCanForceBinding() {
        return canForceBinding;
    }

    public static class Builder {
        private int environment;
        private boolean logcat;
        /**
         * Defaults to 1 when the game never calls payType; the other builder options default to
         * zero or null.
         */
        private int payType = 1;
        private int channelType;
        private Callback callback;

        public Builder environment(int environment) {
            this.environment = environment;
            return this;
        }

        public Builder logcat(boolean logcat) {
            this.logcat = logcat;
            return this;
        }

        public Builder payType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder channelType(int channelType) {
            this.channelType = channelType;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
