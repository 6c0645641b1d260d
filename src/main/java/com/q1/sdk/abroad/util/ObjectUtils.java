/*
 * Tests a reference for null.
 */
package com.q1.sdk.abroad.util;

public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }
}
