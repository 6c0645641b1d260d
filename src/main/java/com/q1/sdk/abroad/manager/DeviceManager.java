package com.q1.sdk.abroad.manager;

import java.util.UUID;

/**
 * Facts about the device the SDK runs on.
 */
public interface DeviceManager {

    boolean isEmulator();

    UUID getDeviceUuid();
}
