/*
 * Turns login, account-switch, cancel, payment and binding outcomes into result objects and hands
 * them to the game callback held by Q1Sdk. Every public method first reads that callback; most
 * return silently when it is null. The login-failure path chooses a localized message from the
 * error source and code, reports the failure, delivers the result and then toasts the message.
 * Payment results are posted to the UI thread through a bolts Task. Binding results are tracked as
 * success or failure before delivery, so tracking happens even when no callback is set.
 */
package com.q1.sdk.abroad.callback;

import android.text.TextUtils;

import bolts.Task;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ToastUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

import java.util.concurrent.Callable;

public class CallbackMgr {

  /**
   * Volatile so the double-checked locking in getInstance never exposes a partly built instance to
   * another thread.
   */
  private volatile static CallbackMgr sInstance;

  private CallbackMgr() {
  }

  /**
   * Lazily creates the single shared instance; the second null check inside the lock stops two
   * threads racing past the first check from each creating one.
   */
  public static CallbackMgr getInstance() {
    if (sInstance == null) {
      synchronized (CallbackMgr.class) {
        if (sInstance == null) {
          sInstance = new CallbackMgr();
        }
      }
    }
    return sInstance;
  }

  /**
   * 登录成功回调
   *
   * @param userInfo  userInfo
   * @param loginType 登录类型
   */
  public void onLoginSucceed(UserInfo userInfo, int loginType) {
    // With no game callback the method returns before any tracking, so no login-success event is
    // reported in that case.
    Callback callback = this.getCallback();
    if (callback == null) {
      return;
    }
    ReportHelper.track("q1_user_login_suc", ParamsHelper.createParams("platform", getLoginPlatformType(loginType)));
    // A user flagged new with the string "1" also produces a registration event, on top of the
    // login event.
    if (TextUtils.equals(userInfo.getIsNewUser(), "1")) {
      ReportHelper.track("registerSuc", ParamsHelper.createParams("platform", getLoginPlatformType(loginType)));
    }
    String message = TextManager.getTextByResId(R.string.login_response_0);
    LoginResult result = new LoginResult();
    result.setLoginType(loginType);
    result.setResult(0);
    result.setMessage(message);
    result.setUserInfo(userInfo);
    // The visitor hint opens before the game is called back, and only when the config's bind-tip
    // value is non-zero and the account is a visitor.
    if (ConfigUtils.isTryUserBindTip() != 0 && AccountUtils.isVisitor()) {
      ViewManagerUtils.showVisitorLoginHint();
    }
    callback.onLoginCallback(result);
  }

