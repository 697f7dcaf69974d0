/*
 * Instance fields default to 1, so a key missing from the reply leaves that feature shown.
 * SetNumberToStatic copies the argument's values into the static fields and ignores the receiver's
 * own values.
 */
package com.jay.sdk.hm.net.bean;

/**
 * 启动配置：quickreg 快速登录，pLogin 第三方登录，user_create 注册和找回密码；0 为隐藏
 */
public class StartShowActivityResult extends BaseResult {
    public int quickreg = 1;
    public int pLogin = 1;
    public int user_create = 1;

    public static int static_quickreg = 1;
    public static int static_pLogin = 1;
    public static int static_user_create = 1;

    public void SetNumberToStatic(StartShowActivityResult result) {
        static_quickreg = result.quickreg;
        static_pLogin = result.pLogin;
        static_user_create = result.user_create;
    }
}
