// Stand-in for Google Play In-App Review (com.google.android.play.core.review.ReviewManager): records the review flows launched.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {

    /** Number of review flows launched. */
    public static int launchedFlows;

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    /**
     * The flow ends without telling whether the user rated. A ReviewInfo serves one launch.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null || reviewInfo.used) {
            return Tasks.forException(new IllegalArgumentException("A new ReviewInfo and an activity are needed"));
        }
        reviewInfo.used = true;
        launchedFlows++;
        return Tasks.forResult(null);
    }
}
