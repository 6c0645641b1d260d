package com.q1.sdk.abroad.service;

/**
 * Facts about the app, the device and the SDK that reports carry.
 */
public interface IAppInfoService {

    String appName();

    String appVersion();

    String userPhoneName();

    String systemVersion();

    String deviceModel();

    String packageName();

    String netconnName();

    String appid();

    int pid();

    String uuid();

    String radid();

    String rsid();

    int startNum();

    int environment();

    String android_adid();

    String SDKVersion();

    String systemName();
}
