/*
 * Mutable holder of four public configuration fields, with no behaviour of its own.
 */
package com.q1.sdk.abroad.report;

public class InitConfig {
    public String serverUrl;
    public String appId;
    public String distinctIdSetting;
    public boolean adjustBackTo;
}
