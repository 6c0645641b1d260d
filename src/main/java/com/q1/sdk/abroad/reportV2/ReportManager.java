/*
 * Sets up reporting. reportInit registers the BC start and user strategies with the shared
 * ReportRepository. It also registers two Thinking strategies built from one shared InitConfig,
 * and keeps each under its ReportTarget so callers can reach it through getThinking.
 * ThinkingAttributesBuilder collects user_set and user_setOnce properties and pushes them to the
 * Thinking instances for the targets it was given.
 */
package com.q1.sdk.abroad.reportV2;

import android.content.Context;

import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.reportV2.strategy.bc.BCStartReportStrategy;
import com.q1.sdk.abroad.reportV2.strategy.bc.BCUserReportStrategy;
import com.q1.sdk.abroad.reportV2.strategy.thinking.GameThinkingStrategy;
import com.q1.sdk.abroad.reportV2.strategy.thinking.SDKThinkingStrategy;
import com.q1.sdk.abroad.reportV2.strategy.thinking.ThinkingFun;
import com.q1.sdk.abroad.reportV2.strategy.thinking.ThinkingStrategy;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上报初始化: 注册 BC 启动/用户上报与 SDK/游戏 两个数数实例的 Strategy
 */
public class ReportManager {

    private static volatile ReportManager sInstance;

    /**
     * A concurrent map, because reportInit fills it while getThinking may read it from any thread;
     * a second reportInit replaces the entry for each target.
     */
    private final Map<ReportTarget, ThinkingFun> mThinking = new ConcurrentHashMap<>();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (sInstance == null) {
            synchronized (ReportManager.class) {
                if (sInstance == null) {
                    sInstance = new ReportManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must run before any lookup; until then getThinking returns null and the builder sends
     * nothing.
     */
    public void reportInit(Context context) {
        ReportRepository.getInstance().addStrategy(new BCStartReportStrategy());
        ReportRepository.getInstance().addStrategy(new BCUserReportStrategy());

        // The SDK and game strategies receive the same config object.
        InitConfig config = new InitConfig();
        config.appId = MetaUtils.thinkingAppId();
        config.serverUrl = Q1Sdk.sharedInstance().getThinkingUrl();
        config.distinctIdSetting = MetaUtils.distinctIdSetting();
        config.adjustBackTo = MetaUtils.adjustBackTo();
        addThinking(new SDKThinkingStrategy(context, config));
        addThinking(new GameThinkingStrategy(context, config));
    }

    private void addThinking(ThinkingStrategy strategy) {
        ReportRepository.getInstance().addStrategy(strategy);
        // Stored under the strategy's own target, so the two strategies land under THINKING_SDK
        // and THINKING_GAME.
        mThinking.put(strategy.getReportTarget(), strategy);
    }

    /**
     * 目标对应的数数实例, 未初始化时为 null
     */
    public ThinkingFun getThinking(ReportTarget target) {
        // A null target gives null instead of the NullPointerException that ConcurrentHashMap.get
        // would throw.
        return target == null ? null : mThinking.get(target);
    }

    public ThinkingAttributesBuilder thinkingAttributesBuilder() {
        return new ThinkingAttributesBuilder();
    }

    /**
     * 数数用户属性: 收集 user_set / user_setOnce 属性, 发给添加的各个数数实例
     */
    public class ThinkingAttributesBuilder {
        /**
         * A later call with the same key overwrites the earlier one, and the maps are not cleared
         * after sending, so calling userSet again sends everything again.
         */
        private final Map<String, Object> mUserSet = new HashMap<>();
        private final Map<String, Object> mUserSetOnce = new HashMap<>();
        /**
         * Keeps targets in the order they were added, with no nulls or duplicates; calling
         * addThinking(THINKING_SDK) twice keeps one entry.
         */
        private final List<ReportTarget> mTargets = new ArrayList<>();

        public ThinkingAttributesBuilder setUserSet(String key, Object value) {
            mUserSet.put(key, value);
            return this;
        }

        public ThinkingAttributesBuilder setUserSetOnce(String key, Object value) {
            mUserSetOnce.put(key, value);
            return this;
        }

        public ThinkingAttributesBuilder addThinking(ReportTarget target) {
            if (target != null && !mTargets.contains(target)) {
                mTargets.add(target);
            }
            return this;
        }

        /**
         * Passes the same map instance to every target; unregistered targets and an empty map are
         * skipped without any error.
         */
        public ThinkingAttributesBuilder userSet() {
            for (ReportTarget target : mTargets) {
                ThinkingFun thinking = getThinking(target);
                if (thinking != null && !mUserSet.isEmpty()) {
                    thinking.profileSet(mUserSet);
                }
            }
            return this;
        }

        public ThinkingAttributesBuilder userSetOnce() {
            for (ReportTarget target : mTargets) {
                ThinkingFun thinking = getThinking(target);
                if (thinking != null && !mUserSetOnce.isEmpty()) {
                    thinking.profileSetOnce(mUserSetOnce);
                }
            }
            return this;
        }
    }
}
