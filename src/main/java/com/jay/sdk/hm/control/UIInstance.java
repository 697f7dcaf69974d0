/*
 * Static references to the current LoginFragment and BindFragment, for code that must reach them
 * later.
 */
package com.jay.sdk.hm.control;

import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.LoginFragment;

/**
 * 第三方登录、绑定结果回来时要通知的界面
 */
public class UIInstance {
    public static LoginFragment loginFrag;
    public static BindFragment bindFrag;
}
