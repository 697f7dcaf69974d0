/*
 * Subclasses supply generateFragment, which builds the fragment shown for one module from a
 * Bundle.
 */
package com.jay.sdk.hm.protocol;

import android.os.Bundle;

import com.jay.sdk.hm.base.BaseFragment;

/**
 * 一个模块名对应的界面
 */
public abstract class BaseProtocolModule {
    public abstract BaseFragment generateFragment(Bundle bundle);
}
