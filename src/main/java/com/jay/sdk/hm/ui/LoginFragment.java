/*
 * Shows the SDK's account login screen and starts every login route from it: typed account and
 * password, quick registration, phone login and third-party sign-in. onCreateView inflates the
 * layout once and picks which buttons show from Config.localEnviron and the server flags on
 * StartShowActivityResult. It also prefills credentials from UserStore or from an encrypted file
 * on SD. Requests run in the LoginResultControl superclass, and its callbacks here store the
 * result in UserStore, show a welcome toast, pass the token to the static mCallback and finish the
 * host activity. The static context is assigned only in setClick, so callbacks that use it rely on
 * onCreateView having run first.
 */
package com.jay.sdk.hm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.PublicFunctionUtil;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.LoginResultControl;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.linkSDK.FacebookHelper;
import com.jay.sdk.hm.linkSDK.GooglePlusHelper;
import com.jay.sdk.hm.linkSDK.QQLinkSDK;
import com.jay.sdk.hm.linkSDK.WeixinLinkSDK;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.bean.UserInforOtherResult;
import com.jay.sdk.hm.utils.AESUtil;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.view.UnderLineTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on LoginResultControl for mActivity, start(), login(), fetchUserInfo(), quickreg(),
 * loginOther() and the loading dialogs. setClick passes this as the click and focus listener, and
 * onClick and onFocusChange below handle those events.
 */
public class LoginFragment extends LoginResultControl {
    private TextView mPasswordText;
    private EditText mPassword;
    private EditText mName;
    private TextView mTitle;
    private ImageView mLeft;
    private ImageView mClose;
    private Button mLogin;
    private TextView mError;
    private UnderLineTextView mRegister;
    private UnderLineTextView mForgetPassword;
    private UnderLineTextView mLoginQuick;
    private UnderLineTextView mLoginPhone;
    private View mView1;
    private View mView2;
    private View mView3;
    private View mView4;


    /**
     * Filled only by getInstance. newInstance stores its object in UIInstance.loginFrag instead,
     * so the two factories hand out different objects.
     */
    public static LoginFragment loginFragment;
    /**
     * Set to the host activity in setClick and read by userInfoSuccess and userInfoOtherSuccess
     * when updating the store.
     */
    public static Context context;
    private View mView;
    private ImageButton mLoginQQ;
    /**
     * Static and shared by every instance. Each call on it in this class is null-checked, so a
     * login still stores data and finishes the activity when no callback is set.
     */
    public static HmCallback mCallback;
    /**
     * Shared by the QQ login call in onClick and by Tencent.onActivityResultData in
     * onActivityResult, so the QQ result reaches this listener.
     */
    private BaseUiListener baseUiListener = new BaseUiListener();
    private ImageButton mLogingWeixin;
    /**
     * Created only when localEnviron is 1 or falls to the default branch. In environment 2 it
     * stays null and the WeChat button is hidden.
     */
    private IWXAPI iwxapi;
    private TextView mUnderLine;
    private TextView mOtherLoginText;
    private ImageButton mLogingoogleSignIn;
    /**
     * Static welcome text, loaded in onCreateView and placed after the user name in
     * userInfoOtherSuccess.
     */
    private static String loginStr;
    private Activity activity;
    private ImageButton mFacebookLogingButton;

    /**
     * google+
     */
    public final static int REQUEST_CODE_GOOGLE_PLUS = 10001;
    public final static int REQUEST_CODE_TWITTER = 140;


