// Stand-in for the AW channel SDK's game (role) report (com.awin.sdk.bean.GameReportData).
package com.awin.sdk.bean;

public class GameReportData {
    public String ext;
    public int level;
    public String nickName;
    public long regTime;
    public String reportType;
    public String roleId;
    public String serverId;
    public long time;
}
