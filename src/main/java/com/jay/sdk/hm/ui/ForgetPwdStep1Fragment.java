/*
 * Collects an account name for password recovery, checks that it is not empty, and sends a reset
 * request through APIUtil with a loading dialog shown while it runs. On success, it notifies
 * LoginActivity's static callback if one is set and opens ForgetPwdResultFragment. On a server
 * error code, it shows the mapped message and reports the failure to the same callback. The view
 * tree is inflated once and cached, and the fragment is the click listener for its controls.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdStep1Fragment extends BaseFragment {

    public static ForgetPwdStep1Fragment newInstance() {
        return new ForgetPwdStep1Fragment();
    }

    private View mView;

    private TextView mErrorTip;

    private EditText mAccount;

    private TextView mTitle;

    private ImageView mLeft;

    private Button mNext;

    private ImageView mClose;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.forget_password_step1, null);

            mNext = mView.findViewById(R.id.next);
            mErrorTip = mView.findViewById(R.id.error_tip);
            mAccount = mView.findViewById(R.id.account);
            mTitle = mView.findViewById(R.id.title);
            mLeft = mView.findViewById(R.id.left);
            mClose = mView.findViewById(R.id.close);

            Typeface type = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mAccount.setTypeface(type);

            type = Typeface.createFromAsset(mView.getContext().getAssets(),"fonts/XingYan.ttf");
            mNext.setTypeface(type);

            // The close control is hidden but keeps its click listener; its branch finishes the
            // host activity.
            mClose.setVisibility(View.GONE);


            mTitle.setText(R.string.passgetold_page_title);

            mNext.setOnClickListener(this);
            mClose.setOnClickListener(this);
            mLeft.setOnClickListener(this);

        }
        return mView;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.left) {
            getFragmentManager().popBackStack();
        } else if (viewId == R.id.next) {
            // Only input that passes checkInput triggers the network request; otherwise checkInput
            // has already shown the error.
            if (checkInput()) {
                checkAccount();
            }
        } else if (viewId == R.id.close) {
            mActivity.finish();
        }
    }

    /**
     * The loading dialog shown here is hidden in both onNext and onError, so either completed
     * request path dismisses it.
     */
    private void checkAccount() {
        doShowLoadingDialog();

        Map<String, String> map = new HashMap<>();
        // The request carries the typed account, a fixed platform value and the language from
        // Config.Language.
        map.put("username", mAccount.getText().toString());
        map.put("platform", "0");
        map.put("lang", Config.Language);
        APIUtil.getUtil().resetPassword(map, new HMSubscriber<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                doHideLoadingDialog();
                super.onNext(result);

                try {
                    // A positive error code means failure: analysisError turns it into text, which
                    // is shown in the error label and passed to the callback. Zero or below counts
                    // as success, which clears the label before moving on to the result screen.
                    if (result.error > 0) {
                        String error = analysisError(result.error, mActivity);
                        mErrorTip.setText(error);
                        // The callback is a static field that may be unset, hence the null check
                        // before each use.
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.retrievePasswordFailed(error);
                        }
                    } else {
                        mErrorTip.setText("");
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.retrievePasswordSuccess();
                        }
                        start(ForgetPwdResultFragment.newInstance());
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * An empty account sets the error label, shows a toast with the same message and returns
     * false. Any non-empty text clears the label and passes, with no format check beyond
     * emptiness.
     */
    private boolean checkInput() {
        boolean flag;
        String name = mAccount.getText().toString();
        if (TextUtils.isEmpty(name)) {
            flag = false;
            mErrorTip.setText(R.string.account_null_error);
            ToastUtil.getInstance(mActivity).showToast(R.string.account_null_error,
                    Toast.LENGTH_LONG);
            return flag;
        } else if (name.length() < 1) {
            flag = false;
            mErrorTip.setText(R.string.accnotfin_cui);
            ToastUtil.getInstance(mActivity).showToast(R.string.accnotfin_cui,
                    Toast.LENGTH_LONG);
            return flag;
        } else {
            flag = true;
            mErrorTip.setText("");
            return flag;
        }
    }
}
