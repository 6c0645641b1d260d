/*
 * Mutable holder of five public login strings, with no behaviour.
 */
package com.q1.sdk.abroad.entity;

public class LoginParams {

    public String userId;
    public String token;
    public String openAppId;
    public String authorizationCode;
    public String ext;
}
