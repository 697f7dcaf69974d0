/*
 * Issues the login-screen requests and passes each successful reply to an overridable hook; the
 * hooks here are empty. Account login stores the refresh token, then calls loginSuccess or
 * QucikloginSuccess depending on which public overload was used. User-info and third-party
 * requests go through BaseFragment.getUserInfo, so the raw JSON reaches the hook too. Failures get
 * ResultSubscriber's shared handling, then loginFailed, or quickRegisterFailed for quick
 * registration, on the game callback when one is set.
 */
package com.jay.sdk.hm.control;

import android.widget.TextView;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.bean.UserInforOtherResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面的请求：账号登录、快速注册、用户信息、第三方登录，结果交给子类的钩子
 */
public class LoginResultControl extends BaseFragment {

    /**
     * 失败时回调 loginFailed
     */
    private abstract class LoginSubscriber<T extends BaseResult> extends ResultSubscriber<T> {
        /**
         * May be null, in which case a failure produces only the message and toast.
         */
        private final HmCallback mCallback;

        LoginSubscriber(HmCallback callback, TextView errorView) {
            super(errorView);
            mCallback = callback;
        }

        @Override
        public void onFailed(String msg) {
            if (mCallback != null) {
                mCallback.loginFailed(msg);
            }
        }
    }

    /**
     * Regular login: a failure message is also written into mError.
     */
    public void login(String name, String pwd, HmCallback mCallback, TextView mError) {
        login(name, pwd, mCallback, mError, false);
    }

    /**
     * 游客账号登录，成功交给 QucikloginSuccess
     */
    public void login(String name, String pwd, HmCallback mCallback) {
        // No error view is passed, so a failed visitor login appears only as a toast and
        // loginFailed.
        login(name, pwd, mCallback, null, true);
    }

    /**
     * Both public overloads end here; quick selects which hook receives the result.
     */
    private void login(String name, String pwd, HmCallback mCallback, TextView mError, final boolean quick) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("username", name);
        map.put("password", pwd);
        map.put("platform", "0");
        map.put("app_server_type", Config.ServerType);
        map.put("appid", Config.GAME_ID);
        APIUtil.getUtil().login(map, new LoginSubscriber<LoginResult>(mCallback, mError) {
            @Override
            public void onSuccess(LoginResult result) {
                // The refresh token is stored before the hook runs, so hook code can rely on it
                // being saved.
                UserStore.SetLongRefreshToken(mActivity, result.refresh_token);
                if (quick) {
                    QucikloginSuccess(result);
                } else {
                    loginSuccess(result);
                }
            }
        });
    }

    public void quickreg(final HmCallback mCallback) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("platform", "0");
        map.put("appid", Config.GAME_ID);
        map.put("device_id", UserStore.GetDeviceID(mActivity));
        // Uses a plain ResultSubscriber with its own onFailed, so quick registration reports
        // quickRegisterFailed rather than loginFailed.
        APIUtil.getUtil().quickreg(map, new ResultSubscriber<RegisterResult>(null) {
            @Override
            public void onSuccess(RegisterResult result) {
                quickregSuccess(result);
            }

            @Override
            public void onFailed(String msg) {
                if (mCallback != null) {
                    mCallback.quickRegisterFailed(msg);
                }
            }
        });
    }

    /**
     * User-info failures are reported through loginFailed, since this request completes a login.
     */
    public void fetchUserInfo(final String token, HmCallback mCallback, TextView mError) {
        getUserInfo(token, UserInfoResult.class, new LoginSubscriber<UserInfoResult>(mCallback, mError) {
            @Override
            public void onSuccess(UserInfoResult result) {
                userInfoSuccess(token, result, json);
            }
        });
    }

    /**
     * 游客登录后的用户信息，成功交给 QuickuserInfoSuccess
     */
    public void fetchUserInfo(final String token) {
        // Takes the static LoginActivityContorl.mCallback, which may be null; a failure then shows
        // only the toast.
        getUserInfo(token, UserInfoResult.class, new LoginSubscriber<UserInfoResult>(LoginActivityContorl.mCallback, null) {
            @Override
            public void onSuccess(UserInfoResult result) {
                QuickuserInfoSuccess(token, result, json);
            }
        });
    }

    /**
     * 第三方登录：按保存的第三方登录标记取 token（与 LoginActivityContorl.loginOther 相同）
     */
    public void loginOther(final HmCallback mCallback, final TextView mError) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // The saved flags are checked in this order, and each match overwrites ptoken and ptype.
        // If several flags read "login", the last match wins. For example, with the WECHAT and QQ
        // flags both set, the QQ token and ptype Config.QQ ("13") are sent while openid stays in
        // the map. If no flag matches, neither key is sent.
        if (UserStore.getWeiChartLogin(mActivity).equals("login")) {
            map.put("ptoken", SdkBase.WXToken);
            map.put("openid", SdkBase.WXopenID);
            map.put("ptype", Config.WECHAT);
        }
        if (UserStore.getQQLogin(mActivity).equals("login")) {
            map.put("ptoken", UserStore.getQQAccessToken(mActivity));
            map.put("ptype", Config.QQ);
        }
        if (UserStore.getFaceBookLogin(mActivity).equals("login")) {
            map.put("ptoken", UserStore.getFaceBookToken(mActivity));
            map.put("ptype", Config.FACEBOOK);
        }
        if (UserStore.getGoogleLogin(mActivity).equals("login")) {
            map.put("ptoken", UserStore.getGoogleToken(mActivity));
            map.put("ptype", Config.GOOGLE);
        }
        map.put("os", "0");
        map.put("platform", "0");
        map.put("appid", Config.GAME_ID);
        map.put("area_id", "");
        map.put("app_server_type", Config.ServerType);
        APIUtil.getUtil().loginOtherReg(map, new LoginSubscriber<OtherResult>(mCallback, mError) {
            @Override
            public void onSuccess(OtherResult result) {
                // The new token, login type 2 and refresh token are all saved before the user-info
                // request that depends on them.
                final String token = result.access_token;
                UserStore.updataOtherLToken(token, mActivity);
                UserStore.setLogingType(mActivity, 2);
                UserStore.SetLongRefreshToken(mActivity, result.refresh_token);
                // A second request follows, and the dialog hidden by the first reply is shown
                // again. Its failure also goes to loginFailed.
                getUserInfo(token, UserInforOtherResult.class, new LoginSubscriber<UserInforOtherResult>(mCallback, mError) {
                    @Override
                    public void onSuccess(UserInforOtherResult result) {
                        userInfoOtherSuccess(token, result, json);
                    }
                });
            }
        });
    }

    /****************************** 子类重写的钩子 ******************************/
    public void loginSuccess(LoginResult loginResult) {
    }

    public void QucikloginSuccess(LoginResult loginResult) {
    }

    /**
     * Empty default, like every hook here; a subclass that does not override a hook drops that
     * result.
     */
    public void quickregSuccess(RegisterResult registerResult) {
    }

    public void userInfoSuccess(String token, UserInfoResult result, String userInfo) {
    }

    public void QuickuserInfoSuccess(String token, UserInfoResult result, String userInfo) {
    }

    public void userInfoOtherSuccess(String token, UserInforOtherResult result, String userInfo) {
    }
}
