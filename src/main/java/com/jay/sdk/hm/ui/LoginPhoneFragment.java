/*
 * Drives phone-number login: the user types a number, asks for an SMS verification code, then
 * submits the number with the code. Clicks go to MessageVerify, which remembers the number in
 * orderNumber and arms the static countdown nowTack, or to PhoneLogin, which checks the number
 * against orderNumber before calling the inherited PhoneLoginReq. The countdown lives in static
 * nowTack, where -600 means idle; StartTimerClock ticks it down once a second on the UI thread,
 * and StopTimerClock and onDestroy reset it. Results come back through LoginSuccess and
 * userInfoSuccess, which store tokens, show a welcome toast and usually finish the host activity.
 */
package com.jay.sdk.hm.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.jay.sdk.hm.base.PublicFunctionUtil;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.LoginPhoneControl;
import com.jay.sdk.hm.net.bean.PhoneResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.Timer;
import java.util.TimerTask;

public class LoginPhoneFragment extends LoginPhoneControl {

    private Button mMessageNumber;

    private Button mNext;
    private View mView;
    private ImageView mClose;

    private ImageView mLeft;

    private TextView mTitle;

    private EditText mTeleNumber;

    private EditText mVerificaEdit;


    /**
     * Static context that userInfoSuccess passes to UserStore when it deletes the quick-user info
     * and token.
     */
    public static Context context;

    /**
     * Seconds left before a new code may be requested. It is static, so every instance shares it.
     * Any value at or below zero lets MessageVerify send again, and -600 marks that no countdown
     * is running.
     */
    public static int nowTack = -600;

    public Button mMessaBtn;

    private static final int timerNum = 30;

    /**
     * Number the last code was requested for. While it is empty, PhoneLogin accepts any number.
     */
    private static String orderNumber = "";


    /**
     * Passed to PhoneLoginReq, and handed the access token in LoginSuccess.
     */
    public static HmCallback mCallback;


    private Thread timeThread;

    /**
     * Drives the countdown in StartTimerClock. It is set to null once cancelled so that cancel is
     * not repeated.
     */
    private Timer timer;

    /**
     * Holder used by getInstance only; newInstance never reads or sets it.
     */
    public static LoginPhoneFragment loginPhoneFragment;


    public static LoginPhoneFragment newInstance() {
        LoginPhoneFragment fragment = new LoginPhoneFragment();
        return fragment;
    }

    /**
     * Creates one shared instance lazily and keeps returning it. Instances made by newInstance are
     * separate from it.
     */
    public static LoginPhoneFragment getInstance() {

        if (loginPhoneFragment == null) {
            loginPhoneFragment = new LoginPhoneFragment();
        }
        return loginPhoneFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and listener wiring run only on the first call, and later calls reuse the same
        // view tree. The code after this block runs every time, re-applying the font, the stored
        // phone number and the hints.
        if (mView == null) {
            mView = inflater.inflate(R.layout.telephone_number_register, null);
            mTitle = mView.findViewById(R.id.title);
            mLeft = mView.findViewById(R.id.left);
            mClose = mView.findViewById(R.id.close);
            mTeleNumber = mView.findViewById(R.id.telephone_number);
            mVerificaEdit = mView.findViewById(R.id.verification_edit);
            mMessageNumber = mView.findViewById(R.id.message_verify_number);
            mMessaBtn = mMessageNumber;//用于本地计时任务的调用
            mNext = mView.findViewById(R.id.next);

            mClose.setVisibility(View.GONE);
            mLeft.setVisibility(View.GONE);

            SetClick();
        }

        Typeface type = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");

        Log.i("LoginPhone_LoginUser", "Login_ ::" + UserStore.getCurrentUserAccountForTelenumber(mActivity));

        // Prefills the phone number that LoginSuccess saved after the last successful login.
        mTeleNumber.setText(UserStore.getCurrentUserAccountForTelenumber(mActivity));

        mTeleNumber.setTypeface(type);
        mVerificaEdit.setTypeface(type);

        mTitle.setTextColor(Color.parseColor("#FF5F3F2D"));


        mVerificaEdit.setHint("验证码");
        mTeleNumber.setHint("手机号");
        return mView;
    }