    /**
     * Makes a fresh fragment on each call and records it in UIInstance.loginFrag, replacing any
     * earlier one.
     */
    public static LoginFragment newInstance() {
        UIInstance.loginFrag = new LoginFragment();
        Log.i("loginOther", "UIInstance.loginFrag" + UIInstance.loginFrag);
        return UIInstance.loginFrag;
    }

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static LoginFragment getInstance() {
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        return loginFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so when the fragment comes back from the back stack it reuses the
        // same view and typed text. None of the setup below runs a second time.
        if (mView == null) {

            // Inflated with a null parent, so the root layout params of layout_login are not
            // resolved against container.
            mView = inflater.inflate(R.layout.layout_login, null);
            Log.i("onActivityCreated", "singOut");
            mLogin = mView.findViewById(R.id.login);
            mError = mView.findViewById(R.id.error);
            mRegister = mView.findViewById(R.id.register);
            mForgetPassword = mView.findViewById(R.id.forget_password);
            mLoginPhone = mView.findViewById(R.id.login_phone);
            mPassword = mView.findViewById(R.id.password);
            mName = mView.findViewById(R.id.name);
            mTitle = mView.findViewById(R.id.title);
            mLeft = mView.findViewById(R.id.left);
            mClose = mView.findViewById(R.id.close);
            mView1 = mView.findViewById(R.id.view_l1);
            mView2 = mView.findViewById(R.id.view_l2);
            mView3 = mView.findViewById(R.id.view_l3);
            mView4 = mView.findViewById(R.id.view_l4);
            mLoginQQ = mView.findViewById(R.id.login_qq);
            mLogingWeixin = mView.findViewById(R.id.login_weixin);
            mLogingoogleSignIn = mView.findViewById(R.id.google_signIn_bt);
            mFacebookLogingButton = mView.findViewById(R.id.faceBook_login_bt);
            mLoginQuick = mView.findViewById(R.id.login_quick);
            mUnderLine = mView.findViewById(R.id.underline);
            mOtherLoginText = mView.findViewById(R.id.other_login);
            mClose.setVisibility(View.GONE);
            mLeft.setVisibility(View.GONE);
            // Loads a font file from the app assets and applies it to the input fields, then to
            // the buttons and links below.
            Typeface type = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mName.setTypeface(type);
            mPassword.setTypeface(type);
            //忘记密码注册
            type = Typeface.createFromAsset(mView.getContext().getAssets(), "fonts/XingYan.ttf");
            mRegister.setTypeface(type);
            mForgetPassword.setTypeface(type);
            mLogin.setTypeface(type);
            mLoginQuick.setTypeface(type);
            mLoginPhone.setTypeface(type);
            /***
             * CBT
             */
            if (Config.IsCBT) {
                mRegister.setVisibility(View.INVISIBLE);
            } else {
                mRegister.setVisibility(View.VISIBLE);
            }


            // Copy of the host activity, used as the context when creating the WeChat API.
            activity = mActivity;


            /****
             * 环境显示哪一个数据
             */
            switch (Config.localEnviron) {
                case 1://内地

                    // registerApp must run before the sendReq call in onClick, which uses this
                    // same iwxapi.
                    iwxapi = WXAPIFactory.createWXAPI(activity, Config.WECHAT_APP_ID, true);
                    iwxapi.registerApp(Config.WECHAT_APP_ID);
                    QQLinkSDK.qqLinkSDK().regToQQ(mActivity);

                    mLogingoogleSignIn.setVisibility(View.GONE);
                    mFacebookLogingButton.setVisibility(View.GONE);
                    mLoginQQ.setVisibility(View.VISIBLE);
                    mLogingWeixin.setVisibility(View.VISIBLE);
                    mLoginQuick.setVisibility(View.VISIBLE);
                    mUnderLine.setVisibility(View.VISIBLE);
                    mView1.setVisibility(View.GONE);
                    mView2.setVisibility(View.GONE);
                    mView3.setVisibility(View.GONE);
                    mView4.setVisibility(View.VISIBLE);

                    break;
                case 2://国际
                    mLogingoogleSignIn.setVisibility(View.VISIBLE);
                    mFacebookLogingButton.setVisibility(View.VISIBLE);
                    mLoginQuick.setVisibility(View.GONE);
                    mUnderLine.setVisibility(View.GONE);
                    FacebookHelper.FaceBookSDK(mActivity).initFacebook();
                    GooglePlusHelper.GoogleSdk();
                    // The helper receives the sign-in button and this fragment. onClick's branch
                    // for this button only shows the loading dialog and clears BindReg.
                    GooglePlusHelper.initGooglePlus(mActivity,mLogingoogleSignIn,this);
                    mLoginQQ.setVisibility(View.GONE);
                    mLogingWeixin.setVisibility(View.GONE);
                    mView1.setVisibility(View.VISIBLE);
                    mView2.setVisibility(View.VISIBLE);
                    mView3.setVisibility(View.GONE);
                    mView4.setVisibility(View.GONE);

                    break;
                default:
                    iwxapi = WXAPIFactory.createWXAPI(activity, Config.WECHAT_APP_ID, true);
                    iwxapi.registerApp(Config.WECHAT_APP_ID);
                    QQLinkSDK.qqLinkSDK().regToQQ(mActivity);
                    mLogingoogleSignIn.setVisibility(View.GONE);
                    mFacebookLogingButton.setVisibility(View.GONE);
                    mLoginQQ.setVisibility(View.VISIBLE);
                    mLogingWeixin.setVisibility(View.VISIBLE);
                    mLoginQuick.setVisibility(View.VISIBLE);
                    mUnderLine.setVisibility(View.VISIBLE);
                    mView1.setVisibility(View.GONE);
                    mView2.setVisibility(View.GONE);
                    mView3.setVisibility(View.GONE);
                    mView4.setVisibility(View.VISIBLE);
                    break;
            }

            // Listeners are attached to every button whatever its visibility, so hidden buttons
            // still have handlers.
            setClick();


            /**
             * 判断快速注册是否展示
             */

            if (UserStore.GetQuickLoginShow(mActivity) == 2 || StartShowActivityResult.static_quickreg == 0) {
                mLoginQuick.setVisibility(View.GONE);
                mUnderLine.setVisibility(View.GONE);

            } else {
                mLoginQuick.setVisibility(View.VISIBLE);
                mUnderLine.setVisibility(View.VISIBLE);
            }

            // When static_pLogin is 0, all four third-party buttons and their label are hidden.
            // Any other value leaves the environment's choice in place.
            if (StartShowActivityResult.static_pLogin == 0) {
                mLoginQQ.setVisibility(View.GONE);
                mLogingWeixin.setVisibility(View.GONE);
                mLogingoogleSignIn.setVisibility(View.GONE);
                mFacebookLogingButton.setVisibility(View.GONE);
                mOtherLoginText.setVisibility(View.GONE);
            }

        /*是否显示注册和忘记密码 */
            if (StartShowActivityResult.static_user_create == 0) {
                mRegister.setVisibility(View.INVISIBLE);
                mForgetPassword.setVisibility(View.INVISIBLE);
            } else {
                mRegister.setVisibility(View.VISIBLE);
                mForgetPassword.setVisibility(View.VISIBLE);
            }


            loginStr = mActivity.getResources().getString(R.string.welcome_loging);

            /***
             * 设置用户已存在的账号
            **/
            if (!TextUtils.isEmpty(UserStore.getAUserAccount(mActivity))) {
                mName.setText(UserStore.getAUserAccount(mActivity));
                mPassword.setText(UserStore.getAUserPwd(mActivity));
            } else if (!TextUtils.isEmpty(UserStore.getQuickUserAccount(mActivity))) {
                mName.setText(UserStore.getQuickUserAccount(mActivity));
                mPassword.setText(UserStore.getQuickUserPwd(mActivity));
            } else {
                String content = AESUtil.decrypt(SDUtil.readDataFromSD());
                if (!TextUtils.isEmpty(content)) {
                    String[] split = content.split(",");
                    if (split.length == 2) {
                        mName.setText(split[0]);
                        mPassword.setText(split[1]);
                    }
                }
            }
        }

        return mView;
    }

