/*
 * Runs Google sign-in for either the login or the bind fragment, keeping every piece of state in
 * static fields. Each initGooglePlus overload records its fragment and activity, builds sign-in
 * options asking for email, id and an ID token for Config.Google_APP_ID, builds a GoogleApiClient
 * managed by the activity, and wires the button. A click sets BindReg and launches the sign-in
 * intent from the fragment; the host must then pass the returned Intent to handleSignInResult,
 * which stores the ID token for binding or login and notifies the matching fragment.
 * initGooglePlusOnstart and initGooglePlusOnstop connect and disconnect the client when it exists.
 */
package com.jay.sdk.hm.linkSDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.utils.UserStore;

public class GooglePlusHelper {
    private static Activity mActivity;
    private static GooglePlusHelper _googlePlusHelper;
    private static GoogleApiClient mGoogleApiClient;
    /**
     * Each fragment field is set only by its own overload, and it stays set after the other
     * overload runs.
     */
    private static LoginFragment loginFragment;
    private static BindFragment bindFragment;
    public static String BindReg;


    public static GooglePlusHelper GoogleSdk() {
        if (_googlePlusHelper == null) {
            _googlePlusHelper = new GooglePlusHelper();
        }
        return _googlePlusHelper;
    }

    public static void initGooglePlus(Activity activty,ImageButton sign_in_button,LoginFragment fragment) {
        Log.i("BindAccountReg", "LoginSuccess");
        loginFragment = fragment;
        mActivity = activty;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(Config.Google_APP_ID)
                .build();

        // The cast to FragmentActivity that enableAutoManage needs throws ClassCastException for
        // any other activity type.
        mGoogleApiClient = new GoogleApiClient.Builder(activty)
                .addConnectionCallbacks(new MyGoogleConnectionCallbacks())
                .addOnConnectionFailedListener(new MyGoogleConnectionFaliedListeners())
                .enableAutoManage((FragmentActivity) activty, new MyGoogleConnectionFaliedListeners())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        sign_in_button.setOnClickListener(new MyClickLogin());
        Log.i("BindAccountReg","LoginTroolin");


    }
    public static void initGooglePlus(Activity activty,ImageButton sign_in_button,BindFragment fragment) {
        Log.i("BindAccountReg", "BindSuccess");
        bindFragment = fragment;
        mActivity = activty;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(Config.Google_APP_ID)
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(activty)
                .addConnectionCallbacks(new MyGoogleConnectionCallbacks())
                .addOnConnectionFailedListener(new MyGoogleConnectionFaliedListeners())
                .enableAutoManage((FragmentActivity) activty, new MyGoogleConnectionFaliedListeners())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        // Both overloads overwrite the shared client and activity, so the one called last is the
        // one sign-in uses.
        sign_in_button.setOnClickListener(new MyClickBind());

    }


    private static class MyClickBind implements View.OnClickListener {
        /**
         * Both listeners use 10001, so the request code doesn't tell the flows apart; BindReg
         * records which one started.
         */
        public int REQUEST_CODE_GOOGLE_PLUS = 10001;

        @Override
        public void onClick(View v) {
            // The flag is set before the intent starts, so handleSignInResult takes the bind path.
            BindReg = "BindAccountReg";
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            bindFragment.startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_PLUS);
        }
    }

    private static class MyClickLogin implements View.OnClickListener {
        public int REQUEST_CODE_GOOGLE_PLUS = 10001;

        @Override
        public void onClick(View v) {
            // An empty string sends handleSignInResult down the login path.
            BindReg = "";
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            loginFragment.startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_PLUS);
            Log.i("BindAccountReg","LoginTrooSuccess");
        }
    }

    public static void handleSignInResult(Intent data) {
        Log.i("BindAccountReg", "LoginError");
        // A null result or a null account does nothing.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result != null) {
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    // Binding stores the ID token and calls bindFrag.oBindOrBindO.
                    if (BindReg.equals("BindAccountReg")) {
                        UserStore.updataGoogleBind(acct.getIdToken(), mActivity);
                        UIInstance.bindFrag.oBindOrBindO();
                    } else {
                        Log.i("BindAccountReg", "LoginSuccess_start");
                        // Each fragment field that is set triggers one store call, so the store
                        // runs twice when both overloads have run and not at all when neither has;
                        // onlyLoginOther is called in every case.
                        if (loginFragment != null) {
                            UserStore.updataGoogleLogin(acct.getIdToken(),mActivity);
                        }
                        if (bindFragment != null) {
                            UserStore.updataGoogleLogin(acct.getIdToken(),mActivity);

                        }
                        Log.i("BindAccountReg", "LoginSuccess_success");
                        UIInstance.loginFrag.onlyLoginOther();
                    }

                }
            } else {
                // An unsuccessful sign-in shows its status in a long toast.
                Toast.makeText(mActivity, "failed,result is :" + result.getStatus(), Toast.LENGTH_LONG).show();
            }
        }

    }

    private static class MyGoogleConnectionFaliedListeners implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            // Connection failures are only logged.
            Log.i("robin", "google登录-->onConnectionFailed,connectionResult==" + connectionResult);

        }


    }

    private static class MyGoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            Log.i("robin", "google登录-->onConnected,bundle==" + bundle);

        }

        @Override
        public void onConnectionSuspended(int i) {
            Log.i("robin", "google登录-->onConnectionSuspended,i==" + i);
        }
    }

    static void initGooglePlusOnstart() {
        if (null != mGoogleApiClient) {
            // Does nothing until one of the initGooglePlus overloads has built a client.
            mGoogleApiClient.connect();
        }
    }

    static void initGooglePlusOnstop() {
        if (null != mGoogleApiClient) {
            // Disconnect is only attempted while connected.
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }
}
