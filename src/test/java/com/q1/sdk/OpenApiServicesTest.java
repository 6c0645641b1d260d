/*
 * Drives the game-facing Q1SdkOpenApi calls under Robolectric and checks what reaches each library
 * through the static counters and recorded lists those classes expose, such as
 * Adjust.trackedEvents or ShareDialog.shownContents. Each test starts the game through
 * GameHost.start, except the consent test, which resets and configures UMP before starting.
 * Callback results are collected as short strings in seen through Recorder, so a test can compare
 * a whole ordered sequence with one assertion.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.q1.Facebook.FacebookLogger;
import com.q1.sdk.abroad.ad.LoadMobAdCallback;
import com.q1.sdk.abroad.ad.MobAdCallback;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.ad.ump.UmpCallback;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.support.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenApiServicesTest {

    /**
     * JUnit makes a new test instance for each test, so seen starts empty in each; every Recorder
     * appends to this one list, which keeps the order across several callbacks.
     */
    private final List<String> seen = new ArrayList<>();

    /** Records what the game hears from ads, consent and share. */
    private class Recorder implements LoadMobAdCallback, MobAdCallback, UmpCallback, ShareCallback {
        /**
         * onSuccess(boolean) and onSuccess(), and likewise onFailed(int, String) and
         * onFailed(String), come from different interfaces and are told apart by their parameters;
         * each entry shows which callback fired.
         */
        public void onAdLoaded(String unitId) { seen.add("loaded " + unitId); }
        /**
         * Only the unit id is kept, so an empty id yields "loadFail " with a trailing space.
         */
        public void onAdFailedToLoad(String unitId, int code, String message) { seen.add("loadFail " + unitId); }
        public void onAdShowed(String unitId, String scenesName) { seen.add("showed " + scenesName); }
        public void onUserEarnedReward(String unitId, String scenesName, String type, int amount) { seen.add("reward " + amount); }
        public void onAdClosed(String unitId, String scenesName) { seen.add("closed"); }
        public void onAdFailed(String unitId, String scenesName, int code, String message) { seen.add("failed " + unitId); }
        public void onSuccess(boolean canRequestAds) { seen.add("consent " + canRequestAds); }
        public void onFailed(int code, String message) { seen.add("consentFail " + code); }
        public void onSuccess() { seen.add("ok"); }
        public void onCancel() { seen.add("cancel"); }
        public void onFailed(String message) { seen.add(message); }
    }

    /**
     * Sets the event name and returns the same object typed as its subclass, so it can be passed
     * straight to calls that take AdjustParams, FirebaseParams and so on.
     */
    private static <T extends BaseParams> T named(T p, String name) {
        p.eventName = name;
        return p;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so a tracker that logged nothing fails
     * the test here.
     */
    private static <E> E last(List<E> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void eventsReachEachTrackerAndAttributionArrives() {
        GameHost.start();
        // Starting the host must already have started an Adjust session and the AppsFlyer SDK.
        assertTrue(Adjust.sessionCount > 0 && AppsFlyerLib.getInstance().startCount > 0);
        AdvertiseManager.getInstance().track(named(new BaseParams.AdjustParams(), "adj1"),
                named(new BaseParams.FirebaseParams(), "fb_custom"), named(new BaseParams.AppsflyerParams(), "af_custom"));
        FacebookLogger.logPurchaseWithUSD(4.99, "gem_1");
        // Each tracker receives only the params meant for it: adj1 goes to Adjust, fb_custom to
        // Firebase and af_custom to AppsFlyer.
        assertEquals("adj1 fb_custom af_custom", last(Adjust.trackedEvents).eventToken + " "
                + last(FirebaseAnalytics.loggedEvents).name + " " + last(AppsFlyerLib.getInstance().loggedEvents).name);
        AppEventsLogger.Event purchase = last(AppEventsLogger.loggedEvents);
        // valueToSum prints as 4.99, and the currency comes from the fb_currency parameter, which
        // logPurchaseWithUSD sets to USD.
        assertEquals("fb_mobile_purchase 4.99 USD", purchase.name + " " + purchase.valueToSum + " "
                + purchase.parameters.getString("fb_currency"));

        // A broadcast reaches all four, each under its own standard name unless the params name it.
        AdParams adParams = new AdParams();
        adParams.adjustParams = named(new BaseParams.AdjustParams(), "adjlvl");
        Advertiser.getInstance().trackAchieveLevel(adParams);
        // Adjust uses the name given in adParams, while Facebook, Firebase and AppsFlyer fall back
        // to their own level names because none were set.
        assertEquals("adjlvl fb_mobile_level_achieved level_up af_level_achieved", last(Adjust.trackedEvents).eventToken
                + " " + last(AppEventsLogger.loggedEvents).name + " " + last(FirebaseAnalytics.loggedEvents).name
                + " " + last(AppsFlyerLib.getInstance().loggedEvents).name);

        assertEquals("Organic", Q1SdkOpenApi.getAdjustAttribution().network);
        // seen is checked right after registering, so the listener must be called with the current
        // attribution during this call, not only on a later change.
        Q1SdkOpenApi.setOnAttributionChangedListener(a -> seen.add(a.trackerName));
        assertEquals("[Organic]", seen.toString());
    }

    @Test
    public void rewardedAdLoadsShowsOnceAndRewards() {
        GameHost.start();
        // The empty second unit id fails to load while unit-1 loads.
        Q1SdkOpenApi.loadAdmob(new String[]{"unit-1", ""}, new Recorder());
        Q1SdkOpenApi.showAdmob("unit-1", "shop", new Recorder());
        Q1SdkOpenApi.showAdmob("unit-1", "shop", new Recorder());
        // The first show yields showed, a reward of 1 and closed; the second show of the same unit
        // fails, so one load serves one show.
        assertEquals("[loaded unit-1, loadFail , showed shop, reward 1, closed, failed unit-1]", seen.toString());
    }

    @Test
    public void umpConsentFlowAndPrivacyForm() {
        // Reset and debug settings come before GameHost.start because starting the host runs the
        // consent flow.
        Q1SdkOpenApi.resetUMP();
        Q1SdkOpenApi.setUmpDebugSettings(RuntimeEnvironment.getApplication(), "device-hash",
                ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        // The forms counter is static and keeps counting across tests, so only the increase is
        // checked.
        int forms = UserMessagingPlatform.consentFormsShown;
        GameHost.start();
        Q1SdkOpenApi.setUmpCallback(new Recorder());
        assertEquals(forms + 1, UserMessagingPlatform.consentFormsShown);
        assertTrue(Q1SdkOpenApi.isPrivacySettingsButtonEnabled());
        Q1SdkOpenApi.showPrivacyOptionsForm();
        // One consent result comes from the start-up flow and one from the privacy options form.
        assertEquals("[consent true, consent true]", seen.toString());
    }

    @Test
    public void facebookShareOfLinkAndImage() {
        Activity game = GameHost.start();
        Q1SdkOpenApi.facebookShareUrL("https://game.example/invite", new Recorder());
        assertEquals("https://game.example/invite", ((ShareLinkContent) last(ShareDialog.shownContents)).getContentUrl().toString());
        // The overload that takes an activity and a quote puts the quote on the link content.
        Q1SdkOpenApi.facebookShareUrL(game, "https://game.example/event", "Come", new Recorder());
        assertEquals("Come", ((ShareLinkContent) last(ShareDialog.shownContents)).getQuote());
        Q1SdkOpenApi.facebookShareImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new Recorder());
        assertTrue(last(ShareDialog.shownContents) instanceof SharePhotoContent);
        // A non-http scheme is refused with the message passed to onFailed(String), after the
        // three ok results from the earlier shares.
        Q1SdkOpenApi.facebookShareUrL("game://invite", new Recorder());
        assertEquals("[ok, ok, ok, Content Url must be an http:// or https:// url]", seen.toString());
    }

    @Test
    public void updateDialogRateViewAndPlayPermissionPage() {
        Activity game = GameHost.start();
        // Forced: the dialog stays up after "update". With no store or browser installed the link
        // opens in the SDK's web page.
        Q1SdkOpenApi.showUpdateApkDialog("https://game.example/app.apk", true);
        // The dialog is shown through the main looper, so the looper must be idled before fetching
        // the latest dialog and again after the click to run its handler.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With force set to true the dialog stays showing after the update button.
        assertTrue(dialog.isShowing());
        // The link reaches the next started activity as its url extra.
        assertEquals("https://game.example/app.apk", shadowOf(game).getNextStartedActivity().getStringExtra("url"));

        // launchedFlows is static, so the count before the call is the baseline.
        int flows = ReviewManager.launchedFlows;
        Q1SdkOpenApi.requestRateView();
        assertEquals(flows + 1, ReviewManager.launchedFlows);

        Q1SdkOpenApi.openGooglePermissionPage();
        // Without the com.android.vending package installed, the call only shows a toast.
        assertEquals("Maybe you don't have Google Play installed on your device", ShadowToast.getTextOfLatestToast());
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(game.getPackageManager()).installPackage(vending);
        Q1SdkOpenApi.openGooglePermissionPage();
        // This start is made through the application, so it is read from the application's shadow
        // rather than the activity's.
        Intent settings = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.vending", settings.getDataString());
    }
}
