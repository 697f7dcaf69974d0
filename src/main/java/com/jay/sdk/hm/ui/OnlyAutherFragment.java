/*
 * An Android fragment that collects a real name and an ID number and submits them for identity
 * verification. onCreateView builds the form once, and onClick sends back and close to finishing
 * the activity after storing 99009 through UserStore.SetAutherOpenTegar. The submit button calls
 * doDentityVerifica, which sends the token and both fields through APIUtil and handles the reply
 * asynchronously. A reply with error <= 0 notifies the static mCallback and finishes the activity,
 * while failures show a toast and start a fresh instance. Focus changes swap hint text and colour,
 * and the name length check runs only when the name field loses focus.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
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
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.net.bean.AuthenticaVerifyResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

public class OnlyAutherFragment extends BaseFragment {

    protected Button mNext;
    protected TextView mTitle;
    protected ImageView mLeft;
    protected View mView;
    protected ImageView mClose;
    protected EditText mAutherName,mAutherNumber;
    protected TextView mAuthenNumberError;
    /**
     * Static, so every instance shares one callback that is set from outside; while it is null,
     * success and failure are simply not reported.
     */
    public static HmCallback mCallback;

    public static OnlyAutherFragment newInstance() {
        return new OnlyAutherFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView, so finding views and attaching listeners happen
        // once per fragment instance, and a recreated view reuses the same widgets and typed text.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_authentica, null);
            mNext = mView.findViewById(R.id.log_reg);
            mAutherName = mView.findViewById(R.id.authentication_name);
            mAutherNumber = mView.findViewById(R.id.authentication_number);
            mTitle = mView.findViewById(R.id.title);
            mLeft = mView.findViewById(R.id.left);
            mClose = mView.findViewById(R.id.close);
            // Clicks on close, left and log_reg all reach onClick below, and focus changes on both
            // fields reach onFocusChange.
            mClose.setOnClickListener(this);
            mTitle.setText(R.string.anther_pape_title);
            mLeft.setOnClickListener(this);
            mNext.setOnClickListener(this);

            mAutherName.setOnFocusChangeListener(this);
            mAutherNumber.setOnFocusChangeListener(this);
        }

        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and close behave identically: store 99009, then finish the hosting activity without
        // contacting the server.
        if (id == R.id.left) {
            Log.i("GetAutherOpenTegar","99009");
            UserStore.SetAutherOpenTegar(mActivity,99009);
            mActivity.finish();

        }
        else if (id == R.id.log_reg) {
            doDentityVerifica();



        } else if (id == R.id.close) {
            Log.i("GetAutherOpenTegar","99009");
            UserStore.SetAutherOpenTegar(mActivity,99009);
            mActivity.finish();
        }
    }

    /**
     * Passes when the name has at least two characters, for example a two-character name gives
     * true and a one-character or empty name gives false plus a long toast; nothing checks the ID
     * number here.
     */
    private boolean checkAuthen() {
        boolean isCheck = false;
        String name = mAutherName.getText().toString();

            if (name.length() >= 2) {
                isCheck = true;

            }else{
                isCheck = false;
                ToastUtil.getInstance(mActivity).showToast("请输入正确的姓名",Toast.LENGTH_LONG);
            }

        return isCheck;
    }


    /**
     * 提交实名认证
     */
    protected void doDentityVerifica() {

            // The loading dialog is hidden again in both onNext and onError, so each request ends
            // with one hide call.
            doShowLoadingDialog();

            Map<String, String> map = new HashMap<String, String>();
            // Fields are sent exactly as typed; doDentityVerifica does not call checkAuthen first.
            map.put("access_token", UserStore.getToken(mActivity));
            map.put("ID_card", mAutherNumber.getText().toString());
            map.put("realname", mAutherName.getText().toString());
            APIUtil.getUtil().DentityVerificaReg(map, new HMSubscriber<AuthenticaVerifyResult>() {
                @Override
                public void onNext(AuthenticaVerifyResult verifyResult) {
                    doHideLoadingDialog();
                    super.onNext(verifyResult);
                    try {
                        // Any error value of zero or below, negatives included, counts as success.
                        if (verifyResult.error <= 0) {
                            if (mCallback != null) {
                                mCallback.autherVerificaSuccess();
                            }
                            UserStore.SetAutherOpenTegar(mActivity, 99009);
                            mActivity.finish();

                        } else {
                            // Codes 21003, 21202 and 31004 show a fixed retry message and discard
                            // analysisError's return value, while any other positive code shows
                            // the text analysisError returns; every branch then pushes a new empty
                            // instance through start.
                            switch (verifyResult.error){
                                case 21003:
                                    analysisError(verifyResult.error, getContext());
                                    ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证", Toast.LENGTH_LONG);
                                    start(newInstance());
                                    break;
                                case 21202:
                                    analysisError(verifyResult.error, mActivity);
                                    ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证", Toast.LENGTH_LONG);
                                    start(newInstance());
                                    break;
                                case 31004:
                                    analysisError(verifyResult.error, mActivity);
                                    ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证", Toast.LENGTH_LONG);
                                    start(newInstance());
                                    break;
                                default:
                                    final String errorMsg = analysisError(verifyResult.error, OnlyAutherFragment.this.getContext());
                                    ToastUtil.getInstance(mActivity).showToast(errorMsg, Toast.LENGTH_LONG);
                                    start(newInstance());
                            }

                            // Runs after the switch, so the failure callback fires once for every
                            // positive error code, whichever branch was taken.
                            if (mCallback != null) {
                                mCallback.autherVerificaFailed();
                            }
                        }

                    } catch (Exception ex) {
                        // If handling throws, a positive error code still gets its message and the
                        // failure callback, but a code of zero or below only gets a generic toast
                        // and no callback.
                        HMLog.printStackTrace(ex);
                        if (verifyResult.error > 0) {
                            final String errorMsg = analysisError(verifyResult.error, OnlyAutherFragment.this.getContext());
                            ToastUtil.getInstance(mActivity).showToast(errorMsg, Toast.LENGTH_LONG);
                            if (mCallback != null) {
                                mCallback.autherVerificaFailed();
                            }

                        } else {
                            ToastUtil.getInstance(mActivity).showToast("实名认证，发生未知错误", Toast.LENGTH_LONG);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network or parsing failures show the generic error string and restart the
                    // form without calling mCallback.
                    super.onError(e);
                    doHideLoadingDialog();
                    ToastUtil.getInstance(mActivity).showToast(R.string.error_msg, Toast.LENGTH_LONG);
                    start(newInstance());
                }
            });

    }

    /**
     * Focused or non-empty fields get the hint with light grey #c0c0c0, and empty unfocused fields
     * fall back to the other hint in darker #8a8a8a.
     */
    @Override
    public void onFocusChange(View view, boolean focus) {
        int i = view.getId();
        if (i == R.id.authentication_name) {
            int length = mAutherName.getText().toString().length();
            if (focus || length > 0) {
                mAutherName.setHint(R.string.authentication_name);
                mAutherName.setHintTextColor(Color.parseColor("#c0c0c0"));
            } else {
                mAutherName.setHint(R.string.authenname_str);
                mAutherName.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
            // Only the name field is validated on blur; the ID number field changes its hint and
            // nothing else.
            if (!focus) {
                checkAuthen();
            }
        } else if (i == R.id.authentication_number) {
            int length = mAutherNumber.getText().toString().length();
            if (focus || length > 0) {
                mAutherNumber.setHint(R.string.authentication_number);
                mAutherNumber.setHintTextColor(Color.parseColor("#c0c0c0"));
            } else {
                mAutherNumber.setHint(R.string.authennumber_str);
                mAutherNumber.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
        }
    }


}
