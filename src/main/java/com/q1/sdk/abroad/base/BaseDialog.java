/*
 * Base for the SDK's modal dialogs: one Android Dialog is built over Q1Sdk's current activity and
 * reused by later show and dismiss calls. The dialog is not cancelable, so the back key and
 * outside taps do not close it. A dismiss listener can be set before or after the first show. The
 * view helpers need the built dialog, so they work only from init onward.
 */
package com.q1.sdk.abroad.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.q1.sdk.abroad.core.Q1Sdk;

/**
 * SDK 弹窗基类：在游戏当前 Activity 上显示 getLayoutId() 的布局。The layout is inflated and init()
 * runs on the first show, after the subclass constructor has set its fields.
 */
public abstract class BaseDialog {

    private Dialog dialog;
    private DialogInterface.OnDismissListener onDismissListener;

    protected abstract int getLayoutId();

    protected abstract void init();

    public void show() {
        if (dialog == null) {
            // The activity current at the first show stays the dialog's owner for every later
            // show.
            Activity activity = Q1Sdk.sharedInstance().getActivity();
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(getLayoutId());
            dialog.setCancelable(false);
            dialog.setOnDismissListener(onDismissListener);
            // init runs after setContentView so that subclasses can reach the layout's views
            // through setText and setOnClickListener.
            init();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    protected void setText(int viewId, CharSequence text) {
        ((TextView) dialog.findViewById(viewId)).setText(text);
    }

    protected void setOnClickListener(int viewId, View.OnClickListener listener) {
        dialog.findViewById(viewId).setOnClickListener(listener);
    }
}
