/*
 * Contract for sharing a link (optionally from a given activity with a quote) or a bitmap image,
 * with the outcome reported through a ShareCallback.
 */
package com.q1.sdk.abroad.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.q1.sdk.abroad.callback.ShareCallback;

public interface ShareManager extends Resultable {
    void shareUrl(Activity activity, String url, String quote, ShareCallback callback);

    void shareUrl(String url, ShareCallback callback);

    void shareImage(Bitmap bitmap, ShareCallback callback);
}
