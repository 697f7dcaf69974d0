/*
 * Robolectric tests of the account login flows: name and password login, automatic login from
 * stored data, guest login with its stored record, and the login options the init config shows.
 * Each test drives LoginActivity through the SdkTestSupport helpers. It then checks the request
 * paths the server received, the callbacks recorded in events, and what UserStore holds. Request
 * paths are compared as slices counted from a size taken before the action, so requests sent while
 * opening are left out.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.LoginQuickFragment;
import com.jay.sdk.hm.utils.AESUtil;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Test;

import java.util.List;

public class AccountLoginTest extends SdkTestSupport {

    /** Opens the login again with what is stored and returns the paths after get/initConfig. */
    private List<String> reopen() {
        // Only the callbacks from this reopening are compared afterwards.
        events.clear();
        // The slice begins at from + 1, skipping the single request sent first on opening, so it
        // holds only the login requests.
        int from = SERVER.paths().size();
        manager().startLogin();
        LoginActivity a = started();
        waitForEvent("loginSuccess");
        // An empty container and a finishing activity show the login finished without showing any
        // screen.
        assertNull(top(a));
        assertTrue(a.isFinishing());
        List<String> paths = SERVER.paths();
        return paths.subList(from + 1, paths.size());
    }

    @Test
    public void accountLogin() {
        SERVER.addAccount("zhang01", "pass123");
        LoginActivity a = openLogin();
        // Empty fields must be refused locally, so this count must not grow.
        int sent = SERVER.paths().size();
        type(a, R.id.name, "");
        type(a, R.id.password, "pass123");
        click(a, R.id.login);
        assertEquals(app.getString(R.string.account_null_error), text(a, R.id.error));
        type(a, R.id.name, "zhang01");
        type(a, R.id.password, "");
        click(a, R.id.login);
        assertEquals(app.getString(R.string.password_null_error), text(a, R.id.error));
        // settle gives any request that went out time to reach the server before the count is
        // compared.
        settle();
        assertEquals(sent, SERVER.paths().size());

        // A wrong password reaches the server and fails. The same message goes to the listener and
        // to the error field, and the screen stays open.
        type(a, R.id.password, "wrong1");
        click(a, R.id.login);
        String error = app.getString(R.string.error_21009);
        assertEquals("loginFailed:" + error, event("loginFailed"));
        assertEquals(error, text(a, R.id.error));
        assertFalse(a.isFinishing());

        type(a, R.id.password, "pass123");
        click(a, R.id.login);
        String token = event("loginSuccess").substring("loginSuccess:".length());
        // Two get/login entries appear, the failed one and the successful one, followed by
        // get/userInfo.
        assertEquals(List.of("get/login", "get/login", "get/userInfo"), SERVER.paths().subList(sent, sent + 3));
        assertEquals(token, UserStore.getToken(app));
        assertEquals("zhang01", UserStore.getAUserAccount(app));
        assertEquals("pass123", UserStore.getAUserPwd(app));
        // Password login also stores a long refresh token, which autoLogin below relies on.
        assertFalse(UserStore.GetLongRefreshToken(app).isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void autoLogin() {
        SERVER.addAccount("zhang02", "pass123");
        login("zhang02", "pass123");
        waitForEvent("loginSuccess");
        // With a password and a refresh token stored, reopening only refreshes the token and
        // fetches user info. Exactly one callback follows: loginSuccess with the stored token.
        assertEquals(List.of("update/refreshToken", "get/userInfo"), reopen());
        assertEquals(List.of("loginSuccess:" + UserStore.getToken(app)), events);

        SERVER.revokeRefreshTokens();
        // Once refresh tokens are revoked, the refresh fails and the stored password is used for
        // get/login.
        assertEquals(List.of("update/refreshToken", "get/login", "get/userInfo"), reopen());

        // no password and no refresh token: the stored token alone
        UserStore.deleteAPwd(app);
        UserStore.SetLongRefreshToken(app, "");
        assertEquals(List.of("get/userInfo"), reopen());
    }

    @Test
    public void guestLogin() {
        LoginActivity a = openLogin();
        int sent = SERVER.paths().size();
        // First guest login: quickreg creates the account, which is then logged in and its info
        // fetched.
        click(a, R.id.login_quick);
        waitForEvent("loginSuccess");
        assertEquals(List.of("get/quickreg", "get/login", "get/userInfo"), SERVER.paths().subList(sent, sent + 3));
        assertTrue(event("quickRegisterSuccess").length() > "quickRegisterSuccess:".length());
        String guest = UserStore.getQuickUserAccount(app);
        // The stored guest password must equal the one the server holds for that account.
        assertEquals(SERVER.password(guest), UserStore.getQuickUserPwd(app));
        // Login type 1 marks a guest login; HmManagerTest shows 0 for an account login.
        assertEquals(1, UserStore.getLoginType(app));
        // The SD record is written asynchronously, so it is awaited before being decrypted. It
        // holds the account and password joined by a comma.
        waitFor(() -> !SDUtil.readDataFromSD().isEmpty());
        assertEquals(guest + "," + SERVER.password(guest), AESUtil.decrypt(SDUtil.readDataFromSD()));

        // a stored guest: its own screen, whose button logs it in
        manager().OutLogin();
        events.clear();
        a = openLogin();
        click(a, R.id.login_quick);
        screen(a, LoginQuickFragment.class);
        assertEquals(guest, text(a, R.id.account));
        click(a, R.id.login);
        String heard = event("loginSuccess");
        assertEquals("loginSuccess:" + UserStore.getToken(app), heard);

        // not the first guest: a new one is only shown
        manager().OutLogin();
        // The stored guest and its SD record are both removed, so the next tap registers a new
        // guest.
        manager().DeleteQuickUser();
        SDUtil.deleteDataFromSD();
        events.clear();
        a = openLogin();
        click(a, R.id.login_quick);
        screen(a, LoginQuickFragment.class);
        waitForEvent("quickRegisterSuccess");
        assertFalse(text(a, R.id.account).equals(guest));
        // No loginSuccess in events shows the new guest was registered but not logged in.
        assertFalse(events.stream().anyMatch(e -> e.startsWith("loginSuccess")));
    }

    @Test
    public void guestRecordAndRefusedGuest() {
        LoginActivity a = openLogin();
        click(a, R.id.login_quick);
        waitForEvent("loginSuccess");
        String guest = UserStore.getQuickUserAccount(app);
        // The SD record is needed later, after the stored guest has been cleared.
        waitFor(() -> !SDUtil.readDataFromSD().isEmpty());

        // refused while auto-logging in: no login, the screen with the name from the record
        SERVER.setGameAccountExists(guest, false);
        events.clear();
        manager().startLogin();
        a = started();
        screen(a, LoginFragment.class);
        assertEquals("当前临时账号已被绑定，请使用正式账号登录", toast());
        // The refusal clears both the stored guest account and the token.
        assertEquals("", UserStore.getQuickUserAccount(app));
        assertEquals("", UserStore.getToken(app));
        assertEquals(guest, text(a, R.id.name));

        // the record alone gives the guest screen; a refused guest goes back to the login screen
        click(a, R.id.login_quick);
        screen(a, LoginQuickFragment.class);
        // UserStore no longer holds the guest, so this name can only have come from the SD record.
        assertEquals(guest, text(a, R.id.account));
        click(a, R.id.login);
        screen(a, LoginFragment.class);
        assertEquals(app.getString(R.string.bindsuccess_to_hmaccount), toast());
        assertEquals("", UserStore.getToken(app));
        // Neither refusal reports anything to the listener.
        assertTrue(events.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void startupConfig() {
        // Each row holds the quick-login, third-party-login and register flags, with one switched
        // off at a time. Each group of views must be shown exactly when its flag is 1.
        for (int[] c : new int[][]{{0, 1, 1}, {1, 0, 1}, {1, 1, 0}}) {
            SERVER.setInitConfig(c[0], c[1], c[2]);
            LoginActivity a = openLogin();
            assertEquals(c[0] == 1, shown(a, R.id.login_quick) && shown(a, R.id.underline));
            assertEquals(c[1] == 1, shown(a, R.id.login_qq) && shown(a, R.id.login_weixin) && shown(a, R.id.other_login));
            assertEquals(c[2] == 1, shown(a, R.id.register) && shown(a, R.id.forget_password));
        }
        // Even when the init config fails, openLogin must still reach LoginFragment.
        SERVER.failInitConfig(true);
        openLogin();
    }

    private static boolean shown(LoginActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
