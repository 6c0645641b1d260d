// Stand-in for the TanWan channel SDK's app settings holder (com.tanwan.mobile.net.status.TwBaseInfo).
package com.tanwan.mobile.net.status;

public class TwBaseInfo {
    public static String fb_senderid;
    public static String appsf_dev_key;
    public static String gsdkVersion;
    public static String facebook_app_id;
    public static String agent_id;
    public static String site_id;
    public static String base64hwpublickey;
    public static String gAppId;
    public static String gAppKey;
}
