/*
 * Robolectric tests of the real-name verification screen reached after login. loginThenAuther logs
 * in, then destroys the login activity. It builds the activity that closing started, which carries
 * module "auther" and shows RegisterAutherFragment. verify fills the name and ID fields and
 * submits. The tests check the verification events, the ID sent to update/dentityVerification, and
 * that nothing further is started after the screen closes.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.OnlyAutherFragment;
import com.jay.sdk.hm.ui.RegisterAutherFragment;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AutherTest extends SdkTestSupport {
    private static final String ID = "11010519491231002X";

    /** Logs in on the login screen; closing it opens the real-name screen, which is returned. */
    private LoginActivity loginThenAuther(String name) {
        SERVER.addAccount(name, "abc12345");
        login(name, "abc12345");
        waitForEvent("loginSuccess");
        // Running pause, stop and destroy takes the closing path, so the next started intent is
        // the real-name one.
        controller.pause().stop().destroy();
        LoginActivity auther = started();
        assertEquals("auther", auther.getIntent().getStringExtra("module"));
        screen(auther, RegisterAutherFragment.class);
        return auther;
    }

    private void verify(LoginActivity activity, String id) {
        type(activity, R.id.authentication_name, "张三");
        type(activity, R.id.authentication_number, id);
        click(activity, R.id.log_reg);
    }

    @Test
    public void verifiedAfterLogin() {
        LoginActivity auther = loginThenAuther("auther01");
        verify(auther, ID);
        waitForEvent("autherVerificaSuccess");
        assertTrue(auther.isFinishing());
        // The server must receive the typed ID unchanged under ID_card.
        assertEquals(ID, SERVER.lastParams("update/dentityVerification").get("ID_card"));
        controller.pause().stop().destroy();
        // After a successful verification, destroying the activity starts nothing more.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The flag is still false here. It turns true only after a later login fetches the user
        // again.
        assertFalse(manager().isAutherVerifica());
        events.clear();
        manager().startLogin();
        started();
        waitForEvent("loginSuccess");
        assertTrue(manager().isAutherVerifica());
    }

    @Test
    public void rejectedThenClosed() {
        LoginActivity auther = loginThenAuther("auther02");
        // The first fragment instance is kept, to prove that a rejection pushes a new one.
        OnlyAutherFragment first = screen(auther, OnlyAutherFragment.class);
        int screens = auther.getSupportFragmentManager().getBackStackEntryCount();
        // This ID differs from ID only in its last character, and the server rejects it.
        verify(auther, "110105194912310021");
        waitForEvent("autherVerificaFailed");
        assertEquals("验证不通过重新验证", toast());
        assertNotEquals(first, screen(auther, OnlyAutherFragment.class));
        // A rejection adds exactly one back-stack entry and leaves the activity open.
        assertEquals(screens + 1, auther.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(auther.isFinishing());

        // the real name is checked when the field is left: two characters pass, one is refused
        ShadowToast.reset();
        View name = auther.findViewById(R.id.authentication_name);
        type(auther, R.id.authentication_name, "张三");
        // The focus listener is called directly to act as leaving the field.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertNull(toast());
        type(auther, R.id.authentication_name, "张");
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertEquals("请输入正确的姓名", toast());

        click(auther, R.id.close);
        assertTrue(auther.isFinishing());
        // Closing stores 99009 in UserStore, and this pins that value.
        assertEquals(99009, UserStore.GetAutherOpenTegar(app));
        controller.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void verifiedThroughRegisteredListener() {
        loginThenAuther("auther03");
        events.clear();
        // authentica() opens the real-name activity again. The recording listener from resetSdk
        // still receives the result.
        manager().authentica();
        LoginActivity auther = started();
        screen(auther, RegisterAutherFragment.class);
        verify(auther, ID);
        waitForEvent("autherVerificaSuccess");
        assertTrue(auther.isFinishing());
    }
}
