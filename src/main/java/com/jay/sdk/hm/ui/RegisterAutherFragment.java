/*
 * Real-name screen built by ProtocolModuleManager for "auther"; all of its behaviour comes from
 * OnlyAutherFragment.
 */
package com.jay.sdk.hm.ui;

import com.jay.sdk.hm.HmCallback;

/**
 * 实名认证界面（模块 "auther"）
 */
public class RegisterAutherFragment extends OnlyAutherFragment {
    public static HmCallback mCallback;

    public static RegisterAutherFragment newInstance() {
        return new RegisterAutherFragment();
    }
}
