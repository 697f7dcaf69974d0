/*
 * Routes both quick-login hooks to the normal hooks, so a subclass handles visitor and regular
 * login with the same loginSuccess and userInfoSuccess code.
 */
package com.jay.sdk.hm.control;

import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;

/**
 * 游客账号登录界面：login(name, pwd, cb) 成功交给 loginSuccess，fetchUserInfo(token) 成功交给 userInfoSuccess
 */
public class LoginQucikControl extends LoginResultControl {

    @Override
    public void QucikloginSuccess(LoginResult loginResult) {
        loginSuccess(loginResult);
    }

    @Override
    public void QuickuserInfoSuccess(String token, UserInfoResult result, String userInfo) {
        userInfoSuccess(token, result, userInfo);
    }
}
