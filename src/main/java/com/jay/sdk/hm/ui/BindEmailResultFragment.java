package com.jay.sdk.hm.ui;

import com.jay.sdk.hm.base.BaseFragment;

/**
 * 绑定邮箱结果页（返回键回到个人中心）
 */
public class BindEmailResultFragment extends BaseFragment {
}
