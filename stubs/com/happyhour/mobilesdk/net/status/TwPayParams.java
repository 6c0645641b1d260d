// Stand-in for the HappyHour channel SDK's pay request (com.happyhour.mobilesdk.net.status.TwPayParams).
package com.happyhour.mobilesdk.net.status;

public class TwPayParams {
    public String orderId;
    public String money;
    public String currency;
    public String productId;
    public String serverId;
    public String roleId;
    public String ext;
}
