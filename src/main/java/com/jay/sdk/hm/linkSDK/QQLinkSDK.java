/*
 * Drives Tencent QQ login or binding through one shared instance. regToQQ creates the Tencent
 * client once with the application context and records the given context; the LoginQQ overloads
 * then start a login with scope "all" for either the login or the bind listener.
 * initOpenidAndToken takes the login response JSON, applies its token, expiry and openid to the
 * client, copies the token to SdkBase.QQToken, and, using the static BindReg flag, stores the
 * token as a bind or a login and notifies the matching fragment.
 */
package com.jay.sdk.hm.linkSDK;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.utils.UserStore;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class QQLinkSDK {
    private static QQLinkSDK _qqLinkSDK;
    private Tencent mTencent;
    private int QQLoginCode;
    private UserInfo userInfo;
    private String openId;
    private String token;
    private String expires;
    private Context context;
    public static String BindReg;

    public Tencent regToQQ(Context context) {

        this.context = context;
        // The client is created only once; later calls keep it, though the context field is still
        // replaced.
        if (mTencent == null) {
            Log.i("LoginManager", Config.QQ_LOGIN_APP_ID);
            Log.i("LoginManager", context.getApplicationContext() + "");
            mTencent = Tencent.createInstance(Config.QQ_LOGIN_APP_ID, context.getApplicationContext());
        }
        return mTencent;
    }

    /**
     * Returns null if regToQQ has not been called yet.
     */
    public Tencent regToQQout() {
        return mTencent;
    }

    public void LoginQQ(BaseFragment fragment, LoginFragment.BaseUiListener mIUiListener) {
        // regToQQ must have run first, or mTencent is null here.
        mTencent.login(fragment, "all", mIUiListener);
    }

    public void LoginQQ(BaseFragment fragment, BindFragment.BaseUiListener mIUiListener) {
        mTencent.login(fragment, "all", mIUiListener);
    }

    public static QQLinkSDK qqLinkSDK() {
        if (_qqLinkSDK == null) {
            _qqLinkSDK = new QQLinkSDK();
        }
        return _qqLinkSDK;
    }

    public void initOpenidAndToken(JSONObject jsonObject) {

        Log.i("loginOther", "initOpenidAndToken");
        try {
            //设置accessToken，accessTime，openId
            token = jsonObject.getString("access_token");
            expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            // All three values must be non-empty; a missing key throws JSONException, which the
            // empty catch swallows, so nothing is stored.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                SdkBase.QQToken = mTencent.getAccessToken();
                // Storage and then UI are each chosen by the same flag, so a bind stores through
                // updataQQBind and then calls bindFrag.oBindOrBindO.
                if (BindReg.equals("BindAccountReg")) {
                    Log.i("loginOther", "BindAccount");
                    UserStore.updataQQBind(token, context);
                } else {
                    Log.i("loginOther", "LoginAccount");
                    UserStore.updataQQLogin(token, context);
                }
                if (BindReg.equals("BindAccountReg")) {
                    UIInstance.bindFrag.oBindOrBindO();
                } else {
                    Log.i("loginOther", "UIInstance.loginFrag + 1.2" + UIInstance.loginFrag);
                    UIInstance.loginFrag.onlyLoginOther();
                }
            }
        } catch (Exception e) {
        }


    }

}
