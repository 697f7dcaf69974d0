/*
 * Drives the SDK's login screen through QQ, Google, Facebook and WeChat sign-in, and checks what
 * each one leaves behind: requests recorded by the test server, stored UserStore values, toasts
 * and whether the screen closed. Most tests click a provider button, read the Intent the
 * provider's SDK was asked to start, and then hand the screen a crafted result.
 * loggedInThroughPLogin checks a successful first login by tying the loginSuccess token to the
 * get/pLogin and get/userInfo requests. Request counts go through pathsSince, which keeps only
 * paths recorded after a size taken beforehand. Tests that set Config.localEnviron to 2 see the
 * Google and Facebook buttons instead of QQ and WeChat.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.jay.sdk.hm.base.BaseActivity;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.utils.UserStore;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Third-party login (issue 8): the provider's answer is played by calling the screen's onActivityResult. */
public class ThirdPartyLoginTest extends SdkTestSupport {

    /** Clicks the button and returns the action of the sign-in request the provider's SDK started. */
    private static String request(Activity activity, int button) {
        click(activity, button);
        // Takes the next Intent this activity started for result, so each click should be matched
        // by exactly one call here; its action shows which provider's SDK the button reached.
        return shadowOf(activity).getNextStartedActivityForResult().intent.getAction();
    }

    private static Intent answer(String key, String value) {
        // The result Intent has no action and carries a single string extra, which is the shape
        // the provider's SDK reads back in onActivityResult.
        return new Intent().putExtra(key, value);
    }

    /** Waits for loginSuccess; checks get/pLogin got the provider's token and the welcome toast. */
    private void loggedInThroughPLogin(Activity activity, String ptype, String ptoken, String account) {
        // The event text is the prefix followed by the SDK's token, so "loginSuccess:abc" yields
        // "abc"; that token is then compared with the userInfo request and the stored value.
        String token = event("loginSuccess:").substring("loginSuccess:".length());
        // The provider's token must reach the server unchanged as ptoken, together with the
        // provider's type constant as ptype.
        Map<String, String> pLogin = SERVER.lastParams("get/pLogin");
        assertEquals(ptype, pLogin.get("ptype"));
        assertEquals(ptoken, pLogin.get("ptoken"));
        assertEquals(token, SERVER.lastParams("get/userInfo").get("access_token"));
        assertEquals(token, UserStore.getToken(app));
        // For third-party logins the welcome toast names a fixed display name such as "QQ登录", not
        // the provider's user id.
        assertEquals(account + " 欢迎登录", toast());
        assertTrue(activity.isFinishing());
    }

