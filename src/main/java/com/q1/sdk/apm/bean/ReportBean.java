package com.q1.sdk.apm.bean;

import java.util.Map;

/**
 * An APM event handed to the host's ReportCallbackV2: its name, its properties as JSON text and as
 * a map.
 */
public class ReportBean {
    public String eventName;
    public String extInfo;
    public Map<String, Object> params;
}
