/*
 * Singleton toast helper that keeps the last toast and cancels it before showing a new one, so a
 * new message replaces the current one instead of queuing behind it.
 */
package com.jay.sdk.hm.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具，新提示替换正在显示的提示
 */
public class ToastUtil {
    private static ToastUtil instance;
    private Context context;
    private Toast toast;

    public static ToastUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil();
        }
        // Refreshed on every getInstance and reduced to the application context, so the singleton
        // does not hold on to an Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * The resource overloads resolve text through the context set by the latest getInstance call;
     * the default duration is short.
     */
    public void showToast(int resId) {
        showToast(context.getString(resId), Toast.LENGTH_SHORT);
    }

    public void showToast(int resId, int duration) {
        showToast(context.getString(resId), duration);
    }

    public void showToast(String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, duration);
        toast.show();
    }
}
