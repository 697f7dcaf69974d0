/*
 * Logging gate: both methods write under one tag only while the public logFlag is true, and it is
 * false by default.
 */
package com.jay.sdk.hm.utils;

import android.util.Log;

/**
 * SDK日志，logFlag 为 false 时不输出
 */
public class HMLog {
    private static final String TAG = "HMSDK";
    public static boolean logFlag = false;

    public static void i(String msg) {
        if (logFlag) {
            Log.i(TAG, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (logFlag) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
