/*
 * Common contract that each ad-tracking SDK wrapper implements: init starts the SDK, super
 * properties are extra parameters kept for later events, and each track method reports one
 * standard event with an AdParams holding per-SDK parameter sets. trackEvent(BaseParams) instead
 * reports one SDK-specific event whose name comes from the parameters.
 */
package com.q1.sdk.abroad.ad;

import android.app.Application;

import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;

import java.util.Map;

/**
 * 广告追踪SDK的统一接口，每个广告SDK一个实现
 */
public interface IAdvertiser {

    /**
     * isDebug lets the implementation choose a debug setup; AdjustAdvertiser uses it to pick the
     * sandbox environment.
     */
    void init(Application application, boolean isDebug);

    void registerSuperProperties(Map<String, String> keyMap);

    void clearSuperProperties();

    /**
     * 按单个SDK的参数追踪事件（由 Advertiser.track 按参数子类型分发）
     */
    void trackEvent(BaseParams baseParams);

    void trackEvent(AdParams adParams);

    /**
     * Payment revenue and currency travel in the picked parameters' payRevenue and payCurrency.
     */
    void trackPayment(AdParams adParams);

    void trackActivatedApp();

    void trackInstallApp(AdParams adParams);

    void trackAdd2Card(AdParams adParams);

    void trackCompleteRegistration(AdParams adParams);

    void trackCompleteTutorial(AdParams adParams);

    void trackUnlockAchievement(AdParams adParams);

    void trackAdClick(AdParams adParams);

    void trackAdImpression(AdParams adParams);

    void trackAddPaymentInfo(AdParams adParams);

    void trackContact(AdParams adParams);

    void trackCustomizeProduct(AdParams adParams);

    void trackDonate(AdParams adParams);

    void trackFindLocation(AdParams adParams);

    void trackInitiateCheckout(AdParams adParams);

    void trackRate(AdParams adParams);

    void trackSchedule(AdParams adParams);

    void trackSearch(AdParams adParams);

    void trackSpendCredits(AdParams adParams);

    void trackStartTrial(AdParams adParams);

    void trackSubmitApplication(AdParams adParams);

    void trackSubscribe(AdParams adParams);

    void trackAchieveLevel(AdParams adParams);

    void trackViewContent(AdParams adParams);

    void trackAdd2WishList(AdParams adParams);
}
