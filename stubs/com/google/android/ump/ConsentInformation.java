// Stand-in for Google UMP (com.google.android.ump.ConsentInformation): consent is required where the request's debug geography is a regulated one.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** The parameters of the last update request. */
    public ConsentRequestParameters lastParameters;
    /**
     * Kept only in memory for the process, whereas UMP stores consent across app restarts.
     */
    int consentStatus = ConsentStatus.UNKNOWN;
    private PrivacyOptionsRequirementStatus privacyStatus = PrivacyOptionsRequirementStatus.UNKNOWN;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        if (activity == null) {
            failureListener.onConsentInfoUpdateFailure(new FormError(FormError.ErrorCode.INTERNAL_ERROR, "Activity is null."));
            return;
        }
        lastParameters = parameters;
        ConsentDebugSettings debug = parameters.consentDebugSettings;
        // With no debug settings the geography counts as unregulated, so consent is never
        // required. UMP decides from the device's real location over the network and calls back
        // later.
        int geography = debug == null ? ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED : debug.debugGeography;
        boolean regulated = geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
                || geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_REGULATED_US_STATE;
        if (!regulated) {
            consentStatus = ConsentStatus.NOT_REQUIRED;
        } else if (consentStatus != ConsentStatus.OBTAINED) {
            consentStatus = ConsentStatus.REQUIRED;
        }
        privacyStatus = regulated ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        successListener.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyStatus;
    }

    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
        privacyStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
