package com.jay.sdk.hm.ui;

import com.jay.sdk.hm.base.BaseFragment;

/**
 * 登录方式选择页（不响应返回键）
 */
public class LoginModeFragment extends BaseFragment {
}
