/*
 * Holds one shared FragmentManager in a public static field.
 */
package com.jay.sdk.hm.protocol;

import android.support.v4.app.FragmentManager;

/**
 * LoginActivity 当前的 FragmentManager
 */
public class ShowFragmentModule {
    public static FragmentManager fragmentManager;
}
