/*
 * Sends the change-password request with the stored token, the old password and the new password.
 * On success it updates the saved password if one is kept, notifies the game, shows a toast and
 * pops this fragment. On failure, after the shared error handling, it notifies the game.
 */
package com.jay.sdk.hm.control;

import android.text.TextUtils;
import android.widget.EditText;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.net.bean.ChangePasswordResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码的请求
 */
public class ChangePwdControl extends BaseFragment {

    public void updateUser(EditText newPwdView, EditText oldPwdView) {
        doShowLoadingDialog();
        // Read before the request and kept final, so the success handler stores exactly what was
        // sent, even if the field changes meanwhile.
        final String newPwd = newPwdView.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserStore.getToken(mActivity));
        map.put("old_password", oldPwdView.getText().toString());
        map.put("password", newPwd);
        APIUtil.getUtil().updateUser(map, new ResultSubscriber<ChangePasswordResult>(null) {
            @Override
            public void onSuccess(ChangePasswordResult result) {
                //保存的密码随之更新
                if (!TextUtils.isEmpty(UserStore.getAUserPwd(mActivity))) {
                    UserStore.updateAPwd(newPwd, mActivity);
                }
                // The game callback is static and may be null; success is then shown only by the
                // toast.
                if (LoginActivityContorl.mCallback != null) {
                    LoginActivityContorl.mCallback.modifyPasswordSuccess();
                }
                ToastUtil.getInstance(mActivity).showToast("密码修改成功");
                // Pops only on success, so after a failure the form stays open for another try.
                pop();
            }

            @Override
            public void onFailed(String msg) {
                if (LoginActivityContorl.mCallback != null) {
                    LoginActivityContorl.mCallback.modifyPasswordFailed(msg);
                }
            }
        });
    }
}
