/*
 * Builds a long toast pinned to the top centre, 100 pixels down; the caller must still call
 * show().
 */
package com.jay.sdk.hm.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 登录欢迎提示（7.0以下且 Config.IsToast 时使用），显示在屏幕上方
 */
public class LoginToast {

    public static Toast MakeText(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        return toast;
    }
}
