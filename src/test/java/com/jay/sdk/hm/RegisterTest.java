/*
 * Robolectric tests of registration and password retrieval started from the login screen. With
 * localEnviron 1 the register button shows RegisterAllFragment with real-name fields; with 2 it
 * shows RegisterFragment without them. fill types the fields and taps next. sent counts requests
 * to a path, so a local refusal shows as an unchanged count. Names come from System.nanoTime, so
 * repeated runs against the shared server do not reuse them.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.ui.ForgetPwdResultFragment;
import com.jay.sdk.hm.ui.ForgetPwdStep1Fragment;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.RegisterAllFragment;
import com.jay.sdk.hm.ui.RegisterFragment;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Test;

public class RegisterTest extends SdkTestSupport {
    static final String ID = "11010519491231002X";

    static String newName() {
        // The leading "u" makes the name start with a letter, as Validator's name pattern
        // requires.
        return "u" + Long.toString(System.nanoTime(), 36);
    }

    /**
     * Counts every request so far whose path equals this one exactly.
     */
    static int sent(String path) {
        return (int) SERVER.paths().stream().filter(path::equals).count();
    }

    static void fill(LoginActivity a, String name, String pwd, String realName, String id) {
        type(a, R.id.name, name);
        type(a, R.id.password, pwd);
        // A null realName skips the real-name fields, for the screen that lacks them.
        if (realName != null) {
            type(a, R.id.authentication_name, realName);
            type(a, R.id.authentication_number, id);
        }
        click(a, R.id.next);
    }

    private void assertRegistered(LoginActivity a, String name) {
        // Registering also logs in, so loginSuccess must carry the same token as registerSuccess.
        String token = event("registerSuccess:").substring("registerSuccess:".length());
        assertEquals("loginSuccess:" + token, event("loginSuccess"));
        assertTrue(a.isFinishing());
        assertEquals(name, UserStore.getAUserAccount(app));
        assertEquals(token, manager().getToken());
        assertEquals("abc123", SERVER.password(name));
    }

    @Test
    public void registerMainlandWithRealName() {
        LoginActivity a = openLogin();
        click(a, R.id.register);
        screen(a, RegisterAllFragment.class);
        String name = newName();
        fill(a, name, "abc123", "张三", ID);
        assertRegistered(a, name);
        assertEquals(ID, SERVER.lastParams("create/user").get("ID_card"));
    }

    @Test
    public void registerInternationalWithoutRealName() {
        // Environment 2 selects the screen without real-name fields; resetSdk sets it back to 1.
        Config.localEnviron = 2;
        LoginActivity a = openLogin();
        click(a, R.id.register);
        screen(a, RegisterFragment.class);
        String name = newName();
        fill(a, name, "abc123", null, null);
        assertRegistered(a, name);
        assertFalse(SERVER.lastParams("create/user").containsKey("realname"));
    }

    @Test
    public void registerChecksInputAndTakenName() {
        LoginActivity a = openLogin();
        click(a, R.id.register);
        screen(a, RegisterAllFragment.class);
        int before = sent("create/user");
        // Each fill breaks one rule in turn: a name starting with a digit, a two-character
        // password, an empty real name, then an empty ID. Each shows its message without sending
        // anything.
        fill(a, "1bad", "abc123", "张三", ID);
        assertEquals(a.getString(R.string.name_hint), text(a, R.id.error_name));
        fill(a, newName(), "ab", "张三", ID);
        assertEquals(a.getString(R.string.password_hint), text(a, R.id.error_password));
        fill(a, newName(), "abc123", "", ID);
        assertEquals("请输入正确的姓名", text(a, R.id.error_name));
        fill(a, newName(), "abc123", "张三", "");
        assertEquals("请输入正确的号码", text(a, R.id.error_confirm));
        settle();
        assertEquals(before, sent("create/user"));

        String taken = newName();
        SERVER.addAccount(taken, "abc123");
        // A name already on the server fails with error_21207, shown in both the event and the
        // name error field.
        fill(a, taken, "abc123", "张三", ID);
        assertEquals("registerFailed:" + a.getString(R.string.error_21207), event("registerFailed"));
        assertEquals(a.getString(R.string.error_21207), text(a, R.id.error_name));
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgottenPassword() {
        LoginActivity a = openLogin();
        click(a, R.id.forget_password);
        screen(a, ForgetPwdStep1Fragment.class);
        int before = sent("get/retrievePassword");
        // An empty account is refused locally, before any request.
        click(a, R.id.next);
        assertEquals(a.getString(R.string.account_null_error), text(a, R.id.error_tip));
        settle();
        assertEquals(before, sent("get/retrievePassword"));

        // An unknown name reaches the server and fails.
        type(a, R.id.account, newName());
        click(a, R.id.next);
        assertEquals("retrievePasswordFailed:" + a.getString(R.string.error_21009), event("retrievePasswordFailed"));
        assertEquals(a.getString(R.string.error_21009), text(a, R.id.error_tip));

        String name = newName();
        SERVER.addAccount(name, "abc123");
        type(a, R.id.account, name);
        click(a, R.id.next);
        screen(a, ForgetPwdResultFragment.class);
        assertTrue(events.contains("retrievePasswordSuccess"));
        assertEquals(name, SERVER.lastParams("get/retrievePassword").get("username"));
        // The request also carries the configured language as lang.
        assertEquals(Config.Language, SERVER.lastParams("get/retrievePassword").get("lang"));
        assertEquals(a.getString(R.string.mail_find_password), text(a, R.id.desc));
        // Confirming on the result screen returns to step one.
        click(a, R.id.sure_pasclose);
        screen(a, ForgetPwdStep1Fragment.class);
    }
}
