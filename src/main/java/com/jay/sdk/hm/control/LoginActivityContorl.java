/*
 * Runs the automatic login flows of a base screen: it refreshes a stored long refresh token,
 * trades a third-party provider token (WeChat, QQ, Facebook, Google) for SDK tokens, or falls back
 * to a stored username and password, and then fetches user info. Each network call goes through
 * APIUtil with an HMSubscriber callback, and the loading dialog is shown or hidden around the
 * calls. Failures chain to a fallback: loginOtherRefresh goes to loginOther, loginRefresh goes to
 * login, and refToken feeds loginOther. The outcomes reach empty hook methods that subclasses
 * override (userInfoSuccess, userInfoOtherSuccess, showUI, onCreateED). State is shared through
 * the static mCallback, SdkBase static WeChat fields and values kept in UserStore.
 */
package com.jay.sdk.hm.control;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseActivity;
import com.jay.sdk.hm.base.PublicFunctionUtil;
import com.jay.sdk.hm.base.WXAccessTokenEntity;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.bean.UserInforOtherResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.AESUtil;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Subclasses give behaviour to the empty hooks. The failure paths in login, loginOther and the two
 * user-info fetches end in showUI, so an empty override leaves the screen as it is.
 */
public class LoginActivityContorl extends BaseActivity {

