// Stand-in for the TanWan channel SDK's pay request (com.tanwan.mobile.net.status.TwPayParams).
package com.tanwan.mobile.net.status;

public class TwPayParams {
    public String orderId;
    public String money;
    public String currency;
    public String productId;
    public String serverId;
    public String roleId;
    public String ext;
}
