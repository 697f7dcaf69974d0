/*
 * Account-binding screen that lets the current user bind a full account or a third-party identity.
 * It shows QQ and WeChat when Config.localEnviron is not 2, and Google and Facebook when it is 2.
 * onCreateView sets up the matching SDKs once per fragment, and onClick starts the chosen flow
 * after setting the helper's BindReg tag. onActivityResult forwards results to the SDK callbacks.
 * oBindOrBindO sends the stored bind token and type to the server, choosing the request by the
 * saved login type, and AccountBindSubscriber records the bound state and notifies the game
 * callback.
 */
package com.jay.sdk.hm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.LoginActivityContorl;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.linkSDK.FacebookHelper;
import com.jay.sdk.hm.linkSDK.GooglePlusHelper;
import com.jay.sdk.hm.linkSDK.QQLinkSDK;
import com.jay.sdk.hm.linkSDK.WeixinLinkSDK;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号绑定：绑定正式账号，绑定QQ、微信（内地）或 Google、Facebook（国际）
 */
public class BindFragment extends BaseFragment {
    /**
     * Tag copied into a third-party helper's static BindReg each time a bind flow starts from this
     * screen.
     */
    public static final String BindReg = "BindAccountReg";
    private View mView;
    private IWXAPI iwxapi;
    /**
     * One listener instance is shared by the QQ login call and Tencent.onActivityResultData, so
     * both report to the same handler.
     */
    private BaseUiListener baseUiListener = new BaseUiListener();

    /**
     * Stores the new instance in UIInstance.bindFrag, replacing any earlier one, so the most
     * recently created binding screen stays reachable statically.
     */
    public static BindFragment newInstance() {
        UIInstance.bindFrag = new BindFragment();
        return UIInstance.bindFrag;
    }

