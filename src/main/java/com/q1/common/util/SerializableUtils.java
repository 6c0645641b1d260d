/*
 * Converts Serializable objects to and from byte arrays with Java object streams, logging a
 * warning and returning null on any failure.
 */
package com.q1.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableUtils {

    /**
     * Java 序列化，失败返回 null
     */
    public static byte[] serialize(Serializable object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing before toByteArray flushes the object stream's buffered bytes into bos;
            // reading the array first could return it incomplete.
            oos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            CommLogUtils.w("serialize failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 反序列化，失败返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // The cast is unchecked: a wrong T surfaces as ClassCastException at the caller,
                // outside this catch.
                return (T) ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            CommLogUtils.w("deserialize failed: " + e.getMessage());
            return null;
        }
    }
}
