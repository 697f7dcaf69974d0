/*
 * Owns one progress dialog for SDK screens, created on first use and not cancelable by the user.
 * Fragments show and hide it through this activity, and onDestroy dismisses it.
 */
package com.jay.sdk.hm.base;

import android.app.ProgressDialog;

import com.jay.sdk.hm.R;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * SDK界面的基类，负责加载框
 */
public class BaseActivity extends SupportActivity {
    private ProgressDialog mLoadingDialog;

    public void doShowLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage(getString(R.string.loading));
            mLoadingDialog.setCancelable(false);
        }
        // Skips showing while the activity is finishing or while the dialog is already up, so
        // repeated calls do not stack dialogs.
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void doHideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public boolean isLoadingDialogShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is torn down, so it is not left attached to a
        // destroyed window.
        doHideLoadingDialog();
        super.onDestroy();
    }
}
