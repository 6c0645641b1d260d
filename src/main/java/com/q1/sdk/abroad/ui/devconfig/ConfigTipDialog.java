/*
 * Shows the current developer-tool switches in a simple alert: show reads the check id and both
 * debug flags from SpUtils' config store, formats them into the tip message and opens the dialog
 * on the SDK's current activity.
 */
package com.q1.sdk.abroad.ui.devconfig;

import android.app.Activity;
import android.app.AlertDialog;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.SpUtils;

/**
 * 开发者工具设置的开关（q1_checkid、q1_debug、q1_thinking_debug）的提示
 */
public class ConfigTipDialog {

    public void show() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        // Without a foreground activity there is nothing to attach the dialog to, so nothing is
        // shown.
        if (activity == null) {
            return;
        }
        // Unset switches appear as "" and "false", the defaults SpUtils returns.
        String message = activity.getString(R.string.q1_config_tip_message,
                SpUtils.getString("q1_checkid"),
                String.valueOf(SpUtils.getBoolean("q1_debug")),
                String.valueOf(SpUtils.getBoolean("q1_thinking_debug")));
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.q1_config_tip_title))
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.q1_config_tip_ok), null)
                .show();
    }
}
