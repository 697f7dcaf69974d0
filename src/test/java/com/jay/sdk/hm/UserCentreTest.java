/*
 * Covers the personal centre, password change, account switch and account binding. A user first
 * logs in as a formal account through the login screen, as a guest through quick login, or through
 * a played provider answer. manager().userInfo or userBind then opens LoginActivity on an expected
 * fragment. Results are read from the test server's recorded requests and parameters, emitted
 * events, toasts and UserStore. Several helpers come from RegisterTest (newName, fill, sent, ID),
 * and some tests set Config.localEnviron to 2 to reach the Google and Facebook buttons.
 */
package com.jay.sdk.hm;

import static com.jay.sdk.hm.RegisterTest.ID;
import static com.jay.sdk.hm.RegisterTest.fill;
import static com.jay.sdk.hm.RegisterTest.newName;
import static com.jay.sdk.hm.RegisterTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.linkSDK.WeixinLinkSDK;
import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.ChangePwdFragment;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.RegBindAllFragment;
import com.jay.sdk.hm.ui.RegBindFragment;
import com.jay.sdk.hm.ui.UserInfoFragment;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;

public class UserCentreTest extends SdkTestSupport {

    /** Logs a formal account in through the login screen (after clearing a stored login). */
    private String loginAccount() {
        // A fresh name for each call keeps accounts from different tests, or from repeated calls
        // in one test, apart on the shared server.
        String name = newName();
        SERVER.addAccount(name, "abc123");
        // Logging out first makes the login screen ask for a name and password instead of reusing
        // a stored session.
        manager().OutLogin();
        LoginActivity a = login(name, "abc123");
        waitFor(a::isFinishing);
        return name;
    }

    private LoginActivity open(Runnable call, Class<? extends Fragment> type) {
        // Events are cleared before the call, so later waits match only events from this opening.
        events.clear();
        call.run();
        LoginActivity a = started();
        screen(a, type);
        return a;
    }

    /** Plays the provider: its answer reaches the screen's onActivityResult. */
    private static void answer(LoginActivity a, int requestCode, Intent data) {
        // The result always arrives as RESULT_OK on the fragment now on top, so this helper plays
        // only successful provider answers.
        top(a).onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    private void assertNextLoginIs(String name) {
        events.clear();
        manager().startLogin();
        // The method reference evaluates started() once, here, so the wait is on the very activity
        // that startLogin opened.
        waitFor(started()::isFinishing);
        waitForEvent("loginSuccess");
        // The quotes around the name make the match exact: "\"username\":\"u1\"" is not found in
        // user info for u10.
        assertTrue(manager().getUserInfo().contains("\"username\":\"" + name + "\""));
    }

    @Test
    public void personalCentreShowsAccountDirectly() {
        String name = loginAccount();
        // Logins and refreshes are counted before the centre opens; the equal count after settle()
        // shows the centre displays the account without logging in again.
        int logins = sent("get/login") + sent("update/refreshToken");
        LoginActivity a = open(manager()::userInfo, UserInfoFragment.class);
        assertEquals(name, text(a, R.id.account));
        settle();
        assertEquals(logins, sent("get/login") + sent("update/refreshToken"));
        assertFalse(a.isFinishing());

        // a QQ session after that account logged out is named as its welcome toast names it
        manager().OutLogin();
        LoginActivity l = openLogin();
        click(l, R.id.login_qq);
        // The access token, which is sent as ptoken, is made unique with newName().
        answer(l, Tencent.REQUEST_LOGIN, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"access_token\":\"" + newName() + "\",\"expires_in\":\"7776000\",\"openid\":\"qq\"}"));
        waitForEvent("loginSuccess");
        // The centre names a QQ session by the same display name its welcome toast uses.
        assertEquals("QQ登录", text(open(manager()::userInfo, UserInfoFragment.class), R.id.account));
    }

