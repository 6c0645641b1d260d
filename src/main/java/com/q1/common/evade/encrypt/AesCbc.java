/*
 * Encrypts and decrypts strings with AES in CBC mode, using the UTF-8 bytes of the key and IV
 * strings. encryptAES pads the UTF-8 plaintext itself with PKCS7, runs a NoPadding cipher and
 * returns Base64 without line breaks. decryptAES reverses the Base64 and cipher steps and trims
 * the result. An empty or wrongly sized key or IV throws, while any cipher failure returns the
 * text "NULL".
 */
package com.q1.common.evade.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbc {

    public static final String TAG = "AesCbc";
    /**
     * 32 characters give a 256-bit key when each is one UTF-8 byte; the length checks count chars,
     * so a non-ASCII character yields more bytes, init fails and the method returns "NULL".
     */
    public static final int KEYLENGHT = 32;
    public static final int IV_LENGHT = 16;

    public static String encryptAES(String data, String key, String iv) {
        if (TextUtils.isEmpty(iv) || TextUtils.isEmpty(key)) {
            throw new RuntimeException("encryptAES(), iv或者key为空");
        }

        if (iv.length() != IV_LENGHT || key.length() != KEYLENGHT) {
            throw new RuntimeException("encryptAES(), iv或者key长度不对,iv应为16为长度，key为32位长度");
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] paddedSrc = pkcs7padding(data, cipher.getBlockSize());
            byte[] encrypted = cipher.doFinal(paddedSrc);
            String result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            // Callers detect failure by comparing with the literal string "NULL", not by checking
            // for a null reference.
            return "NULL";
        }
    }

    public static String decryptAES(String data, String key, String iv) {
        if (TextUtils.isEmpty(iv) || TextUtils.isEmpty(key)) {
            throw new RuntimeException("decryptAES(), iv或者key为空");
        }

        if (iv.length() != IV_LENGHT || key.length() != KEYLENGHT) {
            throw new RuntimeException("decryptAES(), iv或者key长度不对,iv应为16为长度，key为32位长度");
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] encrypted1 = Base64.decode(data, Base64.NO_WRAP);

            byte[] original = cipher.doFinal(encrypted1);

            String originalString = new String(original, StandardCharsets.UTF_8);
            // trim drops chars up to U+0020, which covers the PKCS7 pad bytes 1 to 16 left by
            // NoPadding decryption, but it also strips any real leading or trailing whitespace
            // from the plaintext.
            return originalString.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "NULL";
        }
    }

    /**
     * PKCS7 数据填充
     */
    private static byte[] pkcs7padding(String src, int blockSize) {
        byte[] srcByte = src.getBytes(StandardCharsets.UTF_8);
        // Always adds between 1 and blockSize bytes: 20 bytes with block size 16 gives 16 - 4 = 12
        // pad bytes of value 12 (32 total), and 32 bytes gets a full extra block of sixteen 16s.
        int paddingCount = blockSize - srcByte.length % blockSize;
        byte pad = (byte) paddingCount;
        byte[] pads = new byte[srcByte.length + paddingCount];
        int srcLength = srcByte.length;
        for (int i = 0; i < srcLength; i++) {
            pads[i] = srcByte[i];
        }
        for (int i = srcLength; i < pads.length; i++) {
            pads[i] = pad;
        }
        return pads;
    }

    /**
     * 用0填充，满足长度
     */
    public static String addZeroForNum(String str, int strLen) {
        int strLenTemp = str.length();
        // Appends "0" until the length reaches strLen, so ("abc", 5) gives "abc00"; a longer
        // string is returned unchanged, not cut.
        while (strLenTemp < strLen) {
            //右（后）补0
            str = new StringBuffer().append(str).append("0").toString();
            strLenTemp = str.length();
        }
        return str;
    }
}
