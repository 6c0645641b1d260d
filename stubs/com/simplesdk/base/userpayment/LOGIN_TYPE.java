// Stand-in for the SimpleSDK sign-in platforms (com.simplesdk.base.userpayment.LOGIN_TYPE).
package com.simplesdk.base.userpayment;

public enum LOGIN_TYPE {
    FACEBOOK, GOOGLE_PLAY, DEVICE
}
