/*
 * Mutable static fields shared between third-party login steps; loginOther, for example, reads
 * WXToken and WXopenID from here.
 */
package com.jay.sdk.hm.constant;

/**
 * 第三方登录过程中的临时数据
 */
public class SdkBase {
    public static String WXToken = "";
    public static String WXopenID = "";
    public static String WEReToken = "";
    public static String QQToken = "";
    public static String bind_status = "";
    public static boolean isWXRefSuc = true;
}
