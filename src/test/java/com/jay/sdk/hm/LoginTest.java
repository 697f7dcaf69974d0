/*
 * Checks that startLogin with nothing stored opens LoginActivity in module "login" showing
 * LoginFragment, and that get/initConfig was requested.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginFragment;

import org.junit.Test;

public class LoginTest extends SdkTestSupport {

    @Test
    public void startLoginOpensLoginScreen() {
        manager().startLogin();
        LoginActivity activity = started();
        screen(activity, LoginFragment.class);
        assertEquals("login", activity.getIntent().getStringExtra("module"));
        assertTrue(SERVER.paths().contains("get/initConfig"));
    }
}
