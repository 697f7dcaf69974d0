/*
 * Handles sign-in by phone for a fragment: it requests an SMS verification code, logs in with that
 * code, and fetches account details for an access token, all through APIUtil with HMSubscriber
 * callbacks. Each request shows the loading dialog before it is sent and hides it once a response
 * or error arrives. A result whose error value is zero or below counts as success, and a positive
 * value is turned into a message by analysisError. StopTimerClock, StartTimerClock, LoginSuccess
 * and userInfoSuccess are empty here, so a subclass decides what each outcome does.
 */
package com.jay.sdk.hm.control;

import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.PhoneResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LoginPhoneControl extends BaseFragment {
    /**
     * Empty hook, called when sending the code fails or the request errors.
     */
    public void StopTimerClock(){}
    /**
     * Empty hook, called only after a successful code send.
     */
    public void StartTimerClock(){}
    /**
     * Empty hook that receives the login response when its error value is zero or below.
     */
    public void LoginSuccess(final PhoneResult result) {
    }
    //手机发送短信验证
    public void MessageNumberReq(final String phoneNumber) {
        doShowLoadingDialog();
        // The code request sends type "1", the phone number and the game id from Config.
        Map<String, String> MessageParamter = new HashMap<>();
        MessageParamter.put("type", "1");
        MessageParamter.put("mobile", phoneNumber);
        MessageParamter.put("appid", Config.GAME_ID);

        APIUtil.getUtil().takePhoneNumber(MessageParamter, new HMSubscriber<PhoneResult>() {
            @Override
            public void onNext(PhoneResult result) {
                super.onNext(result);
                try {
                    doHideLoadingDialog();
                    Log.w("MessageNumberReq_error", result.error + "");
                    // For example, an error of 0 or -1 takes the success branch, while 3 is mapped
                    // to text by analysisError and shown as a toast.
                    if (result.error <= 0) {
                        //业务成功
                        doHideLoadingDialog();
                        //保存电话号码
                        UserStore.setCurrentUserAccount(phoneNumber, mActivity);
                        ToastUtil.getInstance(mActivity).showToast("验证码发送成功");
                        StartTimerClock();
                    } else {
                        //业务失败
                        doHideLoadingDialog();
                        String msg = analysisError(result.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(msg);
                        StopTimerClock();
                    }
                } catch (Exception e) {
                    // Any exception in the branches above ends here: a positive error still shows
                    // its mapped message, otherwise a generic failure text is shown, and the timer
                    // hook is stopped either way.
                    HMLog.printStackTrace(e);
                    StopTimerClock();
                    if (result.error > 0) {
                        String msg = analysisError(result.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(msg);
                    } else {
                        ToastUtil.getInstance(mActivity).showToast("发送失败，" + "发生未知错误");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failure: the string resource message is shown and the timer hook is
                // stopped.
                super.onError(e);
                doHideLoadingDialog();
                Log.i("LogingSuccess", "Error" + R.string.error_msg);
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
                StopTimerClock();
            }
        });
    }
    //手机号登陆
    public void PhoneLoginReq(final String phoneNumber, String verifer, final HmCallback mCallback) {
        doShowLoadingDialog();

        // Same type, mobile and appid as the code request, plus the entered code sent as
        // "password" and platform "0".
        Map<String, String> PhoneLoginParamter = new HashMap<>();
        PhoneLoginParamter.put("type", "1");
        PhoneLoginParamter.put("mobile", phoneNumber);
        PhoneLoginParamter.put("appid", Config.GAME_ID);
        PhoneLoginParamter.put("password", verifer);
        PhoneLoginParamter.put("platform", "0");
        APIUtil.getUtil().takePhoneLogin(PhoneLoginParamter, new HMSubscriber<PhoneResult>() {
            @Override
            public void onNext(PhoneResult result) {
                super.onNext(result);
                try {
                    doHideLoadingDialog();
                    if (result.error <= 0) {
                        //业务成功
                        doHideLoadingDialog();
                        // Success is handed on to LoginSuccess, so whatever happens after login
                        // lives in the subclass.
                        LoginSuccess(result);
                    } else {
                        //业务失败
                        doHideLoadingDialog();
                        String msg = analysisError(result.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(msg);
                    }
                } catch (Exception e) {
                    // Same fallback as in MessageNumberReq, but with no timer hook here.
                    HMLog.printStackTrace(e);
                    if (result.error > 0) {
                        String msg = analysisError(result.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(msg);
                    } else {
                        ToastUtil.getInstance(mActivity).showToast("绑定失败，" + "发生未知错误");
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // Unlike MessageNumberReq, no timer hook runs on a transport failure.
                super.onError(e);
                doHideLoadingDialog();
                Log.i("LogingSuccess", "Error" + R.string.error_msg);
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });

    }
    /**
     * 获取用户信息
     */
    public void fetchUserInfo(final String token, final HmCallback mCallback, final TextView mError) {

        // Looks up the account for an access token. As in the requests above, the loading dialog
        // is shown for the request and hidden when a response arrives.
        doShowLoadingDialog();
        // The access token is the only parameter sent.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", token);
        // The raw response is requested so that the JSON text can be parsed here and also passed
        // whole to userInfoSuccess.
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> responseBody) {
                // Here the dialog is hidden before super.onNext, whereas the other two requests
                // call super first.
                doHideLoadingDialog();
                super.onNext(responseBody);
                try {
                    // The body can be read only once; a null body or a read failure throws and
                    // lands in the catch below.
                    String json = responseBody.body().string();
                    UserInfoResult result = new Gson().fromJson(json, UserInfoResult.class);
                    if (result.error <= 0) {
                        userInfoSuccess(token, result, json);
                    } else {
                        // A failure is shown three ways: in mError, as a toast, and through
                        // loginFailed when a callback was given.
                        String msg = analysisError(result.error, getContext());
                        mError.setText(msg);
                        ToastUtil.getInstance(mActivity).showToast(msg);
                        if (mCallback != null) {
                            mCallback.loginFailed(msg);
                        }
                    }
                } catch (Exception e) {
                    // Parse or read errors report the generic resource message to both the toast
                    // and the callback.
                    HMLog.printStackTrace(e);
                    ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
                    if (mCallback != null) {
                        mCallback.loginFailed(mActivity.getString(R.string.error_msg));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a transport error the callback is not told and mError is left unchanged.
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    /**
     * Empty hook receiving the token, the parsed result and the raw JSON it came from.
     */
    public void userInfoSuccess(final String token, final UserInfoResult result, final String json) {
    }
}
