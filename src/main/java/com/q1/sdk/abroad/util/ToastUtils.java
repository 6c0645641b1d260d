/*
 * Shows short toast messages through the SDK's main-thread pool and reuses a single Toast, so a
 * new message replaces the text of the one already showing. showTips shows only when the SDK
 * config enables toasts; show always posts.
 */
package com.q1.sdk.abroad.util;

import android.widget.Toast;

import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.abroad.core.Q1Sdk;

public class ToastUtils {

    /**
     * Created lazily on the main pool with the activity current at first use. Later calls reuse it
     * even if the activity changes.
     */
    private static Toast sToast;

    public static void showTips(int hintId){
        if (!Q1Sdk.sharedInstance().getConfig().isNeedShowToast()){
            return;
        }
        show(hintId);
    }

    public static void showTips(final String msg){
        if (!Q1Sdk.sharedInstance().getConfig().isNeedShowToast()){
            return;
        }
        show(msg);
    }

    /**
     * Posting to the MAIN pool lets callers on any thread show a toast. hintId must be a string
     * resource.
     */
    public static void show(final int hintId){
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                Toast toast = getToast();
                toast.setText(hintId);

                toast.show();
            }
        });
    }

    public static void show(final String msg){
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                Toast toast = getToast();
                toast.setText(msg);
                toast.show();
            }
        });
    }

    private static Toast getToast(){
        if (sToast == null){
            sToast = Toast.makeText(Q1Sdk.sharedInstance().getActivity(), "", Toast.LENGTH_SHORT);
        }
        return sToast;
    }
}
