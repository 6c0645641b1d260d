/*
 * Shared base for the ad SDK wrappers. Subclasses pass pairs mapping standard events to their
 * SDK's names, pick their own parameters out of an AdParams, and send the final event to the SDK.
 * Every track call funnels into track, which drops events before init, merges super properties
 * with the event's parameters and hands name, parameters, revenue and currency to send. Subclasses
 * set mInit in init once the SDK is running.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告SDK封装的公共部分：全局参数、标准事件到各SDK事件名的映射。
 * 构造时不接触SDK，init 之后才上报。
 */
abstract class AbsAdvertiser implements IAdvertiser {

    /**
     * Internal keys of the standard events, looked up in the name table the constructor builds;
     * they are never sent to an SDK themselves.
     */
    static final String PURCHASE = "purchase";
    static final String ACTIVATE = "activate";
    static final String INSTALL = "install";
    static final String ADD_TO_CART = "add_to_cart";
    static final String COMPLETE_REGISTRATION = "complete_registration";
    static final String COMPLETE_TUTORIAL = "complete_tutorial";
    static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    static final String AD_CLICK = "ad_click";
    static final String AD_IMPRESSION = "ad_impression";
    static final String ADD_PAYMENT_INFO = "add_payment_info";
    static final String CONTACT = "contact";
    static final String CUSTOMIZE_PRODUCT = "customize_product";
    static final String DONATE = "donate";
    static final String FIND_LOCATION = "find_location";
    static final String INITIATE_CHECKOUT = "initiate_checkout";
    static final String RATE = "rate";
    static final String SCHEDULE = "schedule";
    static final String SEARCH = "search";
    static final String SPEND_CREDITS = "spend_credits";
    static final String START_TRIAL = "start_trial";
    static final String SUBMIT_APPLICATION = "submit_application";
    static final String SUBSCRIBE = "subscribe";
    static final String ACHIEVE_LEVEL = "achieve_level";
    static final String VIEW_CONTENT = "view_content";
    static final String ADD_TO_WISHLIST = "add_to_wishlist";

    protected Application mApplication;
    /**
     * Stays false until a subclass's init sets it; track drops every event while it is false, so
     * subclasses must set it once the SDK is ready.
     */
    protected boolean mInit = false;
    /**
     * Parameters added to every event; an event's own parameter with the same key overrides it.
     */
    private final Map<String, String> mSuperProperties = new HashMap<>();
    /**
     * Standard event key to this SDK's event name; a key missing here means the event needs a name
     * in its parameters or it is dropped.
     */
    private final Map<String, String> mStandardNames = new HashMap<>();

    /**
     * @param standardNames 成对的 {标准事件, SDK事件名}，未列出的标准事件需由参数给出事件名
     */
    AbsAdvertiser(String... standardNames) {
        // Reads the arguments as pairs and ignores an odd trailing value; e.g. ("purchase", "x",
        // "install") stores purchase -> x and drops install.
        for (int i = 0; i + 1 < standardNames.length; i += 2) {
            mStandardNames.put(standardNames[i], standardNames[i + 1]);
        }
    }

    /**
     * 从 AdParams 中取本SDK的参数
     */
    protected abstract BaseParams pick(AdParams adParams);

    /**
     * 发给SDK
     */
    protected abstract void send(String eventName, Map<String, String> params, Double revenue, String currency);

