// Stand-in for Google Play In-App Review (com.google.android.play.core.review.ReviewInfo): leave to launch one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {

    boolean used;

    ReviewInfo() {
    }
}