    /**
     * 绑定正式账号的界面：国际版没有实名
     */
    public static BaseFragment bindAccountFragment() {
        return Config.localEnviron == 2 ? RegBindFragment.newInstance() : RegBindAllFragment.newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the SDKs are set up only on the first call; later calls return
        // the cached mView unchanged.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_bind, null);
            ((TextView) mView.findViewById(R.id.title)).setText(R.string.bind_page_title);
            // All six buttons get listeners, but only two of the four third-party buttons are
            // visible in either environment, so the hidden ones receive no clicks.
            int[] ids = {R.id.left, R.id.close, R.id.bind_account, R.id.login_qq, R.id.login_weixin, R.id.faceBook_login_bt};
            for (int id : ids) {
                mView.findViewById(id).setOnClickListener(this);
            }
            ImageButton google = mView.findViewById(R.id.google_signIn_bt);
            boolean mainland = Config.localEnviron != 2;
            // iwxapi is created only in this branch, so it stays null in environment 2; the WeChat
            // button is hidden there, so onClick never reaches iwxapi in that case.
            if (mainland) {
                iwxapi = WXAPIFactory.createWXAPI(mActivity, Config.WECHAT_APP_ID, true);
                iwxapi.registerApp(Config.WECHAT_APP_ID);
                QQLinkSDK.qqLinkSDK().regToQQ(mActivity);
            } else {
                FacebookHelper.FaceBookSDK(mActivity).initFacebook();
                GooglePlusHelper.initGooglePlus(mActivity, google, this);
            }
            // Visibility follows the same flag: mainland shows QQ and WeChat and hides Google and
            // Facebook, and the other environment does the reverse.
            mView.findViewById(R.id.login_qq).setVisibility(mainland ? View.VISIBLE : View.GONE);
            mView.findViewById(R.id.login_weixin).setVisibility(mainland ? View.VISIBLE : View.GONE);
            google.setVisibility(mainland ? View.GONE : View.VISIBLE);
            mView.findViewById(R.id.faceBook_login_bt).setVisibility(mainland ? View.GONE : View.VISIBLE);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and close both finish the hosting activity rather than popping a fragment.
        if (id == R.id.left || id == R.id.close) {
            mActivity.finish();
        } else if (id == R.id.bind_account) {
            start(bindAccountFragment());
        } else if (id == R.id.login_qq) {
            QQLinkSDK.BindReg = BindReg;
            QQLinkSDK.qqLinkSDK().LoginQQ(this, baseUiListener);
        } else if (id == R.id.login_weixin) {
            // Without the WeChat client installed, no auth request is sent and a toast is shown
            // instead.
            if (!iwxapi.isWXAppInstalled()) {
                Toast.makeText(mActivity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            WeixinLinkSDK.BindReg = BindReg;
            SendAuth.Req req = new SendAuth.Req();
            // The scope asks WeChat for user-profile access; state is echoed back in the WeChat
            // response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_微信绑定";
            iwxapi.sendReq(req);
        } else if (id == R.id.faceBook_login_bt) {
            FacebookHelper.BindReg = BindReg;
            // Facebook login asks for public_profile and user_friends; the result comes back
            // through onActivityResult and facebookCallbackManager.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ results are forwarded only when localEnviron is exactly 1; both the helper's Tencent
        // instance and the static Tencent dispatcher receive them, and the latter reports to
        // baseUiListener.
        if (Config.localEnviron == 1) {
            QQLinkSDK.qqLinkSDK().regToQQout().onActivityResult(requestCode, resultCode, data);
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Google sign-in uses LoginFragment's request code, so a result with that code is passed
        // to GooglePlusHelper here.
        if (requestCode == LoginFragment.REQUEST_CODE_GOOGLE_PLUS) {
            GooglePlusHelper.handleSignInResult(data);
        }

        // Forwarding is skipped while the Facebook helper has no callback manager.
        if (FacebookHelper.FaceBookSDK(mActivity).facebookCallbackManager != null) {
            FacebookHelper.FaceBookSDK(mActivity).facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 第三方授权回来后，把保存的绑定 token 绑定到当前登录的账号：游客 create/pBindAccount，正式账号 create/tBindHmAccount
     */
    public void oBindOrBindO() {
        // All four values come from stored state: the current access token, plus the bind token
        // and platform type written through UserStore's updata…Bind methods.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserStore.getToken(mActivity));
        map.put("ptoken", UserStore.getBindToken(mActivity));
        map.put("ptype", UserStore.getBindPtype(mActivity));
        map.put("appid", Config.GAME_ID);
        int loginType = UserStore.getLogingType(mActivity);
        // Login type 1 (guest) sends bindOtherQuickReg and records auth type -1 on success; type 0
        // (full account) sends updataBindHmAccoun and records 0. Any other value, including -1
        // when nothing is saved and 2 for third-party login, shows only the not-logged-in toast
        // and no loading dialog.
        if (loginType == 1) {
            doShowLoadingDialog();
            APIUtil.getUtil().bindOtherQuickReg(map, new AccountBindSubscriber<OtherResult>(-1));
        } else if (loginType == 0) {
            doShowLoadingDialog();
            APIUtil.getUtil().updataBindHmAccoun(map, new AccountBindSubscriber<RegisterResult>(0));
        } else {
            ToastUtil.getInstance(mActivity).showToast(getString(R.string.now_no_login_account), Toast.LENGTH_LONG);
        }
    }

    /**
     * Shared success handler for both bind requests; the parent is constructed with the game
     * callback from LoginActivityContorl.mCallback.
     */
    private class AccountBindSubscriber<T extends BaseResult> extends BindSubscriber<T> {
        //登录时保存的账号类型：-1 游客，0 正式账号
        private final int mAuthType;

        AccountBindSubscriber(int authType) {
            super(LoginActivityContorl.mCallback);
            mAuthType = authType;
        }

        @Override
        public void onSuccess(T result) {
            // Writes the given auth type, sets bind to true and writes back the real-name flag it
            // just read, so that flag keeps its value.
            UserStore.setPlayerLoginInfo(mActivity, mAuthType, true, UserStore.getAutherState(mActivity));
            ToastUtil.getInstance(mActivity).showToast("账号绑定成功", Toast.LENGTH_LONG);
            // The game is given the access token that is still stored, which onSuccess itself does
            // not change.
            if (LoginActivityContorl.mCallback != null) {
                LoginActivityContorl.mCallback.bindAccountSuccess(UserStore.getToken(mActivity));
            }
        }
    }

    /**
     * Receives the QQ SDK outcome both from the login call and from onActivityResult forwarding;
     * only onComplete acts on it.
     */
    public class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            try {
                // The response's string form is trimmed and parsed as JSON before it goes to
                // initOpenidAndToken; a parse failure is only printed.
                QQLinkSDK.qqLinkSDK().initOpenidAndToken(new JSONObject(response.toString().trim()));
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