  /**
   * 登录失败
   *
   * @param result    错误编号
   * @param err       错误信息
   * @param loginType 登录类型
   * @param userType  用户类型
   */
  public void onLoginFailed(int result, String err, int loginType, int userType) {
    Callback callback = this.getCallback();
    if (callback == null) {
      return;
    }

    // Default text; it is kept for any userType without a matching case, for SN codes other than
    // 1002, and for TW codes other than 1003.
    String message = TextManager.getTextByResId(R.string.login_response_failure);
    String form = "";
    switch (userType) {
      case CommConstants.ERROR_FORM_Q1:
        // For Q1 errors the key depends on the login type: guest code 1009 reads
        // "login_response_1009", while other login types map 1001 or 1002 to
        // "third_login_response_1001" or "third_login_response_1002".
        if (loginType == CommConstants.LOGIN_BY_GUEST) {
          if (result == 1009) {
            message = TextManager.getTextByStrName("login_response_" + result);
          } else if (result == -1) {
            message = TextManager.getTextByStrName("login_response_minus_1");
          } else if (result == 1502) {
            message = TextManager.getTextByStrName("login_response_1502");
          } else {
            message = TextManager.getTextByResId(R.string.login_response_failure);
          }
        } else {
          if (result == 1001 || result == 1002) {
            message = TextManager.getTextByStrName("third_login_response_" + result);
          } else if (result == -1) {
            message = TextManager.getTextByStrName("login_response_minus_1");
          } else if (result == 1502) {
            message = TextManager.getTextByStrName("login_response_1502");
          } else {
            message = TextManager.getTextByResId(R.string.login_response_failure);
          }
        }
        form = "Q1";
        break;
      case CommConstants.ERROR_FORM_GOOGLE:
        form = ReportConstants.PLATFORM_GL;
        if (result == 12501) {// 用户取消
          message = TextManager.getTextByResId(R.string.login_response_cancel);
        } else if (result == 10) {// 配置错误
          message = TextManager.getTextByResId(R.string.google_response_developer_error);
        } else if (result == 17) {// Google play 服务异常
          message = TextManager.getTextByResId(R.string.google_response_api_not_cannected);
        } else if (result == 7) {// 无网络
          message = TextManager.getTextByResId(R.string.google_response_network_error);
        } else if (result == 5) {// 用户没有登录
          message = TextManager.getTextByResId(R.string.google_response_invalid_account);
        } else if (result == 15) {// 超时
          message = TextManager.getTextByResId(R.string.google_response_timeout);
        } else {
          message = TextManager.getTextByResId(R.string.google_response_failure);
        }
        break;
      case CommConstants.ERROR_FORM_FACEBOOK:
        form = ReportConstants.PLATFORM_FB;
        if (result == 1001) {
          message = TextManager.getTextByResId(R.string.login_response_cancel);
        } else {
          message = TextManager.getTextByResId(R.string.fb_response_failure);
        }
        break;
      case CommConstants.ERROR_FORM_HUAWEI:
        form = ReportConstants.PLATFORM_HW;
        // 6002帐号无效 没有 AGC 授权信息
        // 6003生物识别失败 未找到生物识别信息
        // 6004没有权限
        // 6005用户未认证
        // 6006认证失效
        if (result == CommConstants.CODE_AUTH_INFO_NOT_EXIST_HW) {
          message = TextManager.getTextByResId(R.string.hw_response_auth_info_not_exsit);
        } else if (result == CommConstants.CODE_CERT_FINGERPRINT_ERROR_HW) {
          message = TextManager.getTextByResId(R.string.hw_response_fingerprint_error);
        } else if (result == CommConstants.CODE_PERMISSION_NOT_EXIST_HW) {
          message = TextManager.getTextByResId(R.string.hw_response_permission_not_exit);
        } else if (result == CommConstants.CODE_PERMISSION_NOT_AUTHORIZED_HW) {
          message = TextManager.getTextByResId(R.string.hw_response_unauth);
        } else if (result == CommConstants.CODE_PERMISSION_EXPIRED_HW) {
          message = TextManager.getTextByResId(R.string.hw_response_auth_expired);
        } else {
          message = TextManager.getTextByResId(R.string.hw_response_failure);
        }
        break;
      case CommConstants.ERROR_FORM_SN:
        form = ReportConstants.PLATFORM_SN;
        // Reassigns the same default text, so every SN code ends with the generic failure message.
        if (result == 1002) {
          message = TextManager.getTextByResId(R.string.login_response_failure);
        }
        break;
      case CommConstants.ERROR_FORM_TW:
        form = ReportConstants.PLATFORM_TW;
        // 此错误码不弹出提示
        if (result == 1003) {
          // An empty message still reaches the game callback, but the empty check at the end skips
          // the toast.
          message = "";
        }
        break;
      case CommConstants.ERROR_FORM_TW_V3:
        form = ReportConstants.PLATFORM_TW_V3;
        if (result == 1003) {
          message = "";
        }
        break;
      default:
        break;
    }
    // Empty for login types getLoginPlatformType does not list, which leaves the loginUserType
    // part out of the report text.
    String latestPlatformType = getLoginPlatformType(loginType);
    // Builds the error-report text with optional parts added only when non-empty; for example
    // result 7 and err "net" from Google gives "code=7;msg=net;form=" plus the Google platform
    // constant, then ";loginUserType=" plus the login platform.
    StringBuilder text = new StringBuilder();
    text.append("code=").append(result);
    if (!TextUtils.isEmpty(err)) {
      text.append(";msg=").append(err);
    }
    if (!TextUtils.isEmpty(form)) {
      text.append(";form=").append(form);
    }
    if (!TextUtils.isEmpty(latestPlatformType)) {
      text.append(";loginUserType=").append(latestPlatformType);
    }
    EventParams events = new EventParams.Builder()
        .extra(text.toString())
        .build();
    Reporter.getInstance().trackSdkLoginError(events);
    LogUtils.d("CallbackMgr:onLoginFailed, " + text.toString());

    // The same failure is reported a second time as a tracked event, with the form, raw error,
    // code and platform as properties.
    ReportHelper.track("q1_user_login_fail", ReportHelper
        .getPropertiesMap(form, err, result, latestPlatformType));
    LoginResult loginResult = new LoginResult();
    loginResult.setResult(result);
    loginResult.setLoginType(loginType);
    loginResult.setMessage(message);
    // The game is called back before the toast, and the result carries no user info.
    callback.onLoginCallback(loginResult);
    if (!TextUtils.isEmpty(message)) {
      ToastUtils.showTips(message);
    }
  }

  /**
   * 切换账号结果回调
   */
  public void onSwitch(int result, String message, int loginType) {
    // Passes the caller's code and message through unchanged; unlike the login paths, nothing is
    // tracked or toasted here.
    Callback callback = this.getCallback();
    if (callback == null) {
      return;
    }
    LoginResult loginResult = new LoginResult();
    loginResult.setResult(result);
    loginResult.setLoginType(loginType);
    loginResult.setMessage(message);
    callback.onLoginCallback(loginResult);
  }

  /**
   * 取消登录
   */
  public void onLoginCancel() {
    Callback callback = this.getCallback();
    if (null == callback) {
      return;
    }
    // The cancel result sets no login type, so it keeps whatever default LoginResult has.
    LoginResult result = new LoginResult();
    result.setResult(CommConstants.CODE_LOGIN_CANCEL);
    result.setMessage(TextManager.getTextByResId(R.string.login_response_cancel));
    callback.onLoginCallback(result);
  }

