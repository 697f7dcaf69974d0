/*
 * Static helpers: one logs whether a named function is running on the main thread, together with a
 * stack trace, and the other turns a string into a lowercase hex MD5 digest.
 */
package com.jay.sdk.hm.base;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 公共方法类
 */
public class PublicFunctionUtil {
	
	/**
     * 检查当前是否在主线程中
     */
    public static void CheckNowThread(String FuncName) {
        // The main thread logs at info level and any other thread at warn, each with the caller's
        // stack taken from a new Throwable.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            Log.i("Current Thread is Main Thread::::::", "Now Thread ::: " + Looper.getMainLooper().getThread());
            Log.i("Now Current Function Name:::::",FuncName);
            Log.i("Current Throwable", Log.getStackTraceString(new Throwable()));
        } else {
        	Log.w("Thread is Other Thread::::::", "Now Thread ::: " + Thread.currentThread());
            Log.w("Now Current Function Name:::::",FuncName);
            Log.w("Current Throwable", Log.getStackTraceString(new Throwable()));
        }
    }
    
	/**
	 * 计算MD5值，返回小写十六进制字符串
	 */
	public static String MD5Encrypt(String passWordStr) {
		String encryptPassWord = "";
		if (TextUtils.isEmpty(passWordStr)) {
			// Null or empty input returns "" without hashing.
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] result = digest.digest(passWordStr.getBytes());
			for (byte b : result) {
				// Masking maps the signed byte to 0..255, so byte -1 becomes 255 and prints "ff";
				// 10 prints "a" and is padded to "0a", so 16 digest bytes give 32 characters.
				int number = b & 0xff;
				String str = Integer.toHexString(number);
				if (str.length() == 1) {
					str = "0" + str;
				}
				encryptPassWord += str;
			}
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the empty string is returned.
			e.printStackTrace();
		}
		return encryptPassWord;
	}

}
