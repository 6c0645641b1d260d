/*
 * Counts foreground app time and logged-in role time in seconds on a background thread that the
 * constructor starts, and reports both as an "onlineTime" user event. onResume lets the loop count
 * in 2-second steps. onPause stops the counting and reports whatever has built up, and the loop
 * also reports once app time reaches the 300-second heartbeat. Each report resets both counters.
 * Counting and reporting share the object's lock, so a report never sees a half-updated pair.
 */
package com.q1.sdk.abroad.manager.impl;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.OnlineTimeManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * 上报在线时长管理接口实现类，负责组装参数和上报事件
 */
public class OnlineTimeManagerImpl implements OnlineTimeManager, Runnable {
    /**
     * 角色在线时长
     */
    private volatile long mRoleOnlineTime = 0;

    /**
     * APP在线时长
     */
    private volatile long mAppOnlineTime = 0;

    /**
     * 上报心跳时长：300秒进行一次上报
     */
    private final long mHeartbeatTime = 300;
    /**
     * 进入前台标识，初始不在前台
     */
    private volatile boolean mResume = false;

    public OnlineTimeManagerImpl() {
        try {
            new Thread(this).start();
        } catch (Exception e) {
            LogUtils.e("OnlineTimeManager " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        mResume = true;
    }

    @Override
    public void onPause() {
        mResume = false;
        // Sends a partial total, e.g. AppOnline=120 after 60 steps, instead of waiting for the
        // heartbeat.
        reportOnlineTimeInternal();
    }

    @Override
    public void run() {
        while (true) {
            // Sampled before the sleep, so a role that logs in mid-sleep is counted from the next
            // step.
            boolean isRoleEnter = Q1Sdk.sharedInstance().getRoleLogin();
            try {
                if (!mResume) {
                    Thread.sleep(1000);
                    continue;
                }
                synchronized (this) {
                    // Adds 2 to match the 2000 ms sleep; after 150 foreground steps the app
                    // counter reaches 300 and the heartbeat report fires.
                    mAppOnlineTime = mAppOnlineTime + 2;
                    if (isRoleEnter) {
                        mRoleOnlineTime = mRoleOnlineTime + 2;
                    }
                    /**
                     * 每隔mHeartbeatTime上报一次
                     */
                    if (mAppOnlineTime >= mHeartbeatTime) {
                        reportOnlineTimeInternal();
                    }
                }
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
    }

    private synchronized void reportOnlineTimeInternal() {
        // Happens on a pause right after a heartbeat report, so no empty event is sent.
        if (mRoleOnlineTime == 0 && mAppOnlineTime == 0) {
            LogUtils.i("OnlineTimeManager:reportOnlineTimeInternal, all onlineTime is 0");
            return;
        }
        EventParams params = new EventParams.Builder()
                .userId(AccountUtils.getUserId())
                .roleId(GameDataManager.getInstance().getRoleId())
                .roleName(GameDataManager.getInstance().getRoleName())
                .serverId(GameDataManager.getInstance().getServerId())
                .roleLevel(GameDataManager.getInstance().getRoleLevel())
                .action("onlineTime")
                .extra("AppOnline=" + mAppOnlineTime + ";GameOnline=" + mRoleOnlineTime)
                .build();
        Reporter.getInstance().trackUserEvent(params);
        /**
         * 上报一次之后，重置时长
         */
        mRoleOnlineTime = 0;
        mAppOnlineTime = 0;
    }
}
