package com.q1.sdk.apm.bean;

/**
 * A main-thread block (ANR, SignalANR or frozen frames) as handed to the ExceptionListener.
 */
public class BlockInfo {
    public final String type;
    public final String detail;

    public BlockInfo(String type, String detail) {
        this.type = type;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "BlockInfo{type=" + type + ", detail=" + detail + "}";
    }
}
