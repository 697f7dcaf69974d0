/*
 * Google sign-in helpers on an activity subclass reached through a lazily created static instance.
 * signIn starts the sign-in intent for a given client with request code 10, signOut asks that
 * client to sign out with an empty result callback, and handleSignInResult reads the account's
 * name, email, ID token and id after a successful result. onConnectionFailed has an empty body.
 */
package com.jay.sdk.hm.linkSDK;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.jay.sdk.hm.base.BaseActivity;

public class GooglleSDK extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {


    private static GooglleSDK _googleSdk;


    public static GooglleSDK googlleSDK() {
        // Created with new on first use and reused after that.
        if (_googleSdk == null) {
            _googleSdk = new GooglleSDK();
        }
        return _googleSdk;
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {


    }


    /**
     * This request code is 10, unlike the 10001 used in GooglePlusHelper.
     */
    public int RequestCode = 10;

    public void signIn(GoogleApiClient mGoogleApiClient) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RequestCode);
    }


    public void signOut(GoogleApiClient mGoogleApiClient) {
        // The sign-out outcome is not acted on, since the callback body is empty.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });
    }


    public void handleSignInResult(GoogleSignInResult result) {

        // The getters' return values are not stored.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            acct.getDisplayName();
            acct.getEmail();
            acct.getIdToken();
            acct.getId();

        }

    }


}
