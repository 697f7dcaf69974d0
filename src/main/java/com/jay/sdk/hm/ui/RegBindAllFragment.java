/*
 * A fragment form that registers a formal account or binds one to the current login, taking a
 * username, a password and optional real-name and ID fields. On submit, checkALLInput validates
 * the fields in order, and UserStore.getLogingType then picks doOtherBindler for type 2, doBindler
 * for type 1, or only a toast for other types. The bindSuccess overloads override
 * RegBindAllContorl methods; they rewrite the stored login records and token, set the login type
 * to 0 and clear SD data on a background thread. They then notify the static mCallback and finish
 * the activity. withoutRealName hides and nulls the real-name fields so validation skips them.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.RegBindAllContorl;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.utils.Validator;

/**
 * 注册绑定正式账号
 */
public class RegBindAllFragment extends RegBindAllContorl {
    protected EditText mName, mPassword, mAuthenName, mAuthenNumber;
    protected Button mNext;
    protected TextView mTitle;
    protected TextView mErrorName, mErrorPassword, mErrorConfirm;
    protected ImageView mLeft;
    protected View mView;
    /**
     * Static, so one callback is shared by every instance and by registerSuccess and both
     * bindSuccess overloads; each use is guarded against null.
     */
    public static HmCallback mCallback;
    protected ImageView mClose;

    public static RegBindAllFragment newInstance() {

        return new RegBindAllFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its widgets are built once per instance and reused if onCreateView runs
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_register_b, null);
            mNext = mView.findViewById(R.id.next);
            mErrorConfirm = mView.findViewById(R.id.error_confirm);
            mErrorPassword = mView.findViewById(R.id.error_password);
            mPassword = mView.findViewById(R.id.password);
            mErrorName = mView.findViewById(R.id.error_name);
            mName = mView.findViewById(R.id.name);
            mTitle = mView.findViewById(R.id.title);
            mLeft = mView.findViewById(R.id.left);
            mClose = mView.findViewById(R.id.close);
            mAuthenNumber = mView.findViewById(R.id.authentication_number);
            mAuthenName = mView.findViewById(R.id.authentication_name);

            // Typeface.createFromAsset throws a RuntimeException if the font asset is absent, so
            // the layout setup depends on fonts/XingYan.ttf being packaged.
            Typeface typeface = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mName.setTypeface(typeface);
            mPassword.setTypeface(typeface);
            mAuthenNumber.setTypeface(typeface);
            mAuthenName.setTypeface(typeface);
            // 设置字体

