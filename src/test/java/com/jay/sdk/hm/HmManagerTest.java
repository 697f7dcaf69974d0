/*
 * Robolectric tests of the public HmManager calls and of how callbacks reach the game's listener.
 * accountCalls walks one instance through an account login and logout, a QQ login whose answer the
 * test injects, a guest login, guest deletion and the log switch. listeners calls every
 * IHmCallBack method through HmManager.s_callback. It then checks which setters replace an
 * existing listener and which keep it.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.LoginPhoneFragment;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.UserStore;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HmManagerTest extends SdkTestSupport {

    @Test
    public void accountCalls() {
        HmManager hm = manager();
        // Nothing is logged in yet, so there is no user info.
        assertFalse(hm.userInfoAc());
        SERVER.addAccount("li0001", "pw1234");
        login("li0001", "pw1234");
        String token = event("loginSuccess");
        assertEquals("loginSuccess:" + hm.getToken(), token);
        assertTrue(hm.getUserInfo().contains("\"username\":\"li0001\""));
        assertTrue(hm.userInfoAc());
        // Login type 0 is an account login; 1 is a guest and 2 is QQ below.
        assertEquals(0, hm.getLoginType());
        assertFalse(hm.isBindState() || hm.isAutherVerifica());
        // Logout empties the token, user info and stored password and sets the login type to -1.
        // It also starts an activity showing the phone login screen.
        hm.OutLogin(null);
        assertEquals("", hm.getToken() + hm.getUserInfo() + UserStore.getAUserPwd(app));
        assertEquals(-1, hm.getLoginType());
        screen(started(), LoginPhoneFragment.class);

        // QQ: the test plays QQ's answer
        events.clear();
        LoginActivity a = openLogin();
        click(a, R.id.login_qq);
        // QQ login is started for a result. The test answers it with a response carrying a token
        // and an open id.
        ShadowActivity.IntentForResult qq = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(qq.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"access_token\":\"qq-token-1\",\"expires_in\":\"7776000\",\"openid\":\"qq-open-1\"}"));
        String heard = event("loginSuccess");
        assertEquals("loginSuccess:" + hm.getToken(), heard);
        assertEquals(2, hm.getLoginType());
        // A QQ login counts as verified but not bound.
        assertTrue(hm.isAutherVerifica());
        assertFalse(hm.isBindState());
        hm.OutLogin();
        // OutLogin without arguments also clears the stored QQ login and access token.
        assertEquals("", hm.getToken() + UserStore.getQQLogin(app) + UserStore.getQQAccessToken(app));

        events.clear();
        a = openLogin();
        click(a, R.id.login_quick);
        waitForEvent("loginSuccess");
        assertEquals(1, hm.getLoginType());
        assertFalse(hm.isAutherVerifica());
        hm.DeleteQuickUser();
        assertEquals("", UserStore.getQuickUserAccount(app) + UserStore.getQuickUserPwd(app));

        hm.enableLog(true);
        assertTrue(HMLog.logFlag);
        hm.enableLog(false);
        assertFalse(HMLog.logFlag);
    }

    @Test
    public void listeners() throws Exception {
        // every IHmCallBack method reaches the game's listener under its own name
        List<String> expected = new ArrayList<>();
        events.clear();
        // Both lists follow the getMethods order. A method with a parameter is called with "x", so
        // its event ends in ":x".
        for (Method m : IHmCallBack.class.getMethods()) {
            m.invoke(HmManager.s_callback, m.getParameterCount() == 0 ? null : new Object[]{"x"});
            expected.add(m.getName() + (m.getParameterCount() == 0 ? "" : ":x"));
        }
        assertEquals(expected, events);

        // the _Sync forms keep a listener already set
        HmCallback set = HmManager.s_callback;
        List<String> heard = new ArrayList<>();
        manager().setLisnerStatic_Sync(uid -> heard.add("ones:" + uid));
        // The full-interface overload also leaves the existing s_callback in place.
        manager().setLisnerStatic_Sync((IHmCallBack) new HmCallback() { });
        assertSame(set, HmManager.s_callback);

        // After setListener, the next login's token reaches this new callback.
        manager().setListener(new HmCallback() {
            @Override
            public void loginSuccess(String uid) {
                heard.add("listener:" + uid);
            }
        });
        SERVER.addAccount("li0002", "pw1234");
        login("li0002", "pw1234");
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("listener:" + UserStore.getToken(app)), heard);

        // only loginSuccess goes to an IHmCallBackOnes; startLogin auto-logs in and reports to it
        manager().setLisnerStatic(uid -> heard.add("ones:" + uid));
        // loginFailed must not reach the IHmCallBackOnes. heard reaches size 2 only through the
        // auto-login's loginSuccess.
        HmManager.s_callback.loginFailed("x");
        manager().startLogin();
        started();
        waitFor(() -> heard.size() == 2);
        assertEquals("ones:" + UserStore.getToken(app), heard.get(1));

        // With no listener set, the first _Sync call installs one and the second keeps it, so
        // loginSuccess reaches the first.
        HmManager.s_callback = null;
        manager().setLisnerStatic_Sync(uid -> heard.add("sync:" + uid));
        manager().setLisnerStatic_Sync((IHmCallBack) new HmCallback() { });
        HmManager.s_callback.loginSuccess("t1");
        assertEquals("sync:t1", heard.get(2));
    }
}
