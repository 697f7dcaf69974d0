/*
 * Shows a one-tap login screen for a quick-registered account whose username and password arrive
 * as fragment arguments. Pressing login calls the inherited login with LoginActivity.mCallback.
 * loginSuccess then passes the access token to fetchUserInfo, and its result lands in
 * userInfoSuccess. That method stores the session, shows a welcome toast, writes the encrypted
 * credentials on a background thread, and records login-type flags. It then either returns to the
 * previous screen or reports the token and finishes the activity.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.LoginQucikControl;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.utils.AESUtil;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.view.UnderLineTextView;

public class LoginQuickFragment extends LoginQucikControl {
    private Button mLogin;
    private View mView;
    private UnderLineTextView mOtherLogin;
    private TextView mAccount;
    private ImageView mClose;
    private ImageView mLeft;
    private TextView mTitle;

    private String userName;
    private String password;

    /**
     * The credentials travel in the arguments Bundle, which onCreateView reads back on every call.
     */
    public static LoginQuickFragment newInstance(String userName, String password) {
        LoginQuickFragment fragment = new LoginQuickFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("password", password);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, fonts and listener wiring happen only on the first call, and later calls
        // reuse the same view tree.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_login_quick, null);
            mOtherLogin = mView.findViewById(R.id.other_login);
            mLogin = mView.findViewById(R.id.login);
            mAccount = mView.findViewById(R.id.account);
            mTitle = mView.findViewById(R.id.title);
            mLeft = mView.findViewById(R.id.left);
            mClose = mView.findViewById(R.id.close);

            Typeface type = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mOtherLogin.setTypeface(type);
            mAccount.setTypeface(type);

            type = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mLogin.setTypeface(type);

            mClose.setVisibility(View.GONE);
            mTitle.setText(R.string.quicklogin_page_title);

            mClose.setOnClickListener(this);
            mLeft.setOnClickListener(this);
            mLogin.setOnClickListener(this);
            mOtherLogin.setOnClickListener(this);
        }
        // The arguments are read on every call, and a missing key yields an empty string. With no
        // Bundle at all, userName and password keep whatever they held, which is null on first
        // use.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userName = bundle.getString("userName", "");
            password = bundle.getString("password", "");
        }

        mAccount.setText(userName);
        return mView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back and the other-login link both pop the back stack. Close finishes the whole
        // activity, although its button is hidden in onCreateView.
        if (id == R.id.left) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.login) {
            Log.i("LogingSuccess", "UserInfor Success");
            login(userName, password, LoginActivity.mCallback);
        } else if (id == R.id.other_login) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.close) {
            mActivity.finish();
        }
    }

    @Override
    public void loginSuccess(LoginResult result) {
        fetchUserInfo(result.access_token);
    }

    @Override
    public void userInfoSuccess(final String token, final UserInfoResult result, final String userInfo) {
        Log.i("LogingSuccess", "UserInfor Success");
        // The order matters: the quick login and user info are stored first, and only then are all
        // other saved logins cleared.
        UserStore.userQuickLogin(token, "", userName, password, mActivity);
        UserStore.setUserInfo(mActivity, userInfo);
        UserStore.deleteAllLogin(mActivity);
        String welcome = mActivity.getResources().getString(R.string.welcome_loging);
        String welcomeText = userName + " " + welcome;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(welcomeText, Toast.LENGTH_LONG);
        } else {
            if (Config.IsToast) {
                LoginToast.MakeText(mActivity.getApplicationContext(), welcomeText).show();
            } else {
                ToastUtil.getInstance(mActivity).showToast(welcomeText, Toast.LENGTH_LONG);
            }
        }

        //快速注册账号密码写入外置文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a separate thread so that the file write stays off the caller's thread.
                // Username and password are joined by a comma (user a, password b gives "a,b") and
                // encrypted with AESUtil before SDUtil writes them.
                String content = String.format("%s,%s", userName, password);
                SDUtil.writeDataToSD(AESUtil.encrypt(content));
            }
        }).start();

        // The login type is recorded only when auth_type is "0"; any other value leaves the stored
        // type untouched. A quick_reg of "1" gives type 1 with -1. Otherwise the type is 0, and
        // the last flag of setPlayerLoginInfo follows is_ID_verified.
        if ("0".equals(result.auth_type)) {//正常登录
            if ("1".equals(result.quick_reg)) {
                UserStore.setLogingType(getContext(), 1);
                UserStore.setPlayerLoginInfo(getContext(), -1, false, false);
            } else {
                if ("1".equals(result.is_ID_verified)) {
                    UserStore.setLogingType(getContext(), 0);
                    UserStore.setPlayerLoginInfo(getContext(), 0, false, true);
                } else {
                    UserStore.setLogingType(getContext(), 0);
                    UserStore.setPlayerLoginInfo(getContext(), 0, false, false);
                }
            }
        }
        Log.i("gameAccountExists", "if has" + result.gameAccountExists);
        // An unbound quick account gets the bind message, loses its stored quick info and token,
        // and goes back one screen instead of logging in.
        if (result.gameAccountExists == 0 && "1".equals(result.quick_reg)) {
            //未绑定游客账号
            ToastUtil.getInstance(mActivity).showToast(getString(R.string.bindsuccess_to_hmaccount), Toast.LENGTH_LONG);
            UserStore.deleteQuickUserInfo(getContext());
            UserStore.deleteToken(mActivity);
            getFragmentManager().popBackStack();
        } else {
            // mCallback is notified with the token before the activity finishes, and the other
            // saved logins are deleted last.
            if (LoginActivity.mCallback != null) {
                LoginActivity.mCallback.loginSuccess(token);
            }
            mActivity.finish();
            UserStore.deletOtherLogin(mActivity);
        }
    }
}
