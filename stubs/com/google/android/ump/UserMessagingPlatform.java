// Stand-in for Google UMP (com.google.android.ump.UserMessagingPlatform): consent forms the user agrees to at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    /** Number of consent forms and privacy options forms shown. */
    public static int consentFormsShown;
    public static int privacyOptionsFormsShown;
    private static ConsentInformation sConsentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (sConsentInformation == null) {
            sConsentInformation = new ConsentInformation();
        }
        return sConsentInformation;
    }

    /**
     * Shows the consent form when consent is required; the user gives consent.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentFormsShown++;
            info.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
        }
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (info.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INVALID_OPERATION,
                    "Privacy options form is not required."));
            return;
        }
        privacyOptionsFormsShown++;
        listener.onConsentFormDismissed(null);
    }
}
