package com.q1.sdk.abroad.entity;

/**
 * Reply of SERVER_TIME: the server's time in epoch milliseconds.
 */
public class DateEntity extends BaseRespEntityV2 {
    private long result;

    public long getResult() {
        return result;
    }
}