  /**
   * 支付回调
   */
  public void onPaymentCallback(PaymentResult result) {
    final Callback callback = getCallback();
    if (null == callback) {
      return;
    }
    // Task.call with the UI executor queues the call on the main thread, so the game gets payment
    // results there whichever thread finished the payment.
    Task.call(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        LogUtils.d("支付流程", "SDK回调支付状态给游戏, 支付结果 = " + GsonUtils.toJson(result));
        callback.onPaymentCallback(result);
        LogUtils.d("支付流程", "--------------------------- 支付流程结束 ---------------------------");
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  /**
   * @return null 或者 callback
   */
  private Callback getCallback() {
    return Q1Sdk.sharedInstance().getCallback();
  }

  /**
   * 返回绑定结果
   */
  public void onBindingResult(BindingResult bindingResult) {
    // Delivers the result as given, without the tracking that the four-argument overload does.
    Callback callback = Q1Sdk.sharedInstance().getCallback();
    if (null == callback) {
      return;
    }
    callback.onBindingCallback(bindingResult);
  }

  /**
   * 返回绑定结果
   */
  public void onBindingResult(BindingResult bindingResult, String usertype, String err, String form) {
    // Result 0 counts as success; any other code is tracked as a bind failure together with the
    // server error text and form.
    if (bindingResult.getResult() == 0) {
      ReportHelper.track("q1_bind_suc", ParamsHelper.createParams("platform", getBindPlatformType(usertype)));
    } else {
      ReportHelper.track("q1_bind_fail",
          ReportHelper.getPropertiesMap(form, err, bindingResult.getResult(), getBindPlatformType(usertype)));
    }

    // The callback is checked only after tracking, so the event is reported even when no game
    // callback is set.
    Callback callback = Q1Sdk.sharedInstance().getCallback();
    if (null == callback) {
      return;
    }
    callback.onBindingCallback(bindingResult);
  }

  /**
   * Maps a login type constant to its reporting platform name; unknown types give an empty string,
   * not null.
   */
  private String getLoginPlatformType(int loginType) {
    String latestPlatformType = "";
    switch (loginType) {
      case CommConstants.LOGIN_BY_GOOGLE:
        latestPlatformType = ReportConstants.PLATFORM_GL;
        break;
      case CommConstants.LOGIN_BY_FACEBOOK:
        latestPlatformType = ReportConstants.PLATFORM_FB;
        break;
      case CommConstants.LOGIN_BY_GUEST:
        latestPlatformType = ReportConstants.PLATFORM_GUEST;
        break;
      case CommConstants.LOGIN_BY_SESSION:
        latestPlatformType = ReportConstants.PLATFORM_SESSION;
        break;
      case CommConstants.LOGIN_BY_HUAWEI:
        latestPlatformType = ReportConstants.PLATFORM_HW;
        break;
      case CommConstants.LOGIN_BY_AMAZON:
        latestPlatformType = ReportConstants.PLATFORM_AM;
        break;
      case CommConstants.LOGIN_BY_AW:
        latestPlatformType = ReportConstants.PLATFORM_AW;
        break;
      case CommConstants.LOGIN_BY_SN:
        latestPlatformType = ReportConstants.PLATFORM_SN;
        break;
      case CommConstants.LOGIN_BY_TW:
        latestPlatformType = ReportConstants.PLATFORM_TW;
        break;
      case CommConstants.LOGIN_BY_SH:
        latestPlatformType = ReportConstants.PLATFORM_SH;
        break;
      case CommConstants.LOGIN_BY_TWITTER:
        latestPlatformType = ReportConstants.PLATFORM_TWITTER;
        break;
      case CommConstants.LOGIN_BY_TW_V3:
        latestPlatformType = ReportConstants.PLATFORM_TW_V3;
        break;
      default:
        break;
    }
    return latestPlatformType;
  }

  /**
   * usertype must be a decimal integer string, or Integer.parseInt throws NumberFormatException;
   * numbers outside the five listed platforms give an empty string.
   */
  private String getBindPlatformType(String usertype) {
    String latestPlatformType = "";
    switch (Integer.parseInt(usertype)) {
      case CommConstants.BINDING_PLATFORM_FACEBOOK:
        latestPlatformType = ReportConstants.PLATFORM_FB;
        break;
      case CommConstants.BINDING_PLATFORM_GOOGLE:
        latestPlatformType = ReportConstants.PLATFORM_GL;
        break;
      case CommConstants.BINDING_PLATFORM_HUAWEI:
        latestPlatformType = ReportConstants.PLATFORM_HW;
        break;
      case CommConstants.BINDING_PLATFORM_AMAZON:
        latestPlatformType = ReportConstants.PLATFORM_AM;
        break;
      case CommConstants.BINDING_PLATFORM_TWITTER:
        latestPlatformType = ReportConstants.PLATFORM_TWITTER;
        break;
      default:
        break;
    }
    return latestPlatformType;
  }
}