    private void qqLogin() {
        LoginFragment login = screen(openLogin(), LoginFragment.class);
        Activity activity = login.getActivity();
        assertEquals(Tencent.ACTION_LOGIN, request(activity, R.id.login_qq));
        // The QQ login marker is already stored once the request has started, before any answer
        // comes back.
        assertEquals("login", UserStore.getQQLogin(app));
        // The answer carries access_token, expires_in and openid; only access_token is expected to
        // reach the server, as ptoken.
        login.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, answer(Tencent.EXTRA_RESPONSE,
                "{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"openid\":\"qq-openid\"}"));
        loggedInThroughPLogin(activity, Config.QQ, "qq-token", "QQ登录");
    }

    private static List<String> pathsSince(int before) {
        // Example: with before at 3 and five paths recorded, this returns the last two.
        return SERVER.paths().subList(before, SERVER.paths().size());
    }

    /** The requests that one opening of the login screen sends. */
    private List<String> pathsOfNextLogin() {
        int before = SERVER.paths().size();
        // Events are cleared first, so waitForEvent can only match this login's loginSuccess and
        // not one left over from an earlier login.
        events.clear();
        manager().startLogin();
        started();
        waitForEvent("loginSuccess");
        return pathsSince(before);
    }

    @Test
    public void qqLogin_answerMissingAKeyStoresNothing() {
        LoginFragment login = screen(openLogin(), LoginFragment.class);
        int before = SERVER.paths().size();
        request(login.getActivity(), R.id.login_qq);
        // The JSON lacks openid. The screen must then store no QQ token, send no request and leave
        // no loading dialog showing.
        login.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK,
                answer(Tencent.EXTRA_RESPONSE, "{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}"));
        settle();
        assertEquals("", UserStore.getQQAccessToken(app));
        assertTrue(pathsSince(before).isEmpty());
        assertFalse(((BaseActivity) login.getActivity()).isLoadingDialogShowing());
    }

    @Test
    public void qqLoginThenReopenLogsInByRefreshTokenOrAgainByQq() {
        qqLogin();
        // Reopening after a QQ login needs no provider: the stored session is renewed with
        // update/refreshToken and no get/pLogin is sent.
        assertEquals(Arrays.asList("get/initConfig", "update/refreshToken", "get/userInfo"), pathsOfNextLogin());
        SERVER.revokeRefreshTokens();
        // Once refresh tokens are revoked, the SDK falls back to get/pLogin with the stored QQ
        // token, still without showing a screen that needs input.
        assertEquals(Arrays.asList("get/initConfig", "update/refreshToken", "get/pLogin", "get/userInfo"),
                pathsOfNextLogin());
        assertEquals("qq-token", SERVER.lastParams("get/pLogin").get("ptoken"));
    }

    @Test
    public void googleLogin() {
        Config.localEnviron = 2;
        LoginFragment login = screen(openLogin(), LoginFragment.class);
        Activity activity = login.getActivity();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.google_signIn_bt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.faceBook_login_bt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.login_qq).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.login_weixin).getVisibility());
        assertEquals(Auth.ACTION_SIGN_IN, request(activity, R.id.google_signIn_bt));
        // a cancelled sign-in: its status in a toast, nothing stored
        login.onActivityResult(LoginFragment.REQUEST_CODE_GOOGLE_PLUS, Activity.RESULT_CANCELED, new Intent());
        assertTrue(toast().startsWith("failed"));
        assertEquals("", UserStore.getGoogleLogin(app));
        login.onActivityResult(LoginFragment.REQUEST_CODE_GOOGLE_PLUS, Activity.RESULT_OK,
                answer(Auth.EXTRA_ID_TOKEN, "google-id-token"));
        loggedInThroughPLogin(activity, Config.GOOGLE, "google-id-token", "Google登录");
    }

    @Test
    public void facebookLogin_cancelWithNoTokenStoresNothing() {
        Config.localEnviron = 2;
        LoginFragment login = screen(openLogin(), LoginFragment.class);
        Activity activity = login.getActivity();
        int before = SERVER.paths().size();
        assertEquals(LoginManager.ACTION_LOGIN, request(activity, R.id.faceBook_login_bt));
        // An empty result counts as a cancel, so neither a stored login nor any server request may
        // follow it.
        login.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, new Intent());
        settle();
        assertEquals("", UserStore.getFaceBookLogin(app));
        assertTrue(pathsSince(before).isEmpty());
        login.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                answer(LoginManager.EXTRA_TOKEN, "fb-token"));
        loggedInThroughPLogin(activity, Config.FACEBOOK, "fb-token", "Facebook登录");
    }

    @Test
    public void weChatLoginAsksTheAppOnlyWhenInstalled() {
        Activity activity = screen(openLogin(), LoginFragment.class).getActivity();
        click(activity, R.id.login_weixin);
        assertEquals("您还未安装微信客户端", toast());
        // Without WeChat installed, the click only shows the not-installed toast and starts
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        // Registering the WeChat package with Robolectric's package manager lets the second click
        // start the auth request with scope snsapi_userinfo.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(activity, R.id.login_weixin);
        Intent req = shadowOf(app).getNextStartedActivity();
        assertEquals(WXAPIFactory.ACTION_SEND_AUTH, req.getAction());
        assertEquals("snsapi_userinfo", req.getStringExtra(WXAPIFactory.EXTRA_SCOPE));
    }

    @Test
    public void storedWeChatLoginWithFailedRefreshShowsLoginScreen() {
        UserStore.updataWeiChartLogin("wx-refresh-token", app);
        int before = SERVER.paths().size();
        manager().startLogin();
        screen(started(), LoginFragment.class);
        // The stored WeChat login does not log in: only get/initConfig is recorded, and the login
        // screen opens with the token error toast.
        assertEquals(app.getString(R.string.worring_error_token), toast());
        assertEquals(Arrays.asList("get/initConfig"), pathsSince(before));
    }
}
