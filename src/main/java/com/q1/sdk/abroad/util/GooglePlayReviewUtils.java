/*
 * Starts Google Play's in-app review. It asks the ReviewManager for a review flow and, once that
 * arrives, launches it on the given activity. If the request fails, it opens this app's store page
 * instead. Both steps run asynchronously through task listeners, so the method returns before
 * either finishes.
 */
package com.q1.sdk.abroad.util;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Google Play 应用内评分；拿不到评分流程时打开商店详情页
 */
public class GooglePlayReviewUtils {

    public void startGooglePlayReview(final Activity activity) {
        if (activity == null) {
            LogUtils.w("GooglePlayReviewUtils: activity is null");
            return;
        }
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (!task.isSuccessful()) {
                    LogUtils.w("GooglePlayReviewUtils: requestReviewFlow fail, " + task.getException());
                    // The store URL is built from the package name, in the same form
                    // updateApkDialog uses when it has no URL.
                    Q1Utils.openPlayStore("market://details?id=" + activity.getPackageName());
                    return;
                }
                // Completion is only logged, because the Play review API does not say whether the
                // user actually rated, so nothing is reported back to the caller.
                manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        LogUtils.d("GooglePlayReviewUtils: review flow finished");
                    }
                });
            }
        });
    }
}
