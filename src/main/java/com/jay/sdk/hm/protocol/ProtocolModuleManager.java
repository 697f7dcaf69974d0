/*
 * Maps a module name to a BaseProtocolModule whose generateFragment builds that module's screen.
 * getModule checks the name against the five known names and returns null for null or any other
 * name. The returned module leaves fragment creation to create, so each generateFragment call
 * builds a new fragment.
 */
package com.jay.sdk.hm.protocol;

import android.os.Bundle;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.LoginPhoneFragment;
import com.jay.sdk.hm.ui.RegisterAutherFragment;
import com.jay.sdk.hm.ui.UserInfoFragment;

/**
 * 模块名（HmManager.showUI 的 "module"）到界面的对应
 */
public class ProtocolModuleManager {
    private static ProtocolModuleManager instance;

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one.
     */
    public static ProtocolModuleManager getInstance() {
        if (instance == null) {
            instance = new ProtocolModuleManager();
        }
        return instance;
    }

    /**
     * 未知模块返回 null
     */
    public BaseProtocolModule getModule(final String name) {
        if (name == null) {
            return null;
        }
        switch (name) {
            case "login":
            case "phone":
            case "info":
            case "binding":
            case "auther":
                // The anonymous module captures name, which is why the parameter is declared
                // final.
                return new BaseProtocolModule() {
                    @Override
                    public BaseFragment generateFragment(Bundle bundle) {
                        return create(name);
                    }
                };
            default:
                return null;
        }
    }

    private BaseFragment create(String name) {
        switch (name) {
            case "login":
                return LoginFragment.newInstance();
            case "phone":
                return LoginPhoneFragment.newInstance();
            case "info":
                return UserInfoFragment.newInstance();
            case "binding":
                return BindFragment.newInstance();
            // Reached only for "auther", since getModule hands out modules just for the five
            // listed names.
            default:
                return RegisterAutherFragment.newInstance();
        }
    }
}
