/*
 * Handles the server's reply to an account-binding request and turns it into a BindingResult sent
 * to the game through CallbackMgr. On success it records the bound platform as the latest login
 * platform, picking a channel-specific constant for Facebook and Google, and reports code 0 with
 * the current user info. On error it either opens the force-binding prompt or reports the code
 * with a localized message. The constructor values are kept so the force-binding prompt can be
 * reopened with the same request data.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingEntity;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ViewManagerUtils;

public class DefaultBindingCallbackImpl extends DefaultRequestCallback<BindingEntity> {

  private final String mAppId;
  private final String mToken;
  private final String mUserId;
  /**
   * Passed on to CallbackMgr, which parses it as an integer to name the platform in tracking
   * events.
   */
  private final String mUserType;

  public DefaultBindingCallbackImpl(String appId, String token, String userId, String userType) {
    this.mAppId = appId;
    this.mToken = token;
    this.mUserId = userId;
    this.mUserType = userType;
  }

  @Override
  public void onSuccess(BindingEntity result) {
    // super.onSuccess runs before the platform is saved and the result is sent.
    super.onSuccess(result);
    LogUtils.d("binding onSuccess");
    int usertype = result.getResult().getUsertype();
    int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
    // 根据绑定的用户类型和渠道记录最近登录平台
    if (usertype == CommConstants.BINDING_PLATFORM_FACEBOOK) {
      if (channelType == CommConstants.CHANNEL_SN) {
        Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_SN_FACEBOOK);
      } else if (channelType == CommConstants.CHANNEL_TW_NEW) {
        Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_TW_FACEBOOK);
      } else {
        Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_FACEBOOK);
      }
    } else if (usertype == CommConstants.BINDING_PLATFORM_GOOGLE) {
      if (channelType == CommConstants.CHANNEL_SN) {
        Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_SN_GOOGLE);
      } else if (channelType == CommConstants.CHANNEL_TW_NEW) {
        Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_TW_GOOGLE);
      } else {
        Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_GOOGLE);
      }
    } else if (usertype == CommConstants.BINDING_PLATFORM_HUAWEI) {
      Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_HUAWEI);
    } else if (usertype == CommConstants.BINDING_PLATFORM_AMAZON) {
      Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_AMAZON);
    } else if (usertype == CommConstants.BINDING_PLATFORM_TWITTER) {
      Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_TWITTER);
    }
    // Success is reported as code 0 with the account info that AccountUtils holds at that point.
    dispatchBindingResult(0, "", AccountUtils.getUserInfo());
  }

  @Override
  public void onError(int errorCode, String message) {
    LogUtils.d("binding onError");
    boolean canForceBinding = Q1Sdk.sharedInstance().getConfig().isCanForceBinding();
    // Code 6 with force binding enabled only opens the prompt; super.onError and the dispatch are
    // both skipped, so the game gets no binding result from this call.
    if (canForceBinding && errorCode == 6) {
      ViewManagerUtils.showForceBindingHint(mAppId, mToken, mUserId, mUserType);
    } else {
      super.onError(errorCode, message);
      dispatchBindingResult(errorCode, message);
      if (errorCode == CommConstants.CODE_BINDING_USER_NOT_LOGGED_IN_ERROR) {
        // Views are closed after the error result is dispatched, and only for the not-logged-in
        // code.
        ViewManagerUtils.close();
      }
    }
  }

  private void dispatchBindingResult(int errorCode, String message) {
    dispatchBindingResult(errorCode, message, null);
  }

  private void dispatchBindingResult(int errorCode, String message, UserInfo userInfo) {
    BindingResult result = new BindingResult();
    result.setResult(errorCode);
    // Generic failure text, kept for any code not listed below.
    String msg = TextManager.getTextByResId(R.string.binding_response_failure);
    switch (errorCode) {
      case -1:
        msg = TextManager.getTextByStrName("binding_response_minus_1");
        break;
      case 0:
      case 1001:
      case 1002:
      case 1007:
      case 1008:
      case 1502:
        // Listed codes read a key built from the code, for example 1007 gives
        // "binding_response_1007"; code 0 gets its own text as well.
        msg = TextManager.getTextByStrName("binding_response_" + errorCode);
        break;
    }
    result.setMessage(msg);
    result.setUserInfo(userInfo);
    // The server message goes only to tracking as the error text, while the game sees the
    // localized text; the form is always "Q1".
    CallbackMgr.getInstance().onBindingResult(result, mUserType, message, "Q1");
  }
}