    /**
     * Refreshes a third-party session with the stored long refresh token. On success it fetches
     * user info with the new access token, and otherwise it retries through loginOther, which
     * rebuilds the request from the provider token. Unlike loginRefresh, the returned refresh
     * token is not stored here.
     */
    public void loginOtherRefresh(final Context context) {
        doShowLoadingDialog();

        Map<String, String> fMap = new HashMap<>();
        fMap.put("refresh_token", UserStore.GetLongRefreshToken(context));
        PublicFunctionUtil.CheckNowThread("loginOtherRefresh");
        APIUtil.getUtil().updataRefreshTokenLogin(fMap, new HMSubscriber<RegisterResult>() {
            @Override
            public void onNext(RegisterResult response) {
                super.onNext(response);
                doShowLoadingDialog();
                try {
                    Log.i("", "Log.ionErroronErroronErroronErroronError;");
                    // The response is serialized and parsed back into a new RegisterResult, and
                    // the checks below read that copy.
                    String s = new Gson().toJson(response);
                    Gson gson = new Gson();
                    RegisterResult registerResult = gson.fromJson(s, RegisterResult.class);
                    // An error of zero or below counts as success; every handler in this class
                    // uses the same convention.
                    if (registerResult.error <= 0) {
                        Log.w("LoginPhone_Login" + "67", "::::: token :::::");
                        PublicFunctionUtil.CheckNowThread("userInfoSuccess");
                        fetchUserInfo(registerResult.access_token, false, context);
                    } else {
                        loginOther(context);
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    Log.w("LoginPhone_Login" + "77", "::::: e :::::" + e);
                    loginOther(context);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network error the dialog is hidden and a generic error toast is shown
                // before the third-party login is retried.
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(context).showToast(R.string.error_msg, Toast.LENGTH_LONG);
                loginOther(context);
            }
        });
    }

    /**
     * Refreshes an account-login session. On success it stores the rotated refresh token and
     * fetches user info. Any failure falls back to login, which uses stored credentials.
     */
    public void loginRefresh(final Context context) {
        doShowLoadingDialog();

        Map<String, String> fMap = new HashMap<>();
        fMap.put("refresh_token", UserStore.GetLongRefreshToken(context));
        PublicFunctionUtil.CheckNowThread("loginRefresh");
        Log.w("LoginPhone_Login" + "104", "::::: refresh token :::::");
        APIUtil.getUtil().updataRefreshTokenLogin(fMap, new HMSubscriber<RegisterResult>() {
            @Override
            public void onNext(RegisterResult registerResult) {
                super.onNext(registerResult);
                doShowLoadingDialog();
                try {
                    if (registerResult.error <= 0) {
                        PublicFunctionUtil.CheckNowThread("userInfoSuccess");
                        Log.w("LoginPhone_Login" + "116", "::::: token :::::");
                        // The new refresh token is stored before the fetch, so the next
                        // loginRefresh or loginOtherRefresh reads it through GetLongRefreshToken.
                        UserStore.SetLongRefreshToken(context, registerResult.refresh_token);
                        fetchUserInfo(registerResult.access_token, false, context);
                    } else {
                        Log.w("LoginPhone_Login" + "122", registerResult.error + "::::: userInfoResult.error :::::");
                        login(context);
                    }
                } catch (Exception e) {
                    Log.w("LoginPhone_Login" + "122", "::::: e :::::" + e);
                    HMLog.printStackTrace(e);
                    login(context);
                }
            }

            @Override
            public void onError(Throwable e) {
                // As in the success path, a network error ends in the credential login after an
                // error toast.
                super.onError(e);
                doHideLoadingDialog();
                Gson gson = new Gson();
                Log.w("LoginPhone_Login" + "122", "::::: gson :::::" + gson);
                ToastUtil.getInstance(context).showToast(R.string.error_msg, Toast.LENGTH_LONG);
                login(context);
            }
        });
    }

    /**
     * Static, so every instance shares it. Each failure report checks it for null, so a host that
     * never sets it gets no loginFailed calls.
     */
    public static HmCallback mCallback;

    /**
     * Calls the WeChat OAuth refresh endpoint, sending the value passed as code as the
     * refresh_token parameter. A parsed reply fills the SdkBase WeChat statics that loginOther
     * reads when the WeChat login flag is set.
     */
    public void refToken(String code) {
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/oauth2/refresh_token")
                .addParams("appid", Config.WECHAT_APP_ID)
                .addParams("refresh_token", code)
                .addParams("grant_type", "refresh_token")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Marks the WeChat refresh as failed in shared state for other code that
                        // reads SdkBase.isWXRefSuc.
                        SdkBase.isWXRefSuc = false;
                        String lstr = getApplicationContext().getResources().getString(R.string.worring_error_token);
                        // On Android N and above ToastUtil is always used; below it,
                        // Config.IsToast chooses between LoginToast and ToastUtil.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ToastUtil.getInstance(getBaseContext()).showToast(lstr, Toast.LENGTH_LONG);
                        } else {
                            if (Config.IsToast) {
                                LoginToast.MakeText(getBaseContext(), lstr).show();
                            } else {
                                ToastUtil.getInstance(getBaseContext()).showToast(lstr, Toast.LENGTH_LONG);
                            }
                        }
                        showUI();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        doShowLoadingDialog();
                        // Any non-null parse result is treated as success, and its fields are
                        // copied into SdkBase even if some of them are null.
                        WXAccessTokenEntity accessTokenEntity = JSON.parseObject(s, WXAccessTokenEntity.class);
                        if (accessTokenEntity != null) {
                            SdkBase.WXToken = accessTokenEntity.getAccess_token();
                            SdkBase.WXopenID = accessTokenEntity.getOpenid();
                            SdkBase.WEReToken = accessTokenEntity.getRefresh_token();
                            // Continues the login with the refreshed WeChat token and openid that
                            // were just stored.
                            loginOther(getApplicationContext());

                        } else {
                            String lstr = getApplicationContext().getResources().getString(R.string.worring_error_token);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ToastUtil.getInstance(getBaseContext()).showToast(lstr, Toast.LENGTH_LONG);
                            } else {
                                if (Config.IsToast) {
                                    LoginToast.MakeText(getBaseContext(), lstr).show();
                                } else {
                                    ToastUtil.getInstance(getBaseContext()).showToast(lstr, Toast.LENGTH_LONG);
                                }
                            }
                            showUI();
                        }
                    }
                });
    }

    /**
     * Hook reached whenever an automatic login path gives up; it is empty here, so subclasses
     * decide what to show.
     */
    public void showUI() {
    }

    /**
     * Builds the provider request from the UserStore login flags. The blocks are checked in the
     * order WeChat, QQ, Facebook, Google, and they write the same keys, so the last set flag wins.
     * For example, with QQ and Google both set, the Google token and ptype are sent. If no flag is
     * set, only app_server_type is sent.
     */
    public void loginOther(final Context context) {
        doShowLoadingDialog();

        Map<String, String> fMap = new HashMap<>();
        PublicFunctionUtil.CheckNowThread("loginOther");
        // The getter result is dereferenced directly, so these UserStore getters must return
        // non-null values.
        if (UserStore.getWeiChartLogin(LoginActivityContorl.this).equals("login")) {
            fMap.put("ptoken", SdkBase.WXToken);
            // Only the WeChat block adds openid, and a later provider block does not remove it.
            fMap.put("openid", SdkBase.WXopenID);
            fMap.put("ptype", Config.WECHAT);
            fMap.put("os", "0");
            fMap.put("platform", "0");
            fMap.put("appid", Config.GAME_ID);
            fMap.put("area_id", "");

        }
        if (UserStore.getQQLogin(LoginActivityContorl.this).equals("login")) {
            fMap.put("ptoken", UserStore.getQQAccessToken(LoginActivityContorl.this));
            fMap.put("ptype", Config.QQ);
            fMap.put("os", "0");
            fMap.put("platform", "0");
            fMap.put("appid", Config.GAME_ID);
            fMap.put("area_id", "");
        }
        if (UserStore.getFaceBookLogin(LoginActivityContorl.this).equals("login")) {
            fMap.put("ptoken", UserStore.getFaceBookToken(LoginActivityContorl.this));
            fMap.put("ptype", Config.FACEBOOK);
            fMap.put("os", "0");
            fMap.put("platform", "0");
            fMap.put("appid", Config.GAME_ID);
            fMap.put("area_id", "");
        }

        if (UserStore.getGoogleLogin(LoginActivityContorl.this).equals("login")) {
            fMap.put("ptoken", UserStore.getGoogleToken(LoginActivityContorl.this));
            fMap.put("ptype", Config.GOOGLE);
            fMap.put("os", "0");
            fMap.put("platform", "0");
            fMap.put("appid", Config.GAME_ID);
            fMap.put("area_id", "");
        }

        // Added for every request, whichever provider block ran.
        fMap.put("app_server_type", Config.ServerType);
        APIUtil.getUtil().loginOtherReg(fMap, new HMSubscriber<OtherResult>() {
            @Override
            public void onNext(OtherResult otherResult) {
                super.onNext(otherResult);
                doHideLoadingDialog();
                try {
                    if (otherResult.error <= 0) {
                        PublicFunctionUtil.CheckNowThread("fetchOtherUserInfo");
                        // On success the access token, login type 2 and refresh token are
                        // persisted before the profile fetch starts, so loginOtherRefresh can
                        // later use the stored refresh token.
                        UserStore.updataOtherLToken(otherResult.access_token, context);
                        UserStore.setLogingType(context, 2);
                        UserStore.SetLongRefreshToken(context, otherResult.refresh_token);
                        fetchOtherUserInfo(otherResult.access_token, false, context);
                    } else {
                        // A provider error is not reported to mCallback; only showUI runs.
                        doHideLoadingDialog();
                        showUI();
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    showUI();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                showUI();
            }
        });
    }

    /**
     * Third-party counterpart of fetchUserInfo: it parses into UserInforOtherResult and delivers
     * to userInfoOtherSuccess. When reLogin is true, a failure retries the password login; the
     * caller in this class passes false.
     */
    private void fetchOtherUserInfo(final String token, final boolean reLogin, final Context context) {

        doShowLoadingDialog();

        Map<String, String> map = new HashMap<>();
        map.put("access_token", token);
        PublicFunctionUtil.CheckNowThread("fetchOtherUserInfo");
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                super.onNext(response);
                doShowLoadingDialog();
                try {
                    // The body can be read only once, so the same string is both parsed and passed
                    // to the hook. A null body throws, and the catch below calls showUI.
                    String json = response.body().string();
                    Gson gson = new Gson();
                    UserInforOtherResult userInfoResult = gson.fromJson(json, UserInforOtherResult.class);

                    Log.i("", "");
                    if (userInfoResult.error <= 0) {
                        PublicFunctionUtil.CheckNowThread("userInfoOtherSuccess");
                        userInfoOtherSuccess(token, userInfoResult, json);
                    } else {
                        if (reLogin) {
                            login(context);
                        } else {
                            if (mCallback != null) {
                                // analysisError turns the numeric error into the message given to
                                // the host callback.
                                mCallback.loginFailed(analysisError(userInfoResult.error, context));
                            }
                            showUI();
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    showUI();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(context).showToast(R.string.error_msg, Toast.LENGTH_LONG);
                showUI();
            }
        });
    }


    /**
     * Takes credentials from three sources in priority order: the account pair, the quick-account
     * pair, then the AES-decrypted file read from the SD card. Each pair is used only when both
     * parts are non-empty.
     */
    public void login(Context context) {
        String username = "";
        String password = "";
        PublicFunctionUtil.CheckNowThread("login");
        if (!TextUtils.isEmpty(UserStore.getAUserAccount(LoginActivityContorl.this)) && !TextUtils.isEmpty(UserStore.getAUserPwd(LoginActivityContorl.this))) {
            username = UserStore.getAUserAccount(LoginActivityContorl.this);
            password = UserStore.getAUserPwd(LoginActivityContorl.this);
        } else if (!TextUtils.isEmpty(UserStore.getQuickUserAccount(LoginActivityContorl.this)) && !TextUtils.isEmpty(UserStore.getQuickUserPwd(LoginActivityContorl.this))) {
            username = UserStore.getQuickUserAccount(LoginActivityContorl.this);
            password = UserStore.getQuickUserPwd(LoginActivityContorl.this);
        } else {    //取sd卡的数据
            String read = AESUtil.decrypt(SDUtil.readDataFromSD());
            if (!TextUtils.isEmpty(read)) {
                // The decrypted text must be exactly "name,password". For example, "abc,123" gives
                // abc and 123, while "a,b,c" or text with no comma gives a length other than 2 and
                // leaves both empty.
                String[] str = read.split(",");
                if (str.length == 2) {
                    username = str[0];
                    password = str[1];
                }
            }
        }

        // Without both values no request is made and showUI runs at once.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            Map<String, String> map = new HashMap<>();
            map.put("username", username);
            map.put("password", password);
            map.put("platform", "0");
            map.put("app_server_type", Config.ServerType);
            map.put("appid", Config.GAME_ID);

            APIUtil.getUtil().login(map, new HMSubscriber<LoginResult>() {
                @Override
                public void onNext(LoginResult loginResult) {
                    super.onNext(loginResult);
                    try {
                        if (loginResult.error <= 0) {
                            PublicFunctionUtil.CheckNowThread("fetchUserInfo");
                            // The refresh token is stored right after the profile request is
                            // issued, not after it completes.
                            fetchUserInfo(loginResult.access_token, false, context);
                            UserStore.SetLongRefreshToken(context, loginResult.refresh_token);
                        } else {
                            // A server-side login error is reported to the host before the UI hook
                            // runs.
                            if (mCallback != null) {
                                mCallback.loginFailed(analysisError(loginResult.error, context));
                            }
                            showUI();
                        }
                    } catch (Exception e) {
                        HMLog.printStackTrace(e);
                        showUI();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    doHideLoadingDialog();
                    showUI();
                }
            });

        } else {
            // No stored credentials were found, so the screen hook runs without touching the
            // loading dialog.
            showUI();
        }
    }


    /**
     * Fetches the profile with an SDK access token and keeps the raw JSON so that userInfoSuccess
     * receives both the parsed and the raw form. The loginRefresh, loginOtherRefresh and login
     * paths call it with reLogin false.
     */
    public void fetchUserInfo(final String token, final boolean reLogin, final Context context) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", token);
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                super.onNext(response);
                try {
                    String json = response.body().string();
                    Gson gson = new Gson();
                    UserInfoResult userInfoResult = gson.fromJson(json, UserInfoResult.class);

                    if (userInfoResult.error <= 0) {
                        userInfoSuccess(token, userInfoResult, json);
                    } else {
                        if (reLogin) {
                            // With reLogin set, a profile error falls back to the credential login
                            // instead of reporting failure.
                            login(context);
                        } else {
                            if (mCallback != null) {
                                mCallback.loginFailed(analysisError(userInfoResult.error, context));
                            }
                            showUI();
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    // Any read or parse exception shows the long-time login error toast before the
                    // UI hook.
                    ToastUtil.getInstance(context).showToast(context.getString(R.string.loginlong_time_error), Toast.LENGTH_LONG);
                    showUI();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                showUI();
            }
        });
    }


    /**
     * Success hook for the account and refresh paths; it gets the token, the parsed result and the
     * raw JSON. It is empty here.
     */
    public void userInfoSuccess(String token, UserInfoResult result, String userResult) {

    }

    /**
     * Success hook for the third-party path, with the same arguments as userInfoSuccess.
     */
    public void userInfoOtherSuccess(String token, UserInforOtherResult result, String userResult) {

    }


    /**
     * 刷新应用游戏配置
     */
    public void GetInferConfigInfor(final Bundle savedInstanceState) {
        // Fetches the app configuration with an empty header map. Every outcome (success, error
        // code, exception in the handler, network error, or a throw while subscribing) ends in
        // onCreateED with the saved state, so startup continues without the config.
        Log.i("result_result_result_", "result_result_result_1001.101");
        doShowLoadingDialog();

        Map<String, String> heads = new HashMap<>();
        try {
            APIUtil.getUtil().getInferConfig(heads, new HMSubscriber<StartShowActivityResult>() {
                @Override
                public void onNext(StartShowActivityResult response) {
                    super.onNext(response);
                    doShowLoadingDialog();
                    try {
                        Log.i("result_result_result_", "result");
                        String result = new Gson().toJson(response);
                        // The response is passed to its own SetNumberToStatic before the error
                        // check, so this runs even when error is positive.
                        response.SetNumberToStatic(response);
                        Log.i("result_result_result_", "result" + result);
                        // Both branches do the same thing; the error value only affects what is
                        // logged above.
                        if (response.error <= 0) {
                            doHideLoadingDialog();
                            onCreateED(savedInstanceState);
                        } else {
                            doHideLoadingDialog();
                            onCreateED(savedInstanceState);
                        }
                    } catch (Exception e) {
                        Log.i("result_result_result_", "result_result_result_1001.14455");
                        doHideLoadingDialog();
                        onCreateED(savedInstanceState);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Log.i("result_result_result_", "result_result_result_1001.17766533");
                    doHideLoadingDialog();
                    onCreateED(savedInstanceState);
                }
            });
        } catch (Throwable e) {
            // Catches a throw raised while the request is being set up, before any subscriber
            // callback can run.
            onCreateED(savedInstanceState);
        }
    }

    /**
     * Hook for continuing screen creation after the config attempt; it is empty here.
     */
    public void onCreateED(Bundle savedInstanceState) {

    }
}
