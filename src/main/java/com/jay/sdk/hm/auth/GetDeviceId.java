/*
 * Returns the system ANDROID_ID when it is non-empty. Otherwise it returns a random UUID, created
 * on the first such call and kept in the hm_device preferences, so later calls return the same
 * value.
 */
package com.jay.sdk.hm.auth;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：ANDROID_ID，取不到时用首次生成并保存的随机标识
 */
public class GetDeviceId {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = context.getSharedPreferences("hm_device", Context.MODE_PRIVATE).getString("id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // commit writes synchronously, so the new id is on disk before it is returned.
                context.getSharedPreferences("hm_device", Context.MODE_PRIVATE).edit().putString("id", id).commit();
            }
        }
        return id;
    }
}
