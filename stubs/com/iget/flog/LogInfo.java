// Stand-in for flog's com.iget.flog.LogInfo: the header of one log record (tag, process and thread ids).
package com.iget.flog;

public class LogInfo {
    public String mTag;
    public int mPid;
    public long mTid;
    public long mMaintid;
}
