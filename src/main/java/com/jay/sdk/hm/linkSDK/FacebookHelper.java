/*
 * Sets up Facebook login and routes the resulting token either to account binding or to login.
 * FaceBookSDK returns one shared instance and stores the given context in a static field;
 * initFacebook then creates the callback manager, sets the app id, initializes the SDK, logs out
 * any earlier session and registers the login callback. The static BindReg flag, which must be set
 * before a login finishes, picks the bind path when it equals "BindAccountReg" and the login path
 * otherwise. The host must forward activity results to facebookCallbackManager for the callback to
 * fire.
 */
package com.jay.sdk.hm.linkSDK;

import android.content.Context;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.utils.UserStore;

public class FacebookHelper {
    private static Context context;
    public static String BindReg;
    public CallbackManager facebookCallbackManager;
    private static FacebookHelper _faceBookLinkSDK;
    private static final String PERMISSION = "public_profile";

    public static FacebookHelper FaceBookSDK(Context con) {
        // The context is replaced on every call, even when the instance already exists.
        FacebookHelper.context =con;
        if (_faceBookLinkSDK == null) {
            _faceBookLinkSDK = new FacebookHelper();
        }
        return _faceBookLinkSDK;
    }

    public void initFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create();
        FacebookSdk.setApplicationId(Config.FaceBook_APP_ID);
        FacebookSdk.sdkInitialize(context, new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
            }
        });


        // Both calls write back the values LoginManager already holds, so neither setting changes.
        LoginManager.getInstance().setDefaultAudience(LoginManager.getInstance().getDefaultAudience());
        LoginManager.getInstance().setLoginBehavior(LoginManager.getInstance().getLoginBehavior());
        // Logging out first clears any cached session, so the next login starts fresh.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                Log.i("AlexFB", "获取facebook用户信息成功:" + accessToken);
                final String token = accessToken.getToken();
                Log.i("AlexFB", "获取facebook用户信息成功");
                // The token is stored first, then the matching fragment is told to go on.
                if (BindReg.equals("BindAccountReg")) {
                    UserStore.updataFaceBookBind(token, context);
                    UIInstance.bindFrag.oBindOrBindO();
                } else {
                    UserStore.updataFaceBookLogin(token, context);
                    UIInstance.loginFrag.onlyLoginOther();
                }
            }

            @Override
            public void onCancel() {

                Log.i("AlexFB", "onCancel");
                // 取消时可能没有当前的 AccessToken
                AccessToken currentToken = AccessToken.getCurrentAccessToken();
                // A null current token is treated as empty; the SDK's current token and profile
                // are then cleared.
                String token = currentToken == null ? "" : currentToken.getToken();
                if (token.isEmpty()) {
                    AccessToken.setCurrentAccessToken(null);
                    Profile.setCurrentProfile(null);
                } else {
                    // If a token still exists after a cancel, it is routed exactly as in
                    // onSuccess.
                    if (BindReg.equals("BindAccountReg")) {
                        UserStore.updataFaceBookBind(token, context);
                        UIInstance.bindFrag.oBindOrBindO();
                    } else {
                        UserStore.updataFaceBookLogin(token, context);
                        UIInstance.loginFrag.onlyLoginOther();
                    }
                }
            }

            @Override
            public void onError(FacebookException e) {

                // Only authorization errors cause a logout; other errors are ignored.
                if (e instanceof FacebookAuthorizationException) {

                    LoginManager.getInstance().logOut();
                }
            }
        });

    }
}
