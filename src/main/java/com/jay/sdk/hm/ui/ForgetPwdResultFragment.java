/*
 * Shows a fixed message screen after a password-reset request, with a title and a button that
 * returns to the previous screen. onCreateView builds the view once and caches it, and the
 * fragment handles clicks on its own controls.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;

public class ForgetPwdResultFragment extends BaseFragment{

    public static ForgetPwdResultFragment newInstance() {
        return new ForgetPwdResultFragment();
    }

    /**
     * Cached root, so repeat onCreateView calls reuse the same views and listeners instead of
     * inflating again.
     */
    private View mView;

    private ImageView mClose;

    private TextView mTitle;

    private TextView mDesc;

    private Button mSureClose;

    private String mEmail;

    private ImageView mLeft;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.forget_password_result, null);

            mDesc = mView.findViewById(R.id.desc);


            mTitle = mView.findViewById(R.id.title);
            mLeft = mView.findViewById(R.id.left);
            mClose = mView.findViewById(R.id.close);
            mSureClose = mView.findViewById(R.id.sure_pasclose);

            // The same asset font is loaded separately for the message text and for the button.
            Typeface type = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mDesc.setTypeface(type);


            type = Typeface.createFromAsset(mView.getContext().getAssets(),"fonts/XingYan.ttf");
            mSureClose.setTypeface(type);

            // The close control is hidden but keeps its listener; its branch in onClick would
            // finish the host activity.
            mClose.setVisibility(View.GONE);

            mLeft.setOnClickListener(this);
            mSureClose.setOnClickListener(this);
            mClose.setOnClickListener(this);

            mTitle.setText(R.string.passgetold_page_title);
            mDesc.setText(R.string.mail_find_password);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both the back arrow and the confirm button pop the fragment back stack, so either one
        // leaves this screen the same way.
        if (viewId == R.id.left) {
            getFragmentManager().popBackStack();
        } else if (viewId == R.id.close) {
            mActivity.finish();
        } else if (viewId == R.id.sure_pasclose) {
            getFragmentManager().popBackStack();
        }
    }
}
