/*
 * Immutable set of AIHelp settings built with Builder. Each builder setter stores one value and
 * returns the builder for chaining, and build copies the values into a new AIHelpConfig. build
 * checks nothing, so any value left unset, including the callback, stays null.
 */
package com.q1.sdk.abroad.entity;

import com.q1.sdk.abroad.callback.AihelpDefaultCallback;

/**
 * The AIHelp customer-support settings the game passes to AIHelperSDK.init.
 */
public class AIHelpConfig {
    /**
     * Final and copied once in the constructor, so later builder calls do not change a config that
     * has already been built.
     */
    private final String appKey;
    private final String appDomain;
    private final String appId;
    private final AihelpDefaultCallback aihelpCallback;

    private AIHelpConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.appDomain = builder.appDomain;
        this.appId = builder.appId;
        this.aihelpCallback = builder.aihelpCallback;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public String getAppId() {
        return appId;
    }

    public AihelpDefaultCallback getAihelpCallback() {
        return aihelpCallback;
    }

    public static class Builder {
        private String appKey;
        private String appDomain;
        private String appId;
        private AihelpDefaultCallback aihelpCallback;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appDomain(String appDomain) {
            this.appDomain = appDomain;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder aihelpCallback(AihelpDefaultCallback aihelpCallback) {
            this.aihelpCallback = aihelpCallback;
            return this;
        }

        /**
         * Can be called again after further setter calls to build another config; configs built
         * earlier keep their values.
         */
        public AIHelpConfig build() {
            return new AIHelpConfig(this);
        }
    }
}
