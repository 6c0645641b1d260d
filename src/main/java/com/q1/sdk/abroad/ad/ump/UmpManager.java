/*
 * Runs Google's UMP consent flow for the game's current activity and reports its end to one
 * UmpCallback. initUmp requests a consent-info update and, on success, loads and shows the consent
 * form if UMP requires it. Both an update failure and the form's dismissal go to onFinished, which
 * records the result and passes it to dispatch. setCallback replays the recorded result, so a
 * callback set after the flow ended still receives it. reset clears the stored consent together
 * with that record.
 */
package com.q1.sdk.abroad.ad.ump;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

/**
 * Google UMP 用户同意管理
 */
public class UmpManager {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static UmpManager sInstance;
    private UmpCallback mCallback;
    /**
     * Set by setDebugSettings and read only when initUmp builds its request.
     */
    private ConsentDebugSettings mDebugSettings;
    /**
     * Together with mLastError this holds the last flow result for replay; mFinished true with a
     * null mLastError means the flow succeeded.
     */
    private boolean mFinished = false;
    private FormError mLastError;

    public static UmpManager getInstance() {
        if (sInstance == null) {
            synchronized (UmpManager.class) {
                if (sInstance == null) {
                    sInstance = new UmpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 更新同意信息，需要时展示同意表单
     */
    public void initUmp() {
        // Consent forms need an activity; without one the flow does not start and no callback
        // fires.
        final Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (activity == null) {
            LogUtils.w("UmpManager: initUmp without activity");
            return;
        }
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(MetaUtils.getUMPUnderAge());
        if (mDebugSettings != null) {
            builder.setConsentDebugSettings(mDebugSettings);
        }
        getConsentInformation(activity).requestConsentInfoUpdate(activity, builder.build(),
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // UMP calls the dismissed listener at once with no error when no form is
                        // required, so onFinished runs after every successful update.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, newDismissedListener());
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        onFinished(formError);
                    }
                });
    }

    /**
     * 流程已结束时，新设置的回调立即收到结果
     */
    public void setCallback(UmpCallback callback) {
        mCallback = callback;
        // A replayed success recomputes canRequestAds from the current consent state rather than
        // from a stored value.
        if (mFinished) {
            dispatch(mLastError);
        }
    }

    public boolean isPrivacySettingsButtonEnabled() {
        Context context = Q1Sdk.sharedInstance().getContext();
        if (context == null) {
            return false;
        }
        return getConsentInformation(context).getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (activity == null) {
            LogUtils.w("UmpManager: showPrivacyOptionsForm without activity");
            return;
        }
        // Dismissing this form also ends in onFinished, so the callback is called again and the
        // stored result is replaced.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, newDismissedListener());
    }

    public void reset() {
        Context context = Q1Sdk.sharedInstance().getContext();
        if (context != null) {
            getConsentInformation(context).reset();
        }
        // Cleared so that a callback set after reset does not receive the result of the earlier
        // flow.
        mFinished = false;
        mLastError = null;
    }

    /**
     * 测试用地区设置，下次 initUmp 生效
     */
    public void setDebugSettings(Context context, String testDeviceId, int debugGeography) {
        // The hashed id marks this device as a test device, and debugGeography sets the region UMP
        // assumes for it.
        mDebugSettings = new ConsentDebugSettings.Builder(context)
                .setDebugGeography(debugGeography)
                .addTestDeviceHashedId(testDeviceId)
                .build();
    }

    private ConsentInformation getConsentInformation(Context context) {
        return UserMessagingPlatform.getConsentInformation(context);
    }

    private ConsentForm.OnConsentFormDismissedListener newDismissedListener() {
        return new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                onFinished(formError);
            }
        };
    }

    private void onFinished(FormError formError) {
        mFinished = true;
        mLastError = formError;
        dispatch(formError);
    }

    private void dispatch(FormError formError) {
        if (formError != null) {
            LogUtils.w("UmpManager: " + formError.getErrorCode() + ", " + formError.getMessage());
        }
        // With no callback the result is only logged, but onFinished has already stored it for
        // setCallback.
        if (mCallback == null) {
            return;
        }
        if (formError == null) {
            Context context = Q1Sdk.sharedInstance().getContext();
            // A missing context yields false; a dismissal with a null error after consent was
            // given reports onSuccess(true).
            mCallback.onSuccess(context != null && getConsentInformation(context).canRequestAds());
        } else {
            mCallback.onFailed(formError.getErrorCode(), formError.getMessage());
        }
    }
}
