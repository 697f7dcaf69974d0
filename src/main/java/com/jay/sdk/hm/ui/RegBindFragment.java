/*
 * Full-account binding screen without real-name fields: it reuses the parent's screen and calls
 * withoutRealName once the parent has set up the view.
 */
package com.jay.sdk.hm.ui;

import android.os.Bundle;
import android.view.View;

import com.jay.sdk.hm.HmCallback;

/**
 * 绑定正式账号（国际版），没有实名
 */
public class RegBindFragment extends RegBindAllFragment {
    public static HmCallback mCallback;

    public static RegBindFragment newInstance() {
        return new RegBindFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        withoutRealName();
    }
}
