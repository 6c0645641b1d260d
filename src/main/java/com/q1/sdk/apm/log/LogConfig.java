package com.q1.sdk.apm.log;

/**
 * Settings of the file log: its folder and the public key handed to flog.
 */
public class LogConfig {
    public String pubkey;
    public String logdir;
}