    /** The event's parameters as the Bundle the Facebook and Firebase loggers take. */
    static Bundle toBundle(Map<String, String> params) {
        // Every value is stored as a string, so numeric parameters reach the SDK as text.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @Override
    public void registerSuperProperties(Map<String, String> keyMap) {
        if (keyMap != null) {
            // Merges with earlier registrations, so a repeated key keeps the newest value; a null
            // map is ignored.
            mSuperProperties.putAll(keyMap);
        }
    }

    @Override
    public void clearSuperProperties() {
        mSuperProperties.clear();
    }

    @Override
    public void trackEvent(BaseParams baseParams) {
        // A null set is ignored; otherwise its own eventName is used with no standard-name
        // fallback.
        if (baseParams == null) {
            return;
        }
        track(baseParams.eventName, baseParams);
    }

    private void track(String eventName, BaseParams baseParams) {
        // Checked before the name, so events arriving before init are logged and dropped, not
        // queued.
        if (!mInit) {
            LogUtils.d(getClass().getSimpleName() + " not init, drop event " + eventName);
            return;
        }
        // No name, from the parameters or the standard table, means nothing is sent; e.g.
        // trackEvent(AdParams) when this SDK's set gives no name.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // A copy of the super properties, so the per-event putAll below leaves the shared map
        // unchanged.
        Map<String, String> params = new HashMap<>(mSuperProperties);
        Double revenue = null;
        String currency = null;
        if (baseParams != null) {
            if (baseParams.params != null) {
                params.putAll(baseParams.params);
            }
            // Revenue and currency come only from the event's parameters; null revenue means a
            // non-payment event.
            revenue = baseParams.payRevenue;
            currency = baseParams.payCurrency;
        }
        send(eventName, params, revenue, currency);
    }

    /**
     * 标准事件：参数里给了事件名就用它，否则用本SDK的标准事件名
     */
    protected void trackStandard(String standardEvent, AdParams adParams) {
        // A null AdParams, or one with no set for this SDK, leaves baseParams null, and the
        // standard name is then sent with only super properties.
        BaseParams baseParams = adParams == null ? null : pick(adParams);
        String eventName = baseParams != null && !TextUtils.isEmpty(baseParams.eventName)
                ? baseParams.eventName : mStandardNames.get(standardEvent);
        track(eventName, baseParams);
    }

    @Override
    public void trackEvent(AdParams adParams) {
        // Passes a null standard key, so unless a constructor pair has a null key, only this SDK's
        // set can supply the name.
        trackStandard(null, adParams);
    }

    @Override
    public void trackPayment(AdParams adParams) {
        trackStandard(PURCHASE, adParams);
    }

    @Override
    public void trackActivatedApp() {
        // Carries no parameters, so only the standard name and super properties are sent;
        // AdjustAdvertiser overrides this.
        trackStandard(ACTIVATE, null);
    }

    @Override
    public void trackInstallApp(AdParams adParams) {
        trackStandard(INSTALL, adParams);
    }

    @Override
    public void trackAdd2Card(AdParams adParams) {
        trackStandard(ADD_TO_CART, adParams);
    }

    @Override
    public void trackCompleteRegistration(AdParams adParams) {
        trackStandard(COMPLETE_REGISTRATION, adParams);
    }

    @Override
    public void trackCompleteTutorial(AdParams adParams) {
        trackStandard(COMPLETE_TUTORIAL, adParams);
    }

    @Override
    public void trackUnlockAchievement(AdParams adParams) {
        trackStandard(UNLOCK_ACHIEVEMENT, adParams);
    }

    @Override
    public void trackAdClick(AdParams adParams) {
        trackStandard(AD_CLICK, adParams);
    }

    @Override
    public void trackAdImpression(AdParams adParams) {
        trackStandard(AD_IMPRESSION, adParams);
    }

    @Override
    public void trackAddPaymentInfo(AdParams adParams) {
        trackStandard(ADD_PAYMENT_INFO, adParams);
    }

    @Override
    public void trackContact(AdParams adParams) {
        trackStandard(CONTACT, adParams);
    }

    @Override
    public void trackCustomizeProduct(AdParams adParams) {
        trackStandard(CUSTOMIZE_PRODUCT, adParams);
    }

    @Override
    public void trackDonate(AdParams adParams) {
        trackStandard(DONATE, adParams);
    }

    @Override
    public void trackFindLocation(AdParams adParams) {
        trackStandard(FIND_LOCATION, adParams);
    }

    @Override
    public void trackInitiateCheckout(AdParams adParams) {
        trackStandard(INITIATE_CHECKOUT, adParams);
    }

    @Override
    public void trackRate(AdParams adParams) {
        trackStandard(RATE, adParams);
    }

    @Override
    public void trackSchedule(AdParams adParams) {
        trackStandard(SCHEDULE, adParams);
    }

    @Override
    public void trackSearch(AdParams adParams) {
        trackStandard(SEARCH, adParams);
    }

    @Override
    public void trackSpendCredits(AdParams adParams) {
        trackStandard(SPEND_CREDITS, adParams);
    }

    @Override
    public void trackStartTrial(AdParams adParams) {
        trackStandard(START_TRIAL, adParams);
    }

    @Override
    public void trackSubmitApplication(AdParams adParams) {
        trackStandard(SUBMIT_APPLICATION, adParams);
    }

    @Override
    public void trackSubscribe(AdParams adParams) {
        trackStandard(SUBSCRIBE, adParams);
    }

    @Override
    public void trackAchieveLevel(AdParams adParams) {
        trackStandard(ACHIEVE_LEVEL, adParams);
    }

    @Override
    public void trackViewContent(AdParams adParams) {
        trackStandard(VIEW_CONTENT, adParams);
    }

    @Override
    public void trackAdd2WishList(AdParams adParams) {
        trackStandard(ADD_TO_WISHLIST, adParams);
    }
}
