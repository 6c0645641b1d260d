package com.q1.sdk.abroad.ad.ump;

/**
 * UMP 同意流程（或隐私选项表单）结束的结果
 */
public interface UmpCallback {

    /**
     * @param canRequestAds 是否可以请求广告
     */
    void onSuccess(boolean canRequestAds);

    void onFailed(int code, String message);
}
