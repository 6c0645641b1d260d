/*
 * Receives AIHelp events and writes each one with its values, such as the unread message count or
 * the network check result, to the debug log. A subclass overrides the methods whose events it
 * needs to act on.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.util.LogUtils;

/**
 * AIHelp 事件的默认处理（只记日志），按需覆写
 */
public class AihelpDefaultCallback {

    public void onAIHelpInitialized(boolean initialized, String errorMessage) {
        LogUtils.d("AIHelp initialized: " + initialized + ", " + errorMessage);
    }

    public void onMessageCountArrived(int msgCount) {
        LogUtils.d("AIHelp unread message count: " + msgCount);
    }

    public void onOperationUnreadChanged(boolean isUnread) {
        LogUtils.d("AIHelp operation unread: " + isUnread);
    }

    public void onNetworkCheckResult(String result) {
        LogUtils.d("AIHelp network check: " + result);
    }
}
