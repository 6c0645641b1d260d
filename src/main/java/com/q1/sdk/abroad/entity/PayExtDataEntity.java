package com.q1.sdk.abroad.entity;

/**
 * Channel account data kept for pay: the AW account set at AW login and sent as site_uid by
 * AwPayManageImpl.
 */
public class PayExtDataEntity {

    public static String account;
}
