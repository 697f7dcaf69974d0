/*
 * Registration without real-name fields: the same flow as RegisterAllFragment, with
 * withoutRealName applied after the parent view is set up.
 */
package com.jay.sdk.hm.ui;

import android.os.Bundle;
import android.view.View;

/**
 * 注册（国际版），没有实名
 */
public class RegisterFragment extends RegisterAllFragment {

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        withoutRealName();
    }
}
