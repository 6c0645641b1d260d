/*
 * Asks the user to update the app. The constructor builds the alert, and its positive button calls
 * openUpdatePage, which passes the given URL, or this app's store URL when none is given, to
 * Q1Utils.openPlayStore. In forced mode the dialog cannot be cancelled, has no "later" button and
 * stays open after "update".
 */
package com.q1.sdk.abroad.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.util.Q1Utils;

/**
 * 提示更新安装包。url 为空时打开本应用的商店页；force 时不能关闭
 */
public class updateApkDialog extends AlertDialog {

    private final Activity mActivity;
    private final String mUrl;
    private final boolean mForce;

    public updateApkDialog(Activity activity, String url, boolean force) {
        super(activity);
        mActivity = activity;
        mUrl = url;
        mForce = force;
        setTitle(activity.getString(R.string.q1_update_apk_title));
        setMessage(activity.getString(R.string.q1_update_apk_message));
        // The back key and outside taps close the dialog only when the update is optional.
        setCancelable(!force);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.q1_update_apk_update), (DialogInterface.OnClickListener) null);
        if (!force) {
            setButton(BUTTON_NEGATIVE, activity.getString(R.string.q1_update_apk_later), (DialogInterface.OnClickListener) null);
        }
        // The positive button exists only once the dialog is shown, so its click handler is
        // replaced here. Setting the view's own listener skips AlertDialog's automatic dismiss,
        // and that keeps a forced dialog open.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 强制更新时点“更新”后对话框不关闭
                getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUpdatePage();
                        if (!mForce) {
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    private void openUpdatePage() {
        String url = TextUtils.isEmpty(mUrl) ? "market://details?id=" + mActivity.getPackageName() : mUrl;
        Q1Utils.openPlayStore(url);
    }
}