    /**
     * Sets the page title and listeners and stores the static context. Every view except the
     * Facebook button is sent to this fragment's onClick or onFocusChange.
     */
    public void setClick() {
        mTitle.setText(R.string.login_page_title);
        mLoginQuick.setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mLogingWeixin.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);
        mPassword.setOnFocusChangeListener(this);
        mName.setOnFocusChangeListener(this);
        mFacebookLogingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BindReg is reset to empty before each provider login starts, as the QQ, WeChat
                // and Google branches of onClick also do.
                FacebookHelper.BindReg = "";
                // Passing this fragment makes the Facebook result come back through
                // onActivityResult, where facebookCallbackManager receives it.
                LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this, Arrays.asList("public_profile", "user_friends"));
            }
        });
        mLeft.setVisibility(View.GONE);
        mLoginPhone.setOnClickListener(this);
        // Only assigned here, so the static context is null until onCreateView has called
        // setClick.
        context = mActivity;
    }

    //焦点改变监听
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // While a field has focus its hint is drawn fully transparent (alpha 0 in #00000000). When
        // focus leaves, the opaque hint color comes back.
        int id = v.getId();
        if (id == R.id.password) {
            if (hasFocus) {
                mPassword.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mPassword.setHintTextColor(Color.parseColor("#59341B"));
            }
        }
        if (id == R.id.name) {
            if (hasFocus) {
                mName.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mName.setHintTextColor(Color.parseColor("#59341B"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ results are forwarded only when localEnviron is 1. Both the QQ SDK object and
        // Tencent's static handler get the result, with baseUiListener as the receiver.
        if (Config.localEnviron == 1) {
            QQLinkSDK.qqLinkSDK().regToQQout().onActivityResult(requestCode, resultCode, data);
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google request code is handled here, by parsing the returned intent.
        if (requestCode == REQUEST_CODE_GOOGLE_PLUS) {
            GooglePlusHelper.GoogleSdk();
            GooglePlusHelper.handleSignInResult(data);
        }

        // Every result is offered to the Facebook callback manager, whatever its request code,
        // once a helper and its manager exist.
        if (FacebookHelper.FaceBookSDK(mActivity) != null && FacebookHelper.FaceBookSDK(mActivity).facebookCallbackManager != null) {
            FacebookHelper.FaceBookSDK(mActivity).facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Dispatches by view id. Register opens RegisterFragment only in environment 2, and
     * RegisterAllFragment otherwise.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forget_password) {
            start(ForgetPwdStep1Fragment.newInstance());
        } else if (id == R.id.register) {
            switch (Config.localEnviron) {
                case 1://内地
                    start(RegisterAllFragment.newInstance());
                    break;
                case 2://国际
                    start(RegisterFragment.newInstance());
                    break;
                default:
                    start(RegisterAllFragment.newInstance());
                    break;
            }
        } else if (id == R.id.left) {
            mActivity.finish();
        } else if (id == R.id.close) {
            mActivity.finish();
        } else if (id == R.id.login_quick) {
            LoginQuick();
        } else if (id == R.id.login) {
            // The check stops at the first failure, so an empty name means the password is not
            // checked and only one error shows.
            if (checkAllInput())
                login(mName.getText().toString(), mPassword.getText().toString(), mCallback, mError);
        } else if (id == R.id.login_weixin) {
            // Returns true only when the WeChat client is installed; otherwise it shows a toast
            // and no auth request is sent.
            if (NotInstalWeiXin()) {
                WeixinLinkSDK.BindReg = "";
                final SendAuth.Req req = new SendAuth.Req();
                // Asks WeChat for user-info scope, and the state string is sent back with the
                // response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                iwxapi.sendReq(req);
            }
        } else if (id == R.id.login_qq) {
            QQLinkSDK.BindReg = "";
            Log.i("loginOther", "fetchOtherUserInfo doShowLoadingDialog onLer_8" + mActivity);
            // Starts QQ login with this fragment and the shared listener. The result comes back
            // through onActivityResult, then Tencent.onActivityResultData, then
            // BaseUiListener.onComplete.
            QQLinkSDK.qqLinkSDK().LoginQQ(this, baseUiListener);
            // Records in UserStore that QQ login was chosen, as soon as the login starts.
            UserStore.setQQLogin(mActivity);
        } else if (id == R.id.google_signIn_bt) {
            doShowLoadingDialog();
            GooglePlusHelper.BindReg = "";
        } else if (id == R.id.login_phone) {
            start(LoginPhoneFragment.newInstance());
        }
    }

    /**
     * Checks the client through iwxapi, so it needs the WeChat API created in onCreateView.
     */
    private boolean NotInstalWeiXin() {
        boolean isWeiXinInstaled = true;
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(mActivity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            isWeiXinInstaled = false;
        }
        return isWeiXinInstaled;
    }

    /**
     * Runs on every resume, including when the user comes back from another app such as the WeChat
     * client.
     */
    @Override
    public void onResume() {
        super.onResume();
        doShowLoadingDialogToWeiChat();
    }

    /**
     * 快速登录
     */
    public void LoginQuick() {
        //判断上次使用的快速注册 是否可以使用
        if (!TextUtils.isEmpty(UserStore.getQuickUserAccount(mActivity))) {
                // Uses the last quick-registered account first. If there is none, it tries the SD
                // file in the same "name,password" form. Only when both fail does it register a
                // new account through quickreg, which ends in quickregSuccess.
                start(LoginQuickFragment.newInstance(UserStore.getQuickUserAccount(mActivity),
                        UserStore.getQuickUserPwd(mActivity)));
        } else {
            String content = AESUtil.decrypt(SDUtil.readDataFromSD());
            if (!TextUtils.isEmpty(content)) {
                String[] split = content.split(",");
                if (split.length == 2) {
                    start(LoginQuickFragment.newInstance(split[0], split[1]));
                    // Returning here stops quickreg from also registering a new account after
                    // LoginQuickFragment has been opened.
                    return;
                }
            }
            quickreg(mCallback);
        }
    }

    private boolean checkAllInput() {
        return checkUserName() && checkPassword();
    }

    /**
     * Empty input writes the error to mError and also shows a toast. Valid input clears mError so
     * an older message disappears.
     */
    private boolean checkUserName() {
        final String name = mName.getText().toString();
        boolean flag = false;
        if (TextUtils.isEmpty(name)) {
            flag = false;
            mError.setText(R.string.account_null_error);
            Toast.makeText(mActivity, R.string.account_null_error, Toast.LENGTH_SHORT).show();
        } else if (name.length() < 1) {
            flag = false;
            mError.setText(R.string.erroraccpass_cui);
            Toast.makeText(mActivity, R.string.erroraccpass_cui, Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
            mError.setText("");
        }

        return flag;
    }

    /**
     * Hold the credentials of a fresh quick registration. They are assigned only in
     * quickregSuccess and read by QuickuserInfoSuccess, including its background write to SD.
     */
    private String userName;
    private String password;

    @Override
    public void quickregSuccess(RegisterResult registerResult) {
        //如果有第三方 CP 接口
        if (mCallback != null)
            mCallback.quickRegisterSuccess(registerResult.access_token);
        // The open-app counter decides the path. On a fresh install the counter is 0, so it is set
        // to 1 and the new account logs in at once; on later registrations LoginQuickFragment
        // opens with the credentials instead.
        if (UserStore.getOpenAppNum(mActivity) <= 0) {
            userName = registerResult.username;
            password = registerResult.password;
            UserStore.setOpenAppNum(mActivity, 1);
            // Uses the three-argument login without mError, and the credentials are kept in the
            // fields so QuickuserInfoSuccess can store them.
            login(userName, password, mCallback);
        } else {
            start(LoginQuickFragment.newInstance(registerResult.username,
                    registerResult.password));
        }
    }

    /**
     * Same rules as checkUserName, applied to the password field with its own empty-input message.
     */
    private boolean checkPassword() {
        final String name = mPassword.getText().toString();
        boolean flag = false;
        if (TextUtils.isEmpty(name)) {
            flag = false;
            mError.setText(R.string.password_null_error);
            Toast.makeText(mActivity, R.string.password_null_error, Toast.LENGTH_SHORT).show();
        } else if (name.length() < 1) {
            flag = false;
            mError.setText(R.string.erroraccpass_cui);
            Toast.makeText(mActivity, R.string.erroraccpass_cui, Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
            mError.setText("");
        }

        return flag;
    }

    /**
     * The superclass runs first. Then auth_type 11 to 14 each pick a display name and the
     * UserStore slot for the raw userInfo: 11 and 12 take their names from resources, and 13 and
     * 14 from literal labels.
     */
    @Override
    public void userInfoOtherSuccess(final String token, final UserInforOtherResult result, final String userInfo) {
        super.userInfoOtherSuccess(token, result, userInfo);
        if (result.auth_type == 11) {
            result.userName = getString(R.string.googlelogin_sccount);
            UserStore.setOtherUserInfo_Google(mActivity, userInfo);
        }
        if (result.auth_type == 12) {
            result.userName = getString(R.string.facebooklogin_sccount);
            UserStore.setOtherUserInfo_FaceBook(mActivity, userInfo);
        }
        if (result.auth_type == 13) {
            result.userName = "QQ登录";
            UserStore.setOtherUserInfo_QQ(mActivity, userInfo);
        }
        if (result.auth_type == 14) {
            result.userName = "微信登录";
            UserStore.setOtherUserInfo_WeiChar(mActivity, userInfo);
        }
        // Any other auth_type keeps the server's name, and only an empty name is replaced by the
        // generic third-party label.
        if (result.userName.isEmpty()) {
            result.userName = "第三方用户";
        }
        // bind_status is kept in SdkBase. "0" stores the player login info with true in the third
        // argument, and any other value stores false; the last argument is true either way.
        SdkBase.bind_status = result.bind_status;
        if ("0".equals(result.bind_status)) {
            UserStore.setPlayerLoginInfo(mActivity, result.auth_type, true, true);

        } else {
            UserStore.setPlayerLoginInfo(mActivity, result.auth_type, false, true);
        }
        String lstr = loginStr;

        // For example, auth_type 13 gives "QQ登录" followed by a space and the welcome text.
        lstr = result.userName + " " + lstr;
        // On Android N and above the toast always goes through ToastUtil. Below N, Config.IsToast
        // switches to LoginToast using the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            ToastUtil.getInstance(mActivity).showToast(lstr, Toast.LENGTH_LONG);
        else {
            if (Config.IsToast) {
                LoginToast.MakeText(mActivity.getApplicationContext(),lstr).show();
            } else {
                ToastUtil.getInstance(mActivity).showToast(lstr, Toast.LENGTH_LONG);
            }
        }
        // Saves the token and uuid through the static context set in setClick.
        UserStore.updateToken(token, result.uuid, context);
        //如果有第三方 CP 接口
        if (mCallback != null) {
            PublicFunctionUtil.CheckNowThread("Line570:::loginSuccess From userInfoOtherSuccess Class LoginFragment");
            mCallback.loginSuccess(token);
        }
        // The activity is closed only after the callback has been given the token.
        mActivity.finish();
    }

    /**
     * The login token is used to fetch the account's user info, and the flow continues in
     * userInfoSuccess.
     */
    @Override
    public void loginSuccess(LoginResult loginResult) {
        Log.i("LogingSuccess", "GetUserInfo");
        fetchUserInfo(loginResult.access_token, mCallback, mError);
    }

    @Override
    public void userInfoSuccess(final String token, final UserInfoResult result, String userInfo) {
        super.userInfoSuccess(token, result, userInfo);
        UserStore.userALogin(token, result.uuid,
                mName.getText().toString(),
                mPassword.getText().toString(), result.is_bind_email, result.quick_reg, mActivity);
        UserStore.setUserInfo(mActivity, userInfo);
        UserStore.deleteAllLogin(mActivity);
        String lstr = mActivity.getResources().getString(R.string.welcome_loging);

        lstr = result.username + " " + lstr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(lstr, Toast.LENGTH_LONG);
        } else {
            if (Config.IsToast) {
                LoginToast.MakeText(mActivity.getApplicationContext(), lstr).show();
            } else {
                ToastUtil.getInstance(mActivity).showToast(lstr, Toast.LENGTH_LONG);
            }
        }
        // Only auth_type "0" sets the login type. Quick-registered accounts get type 1, a
        // quick-login record and player info -1. Other accounts get type 0, with the last flag
        // true only when is_ID_verified is "1".
        if ("0".equals(result.auth_type)) {
            if ("1".equals(result.quick_reg)) {
                UserStore.setLogingType(context, 1);
                UserStore.userQuickLogin(token, "", mName.getText().toString(),
                        mPassword.getText().toString(), mActivity);
                UserStore.setPlayerLoginInfo(mActivity, -1, false, false);
            } else if ("1".equals(result.is_ID_verified)) {
                UserStore.setLogingType(context, 0);
                UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
            } else {
                UserStore.setLogingType(context, 0);
                UserStore.setPlayerLoginInfo(mActivity, 0, false, false);
            }

        }
        // When gameAccountExists is 0 and the account is quick-registered, it shows a bind-success
        // toast, clears the quick account and token, hides the dialog and stays on this screen
        // with no callback. Every other case reports the token and closes the activity.
        if (result.gameAccountExists == 0) {
            if ("1".equals(result.quick_reg)) {
                ToastUtil.getInstance(mActivity).showToast(getString(R.string.bindsuccess_to_hmaccount), Toast.LENGTH_LONG);
                UserStore.deleteQuickUserInfo(context);
                UserStore.deleteToken(context);
                doHideLoadingDialog();
            } else {
                if (mCallback != null) {
                    PublicFunctionUtil.CheckNowThread("Line636:::loginSuccess From userInfoSuccess Class LoginFragment");
                    mCallback.loginSuccess(token);
                }
                mActivity.finish();
            }
        } else {
            //如果有第三方 CP 接口
            if (mCallback != null) {
                PublicFunctionUtil.CheckNowThread("Line636:::loginSuccess From userInfoSuccess Class LoginFragment");
                mCallback.loginSuccess(token);
            }
            mActivity.finish();
        }
    }

    /**
     * Public entry point that starts the superclass's third-party login with the static callback
     * and this screen's error view.
     */
    public void onlyLoginOther() {
        loginOther(mCallback, mError);
    }

    /**
     * Uses the one-argument fetchUserInfo overload, unlike loginSuccess, which passes the callback
     * and error view.
     */
    @Override
    public void QucikloginSuccess(LoginResult loginResult) {
        fetchUserInfo(loginResult.access_token);
    }


    @Override
    public void QuickuserInfoSuccess(final String token, UserInfoResult result, final String userInfo) {
        Log.i("LogingSuccess", "UserInfor Success");
        UserStore.userQuickLogin(token, "", userName, password,
                mActivity);
        UserStore.setUserInfo(mActivity, userInfo);
        UserStore.deleteAllLogin(mActivity);
        String lstr = mActivity.getResources().getString(R.string.welcome_loging);

        lstr = userName + " " + lstr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(lstr, Toast.LENGTH_LONG);
        } else {
            if (Config.IsToast) {
                LoginToast.MakeText(mActivity.getApplicationContext(),lstr).show();
            } else {
                ToastUtil.getInstance(mActivity).showToast(lstr, Toast.LENGTH_LONG);
            }
        }
        // Writes the encrypted "name,password" string on a background thread, off the main thread.
        // This is the form onCreateView and LoginQuick read back; for example, user u1 with
        // password p1 is saved as "u1,p1".
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDUtil.writeDataToSD(AESUtil.encrypt(String.format("%s,%s", userName, password)));
            }
        }).start();
        // Same login-type rules as userInfoSuccess, but using mActivity rather than the static
        // context.
        if ("0".equals(result.auth_type)) {
            if ("1".equals(result.quick_reg)) {
                UserStore.setLogingType(mActivity, 1);
                UserStore.setPlayerLoginInfo(mActivity, -1, false, false);
            } else if ("1".equals(result.is_ID_verified)) {
                UserStore.setLogingType(mActivity, 0);
                UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
            } else {
                UserStore.setLogingType(mActivity, 0);
                UserStore.setPlayerLoginInfo(mActivity, 0, false, false);
            }

        }

        Log.i("gameAccountExists", "if has" + result.gameAccountExists);

        if (result.gameAccountExists == 0) {
            if ("1".equals(result.quick_reg)) {
                ToastUtil.getInstance(mActivity).showToast(getString(R.string.bindsuccess_to_hmaccount), Toast.LENGTH_LONG);
                UserStore.deleteQuickUserInfo(mActivity);
                UserStore.deleteToken(mActivity);
                // Pops back to the previous fragment instead of finishing the activity, so the
                // login flow stays open.
                getFragmentManager().popBackStack();
            } else {
                //如果有第三方 CP 接口
                if (mCallback != null) {
                    PublicFunctionUtil.CheckNowThread("Line636:::loginSuccess From QuickuserInfoSuccess Class LoginFragment");
                    mCallback.loginSuccess(token);
                }
                // The activity is finished first and the other-login records are deleted after,
                // still through mActivity as the context.
                mActivity.finish();
                UserStore.deletOtherLogin(mActivity);
            }
        } else {
            //如果有第三方 CP 接口
            if (mCallback != null) {
                PublicFunctionUtil.CheckNowThread("Line636:::loginSuccess From QuickuserInfoSuccess Class LoginFragment");
                mCallback.loginSuccess(token);
            }
            mActivity.finish();
            UserStore.deletOtherLogin(mActivity);
        }
    }

    /**
     * Receives the QQ login result. onComplete parses the response text as JSON and gives it to
     * QQLinkSDK to set the openid and token. A parse error is only printed, and onCancel and
     * onError take no action, so those outcomes leave the screen as it is.
     */
    public class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            try {
                Log.i("loginOther", "fetchOtherUserInfo doShowLoadingDialog onLer_9.1" + mActivity);
                JSONObject jsonObject = new JSONObject(response.toString().trim());
                QQLinkSDK.qqLinkSDK().initOpenidAndToken(jsonObject);
                Log.i("loginOther", "fetchOtherUserInfo doShowLoadingDialog onLer_9.5" + mActivity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError uiError) {
        }
    }

}
