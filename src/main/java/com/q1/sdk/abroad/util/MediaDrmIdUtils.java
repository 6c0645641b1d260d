/*
 * Reads the device-unique property from a Widevine MediaDrm as lower-case hex, creating a MediaDrm
 * for each call and freeing it in the finally block.
 */
package com.q1.sdk.abroad.util;

import android.media.MediaDrm;
import android.os.Build;

import java.util.UUID;

/**
 * The Widevine device id.
 */
public class MediaDrmIdUtils {

    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /**
     * @return the device's Widevine unique id in hex, "" when the device has none
     */
    public static String getDrmId() {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            StringBuilder builder = new StringBuilder();
            for (byte b : id) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Throwable e) {
            return "";
        } finally {
            try {
                // close exists from Android P; older versions free the object with release.
                if (mediaDrm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.close();
                } else if (mediaDrm != null) {
                    mediaDrm.release();
                }
            } catch (Throwable ignore) {
            }
        }
    }
}
