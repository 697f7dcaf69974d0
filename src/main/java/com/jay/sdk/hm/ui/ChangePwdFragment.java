/*
 * Shows a change-password form with old, new and confirm fields, each paired with an error label,
 * and hands the fields to the inherited updateUser once every check passes. onCreateView inflates
 * and wires the views once and caches them in mView, and the fragment itself is the click and
 * focus listener for every control. Leaving a field runs that field's validator and entering it
 * clears its error. The confirm button reruns the validators through checkAllInput, then checks
 * that the new and confirm fields match. The validators write straight into the error labels, so
 * each label shows the outcome of the last check run on its field.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.control.ChangePwdControl;
import com.jay.sdk.hm.utils.Validator;

public class ChangePwdFragment extends ChangePwdControl {


    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }

    /**
     * Inflated root, kept across onCreateView calls so the view tree and its listeners are built
     * only once per fragment instance.
     */
    private View mView;

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;

    private TextView mErrorPassword;
    private TextView mErrorNewPwd;
    private TextView mErrorConfirmPwd;

    private TextView mTitle;

    private ImageView mLeft;
    private Button mConfirm;
    private ImageView mClose;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached tree unchanged. Inflating with a null parent means the
        // layout root's params are not resolved against the container.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_change_password, null);

            mConfirm = mView.findViewById(R.id.confirm);
            mErrorConfirmPwd = mView.findViewById(R.id.error_confirm_pwd);
            mConfirmPassword = mView.findViewById(R.id.confirm_password);
            mErrorNewPwd = mView.findViewById(R.id.error_new_pwd);
            mNewPassword = mView.findViewById(R.id.new_password);
            mErrorPassword = mView.findViewById(R.id.error_password);
            mOldPassword = mView.findViewById(R.id.old_password);

            mTitle = mView.findViewById(R.id.title);

            mLeft = mView.findViewById(R.id.left);
            mClose = mView.findViewById(R.id.close);

            // The same asset font is loaded twice: once for the three password fields and once for
            // the confirm button.
            Typeface type = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mNewPassword.setTypeface(type);
            mConfirmPassword.setTypeface(type);
            mOldPassword.setTypeface(type);

            type = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mConfirm.setTypeface(type);

            mTitle.setText(R.string.chanpass_page_title);

            // The close control is hidden here, but its click listener is still set below. A click
            // on it would finish the host activity.
            mClose.setVisibility(View.GONE);


            mLeft.setOnClickListener(this);
            mClose.setOnClickListener(this);

            mConfirm.setOnClickListener(this);

            mOldPassword.setOnFocusChangeListener(this);
            mNewPassword.setOnFocusChangeListener(this);
            mConfirmPassword.setOnFocusChangeListener(this);

        }
        return mView;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // The back arrow pops this fragment through the inherited pop. Confirm submits only when
        // checkAllInput returns true.
        if (viewId == R.id.left) {

            pop();
        } else if (viewId == R.id.confirm) {
            if (checkAllInput()) {
                // The new password field is passed first and the old one second, so this order
                // must match updateUser's parameters.
                updateUser(mNewPassword, mOldPassword);
            }
        } else if (viewId == R.id.close) {
            mActivity.finish();
        }
    }

    /**
     * Each of the three fields follows the same pattern. When an empty field loses focus, its hint
     * shows the field label; in every other case, the hint shows the input rule text. Gaining
     * focus clears that field's error, and losing focus runs its validator, which may set the
     * error again.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        if (id == R.id.old_password) {
            int length = mOldPassword.getText().toString().length();
            if (!hasFocus && length <= 0) {
                mOldPassword.setHint(R.string.old_password);
                mOldPassword.setHintTextColor(Color.parseColor("#59341B"));
            } else {
                mOldPassword.setHint(R.string.password_hint);
                mOldPassword.setHintTextColor(Color.parseColor("#59341B"));
            }

            if (hasFocus) {
                mErrorPassword.setText("");
            } else {
                oldPassword();
            }
        } else if (id == R.id.new_password) {
            int length = mNewPassword.getText().toString().length();
            if (!hasFocus && length <= 0) {
                mNewPassword.setHint(R.string.new_password);
                mNewPassword.setHintTextColor(Color.parseColor("#59341B"));
            } else {
                mNewPassword.setHint(R.string.password_hint);
                mNewPassword.setHintTextColor(Color.parseColor("#59341B"));
            }

            if (hasFocus) {
                mErrorNewPwd.setText("");
            } else {
                newPassword();
            }
        } else if (id == R.id.confirm_password) {
            int length = mConfirmPassword.getText().toString().length();
            if (!hasFocus && length <= 0) {
                mConfirmPassword.setHint(R.string.sure_password);
                mConfirmPassword.setHintTextColor(Color.parseColor("#59341B"));
            } else {
                mConfirmPassword.setHint(R.string.confirm_pwd_hint);
                mConfirmPassword.setHintTextColor(Color.parseColor("#59341B"));
            }

            if (hasFocus) {
                mErrorConfirmPwd.setText("");
            } else {
                confirmPassword();
            }
        }
    }

    /**
     * The short-circuit && stops at the first failing validator, so later error labels keep their
     * previous text. For example, an invalid old password sets its own error and returns false
     * without touching the new or confirm labels. Only when all three pass are the new and confirm
     * texts compared, and a mismatch is reported on the confirm label.
     */
    private boolean checkAllInput() {
        boolean flag = false;

        if (oldPassword() && newPassword() && confirmPassword()) {
            flag = true;
        }

        if (flag) {
            if (mNewPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
                flag = true;
            } else {
                flag = false;
                mErrorConfirmPwd.setText(R.string.password_different);
            }
        }

        return flag;

    }

    /**
     * Each of the three validators reads its field and applies Validator.isPassword. On success it
     * clears the paired label; on failure it sets the label to the password_hint text. Each
     * returns its result so checkAllInput can chain them.
     */
    private boolean oldPassword() {
        String password = mOldPassword.getText().toString();
        if (Validator.isPassword(password)) {
            mErrorPassword.setText("");
            return true;
        } else {
            mErrorPassword.setText(mActivity.getResources().getString(R.string.password_hint));
            return false;
        }
    }


    private boolean newPassword() {
        String password = mNewPassword.getText().toString();
        if (Validator.isPassword(password)) {
            mErrorNewPwd.setText("");
            return true;
        } else {
            mErrorNewPwd.setText(mActivity.getResources().getString(R.string.password_hint));
            return false;
        }
    }

    private boolean confirmPassword() {
        String password = mConfirmPassword.getText().toString();
        if (Validator.isPassword(password)) {
            mErrorConfirmPwd.setText("");
            return true;
        } else {
            mErrorConfirmPwd.setText(mActivity.getResources().getString(R.string.password_hint));
            return false;
        }
    }

}
