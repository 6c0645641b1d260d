/*
 * Runs login through Twitter OAuth, but only on the default channel. At sign-in it chooses between
 * an OAuth 1.0a token exchange and an OAuth 2 authorize URL opened either in TwitterLoginActivity
 * or in the device browser. init checks the credentials from Q1Utils, and SpUtils values can
 * override the URL templates, whose ${...} placeholders are filled in before use. signIn stores
 * the caller's LoginCallback in mCallback, and the public dispatch methods report success or
 * failure to it. For OAuth 1.0a, getLoginUrlV1 must save the request token in authToken before
 * dispatchTwitterAuthorizeResult can sign the access-token request.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.twitter.OAuth1aParameters;
import com.q1.sdk.abroad.twitter.TwitterAuthConfig;
import com.q1.sdk.abroad.twitter.TwitterAuthToken;
import com.q1.sdk.abroad.twitter.TwitterLoginUrlCallback;
import com.q1.sdk.abroad.ui.twitter.TwitterLoginActivity;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.UrlUtils;

import java.util.TreeMap;

public class TwitterLoginManagerImpl implements LoginManager {
    /**
     * True only after init finds all three credentials. It stays false on other channels because
     * init is skipped there.
     */
    private boolean mInit = false;
    private TwitterAuthConfig config;

    /**
     * Request token from the first OAuth 1.0a step. dispatchTwitterAuthorizeResult signs the
     * access-token request with it, so getLoginUrlV1 must have set it first.
     */
    private TwitterAuthToken authToken;
    /**
     * Defaults for the OAuth 1.0a flow. Each can be replaced by an SpUtils string, which must keep
     * the same ${...} placeholder for the value substituted later.
     */
    private static final String DEFAULT_URL_AUTHORIZE_V1 = "https://api.twitter.com/oauth/authorize?oauth_token=${oauth_token}";
    private static final String DEFAULT_URL_REQUEST_TOKEN_V1 = "https://api.twitter.com/oauth/request_token";
    private static final String DEFAULT_URL_ACCESS_TOKEN_V1 = "https://api.twitter.com/oauth/access_token?oauth_verifier=${oauth_verifier}";

    /**
     * OAuth 2 authorize template. getLoginUrl fills client_id and redirect_uri, while state and
     * code_challenge stay fixed text.
     */
    private static final String DEFAULT_URL = "https://twitter.com/i/oauth2/authorize?response_type=code&client_id=${client_id}&redirect_uri=${redirect_uri}&scope=tweet.read%20users.read%20follows.read%20offline.access&state=state&code_challenge=challenge&code_challenge_method=plain";

    /**
     * Replaced on each signIn; the dispatch methods do nothing while it is null.
     */
    private LoginCallback mCallback;


    /**
     * Request code for the browser launch; onActivityResult only logs it.
     */
    private static final int REQ_TWITTER = 95953;

    public TwitterLoginManagerImpl() {
        // Non-default channels return before init, leaving mInit false so signIn fails at once.
        if (Q1Sdk.sharedInstance().getConfig().getChannelType() != CommConstants.CHANNEL_DEFAULT) {
            LogUtils.e("非冰川平台,不初始化twitter");
            return;
        }
        init();
    }

    private void init() {
        String consumerKey = Q1Utils.TwitterConsumerKey();
        String consumerSecret = Q1Utils.TwitterConsumerSecret();
        String clientId = Q1Utils.TwitterClientId();
        // Any empty credential keeps mInit false and leaves config unbuilt.
        if (TextUtils.isEmpty(consumerKey) || TextUtils.isEmpty(consumerSecret) || TextUtils.isEmpty(clientId)) {
            mInit = false;
            ReportHelper.track("twitter_login_init_fail", ParamsHelper.createParams("msg", "Cannot config twitter key or secret in string.xml"));
            LogUtils.e("TwitterLoginManagerImpl:init,Cannot find twitter_client_id,twitterConsumerSecret,twitterClientId in AndroidManifest.xml");
            return;
        }
        config = new TwitterAuthConfig(consumerKey, consumerSecret, clientId);
        ReportHelper.track("twitter_login_init_suc");
        mInit = true;
    }


    private String getLoginUrl() {
        String twitterV2URL = SpUtils.getString("twitterV2URL", DEFAULT_URL);
        String twitterClientId = Q1Utils.TwitterClientId();
        String redirectUrl = String.format("bctw://%s.callback", Q1Utils.getPackageName());
        twitterV2URL = twitterV2URL.replace("${client_id}", twitterClientId);
        twitterV2URL = twitterV2URL.replace("${redirect_uri}", redirectUrl);

        return twitterV2URL;
    }

    @Override
    public void signIn(LoginCallback loginCallback) {
        if (!mInit) {
            if (loginCallback != null) {
                loginCallback.onFailed(1002, "TwitterLoginManagerImpl:signIn, TwitterLoginManagerImpl not init");
            }
            return;
        }
        // Stored before the branch so that later dispatch calls can reach it.
        mCallback = loginCallback;
        ReportHelper.track("twitter_launch_login");
        // twitterTypeCONTROL selects OAuth 1.0a and takes precedence over twitterV2CONTROL, which
        // opens the OAuth 2 URL in the browser. With neither flag set, the OAuth 2 URL opens in
        // TwitterLoginActivity.
        if (SpUtils.getBoolean("twitterTypeCONTROL")) {
            // 先获取url，然后跳转
            getLoginUrlV1(new TwitterLoginUrlCallback() {
                @Override
                public void callback(String url) {
                    LogUtils.d("TwitterLoginManagerImpl:signIn,url=" + url);
                    TwitterLoginActivity.launch(Q1Sdk.sharedInstance().getActivity(), url);
                }
            });
            // Returns early because the V1 URL is known only inside the async callback; the log
            // below would otherwise show the OAuth 2 URL.
            return;
        } else if (SpUtils.getBoolean("twitterV2CONTROL")) {
            // 手机浏览器拉起
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getLoginUrl()));
            Q1Sdk.sharedInstance().getActivity().startActivityForResult(browserIntent, REQ_TWITTER);
        } else {
            TwitterLoginActivity.launch(Q1Sdk.sharedInstance().getActivity(), getLoginUrl());
        }
        LogUtils.d("TwitterLoginManagerImpl:signIn,url=" + getLoginUrl());
    }

    private void getLoginUrlV1(final TwitterLoginUrlCallback twitterLoginUrlCallback) {
        // The callback uses the same bctw scheme as the OAuth 2 redirect. No token is passed,
        // since none exists yet.
        final String twitterV1RequestUrl = SpUtils.getString("twitterV1RequestURL", DEFAULT_URL_REQUEST_TOKEN_V1);
        final String callback = String.format("bctw://%s.callback", Q1Utils.getPackageName());
        OAuth1aParameters oAuth1aParameters = new OAuth1aParameters(config, null, callback, "GET", twitterV1RequestUrl, null);
        oAuth1aParameters.requestTwitterApi(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d("TwitterLoginManagerImpl:getLoginUrlV1, request_token success");
                // Both oauth_token and oauth_token_secret must appear in the body, or an error is
                // dispatched. The form body is parsed so that, for example,
                // oauth_token=a&oauth_token_secret=b gives token a and secret b.
                if (response.contains("oauth_token") && response.contains("oauth_token_secret")) {
                    final TreeMap<String, String> queryParams = UrlUtils.getQueryParams(response, true);
                    authToken = new TwitterAuthToken(queryParams.get("oauth_token"), queryParams.get("oauth_token_secret"));
                    // The authorize URL embeds the fresh token, so the login page opens only after
                    // this request succeeds.
                    String authorizeV1URL = SpUtils.getString("twitterV1AuthorizeURL", DEFAULT_URL_AUTHORIZE_V1).replace("${oauth_token}", queryParams.get("oauth_token"));
                    twitterLoginUrlCallback.callback(authorizeV1URL);
                } else {
                    dispatchTwitterLoginError("request_token success but result not contains oauth_token or oauth_token_secret");
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable e) {
                LogUtils.d("TwitterLoginManagerImpl:getLoginUrlV1, request_token fail ：" + e.getMessage());
                // Network failures also reach the caller through mCallback with code 1002.
                dispatchTwitterLoginError("request_token fail ：" + e.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void signOut() {
        if (!mInit) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
        if (requestCode == REQ_TWITTER) {
            LogUtils.d("TwitterLoginManagerImpl:onActivityResult,twitter登录页面返回");
        }
    }

    /**
     * Every error uses code 1002 and is dropped if signIn never stored a callback.
     */
    public void dispatchTwitterLoginError(String error) {
        if (mCallback != null) {
            mCallback.onFailed(1002, error);
        }
    }

    public void dispatchTwitterLoginSuccess(String code) {
        // OAuth 2 success: openAppId is the client id, token holds the received code, userId is
        // empty and ext carries the package name.
        LoginParams loginParams = new LoginParams();
        loginParams.openAppId = config.getTwitterClientId();
        loginParams.token = code;
        loginParams.userId = "";
        loginParams.ext = Q1Utils.getPackageName();
        if (mCallback != null) {
            mCallback.onSucceed(loginParams);
        }
    }

    public void dispatchTwitterLoginSuccessV1(String token, String userId) {
        // OAuth 1.0a success: openAppId is the consumer key and token joins the access token and
        // secret with |, for example t|s.
        LoginParams loginParams = new LoginParams();
        loginParams.openAppId = config.getConsumerKey();
        loginParams.token = token;
        loginParams.userId = userId;
        loginParams.ext = "";
        if (mCallback != null) {
            mCallback.onSucceed(loginParams);
        }
    }

    public void dispatchTwitterAuthorizeResult(String result) {
        LogUtils.d("TwitterLoginManagerImpl:dispatchTwitterAuthorizeResult, authorize result ：" + result);
        // The result must contain both oauth_token and oauth_verifier. Only the verifier is used,
        // substituted into the access-token URL.
        if (result.contains("oauth_token") && result.contains("oauth_verifier")) {
            TreeMap<String, String> queryParams = UrlUtils.getQueryParams(result, true);
            String twitterV1AccessUrl = SpUtils.getString("twitterV1AccessURL", DEFAULT_URL_ACCESS_TOKEN_V1).replace("${oauth_verifier}", queryParams.get("oauth_verifier"));
            // Signed with authToken from the request-token step and an empty callback.
            OAuth1aParameters oAuth1aParameters = new OAuth1aParameters(config, authToken,
                    "", "GET", twitterV1AccessUrl, null);
            oAuth1aParameters.requestTwitterApi(new ResponseCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    LogUtils.d("TwitterLoginManagerImpl:dispatchTwitterAuthorizeResult, access_token success");
                    if (response.contains("oauth_token") && response.contains("oauth_token_secret")) {
                        final TreeMap<String, String> queryParams = UrlUtils.getQueryParams(response, true);
                        // If user_id is absent from the response, TreeMap.get returns null and
                        // null is passed as userId.
                        dispatchTwitterLoginSuccessV1(queryParams.get("oauth_token") + "|" + queryParams.get("oauth_token_secret"), queryParams.get("user_id"));
                    } else {
                        dispatchTwitterLoginError("access_token success but result not contains oauth_token or oauth_token_secret");
                    }
                }

                @Override
                public void onFailure(int errorNo, Throwable e) {
                    LogUtils.d("TwitterLoginManagerImpl:dispatchTwitterAuthorizeResult, access_token fail ：" + e.getMessage());
                    dispatchTwitterLoginError("access_token fail ：" + e.getMessage());
                }

                @Override
                public void onFinish() {

                }
            });

        } else {
            dispatchTwitterLoginError("authorize result not contains oauth_token or oauth_verifier");
        }
    }
}