    @Test
    public void changePassword() {
        String name = loginAccount();
        LoginActivity a = open(manager()::userInfo, UserInfoFragment.class);
        click(a, R.id.change_password);
        screen(a, ChangePwdFragment.class);
        int before = sent("update/user");
        // A too-short old password and a mismatched confirmation are both stopped on the screen,
        // so update/user must not be sent.
        changePwd(a, "ab", "abc456", "abc456");
        assertEquals(a.getString(R.string.password_hint), text(a, R.id.error_password));
        changePwd(a, "abc123", "abc456", "abc789");
        assertEquals(a.getString(R.string.password_different), text(a, R.id.error_confirm_pwd));
        settle();
        assertEquals(before, sent("update/user"));

        changePwd(a, "wrong12", "abc456", "abc456");
        // A wrong old password passes the local checks but is refused by the server with error
        // 21009, which arrives both as modifyPasswordFailed with its message and as a toast.
        assertEquals("modifyPasswordFailed:" + a.getString(R.string.error_21009), event("modifyPasswordFailed"));
        assertEquals(a.getString(R.string.error_21009), toast());
        changePwd(a, "abc123", "abc456", "abc456");
        waitForEvent("modifyPasswordSuccess");
        screen(a, UserInfoFragment.class);
        // Success returns to the centre and keeps the new password in the store.
        assertEquals("abc456", UserStore.getAUserPwd(app));

        manager().OutLogin();
        LoginActivity l = openLogin();
        // After logging out, the login screen is pre-filled with the account's name; the old
        // password then fails and the new one succeeds, which shows that the server really changed
        // it.
        assertEquals(name, text(l, R.id.name));
        type(l, R.id.password, "abc123");
        click(l, R.id.login);
        waitForEvent("loginFailed");
        type(l, R.id.password, "abc456");
        click(l, R.id.login);
        waitForEvent("loginSuccess");
    }

    private static void changePwd(LoginActivity a, String old, String pwd, String confirm) {
        type(a, R.id.old_password, old);
        type(a, R.id.new_password, pwd);
        type(a, R.id.confirm_password, confirm);
        click(a, R.id.confirm);
    }

    @Test
    public void switchAccountClearsLoginAndShowsLoginScreen() {
        loginAccount();
        // The token is read before switching, because switching clears it and the switch event
        // must carry the old one.
        String token = manager().getToken();
        LoginActivity a = open(manager()::userInfo, UserInfoFragment.class);
        click(a, R.id.switch_account);
        assertEquals("switchUserAccount:" + token, event("switchUserAccount"));
        screen(a, LoginFragment.class);
        assertEquals("", manager().getToken());
        assertEquals("", UserStore.getAUserPwd(app));
        assertEquals("", manager().getUserInfo());
    }

    @Test
    public void guestBindsFormalAccount() {
        click(openLogin(), R.id.login_quick);
        waitForEvent("loginSuccess");
        // A guest login is also written to external storage; it must be there before binding and
        // gone after binding.
        waitFor(() -> !SDUtil.readDataFromSD().isEmpty());
        LoginActivity a = open(manager()::userBind, BindFragment.class);
        click(a, R.id.bind_account);
        screen(a, RegBindAllFragment.class);
        String name = newName();
        fill(a, name, "abc123", "张三", ID);
        // The bind event and the following loginSuccess carry the same token, so binding logs the
        // user in as the new formal account.
        String token = event("bindAccountSuccess:").substring("bindAccountSuccess:".length());
        assertEquals("loginSuccess:" + token, event("loginSuccess"));
        assertTrue(a.isFinishing());
        // After binding, the login type is 0 and the stored quick account is cleared.
        assertEquals(0, manager().getLoginType());
        assertEquals("", UserStore.getQuickUserAccount(app));
        waitFor(() -> SDUtil.readDataFromSD().isEmpty());
        // The guest bind sends the ID number under the key ID_card, and the server keeps the
        // chosen password for the new name.
        assertEquals(ID, SERVER.lastParams("update/bindaccount").get("ID_card"));
        assertEquals("abc123", SERVER.password(name));
        assertNextLoginIs(name);
    }

    @Test
    public void thirdPartyUserBindsFormalAccountWithoutRealName() {
        Config.localEnviron = 2;
        LoginActivity l = openLogin();
        click(l, R.id.google_signIn_bt);
        answer(l, LoginFragment.REQUEST_CODE_GOOGLE_PLUS, new Intent().putExtra(Auth.EXTRA_ID_TOKEN, newName()));
        waitForEvent("loginSuccess");
        LoginActivity a = open(manager()::userBind, BindFragment.class);
        click(a, R.id.bind_account);
        // A third-party user reaches RegBindFragment, not the RegBindAllFragment shown to guests,
        // so fill gets null for the real name and the ID.
        screen(a, RegBindFragment.class);
        String name = newName();
        fill(a, name, "abc123", null, null);
        waitForEvent("bindAccountSuccess");
        waitForEvent("loginSuccess");
        assertEquals(0, manager().getLoginType());
        assertEquals(name, SERVER.lastParams("create/pBindHmAccount").get("username"));
        // The third-party bind goes to create/pBindHmAccount and sends no realname key at all.
        assertFalse(SERVER.lastParams("create/pBindHmAccount").containsKey("realname"));
        assertNextLoginIs(name);
    }

