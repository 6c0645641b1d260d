// Stand-in for the AW channel SDK's pay request (com.awin.sdk.bean.PayData).
package com.awin.sdk.bean;

public class PayData {
    public String amount;
    public String amount_usd;
    public String notify_url;
    public String goodsName;
    public String goodsId;
    public String amount_unit;
    public String orderNum;
    public String site_uid;
    public String ext;
}
