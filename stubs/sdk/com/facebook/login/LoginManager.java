// Stand-in for the Facebook SDK's LoginManager: starts the sign-in screen for result; the answer
// (EXTRA_TOKEN, put there by whoever plays Facebook) goes through CallbackManager.onActivityResult.
package com.facebook.login;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_APP_ID = "com.facebook.login.APP_ID";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    public static final String EXTRA_TOKEN = "com.facebook.login.TOKEN";
    private static LoginManager instance;
    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public LoginManager setDefaultAudience(DefaultAudience audience) {
        defaultAudience = audience;
        return this;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public LoginManager setLoginBehavior(LoginBehavior behavior) {
        loginBehavior = behavior;
        return this;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    /**
     * Unlike the real Facebook SDK, nothing here rejects publish permissions, and the request is a
     * plain Intent with this stub's own action and extras rather than the SDK's own sign-in
     * activity.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra(EXTRA_APP_ID, FacebookSdk.getApplicationId())
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
