package com.q1.sdk.abroad.manager;

import android.content.Intent;

/**
 * A part that takes the host Activity's results (Q1Sdk.onActivityResult hands them on).
 */
public interface Resultable {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
