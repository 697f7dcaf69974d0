/*
 * Checks account names and passwords against fixed patterns. Both methods return false for null
 * before matching, so callers need no null check.
 */
package com.jay.sdk.hm.utils;

import java.util.regex.Pattern;

/**
 * 账号、密码格式校验（规则见 name_hint、password_hint）
 */
public class Validator {
    //字母开头，6-20位字母、数字或下划线
    private static final Pattern USERNAME = Pattern.compile("^[a-zA-Z]\\w{5,19}$");
    //6-20位字母或数字
    private static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z0-9]{6,20}$");

    /**
     * "zhang01" passes: a letter, then six more word characters. "1bad" fails on its first
     * character.
     */
    public static boolean isUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
