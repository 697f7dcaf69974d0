/*
 * Base for SDK fragments. It keeps the host BaseActivity and routes loading-dialog calls to it.
 * ResultSubscriber turns each server reply into either onSuccess or an error message followed by
 * onFailed. getUserInfo fetches the raw user-info body, keeps the JSON text on the subscriber and
 * parses it into the requested type before handing it on. The host must be a BaseActivity, because
 * onAttach casts the context.
 */
package com.jay.sdk.hm.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * SDK界面的基类：点击、焦点监听的空实现和加载框
 */
public class BaseFragment extends SupportFragment implements View.OnClickListener, View.OnFocusChangeListener {
    //HmManager 打开界面前设为 2
    public static int nowIsDilog = 0;

    /**
     * Set in onAttach; a host that is not a BaseActivity fails there with ClassCastException.
     */
    protected BaseActivity mActivity;
    //离开界面时加载框是否在显示（例如跳转微信时）
    private boolean mLoadingWhenLeft;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onPause() {
        // Records whether the dialog was up when the fragment paused; doShowLoadingDialogToWeiChat
        // reads this flag when the fragment returns.
        mLoadingWhenLeft = mActivity.isLoadingDialogShowing();
        super.onPause();
    }

    public void doShowLoadingDialog() {
        mActivity.doShowLoadingDialog();
    }

    public void doHideLoadingDialog() {
        mActivity.doHideLoadingDialog();
    }

    /**
     * 回到界面时，离开前在显示的加载框重新显示
     */
    public void doShowLoadingDialogToWeiChat() {
        if (mLoadingWhenLeft) {
            doShowLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * 请求结果的统一处理：先隐藏加载框，error<=0 交给 onSuccess；
     * 失败时错误信息显示在 errorView（可为 null）并提示，再交给 onFailed
     */
    public abstract class ResultSubscriber<T extends BaseResult> extends HMSubscriber<T> {
        /**
         * May be null; the message is then shown only as a toast.
         */
        private final TextView mErrorView;
        //get/userInfo 返回的原始json
        protected String json;

        public ResultSubscriber(TextView errorView) {
            mErrorView = errorView;
        }

        public abstract void onSuccess(T result);

        public void onFailed(String msg) {
        }

        @Override
        public void onNext(T result) {
            super.onNext(result);
            // The dialog is hidden before branching, so it closes on both success and failure.
            doHideLoadingDialog();
            // Zero or any negative code counts as success. For example, error 0 goes to onSuccess,
            // while error 3 becomes a message from analysisError that is shown, toasted and passed
            // to onFailed.
            if (result.error <= 0) {
                onSuccess(result);
                return;
            }
            String msg = analysisError(result.error, mActivity);
            if (mErrorView != null) {
                mErrorView.setText(msg);
            }
            ToastUtil.getInstance(mActivity).showToast(msg);
            onFailed(msg);
        }

        @Override
        public void onError(Throwable e) {
            // Network or parsing errors only show a generic toast; onFailed is not called, so the
            // game callbacks wired through onFailed are not reached on this path.
            super.onError(e);
            doHideLoadingDialog();
            ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
        }
    }

    /**
     * 绑定请求：失败时回调 bindAccountFailed
     */
    public abstract class BindSubscriber<T extends BaseResult> extends ResultSubscriber<T> {
        /**
         * May be null; a failed bind then shows only the toast.
         */
        private final HmCallback mCallback;

        public BindSubscriber(HmCallback callback) {
            // No error view is used, so bind failures appear only as a toast.
            super(null);
            mCallback = callback;
        }

        @Override
        public void onFailed(String msg) {
            if (mCallback != null) {
                mCallback.bindAccountFailed(msg);
            }
        }
    }

    /**
     * 获取用户信息（get/userInfo），按 type 解析后交给 subscriber
     */
    public <T extends BaseResult> void getUserInfo(String token, final Class<T> type, final ResultSubscriber<T> subscriber) {
        // Shown here and hidden by the subscriber's onNext or onError.
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", token);
        // The body is requested raw rather than as a parsed type, so the exact JSON text can be
        // handed to the success hook as well.
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                T result;
                try {
                    // The body can be read only once. json is set before parsing so the
                    // subscriber's onSuccess can use it, and a null body from a non-2xx reply
                    // throws here.
                    subscriber.json = response.body().string();
                    result = new Gson().fromJson(subscriber.json, type);
                } catch (Exception e) {
                    // Read and parse failures take the same generic-error path as network errors.
                    subscriber.onError(e);
                    return;
                }
                // Passes the parsed object through ResultSubscriber.onNext, so the error-code
                // check and dialog hiding apply as for any other request.
                subscriber.onNext(result);
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }
        });
    }
}
