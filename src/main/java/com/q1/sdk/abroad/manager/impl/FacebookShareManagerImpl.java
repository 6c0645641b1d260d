/*
 * Shares links and images through Facebook's ShareDialog. The constructor checks that the Facebook
 * SDK's CallbackManager class is present and creates one; without it, every share method reports
 * failure at once. Each share stores the caller's callback in mCallback and builds a new
 * ShareDialog registered with that CallbackManager under request code 200. It then shows the
 * dialog only if that content type can be shown. The result returns through onActivityResult,
 * which forwards only request code 200 to the CallbackManager. The registered FacebookCallback
 * then reports to whichever callback the latest share stored.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.ShareManager;
import com.q1.sdk.abroad.util.LogUtils;

public class FacebookShareManagerImpl implements ShareManager {

    /**
     * Created once in the constructor and shared by every dialog. It stays null when the Facebook
     * classes are missing.
     */
    private CallbackManager mCallbackManager;

    private boolean mInit = false;

    private ShareCallback mCallback;

    /**
     * Request code given to registerCallback. onActivityResult forwards only results carrying this
     * code.
     */
    private final int REQUEST_CODE_FB_SHARE = 200;

    public FacebookShareManagerImpl() {
        try {
            // Throws ClassNotFoundException when the Facebook SDK is absent. The constructor then
            // returns early with mInit false and mCallbackManager null.
            Class.forName("com.facebook.CallbackManager");
        } catch (ClassNotFoundException e) {
            mInit = false;
            ReportHelper.track("fb_share_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
            return;
        }
        mCallbackManager = CallbackManager.Factory.create();
        mInit = true;
        ReportHelper.track("fb_share_init_suc");
    }

    @Override
    public void shareUrl(Activity activity, String url, String quote, ShareCallback callback) {
        if (!mInit) {
            // callback must be non-null, since the init failure is reported through it directly.
            callback.onFailed("FacebookShareManagerImpl init fail");
            return;
        }
        mCallback = callback;
        ShareDialog shareDialog = getShareDialog(activity);
        // When canShow is false, no dialog appears and the stored callback is never invoked.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(quote)
                    .build();
            shareDialog.show(content);
        }
    }

    @Override
    public void shareUrl(String url, ShareCallback callback) {
        if (!mInit) {
            callback.onFailed("FacebookShareManagerImpl init fail");
            return;
        }
        mCallback = callback;
        // Shows the dialog on the activity Q1Sdk currently holds.
        ShareDialog shareDialog = getShareDialog();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(content);
        }
    }

    @Override
    public void shareImage(Bitmap bitmap, ShareCallback callback) {
        if (!mInit) {
            callback.onFailed("FacebookShareManagerImpl init fail");
            return;
        }
        mCallback = callback;
        ShareDialog shareDialog = getShareDialog();
        // Photo content is checked separately from link content, because the dialog may support
        // one and not the other.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            shareDialog.show(content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null only when the Facebook classes were missing at construction, so there is nothing to
        // forward.
        if (mCallbackManager == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FB_SHARE:
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    private ShareDialog getShareDialog(Activity activity) {
        // Each share creates and registers a fresh dialog. Its callbacks read mCallback when the
        // result arrives, so if another share starts first, the newer callback gets the outcome.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        mCallback.onSuccess();
                        ReportHelper.track("fb_share_suc");
                        LogUtils.d("facebookShare:  onSuccess    postId = ");
                    }

                    @Override
                    public void onCancel() {
                        mCallback.onCancel();
                        ReportHelper.track("fb_share_cancel");
                        LogUtils.d("facebookShare: onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        String msg = error.getMessage();
                        mCallback.onFailed(msg);
                        ReportHelper.track("fb_share_fail", ParamsHelper.createParams("msg", error.getMessage()));
                        LogUtils.d("facebookShare: onError, " + msg);
                    }
                },
                REQUEST_CODE_FB_SHARE);
        return shareDialog;
    }

    private ShareDialog getShareDialog() {
        // Convenience form for the share methods that take no activity, using the one Q1Sdk
        // currently holds.
        return getShareDialog(Q1Sdk.sharedInstance().getActivity());
    }
}
