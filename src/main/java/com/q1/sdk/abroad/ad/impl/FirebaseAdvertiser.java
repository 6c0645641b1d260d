/*
 * Reports the SDK's tracking events to Firebase Analytics. The constructor pairs SDK event
 * constants with Firebase event names, including ACTIVATE as app_open, and the class does not
 * override trackActivatedApp. init initialises Firebase and gets the analytics instance that send
 * uses, so it must run before any send.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;

import java.util.Map;

/**
 * Firebase Analytics 追踪
 */
public class FirebaseAdvertiser extends AbsAdvertiser {

    private FirebaseAnalytics mAnalytics;

    public FirebaseAdvertiser() {
        super(PURCHASE, "purchase",
                ACTIVATE, "app_open",
                ADD_TO_CART, "add_to_cart",
                COMPLETE_REGISTRATION, "sign_up",
                COMPLETE_TUTORIAL, "tutorial_complete",
                UNLOCK_ACHIEVEMENT, "unlock_achievement",
                AD_IMPRESSION, "ad_impression",
                ADD_PAYMENT_INFO, "add_payment_info",
                INITIATE_CHECKOUT, "begin_checkout",
                SEARCH, "search",
                SPEND_CREDITS, "spend_virtual_currency",
                ACHIEVE_LEVEL, "level_up",
                VIEW_CONTENT, "view_item",
                ADD_TO_WISHLIST, "add_to_wishlist");
    }

    @Override
    public void init(Application application, boolean isDebug) {
        mApplication = application;
        // The default FirebaseApp is initialised before FirebaseAnalytics.getInstance is asked for
        // an instance.
        FirebaseApp.initializeApp(application);
        mAnalytics = FirebaseAnalytics.getInstance(application);
        mInit = true;
    }

    @Override
    protected BaseParams pick(AdParams adParams) {
        return adParams.firebaseParams;
    }

    @Override
    protected void send(String eventName, Map<String, String> params, Double revenue, String currency) {
        Bundle bundle = toBundle(params);
        // Revenue goes in as the double "value" and the currency as "currency", so 9.99 and EUR
        // log value 9.99 with currency EUR; with null revenue both keys are left out.
        if (revenue != null) {
            bundle.putDouble("value", revenue);
            bundle.putString("currency", currency);
        }
        mAnalytics.logEvent(eventName, bundle);
    }
}
