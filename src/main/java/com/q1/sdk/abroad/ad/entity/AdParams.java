/*
 * Holds one optional parameter set per ad SDK; each advertiser's pick method takes only its own
 * field.
 */
package com.q1.sdk.abroad.ad.entity;

/**
 * 第三方参数：广播事件时每个广告SDK取自己的那一份，为空的SDK用标准事件名且不带参数
 */
public class AdParams {

    public BaseParams.AdjustParams adjustParams;
    public BaseParams.FacebookParams facebookParams;
    public BaseParams.FirebaseParams firebaseParams;
    public BaseParams.AppsflyerParams appsflyerParams;
}