    public void SetClick() {
        mTitle.setText("手机号登录");
        mMessageNumber.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mTeleNumber.setOnFocusChangeListener(this);
        mVerificaEdit.setOnFocusChangeListener(this);
        mLeft.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    /**
     * Swaps the placeholder text. A focused field, or an unfocused field holding text, gets the
     * longer prompt. An unfocused empty field falls back to the short label set in onCreateView.
     */
    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        int id = view.getId();
        if (id == R.id.telephone_number) {
            int len = mTeleNumber.getText().toString().length();
            if (!hasfocus) {
                if (len <= 0) {
                    mTeleNumber.setHint("手机号");
                } else {
                    mTeleNumber.setHint("请输入11位手机号码");
                }
            } else {
                mTeleNumber.setHint("请输入11位手机号码");
            }
        } else if (id == R.id.verification_edit) {
            int len = mVerificaEdit.getText().toString().length();
            if (!hasfocus) {
                if (len <= 0) {
                    mVerificaEdit.setHint("验证码");
                } else {
                    mVerificaEdit.setHint("请输入验证码");
                }
            } else {
                mVerificaEdit.setHint("请输入验证码");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.message_verify_number) {
            MessageVerify();
        } else if (id == R.id.next) {
            PhoneLogin();
        }
    }

    /**
     * Login proceeds only when the typed number equals the one a code was sent to, or when no code
     * was requested yet. For example, requesting a code and then editing the number gives the
     * mismatch toast. The number must also be at least 11 characters before the number, the code
     * and mCallback go to PhoneLoginReq.
     */
    private void PhoneLogin() {

        String nowNumber = mTeleNumber.getText().toString();

        if (nowNumber.equals(orderNumber) || orderNumber.equals("")) {
            if (nowNumber.length() >= 11) {
                PhoneLoginReq(mTeleNumber.getText().toString(), mVerificaEdit.getText().toString(), mCallback);
            } else {
                ToastUtil.getInstance(mActivity).showToast("手机号码输入格式有误");
            }

        } else {
            ToastUtil.getInstance(mActivity).showToast("两次手机号码输入不一致");
        }
    }


    /**
     * Uses the same length rule as PhoneLogin, so 10 characters or fewer is rejected. A new
     * request goes out only once the countdown has run out (nowTack <= 0). While the countdown
     * runs, clicks do nothing.
     */
    private void MessageVerify() {

        String nowNumber = mTeleNumber.getText().toString();

        if (nowNumber.length() <= 10) {
            ToastUtil.getInstance(mActivity).showToast("手机号码输入有误");
        } else if (nowTack <= 0) {
            // With 61, the first tick of StartTimerClock shows 60, and the last visible count is
            // 0. The next tick takes it to -1, which restores the send text.
            nowTack = 61;
            orderNumber = mTeleNumber.getText().toString();
            MessageNumberReq(mTeleNumber.getText().toString());
            if (timeThread == null) {
            }

        }


    }

    public void SetButtonText(String text) {
        mMessageNumber.setText(text);
    }

    /**
     * Alternative countdown loop. Each second it decrements the shared nowTack and writes the
     * resend text with the remaining seconds, or the send text once below zero. The loop has no
     * exit, and any exception is caught and the loop continues.
     */
    public class LoaclTimerTack implements Runnable {


        @Override
        public void run() {
            while (true) {

                try {
                    Thread.sleep(1000);

                    nowTack--;

                    if (nowTack >= 0) {
                        Log.i("nowTack ——137", nowTack + "");
                        mMessaBtn.setText("重新发送(" + nowTack + ")");
                        Log.i("nowTack ——137", mMessaBtn.getText().toString());
                        SetButtonText("重新发送(" + nowTack + ")");
                        Log.e("nowTack ——139", mMessageNumber.getText().toString());

                        mMessageNumber.requestFocus();

                        Log.e("nowTack Focus()", mMessageNumber.getText().toString());

                    } else {
                        mMessaBtn.setText("发送验证码");
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The refresh token, the access token and the phone number are all stored before mCallback
     * receives the access token. After that the welcome toast is shown and the activity is
     * finished.
     */
    @Override
    public void LoginSuccess(PhoneResult phoneResult) {
        /**保存游戏refreshToken**/
        Log.w("LoginPhone_LoginSuccess", " phoneResult.refresh_token received");
        UserStore.SetLongRefreshToken(mActivity, phoneResult.refresh_token);

        Log.w("LoginPhone_LoginSuccess", "access_token received");
        UserStore.updateToken(phoneResult.access_token, "", mActivity);

        Log.w("LoginPhone_LoginSuccess", " mCallback ::::::::::::::" + mCallback);
        UserStore.setCurrentUserAccountForTelenumber(mTeleNumber.getText().toString(), mActivity);

        /**传输游戏token**/

        if (mCallback != null) {
            PublicFunctionUtil.CheckNowThread("Line636:::loginSuccess From userInfoSuccess Class LoginFragment");
            Log.w("LoginPhone_LoginSuccess", "access_token delivered to callback");

            mCallback.loginSuccess(phoneResult.access_token);
        }
        String welcome = mActivity.getResources().getString(R.string.welcome_loging);
        String welcomeText = mTeleNumber.getText().toString() + " " + welcome;
        // On Android N (API 24) and later, ToastUtil is always used. On older versions,
        // Config.IsToast chooses between LoginToast and ToastUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(welcomeText, Toast.LENGTH_LONG);
        } else {
            if (Config.IsToast) {
                LoginToast.MakeText(mActivity.getApplicationContext(), welcomeText).show();
            } else {
                ToastUtil.getInstance(mActivity).showToast(welcomeText, Toast.LENGTH_LONG);
            }
        }

        mActivity.finish();
    }


    /**
     * Setting -600 lets MessageVerify send again at once. The next tick of a running timer then
     * takes nowTack to -601, restores the send text and cancels the timer.
     */
    @Override
    public void StopTimerClock() {
        nowTack = -600;
    }

    /**
     * The Timer fires on its own background thread. Each tick is posted through runOnUiThread
     * because it changes the button text. A tick takes nowTack down by one and shows the resend
     * count while the value is at least 0; the first negative value restores the send text and
     * stops the timer.
     */
    @Override
    public void StartTimerClock() {
        timer = new Timer();

        TimerTask timerTick = new TimerTask() {
            @Override
            public void run() {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nowTack--;

                        Log.i("nowTack", nowTack + "");

                        if (nowTack >= 0) {
                            mMessageNumber.setText("重新发送(" + nowTack + ")");
                        } else {
                            mMessageNumber.setText("发送验证码");
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                });
            }
        };
        // First tick after 20 ms, then one every 1000 ms.
        timer.schedule(timerTick, 20, 1000);
    }

    /**
     * Runs the parent handling first, then shows a welcome toast with the account's username. Only
     * an unbound quick-registered account (gameAccountExists 0 and quick_reg "1") keeps the screen
     * open: it gets the bind message, its stored quick-user info and token are deleted, and the
     * loading dialog is hidden. Every other result finishes the activity.
     */
    @Override
    public void userInfoSuccess(String token, UserInfoResult result, String userInfo) {
        super.userInfoSuccess(token, result, userInfo);
        String welcome = mActivity.getResources().getString(R.string.welcome_loging);
        String welcomeText = result.username + " " + welcome;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(welcomeText, Toast.LENGTH_LONG);
        } else {
            if (Config.IsToast) {
                LoginToast.MakeText(mActivity.getApplicationContext(), welcomeText).show();
            } else {
                ToastUtil.getInstance(mActivity).showToast(welcomeText, Toast.LENGTH_LONG);
            }
        }
        if (result.gameAccountExists == 0 && "1".equals(result.quick_reg)) {
            //未绑定游客账号
            ToastUtil.getInstance(mActivity).showToast(getString(R.string.bindsuccess_to_hmaccount), Toast.LENGTH_LONG);
            UserStore.deleteQuickUserInfo(context);
            UserStore.deleteToken(context);
            doHideLoadingDialog();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // nowTack is static, so it is reset here as well. Otherwise a countdown left over from
        // this instance would block the next instance's first request.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        nowTack = -600;
        super.onDestroy();
    }
}
