/*
 * Registration screen that reuses RegBindAllFragment's inputs and overrides only the next button.
 * After checkALLInput passes, it posts the form. On success it stores the new login as a full
 * account, reports loginSuccess and closes the activity.
 */
package com.jay.sdk.hm.ui;

import android.view.View;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册（内地，带实名），沿用绑定正式账号界面的输入和校验，注册后直接登录
 */
public class RegisterAllFragment extends RegBindAllFragment {
    public static HmCallback mCallback;

    public static RegisterAllFragment newInstance() {
        return new RegisterAllFragment();
    }

    @Override
    public void onClick(View v) {
        // Only the next button is overridden; every other click keeps the parent's handling.
        if (v.getId() == R.id.next) {
            if (checkALLInput()) {
                register();
            }
        } else {
            super.onClick(v);
        }
    }

    private void register() {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("username", mName.getText().toString());
        map.put("password", mPassword.getText().toString());
        map.put("platform", "0");
        map.put("appid", Config.GAME_ID);
        map.put("app_server_type", Config.ServerType);
        map.put("device_id", UserStore.GetDeviceID(mActivity));
        // The real-name fields are sent only when mAuthenName exists, and the same test becomes
        // the real-name flag saved on success.
        if (mAuthenName != null) {
            map.put("realname", mAuthenName.getText().toString());
            map.put("ID_card", mAuthenNumber.getText().toString());
        }
        APIUtil.getUtil().register(map, new ResultSubscriber<RegisterResult>(mErrorName) {
            @Override
            public void onSuccess(RegisterResult result) {
                // Example: with real-name fields present, the saved state is login type 0, auth
                // type 0, bind false and real-name true; without them, real-name is false.
                registerSuccess(result);
                UserStore.SetLongRefreshToken(mActivity, result.refresh_token);
                UserStore.setLogingType(mActivity, 0);
                UserStore.setPlayerLoginInfo(mActivity, 0, false, mAuthenName != null);
                if (mCallback != null) {
                    mCallback.loginSuccess(result.access_token);
                }
                mActivity.finish();
            }

            @Override
            public void onFailed(String msg) {
                // On failure the screen stays open, and the game callback gets the message if one
                // is set.
                if (mCallback != null) {
                    mCallback.registerFailed(msg);
                }
            }
        });
    }
}