            Typeface typeface1 = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mNext.setTypeface(typeface1);
            mClose.setOnClickListener(this);
            mTitle.setText(R.string.traffic_permit_register);
            mLeft.setOnClickListener(this);
            mNext.setOnClickListener(this);
            mName.setOnFocusChangeListener(this);
            mPassword.setOnFocusChangeListener(this);
            mAuthenNumber.setOnFocusChangeListener(this);
            mAuthenName.setOnFocusChangeListener(this);
            mNext.setText(R.string.regiestlogin_page_title);
        }

        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only pops this fragment off the stack, while close finishes the whole activity.
        if (id == R.id.left) {
            pop();
        } else if (id == R.id.next) {
            // Nothing is sent unless every check passes, and the login type is then read once per
            // branch until one matches.
            if (checkALLInput()) {
            if (UserStore.getLogingType(getContext()) == 2) {
                doOtherBindler(mCallback, mName, mPassword, mAuthenName, mAuthenNumber);
            } else if (UserStore.getLogingType(getContext()) == 1) {
                doBindler(mCallback, mName, mPassword, mAuthenName, mAuthenNumber);
            } else if (UserStore.getLogingType(getContext()) == 0) {
                ToastUtil.getInstance(mActivity).showToast(getString(R.string.nowlogin_hmaccount), Toast.LENGTH_LONG);
            } else {
                ToastUtil.getInstance(mActivity).showToast(getString(R.string.now_no_login_account), Toast.LENGTH_LONG);
            }
            }
        }else if (id == R.id.close) {

            mActivity.finish();
        }

    }

    /**
     * Checks run in order account, password, real name, ID number and stop at the first failure,
     * so only that field shows an error. Both real-name checks test mAuthenName for null, which
     * works because withoutRealName nulls both fields together.
     */
    protected boolean checkALLInput() {
        boolean isCheck = true;
        if (!checkAccount()) {
            isCheck = false;
        } else if (!password()) {
            isCheck = false;
        } else if (mAuthenName != null && !checkName()) {
            isCheck = false;
        }else if (mAuthenName != null && !checkIdNumber()) {
            isCheck = false;
        }

        return isCheck;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        int i = view.getId();
        // Focused or non-empty fields use the hint with #8C6347, and empty unfocused fields use
        // the other hint with #59341B.
        if (i == R.id.name) {
            int length = mName.getText().toString().length();
            if (focus || length > 0) {
                mName.setHint(R.string.name_hint);
                mName.setHintTextColor(Color.parseColor("#8C6347"));
            } else {
                mName.setHint(R.string.usersname_user);
                mName.setHintTextColor(Color.parseColor("#59341B"));
            }
            // Gaining focus clears the field's error text, and losing focus re-runs its validator,
            // which may show a toast.
            if (focus) {
                mErrorName.setText("");
            } else {
                checkAccount();
            }
        } else if (i == R.id.password) {
            int length = mPassword.getText().toString().length();
            if (focus || length > 0) {
                mPassword.setHint(R.string.password_hint);
                mPassword.setHintTextColor(Color.parseColor("#8C6347"));
            } else {
                mPassword.setHint(R.string.keyin_password);
                mPassword.setHintTextColor(Color.parseColor("#59341B"));
            }
            if (focus) {
                mErrorPassword.setText("");
            } else {
                password();
            }
        } else if (i == R.id.authentication_name) {
            int length = mAuthenName.getText().toString().length();
            if (focus || length > 0) {
                mAuthenName.setHint(R.string.authentication_name);
                mAuthenName.setHintTextColor(Color.parseColor("#8C6347"));
            } else {
                mAuthenName.setHint("真实姓名");
                mAuthenName.setHintTextColor(Color.parseColor("#59341B"));
            }
        } else if (i == R.id.authentication_number) {
            int length = mAuthenNumber.getText().toString().length();
            if (focus || length > 0) {
                mAuthenNumber.setHint(R.string.authentication_number);
                mAuthenNumber.setHintTextColor(Color.parseColor("#8C6347"));
            } else {
                mAuthenNumber.setHint("身份证号");
                mAuthenNumber.setHintTextColor(Color.parseColor("#59341B"));
            }
        }
    }

    /**
     * Rejects only an empty name; its error text goes into mErrorName, the same view used for
     * username errors.
     */
    private boolean checkName() {
        boolean isCheck = false;
        String name =mAuthenName.getText().toString();

        if(name.isEmpty()){

            mErrorName.setText("请输入正确的姓名");
            ToastUtil.getInstance(mActivity).showToast("请输入正确的姓名");
        }else{
            isCheck = true;
        }

        return isCheck;
    }
    /**
     * Rejects only an empty ID number and writes the message into mErrorConfirm.
     */
    private boolean checkIdNumber() {
        boolean isCheck = false;
        String number =mAuthenNumber.getText().toString();

        if(number.isEmpty()){

            mErrorConfirm.setText("请输入正确的号码");
            ToastUtil.getInstance(mActivity).showToast("身份证不能为空");
        }else{
            isCheck = true;
        }

        return isCheck;
    }

    /**
     * Validator.isUsername decides; a valid name clears any earlier error, and an invalid one sets
     * the name_hint text and shows a short toast.
     */
    private boolean checkAccount() {
        boolean isCheck = false;
        String account = mName.getText().toString();

        if (Validator.isUsername(account)) {
            isCheck = true;
            mErrorName.setText("");
        } else {
            mErrorName.setText(mActivity.getResources().getString(R.string.name_hint));
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.name_hint), Toast.LENGTH_SHORT).show();

        }
        return isCheck;
    }


    /*
     * 检测密码的方法
     */
    private boolean password() {
        // Same pattern as checkAccount, using Validator.isPassword and the password_hint message.
        boolean isCheck = false;
        String pwd = mPassword.getText().toString();

        if (Validator.isPassword(pwd)) {
            isCheck = true;
            mErrorPassword.setText("");
        } else {
            mErrorPassword.setText(mActivity.getResources().getString(R.string.password_hint));
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.password_hint), Toast.LENGTH_SHORT).show();
        }
        return isCheck;
    }

    /**
     * 国际版：去掉实名输入（实名输入框为 null 时不校验、不上传）
     */
    protected void withoutRealName() {
        // Calling this before onCreateView has assigned the fields does nothing, because
        // mAuthenName is still null then; once nulled, the fields are no longer checked on submit.
        if (mAuthenName != null) {
            mAuthenName.setVisibility(View.GONE);
            mAuthenNumber.setVisibility(View.GONE);
            mAuthenName = null;
            mAuthenNumber = null;
        }
    }

    /**
     * 注册成功的回调
     */
    protected void registerSuccess(RegisterResult result) {
        // The callback receives registerSuccess first, then the typed username and password are
        // saved with the new token, and bindAccountSuccess follows with the same token.
        if (mCallback != null) {
            mCallback.registerSuccess(result.access_token);
        }
        UserStore.userALogin(result.access_token, "", mName.getText().toString(), mPassword.getText().toString(), "0", "0", mActivity);
        Toast.makeText(mActivity, "注册成功", Toast.LENGTH_SHORT).show();
        if (mCallback != null) {
            mCallback.bindAccountSuccess(result.access_token);
        }

    }

    /**
     * 绑定正式账号成功的回调
     */
    @Override
    public void bindSuccess(RegisterResult result) {
        // Order matters: the Config credentials are saved, quick-login info is deleted, and only
        // then are the typed credentials saved, so the typed account is the last record written.
        UserStore.userALogin(result.access_token, "", Config.username, Config.password, "0", "0", mActivity);
        UserStore.deleteQuickUserInfo(mActivity);//删除快速登录的记录
        UserStore.userALogin(result.access_token, "", mName.getText().toString(), mPassword.getText().toString(), "0", "0", mActivity);
        UserStore.updateToken(result.access_token, null, mActivity);
        UserStore.setLogingType(mActivity, 0);
        UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
        UserStore.SetQuickLoginShow(mActivity, 2);
        UserStore.SetLongRefreshToken(mActivity, result.refresh_token);
        // The SD cleanup runs on a separate, unjoined thread, so the callbacks and finish below do
        // not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDUtil.deleteDataFromSD();
            }
        }).start();

        if (mCallback != null) {
            mCallback.bindAccountSuccess(result.access_token);
            mCallback.loginSuccess(result.access_token);
        }
        ToastUtil.getInstance(mActivity).showToast("正式账号绑定成功", Toast.LENGTH_LONG);
        // Repeats the earlier setPlayerLoginInfo call with identical arguments just before the
        // activity closes.
        UserStore.setPlayerLoginInfo(getContext(), 0, false, true);
        mActivity.finish();
    }

    /**
     * 其他登录方式绑定账号成功的回调，清除其他登录记录并以绑定的账号登录
     */
    @Override
    public void bindSuccess(HmOtherResult result) {
        // Unlike the RegisterResult overload, the refresh token is stored before the typed
        // credentials, deleteAllLogin runs after they are saved, and SetQuickLoginShow is not
        // called.
        UserStore.userALogin(result.access_token, "", Config.username, Config.password, "0", "0", mActivity);
        Log.i("result.token", Config.username + "||");
        UserStore.SetLongRefreshToken(mActivity, result.refresh_token);
        UserStore.userALogin(result.access_token, "", mName.getText().toString(), mPassword.getText().toString(), "0", "0", mActivity);
        UserStore.deleteAllLogin(mActivity);
        UserStore.updateToken(result.access_token, null, mActivity);
        UserStore.setLogingType(mActivity, 0);
        UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDUtil.deleteDataFromSD();
            }
        }).start();

        if (mCallback != null) {
            mCallback.bindAccountSuccess(result.access_token);
            mCallback.loginSuccess(result.access_token);
        }
        ToastUtil.getInstance(mActivity).showToast("账号绑定成功", Toast.LENGTH_LONG);
        mActivity.finish();
    }
}
