/*
 * Holds one static listener slot each for login, account switch, payment, account binding and
 * product-info results, and turns SDK results into calls on whichever listener is registered.
 * Registering replaces any earlier listener, and while a slot is null its dispatch methods do
 * nothing. Login and binding successes are turned into a Q1UserInfo built from the session, a
 * numeric user id and the configured pid.
 */
package com.q1.sdk.callback;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Configuration;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.support.Q1SDKWrapper;

public class CallbackMgr {
    public static IQ1SdkPayCallback sPayCallback;
    public static IQ1SdkLoginCallback sLoginCallback;
    public static IQ1BindingCallback sBindingCallback;
    /**
     * Uses the login callback type, but only onSwitch is ever called on it, always with an empty
     * string.
     */
    public static IQ1SdkLoginCallback switchCallback;
    public static IQ1SdkProductsInfoCallback productsInfoCallback;

    public static void registerLoginCallback(IQ1SdkLoginCallback callback) {
        sLoginCallback = callback;
    }

    public static void registerPayCallback(IQ1SdkPayCallback callback) {
        sPayCallback = callback;
    }
    
    public static void registerBindingCallback(IQ1BindingCallback callback) {
    	sBindingCallback = callback;
    }

    public static void registerSwitchCallback(IQ1SdkLoginCallback callback){
        switchCallback = callback;
    }

    public static void registerProductsInfo(IQ1SdkProductsInfoCallback callback) {
        productsInfoCallback = callback;
    }

    public static void dispatchSwitchAccount(){
        if (switchCallback != null){
            switchCallback.onSwitch("");
        }
    }

    public static void dispatchLoginSuc(UserInfo user) {
        if (sLoginCallback != null) {
            // The user id must parse as an int, or Integer.parseInt throws NumberFormatException
            // before the listener is called.
            Q1UserInfo info = new Q1UserInfo(user.getSession(), Integer.parseInt(user.getUserId()),
                    Q1PlatformSDK.getConfiguration().getPid());
            info.setOpenInfo(user.getOpenInfo());
            sLoginCallback.onLogin(info);
            // reviewInit runs only after a registered login listener has been told, so with no
            // listener it is skipped too.
            if (Q1SDKWrapper.getChannelType() == CommConstants.CHANNEL_AW) {
                Q1SdkOpenApi.reviewInit();
            }
        }
    }

    public static void dispatchLoginFailed(int errorCode, String msg) {
        // msg must be non-null here, because equals is called on it to detect the cancel text.
        if (sLoginCallback != null) {
            // A cancel message is reported with its own error code
            if (msg.equals(Q1SDKWrapper.getString("login_response_cancel"))){
                sLoginCallback.onError(2002, msg);
            }else {
                sLoginCallback.onError(errorCode, msg);
            }
        }
    }
    
    public static void dispatchBindingFailed(BindingResult result){
    	if(sBindingCallback != null){
    		// A result code of 6 goes to hasBound instead of onError, and every other code reports
    		// only the message.
    		if(result.getResult()==6){
    			sBindingCallback.hasBound();
    		}else{
			sBindingCallback.onError(result.getMessage());
    		}
    	}
    }
    
    public static void dispatchBindingSuc(BindingResult result){
    	if(sBindingCallback != null){
    		// The reported user comes from the current session, not from the binding result.
    		UserInfo info = Q1SdkOpenApi.currentUser();
    		Configuration configuration = Q1PlatformSDK.getConfiguration();
    		Q1UserInfo user = new Q1UserInfo(info.getSession(), Integer.parseInt(info.getUserId()), configuration.getPid());
    		user.setOpenInfo(info.getOpenInfo());
    		sBindingCallback.onSuccess(user);
    	}
    }

    public static void dispatchPaySuc(PaymentResult rt) {
        if (sPayCallback != null) {
            // Success always reaches the listener as code 1001 with the payment message.
            sPayCallback.onResponse(1001, rt.getMessage());
        }
    }

    public static void dispatchPayFailed(int errorCode, String msg) {
        if (sPayCallback != null) {
            // Cancel is remapped to 1003, while other codes pass through unchanged.
            if (errorCode == CommConstants.CODE_PAY_CANCEL) {
                sPayCallback.onErrorResponse(1003, msg);
            } else {
                sPayCallback.onErrorResponse(errorCode, msg);
            }
        }
    }

    public static void dispatchGetProductsInfoSuc(String result){
        if (productsInfoCallback != null){
            productsInfoCallback.onSuccess(result);
        }
    }

    public static void dispatchGetProductsInfoFailed(int errorCode, String msg){
        if (productsInfoCallback != null){
            productsInfoCallback.onError(errorCode, msg);
        }
    }
}
