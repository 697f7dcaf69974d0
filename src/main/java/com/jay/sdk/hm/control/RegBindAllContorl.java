/*
 * Builds one parameter map from the bind form and sends it to either the visitor bind endpoint or
 * the third-party bind endpoint. The reply goes to the matching bindSuccess overload, and failures
 * reach bindAccountFailed through BindSubscriber.
 */
package com.jay.sdk.hm.control;

import android.widget.EditText;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定正式账号的请求：游客 update/bindaccount，第三方账号 create/pBindHmAccount
 */
public class RegBindAllContorl extends BaseFragment {

    /**
     * 游客绑定正式账号，成功交给 bindSuccess(RegisterResult)
     */
    public void doBindler(final HmCallback mCallback, EditText name, EditText pwd, EditText authName, EditText authNumber) {
        // bindParams runs before the request is sent, so the loading dialog is already up when the
        // subscriber later hides it.
        APIUtil.getUtil().bindAccount(bindParams(name, pwd, authName, authNumber), new BindSubscriber<RegisterResult>(mCallback) {
            @Override
            public void onSuccess(RegisterResult result) {
                bindSuccess(result);
            }
        });
    }

    /**
     * 第三方账号绑定正式账号，成功交给 bindSuccess(HmOtherResult)
     */
    public void doOtherBindler(final HmCallback mCallback, EditText name, EditText pwd, EditText authName, EditText authNumber) {
        APIUtil.getUtil().bindOtherToHmAccReg(bindParams(name, pwd, authName, authNumber), new BindSubscriber<HmOtherResult>(mCallback) {
            @Override
            public void onSuccess(HmOtherResult result) {
                bindSuccess(result);
            }
        });
    }

    /**
     * 实名输入框为 null 时（国际版）不传实名信息
     */
    private Map<String, String> bindParams(EditText name, EditText pwd, EditText authName, EditText authNumber) {
        // Shown here because both bind paths call this method.
        doShowLoadingDialog();
        // The entered credentials are copied into Config as a side effect, so they stay there
        // after the call whether or not the bind succeeds.
        Config.username = name.getText().toString();
        Config.password = pwd.getText().toString();
        Map<String, String> map = new HashMap<>();
        // The current token identifies the account being bound.
        map.put("access_token", UserStore.getToken(mActivity));
        map.put("username", Config.username);
        map.put("password", Config.password);
        map.put("platform", "0");
        map.put("appid", Config.GAME_ID);
        // Only authName is checked; a caller that passes authName must also pass authNumber, which
        // is read without a null check.
        if (authName != null) {
            map.put("realname", authName.getText().toString());
            map.put("ID_card", authNumber.getText().toString());
        }
        return map;
    }

    /**
     * Empty default; each bind path calls its own overload, picked by the reply type.
     */
    public void bindSuccess(RegisterResult result) {
    }

    public void bindSuccess(HmOtherResult result) {
    }
}
