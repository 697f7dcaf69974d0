/*
 * Account-centre screen that shows the current account name and offers password change, account
 * binding and account switching. The view is built once and kept. The name is recomputed on every
 * onCreateView from UserStore's saved login type, auth type and user info.
 */
package com.jay.sdk.hm.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.HmManager;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.utils.UserStore;

import org.json.JSONObject;

/**
 * 个人中心：当前账号、修改密码、绑定账号、切换账号
 */
public class UserInfoFragment extends BaseFragment {
    public static HmCallback mCallback;
    private View mView;

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_user_info, null);
            ((TextView) mView.findViewById(R.id.title)).setText(R.string.userinfo_page_title);
            int[] ids = {R.id.left, R.id.close, R.id.change_password, R.id.bind_account, R.id.switch_account};
            for (int id : ids) {
                mView.findViewById(id).setOnClickListener(this);
            }
        }
        ((TextView) mView.findViewById(R.id.account)).setText(accountName());
        return mView;
    }

    /**
     * 第三方登录时按登录提示的叫法（如 QQ登录），否则用登录时保存的用户信息中的账号名，没有时用保存的账号
     */
    private String accountName() {
        // Login type 2 means a third-party login, named by the saved auth type; for example, auth
        // type 13 shows the QQ login label.
        if (UserStore.getLogingType(mActivity) == 2) {
            return otherName(UserStore.getAuthType(mActivity));
        }
        String name = "";
        try {
            // getUserInfo returns "" when nothing is saved, which makes the JSONObject constructor
            // throw and leaves name empty; a saved object without username also gives "" through
            // optString.
            name = new JSONObject(UserStore.getUserInfo(mActivity)).optString("username");
        } catch (Exception e) {
            //没有保存用户信息
        }
        // Example: user info {"username":"abc"} shows abc; with no user info, the saved
        // full-account name is shown, which may itself be "".
        return TextUtils.isEmpty(name) ? UserStore.getAUserAccount(mActivity) : name;
    }

    private String otherName(int authType) {
        switch (authType) {
            case 11:
                return getString(R.string.googlelogin_sccount);
            case 12:
                return getString(R.string.facebooklogin_sccount);
            case 13:
                return "QQ登录";
            case 14:
                return "微信登录";
            // Auth types other than 11 to 14, including 0 and -1, fall back to the generic
            // third-party label.
            default:
                return "第三方用户";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left || id == R.id.close) {
            mActivity.finish();
        } else if (id == R.id.change_password) {
            start(ChangePwdFragment.newInstance());
        } else if (id == R.id.bind_account) {
            start(BindFragment.bindAccountFragment());
        } else if (id == R.id.switch_account) {
            // The token is read before OutLogin, so switchUserAccount receives the token of the
            // account being left.
            String token = UserStore.getToken(mActivity);
            HmManager.getInstance(mActivity).OutLogin();
            if (mCallback != null) {
                mCallback.switchUserAccount(token);
            }
            start(LoginFragment.newInstance());
        }
    }
}
