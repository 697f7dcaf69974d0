/*
 * Hosts the login fragments in a blank full-screen activity and decides, on start, whether to show
 * a fragment or resume a saved session. The fragment comes from a protocol module named by the
 * intent's "module" extra. Three fragment types are shown at once. For any other module, saved
 * sessions are tried in a fixed priority, and showUI displays the fragment if none exists. The
 * parent's success callbacks store the result in UserStore, show a welcome toast, report the token
 * to the static HmCallback and close the activity. onDestroy resets HmManager flags and may start
 * authentication.
 */
package com.jay.sdk.hm.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.HmManager;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.auth.GetDeviceId;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.base.PublicFunctionUtil;
import com.jay.sdk.hm.constant.AppCompatActivityMenuKeyInterceptor;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.LoginActivityContorl;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.bean.UserInforOtherResult;
import com.jay.sdk.hm.protocol.BaseProtocolModule;
import com.jay.sdk.hm.protocol.ProtocolModuleManager;
import com.jay.sdk.hm.protocol.ShowFragmentModule;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 该Activity 为空白背景,供显示Fragment使用
 */
public class LoginActivity extends LoginActivityContorl implements View.OnClickListener{
	/**
	 * Built by the current module in onCreateED; showUI depends on it already being set.
	 */
	private BaseFragment fragment = null;
	/**
	 * Non-null when the activity is being recreated. Fragments are added only when it is null, so
	 * a restored back stack does not get a second copy.
	 */
	private Bundle mSavedInstanceState;
	/**
	 * Static, so it is shared by every instance and outlives any one activity; each use checks it
	 * for null first.
	 */
	public static  HmCallback mCallback = null;
	private static  BaseFragment userInfoFragmentConNum; 
	private static  BaseFragment bindFragmentConNum;  
	public Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);

		// The device id is stored before any login path runs.
		UserStore.SetDeviceID(this,GetDeviceId.getDeviceId(this));

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppCompatActivityMenuKeyInterceptor.intercept(this);

		// Configuration loading is delegated to the parent and receives the saved state unchanged.
		GetInferConfigInfor(savedInstanceState);//获取配置信息

	}


	@Override
	public void onCreateED(Bundle savedInstanceState) {
       Log.i("loginother","onCreat LoginActivity" );
		mSavedInstanceState = savedInstanceState;
		// The configured language is applied before the fragment is built, so its strings use that
		// locale.
		selectLanguage(Config.Language);

		//获取当前模块对象
		final BaseProtocolModule currentModule = ProtocolModuleManager.getInstance().getModule(getIntent().getStringExtra("module"));

		// A missing or unknown "module" extra gives a null module; the activity then shows an
		// error toast and closes without building a fragment.
		if(currentModule == null){
			ToastUtil.getInstance(this).showToast("参数错误", Toast.LENGTH_LONG);
			finish();
		}

		else{
			fragment = currentModule.generateFragment(null);
			// These three fragment types skip every saved-session check and are shown directly.
			if (fragment instanceof UserInfoFragment || fragment instanceof  BindFragment || fragment instanceof RegisterAutherFragment){
				if(mSavedInstanceState == null){
					FragmentManager fm = getSupportFragmentManager();
					// The manager is published through a static field of ShowFragmentModule before
					// the transaction begins.
					ShowFragmentModule.fragmentManager = fm;
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.replace(R.id.container,fragment);
					// The back stack entry matters: onBackPressedSupport pops while there are more
					// than one entries and finishes when only this one is left.
					transaction.addToBackStack(null);
					// Commit variants are tried in turn: allowing state loss, normal, immediate,
					// then immediate allowing state loss. An exception from the last one is not
					// caught.
					try {
						transaction.commitAllowingStateLoss();
					}catch (Exception e){
						try {
							transaction.commit();
						}catch (Exception g){
							try {
								transaction.commitNow();
							}catch (Exception h){
								transaction.commitNowAllowingStateLoss();
							}
						}
					}
				}
			}
			else{
				Log.i("getWeiChartLogin(this)", UserStore.getWeiChartLogin(this));
                // Saved logins are checked in a fixed order and only the first match runs. For
                // example, a stored QQ flag is ignored whenever the WeiChart flag is "login".
                if (UserStore.getWeiChartLogin(this).equals("login")){//微信登陆下保存的tocken
					weiLogin();
				}
				else if (UserStore.getQQLogin(this).equals("login")) {//QQ登陆下保存的tocken
					Log.w("LoginPhone_Login 99", "refresh token check");
					// A non-empty long refresh token always selects the refresh path over a full
					// login; each branch below applies the same rule.
					if (!UserStore.GetLongRefreshToken(this).equals("")){
						Log.i("login_login", "login_RefreshToken");
						loginOtherRefresh(this);
					}
					else {
						Log.i("login_login", "login_LoginOther");
						loginOther(this);
					}
				}
				else if (UserStore.getFaceBookLogin(this).equals("login")){
					Log.w("LoginPhone_Login 108", "refresh token check");
					if (!UserStore.GetLongRefreshToken(this).equals("")){
						loginOtherRefresh(this);
					}
					else {
						loginOther(this);
					}

				}
				else if (UserStore.getGoogleLogin(this).equals("login")){
					Log.w("LoginPhone_Login 115", "refresh token check");
					if (!UserStore.GetLongRefreshToken(this).equals("")){
						loginOtherRefresh(this);
					}
					else {
						loginOther(this);
					}
				}
				else if (!TextUtils.isEmpty(UserStore.getAUserAccount(this)) &&
						!TextUtils.isEmpty(UserStore.getAUserPwd(this))){//自动登录
					Log.w("LoginPhone_Login125", "refresh token check");
					if (!UserStore.GetLongRefreshToken(this).equals("")){
						loginRefresh(this);
					}
					else {
						login(this);
					}
				}
				else if (!TextUtils.isEmpty(UserStore.getCurrentUserAccountForTelenumber(this)) &&
						!TextUtils.isEmpty(UserStore.getToken(this))) {//自动登录
					Log.w("LoginPhone_Login136", "refresh token check");
					if (!UserStore.GetLongRefreshToken(this).equals("")) {
						loginRefresh(this);
					} else {
						login(this);
					}
				}
				else if (!TextUtils.isEmpty(UserStore.getToken(this))) {//token更新自动登录
					Log.w("LoginPhone_Login 122", "refresh token check");
					if (!UserStore.GetLongRefreshToken(this).equals("")){
						loginRefresh(this);
					}
					else {
						autoLogin();
					}
				}else {
					showUI();
				}

			}
		}

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		selectLanguage(Config.Language);
		Log.i("onResume _ Activity","onResume _ Start");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("onPause _ Activity","onPause _ Start");
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed here and never reaches the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {


			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 语言种类
	 */
	protected void selectLanguage(String currentLanguage) {
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Log.i("language:", "___" + currentLanguage);
		// Several spellings map to one locale: "ko-rKR" and "kr" both give Korean, and "zh-rHK"
		// gives traditional Chinese. "zh" and any unmatched code use the device default.
		switch (currentLanguage) {
			case "kr":
			case "ko-KR":
			case "ko-rKR":
			case "ko":
				//这里面写韩国
				configuration.locale = Locale.KOREA;
				break;
			case "en":
				//这里写英文
				Log.i("language:", "___" + currentLanguage);
				configuration.locale = Locale.US;
				break;
			case "zh-TW":
			case "zh-rTW":
			case "zh-HK":
			case "zh-rHK":
			case "zh-tw":
				//这里写中国繁体
				configuration.locale = Locale.TRADITIONAL_CHINESE;
				break;
			case "zh":
				//这里写中国简体
				configuration.locale = Locale.getDefault();

				break;
			default:
				if(Config.localEnviron==2) {
					//默认使用系统语言
					configuration.locale = Locale.getDefault();
				}else {
					configuration.locale = Locale.getDefault();
				}
				break;
		}
		// Applied to this activity's resources; onResume calls this again so the locale is
		// restored when the activity returns to the foreground.
		resources.updateConfiguration(configuration, metrics);
	}

	private void weiLogin() {
		doShowLoadingDialog();
		// The stored refresh token is passed to the parent's refToken; the loading dialog stays up
		// until that call's outcome hides it.
		String refreshToken = UserStore.getWeiChartReToken(this);
		Log.i("GetLongRefreshToken", "loginForWeiRefreshToken");
		refToken(refreshToken);
	}
	private void autoLogin(){
		doShowLoadingDialog();
		// The token is checked again; if it is empty, the fragment is shown instead of calling
		// fetchUserInfo.
		if (TextUtils.isEmpty(UserStore.getToken(this))){
			showUI();
		} else {
			fetchUserInfo(UserStore.getToken(this), true ,context);
		}
	}

	@Override
	public void showUI() {
		// Hides the loading dialog shown by weiLogin or autoLogin, then adds the fragment with the
		// same commit fallback as onCreateED.
		doHideLoadingDialog();
		if(mSavedInstanceState == null){
			FragmentManager fm = getSupportFragmentManager();
			ShowFragmentModule.fragmentManager = fm;
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.container,fragment);
			transaction.addToBackStack(null);
				try {
					transaction.commitAllowingStateLoss();
				}catch (Exception e){
					try {
						transaction.commit();
					}catch (Exception g){
						try {
							transaction.commitNow();
						}catch (Exception h){
							transaction.commitNowAllowingStateLoss();
						}
					}
				}
		}
	}

	@Override
	public void onBackPressedSupport() {
		SupportFragment topFragment = getTopFragment();

		// 主页的Fragment不响应返回键
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			if (topFragment instanceof BindEmailResultFragment) {
				popTo(UserInfoFragment.class, false);
			} else if (topFragment instanceof ForgetPwdResultFragment) {
				popTo(LoginFragment.class, false);
			} else if(topFragment instanceof LoginModeFragment){
			}else {
				pop();
			}
		} else {
			if(null!=topFragment && topFragment instanceof LoginModeFragment) {
			}else {
				finish();
			}
		}
	}

	@Override
	public FragmentAnimator onCreateFragmentAnimator() {
		// Fragment switches happen without animation.
		return new DefaultNoAnimator();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the fade replaces the default exit transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //渐变效果
	}


	@Override
	public void userInfoSuccess(String token, UserInfoResult userInforResult, String jsonUserInfo) {
		// Email binding, quick-registration state and the token are saved before the type checks
		// below.
		UserStore.updateEmail(userInforResult.is_bind_email, this);
		UserStore.updateReg(userInforResult.quick_reg, this);
		UserStore.updateToken(token, "", context);
		Log.i("LoginPhone_Login323", "token updated");
		// Login type is updated only when ptype is "0". A quick-registered user gets type 1 and
		// player info -1; otherwise the verified flag decides the last argument.
		if("0".equals(userInforResult.ptype)){
			if("1".equals(userInforResult.quick_reg)){
				UserStore.setLogingType(context, 1);//判断快速游戏
			   UserStore.setPlayerLoginInfo(getApplicationContext(),-1,false,false);
			} else if("1".equals(userInforResult.is_ID_verified)) {//登陆状态 中进行过实名认证的记录
				UserStore.setLogingType(context, 0);
				UserStore.setPlayerLoginInfo(getApplicationContext(),0,false,true);
			}else {
				UserStore.setLogingType(context, 0);
				UserStore.setPlayerLoginInfo(getApplicationContext(),0,false,false);
			}
		}
		UserStore.setUserInfo(this, jsonUserInfo);
		String str = getApplicationContext().getResources().getString(R.string.welcome_loging);
		String lstr = userInforResult.username + " "+str;
		//提示用户登录
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
			ToastUtil.getInstance(this).showToast(lstr, Toast.LENGTH_LONG);
		}else{
			if(Config.IsToast)
			{
				LoginToast.MakeText(getApplicationContext(),lstr).show();
			}else {
				ToastUtil.getInstance(this).showToast(lstr, Toast.LENGTH_LONG);
			}
		}
		Log.i("LoginPhone_Login354", "login finished");
		// A quick-registered user whose game account no longer exists loses the saved quick
		// account and token. The fragment is shown again, and the activity stays open without
		// calling loginSuccess.
		if (userInforResult.gameAccountExists == 0 && "1".equals(userInforResult.quick_reg)) {
			ToastUtil.getInstance(getApplicationContext()).showToast("当前临时账号已被绑定，请使用正式账号登录", Toast.LENGTH_LONG);
			UserStore.deleteQuickUserInfo(context);
			UserStore.deleteToken(context);
			showUI();

		} else {
			if (mCallback != null) {
				PublicFunctionUtil.CheckNowThread( "Line347:::loginSuccess From userInfoSuccess");
				mCallback.loginSuccess(token);
			}
			finish();
		}
	}

	@Override
	public void userInfoOtherSuccess(String token, UserInforOtherResult userInforOtherResult, String jsonUserInfo) {

		// Auth types 11 to 14 each replace the display name and store the JSON with their own
		// setter. Any other type keeps the server name and stores nothing here.
		if (userInforOtherResult.auth_type == 11) {
			userInforOtherResult.userName = getString(R.string.googlelogin_sccount);
			UserStore.setOtherUserInfo_Google(this, jsonUserInfo);
		}
		if (userInforOtherResult.auth_type == 12) {
			userInforOtherResult.userName = getString(R.string.facebooklogin_sccount);
			UserStore.setOtherUserInfo_FaceBook(this, jsonUserInfo);
		}
		if (userInforOtherResult.auth_type == 13) {
			userInforOtherResult.userName ="QQ登录";
			UserStore.setOtherUserInfo_QQ(this, jsonUserInfo);
		}
		if (userInforOtherResult.auth_type == 14) {
			userInforOtherResult.userName = "微信登录";
			UserStore.setOtherUserInfo_WeiChar(this, jsonUserInfo);
		}

		UserStore.updateToken(token, "", this);
		SdkBase.bind_status = userInforOtherResult.bind_status;
		//绑定判断
		if ("0".equals(userInforOtherResult.bind_status)) {
			UserStore.setPlayerLoginInfo(getApplicationContext(),userInforOtherResult.auth_type,true,true);
		} else {
			UserStore.setPlayerLoginInfo(getApplicationContext(),userInforOtherResult.auth_type,false,true);
		}

		String str = getApplicationContext().getResources().getString(R.string.welcome_loging);
		String lstr = userInforOtherResult.userName + " "+str;
		//提示用户登录
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
			ToastUtil.getInstance(this).showToast(lstr, Toast.LENGTH_LONG);
		}else{
			if(Config.IsToast)
			{
				LoginToast.MakeText(getApplicationContext(),lstr).show();
			}else {
				ToastUtil.getInstance(this).showToast(lstr, Toast.LENGTH_LONG);
			}
		}
		if (mCallback != null) {
			PublicFunctionUtil.CheckNowThread( "Line400:::loginSuccess From userInfoOtherSuccess");
			mCallback.loginSuccess(token);
		}
		finish();
	}


	@Override
	protected void onDestroy() {
		// The three HmManager counters are reset whichever way the activity closes.
		HmManager.showUI_Login =0 ;
		HmManager.user_Infor = 0;
		HmManager.user_binder = 0;
		Log.i("onDestroy","onDestroyonDestroyonDestroy");
		// NotbeOnDestory fires only when no token and no long refresh token are left, meaning no
		// session survived.
		if (TextUtils.isEmpty(UserStore.getToken(this)) && TextUtils.isEmpty(UserStore.GetLongRefreshToken(this))) {
			if (mCallback != null) {
				mCallback.NotbeOnDestory();
			}
		}
		Log.i("GetAutherOpenTegar",UserStore.GetAutherOpenTegar(this)+"");
		Log.i("GetAutherOpenTegar",(UserStore.GetAutherOpenTegar(this)==99009)+"");
		// Authentication runs for every stored value except 99009, and it receives mCallback even
		// if that is null.
		if (UserStore.GetAutherOpenTegar(this)==99009){
		}else {
			HmManager.getInstance(this).authentica(mCallback);
		}
		super.onDestroy();

	}

	@Override
	public void onClick(View view) {
		// Only the R.id.zhan view reacts: it shows the fragment stack and writes it to the log.
		if (view.getId() == R.id.zhan) {
			showFragmentStackHierarchyView();
			logFragmentStackHierarchy("Fragment");
		}
	}

}
