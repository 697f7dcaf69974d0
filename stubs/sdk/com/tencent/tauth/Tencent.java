// Stand-in for the QQ open SDK's Tencent: starts QQ sign-in for result; the answer (EXTRA_RESPONSE,
// the JSON put there by whoever plays QQ) comes back through onActivityResult / onActivityResultData.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the QQ SDK, createInstance ignores the context and login never calls its listener: it
 * only starts an activity for the login action, so the answer reaches a listener solely through
 * onActivityResultData.
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
    public static final String EXTRA_APP_ID = "com.tencent.tauth.APP_ID";
    public static final String EXTRA_SCOPE = "com.tencent.tauth.SCOPE";
    public static final String EXTRA_RESPONSE = "com.tencent.tauth.RESPONSE";
    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Fragment fragment, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_SCOPE, scope);
        fragment.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Takes the session of a sign-in answer; the listener gets it through onActivityResultData. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (requestCode == REQUEST_LOGIN && json != null) {
            try {
                JSONObject o = new JSONObject(json);
                setAccessToken(o.optString("access_token"), o.optString("expires_in"));
                setOpenId(o.optString("openid"));
            } catch (JSONException ignored) {
            }
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        String json = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (json == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(json));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), json));
        }
        return true;
    }
}
