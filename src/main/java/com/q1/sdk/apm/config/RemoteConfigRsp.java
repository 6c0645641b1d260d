package com.q1.sdk.apm.config;

/**
 * Reply of the APM remote config request.
 */
public class RemoteConfigRsp {
    public int errorCode;
    public boolean succeed;
    public GlobalConfig.ConfigBean result;
}
