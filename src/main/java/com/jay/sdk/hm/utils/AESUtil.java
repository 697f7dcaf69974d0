/*
 * Encrypts and decrypts strings with AES and a key held in the class, using Base64 for the
 * encrypted text. decrypt reverses encrypt, and both return "" on any failure.
 */
package com.jay.sdk.hm.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 外置存储上游客账号记录的加解密
 */
public class AESUtil {
    /**
     * Its UTF-8 bytes must be 16, 24 or 32 long to form an AES key; otherwise init throws and both
     * methods return "".
     */
    private static final String KEY = "hm_sdk_quick_usr";
    private static final String MODE = "AES/ECB/PKCS5Padding";

    /**
     * A new Cipher is built on each call, so no cipher state is shared between calls.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(MODE);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return cipher;
    }

    public static String encrypt(String content) {
        try {
            // NO_WRAP keeps the output on one line, and decrypt must decode with the same flag. A
            // null content throws inside the try and also yields "".
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            HMLog.printStackTrace(e);
            return "";
        }
    }

    /**
     * 空的或读不出的记录返回 ""
     */
    public static String decrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            HMLog.printStackTrace(e);
            return "";
        }
    }
}
