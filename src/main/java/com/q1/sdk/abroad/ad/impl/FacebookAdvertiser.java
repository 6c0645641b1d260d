/*
 * Reports the SDK's tracking events to Facebook App Events. The constructor pairs SDK event
 * constants with Facebook event names, and pick selects the Facebook part of an AdParams. send
 * logs one event through the AppEventsLogger that init creates, so init has to run before any
 * send. trackActivatedApp reports app activation once init has set mInit.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;

import java.util.Map;

/**
 * Facebook App Events 追踪
 */
public class FacebookAdvertiser extends AbsAdvertiser {

    /**
     * Created in init and used by every send; it is null until init has run.
     */
    private AppEventsLogger mLogger;

    public FacebookAdvertiser() {
        super(PURCHASE, "fb_mobile_purchase",
                ADD_TO_CART, "fb_mobile_add_to_cart",
                COMPLETE_REGISTRATION, "fb_mobile_complete_registration",
                COMPLETE_TUTORIAL, "fb_mobile_tutorial_completion",
                UNLOCK_ACHIEVEMENT, "fb_mobile_achievement_unlocked",
                AD_CLICK, "AdClick",
                AD_IMPRESSION, "AdImpression",
                ADD_PAYMENT_INFO, "fb_mobile_add_payment_info",
                CONTACT, "Contact",
                CUSTOMIZE_PRODUCT, "CustomizeProduct",
                DONATE, "Donate",
                FIND_LOCATION, "FindLocation",
                INITIATE_CHECKOUT, "fb_mobile_initiated_checkout",
                RATE, "fb_mobile_rate",
                SCHEDULE, "Schedule",
                SEARCH, "fb_mobile_search",
                SPEND_CREDITS, "fb_mobile_spent_credits",
                START_TRIAL, "StartTrial",
                SUBMIT_APPLICATION, "SubmitApplication",
                SUBSCRIBE, "Subscribe",
                ACHIEVE_LEVEL, "fb_mobile_level_achieved",
                VIEW_CONTENT, "fb_mobile_content_view",
                ADD_TO_WISHLIST, "fb_mobile_add_to_wishlist");
    }

    @Override
    public void init(Application application, boolean isDebug) {
        mApplication = application;
        mLogger = AppEventsLogger.newLogger(application);
        mInit = true;
    }

    @Override
    protected BaseParams pick(AdParams adParams) {
        return adParams.facebookParams;
    }

    @Override
    protected void send(String eventName, Map<String, String> params, Double revenue, String currency) {
        Bundle bundle = toBundle(params);
        // Without revenue the event goes out with its params only; with revenue, the amount is
        // passed as the event's value and the currency is added to the bundle as fb_currency, so
        // 4.99 and USD log value 4.99 with fb_currency USD.
        if (revenue == null) {
            mLogger.logEvent(eventName, bundle);
        } else {
            bundle.putString("fb_currency", currency);
            mLogger.logEvent(eventName, revenue, bundle);
        }
    }

    @Override
    public void trackActivatedApp() {
        if (mInit) {
            AppEventsLogger.activateApp(mApplication);
        }
    }
}