    @Test
    public void bindFormalAccountNeedsGuestOrThirdPartyLogin() {
        // Both bind endpoints are counted together, since neither refused attempt below may send
        // to either of them.
        int before = sent("update/bindaccount") + sent("create/pBindHmAccount");
        LoginActivity a = open(manager()::userBind, BindFragment.class);
        click(a, R.id.bind_account);
        screen(a, RegBindAllFragment.class);
        fill(a, newName(), "abc123", "张三", ID);
        // With no guest or third-party login, the bind is refused locally with
        // now_no_login_account.
        assertEquals(a.getString(R.string.now_no_login_account), toast());

        loginAccount();
        a = open(manager()::userBind, BindFragment.class);
        click(a, R.id.bind_account);
        screen(a, RegBindAllFragment.class);
        fill(a, newName(), "abc123", "张三", ID);
        // A formal account already logged in is refused with nowlogin_hmaccount.
        assertEquals(a.getString(R.string.nowlogin_hmaccount), toast());
        settle();
        assertEquals(before, sent("update/bindaccount") + sent("create/pBindHmAccount"));
    }

    @Test
    public void guestBindsQQAndWeChat() {
        click(openLogin(), R.id.login_quick);
        waitForEvent("loginSuccess");
        LoginActivity a = open(manager()::userBind, BindFragment.class);
        // A guest starts unbound; a QQ answer on the bind screen goes to create/pBindAccount and
        // sets the bind state.
        assertFalse(manager().isBindState());
        click(a, R.id.login_qq);
        String qq = newName();
        answer(a, Tencent.REQUEST_LOGIN, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"access_token\":\"" + qq + "\",\"expires_in\":\"7776000\",\"openid\":\"o" + qq + "\"}"));
        waitForEvent("bindAccountSuccess");
        assertEquals(qq, SERVER.lastParams("create/pBindAccount").get("ptoken"));
        assertEquals(Config.QQ, SERVER.lastParams("create/pBindAccount").get("ptype"));
        assertTrue(manager().isBindState());

        // Clearing events keeps the QQ bind's bindAccountSuccess from satisfying the WeChat wait
        // below.
        events.clear();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(a, R.id.login_weixin);
        // Clicking WeChat on the bind screen sets WeixinLinkSDK.BindReg to the bind fragment's
        // value.
        assertEquals(BindFragment.BindReg, WeixinLinkSDK.BindReg);
        // the host's WXEntryActivity answers the bind
        UserStore.updataWeiChartBind("wx" + qq, app);
        // UIInstance.bindFrag is reached statically here, so the stored WeChat value is processed
        // by the bind screen still on show.
        UIInstance.bindFrag.oBindOrBindO();
        waitForEvent("bindAccountSuccess");
        assertEquals("wx" + qq, SERVER.lastParams("create/pBindAccount").get("ptoken"));
        assertEquals(Config.WECHAT, SERVER.lastParams("create/pBindAccount").get("ptype"));
    }

    @Test
    public void accountBindsGoogleAndFacebook() {
        Config.localEnviron = 2;
        loginAccount();
        LoginActivity a = open(manager()::userBind, BindFragment.class);
        String google = newName();
        click(a, R.id.google_signIn_bt);
        answer(a, LoginFragment.REQUEST_CODE_GOOGLE_PLUS, new Intent().putExtra(Auth.EXTRA_ID_TOKEN, google));
        waitForEvent("bindAccountSuccess");
        // For a formal account, third-party binds go to create/tBindHmAccount, whereas a guest's
        // go to create/pBindAccount.
        assertEquals(Config.GOOGLE, SERVER.lastParams("create/tBindHmAccount").get("ptype"));
        assertTrue(manager().isBindState());

        // Cleared again so that the Facebook bind needs its own success event.
        events.clear();
        click(a, R.id.faceBook_login_bt);
        answer(a, LoginManager.REQUEST_CODE, new Intent().putExtra(LoginManager.EXTRA_TOKEN, newName()));
        waitForEvent("bindAccountSuccess");
        assertEquals(Config.FACEBOOK, SERVER.lastParams("create/tBindHmAccount").get("ptype"));

        // the same Google account cannot go to a second account
        loginAccount();
        a = open(manager()::userBind, BindFragment.class);
        click(a, R.id.google_signIn_bt);
        answer(a, LoginFragment.REQUEST_CODE_GOOGLE_PLUS, new Intent().putExtra(Auth.EXTRA_ID_TOKEN, google));
        assertEquals("bindAccountFailed:" + a.getString(R.string.error_21011), event("bindAccountFailed"));
        assertFalse(manager().isBindState());
    }
}
