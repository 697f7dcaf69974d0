/*
 * Keeps one process-wide entry point that stores a shared HmCallback in a static field and opens
 * LoginActivity on a screen chosen by a string. Listener setters either store an HmCallback as
 * given or wrap an IHmCallBack or IHmCallBackOnes in an adapter. The screen launchers pass either
 * their own callback or the shared one to showUI, which copies it into static fields of the login
 * screens and then starts the activity. Three static counters stop some screens from being
 * launched twice, and the account queries and logout read or clear UserStore data through the
 * application context.
 */
package com.jay.sdk.hm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.control.LoginActivityContorl;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.LoginPhoneFragment;
import com.jay.sdk.hm.ui.OnlyAutherFragment;
import com.jay.sdk.hm.ui.RegBindAllFragment;
import com.jay.sdk.hm.ui.RegBindFragment;
import com.jay.sdk.hm.ui.RegisterAllFragment;
import com.jay.sdk.hm.ui.RegisterAutherFragment;
import com.jay.sdk.hm.ui.UserInfoFragment;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.UserStore;

public class HmManager {

	/**
	 * Shared callback used by the no-argument launchers and by any launcher given a null callback;
	 * each plain setter overwrites it, so the last call wins, while the _Sync setters only fill it
	 * while it is null.
	 */
	public static HmCallback s_callback;


	public void setLisnerStatic(HmCallback listener) {
		Log.i("41HmCallback,HmCallback", "HmCallback ++++ " + listener);
		s_callback = listener;
	}
public void setLisnerStatic(final IHmCallBack listener) {
		Log.i("47HmCallback,HmCallback", "HmCallback ++++ " + listener);
		// Adapter that forwards each HmCallback event to the IHmCallBack method of the same name,
		// with the same argument.
		s_callback = new HmCallback() {
			@Override
			public void loginSuccess(String uid) {
				listener.loginSuccess(uid);
				}
			@Override
			public void loginFailed(String reason) {
				listener.loginFailed(reason);
				}
			@Override
			public void fastLoginSuccess(String uid) {
				listener.fastLoginSuccess(uid);
				}
			@Override
			public void fastLoginFailed(String reason) {
				listener.fastLoginFailed(reason);
				}
			@Override
			public void registerSuccess(String uid) {
				listener.registerSuccess(uid);
				}
			@Override
			public void registerFailed(String reason) {
				listener.registerFailed(reason);
				}
			@Override
			public void quickRegisterSuccess(String uid) {
				listener.quickRegisterSuccess(uid);
				}
			@Override
			public void quickRegisterFailed(String reason) {
				listener.quickRegisterFailed(reason);
				}
			@Override
			public void bindEmailSuccess() {
				listener.bindEmailSuccess();
				}
			@Override
			public void bindEmailFailed(String reason) {
				listener.bindEmailFailed(reason);
				}
			@Override
			public void bindAccountSuccess(String reason) {
				listener.bindAccountSuccess(reason);
				}
			@Override
			public void bindAccountFailed(String reason) {
				listener.bindAccountFailed(reason);
				}
			@Override
			public void modifyPasswordSuccess() {
				listener.modifyPasswordSuccess();
				}
			@Override
			public void modifyPasswordFailed(String reason) {
				listener.modifyPasswordFailed(reason);
				}
			@Override
			public void retrievePasswordSuccess() {
				listener.retrievePasswordSuccess();
				}
			@Override
			public void retrievePasswordFailed(String reason) {
				listener.retrievePasswordFailed(reason);
				}
			@Override
			public void BindUserAccount(String reason) {
				listener.BindUserAccount(reason);
				}
			@Override
			public void switchUserAccount(String uid) {
				listener.switchUserAccount(uid);
				}
			@Override
			public void signOutNowPlayer()
			{
				listener.signOutNowPlayer();
				}
			@Override
			public void autherVerificaSuccess() {
				listener.autherVerificaSuccess();
				}
			@Override
			public void autherVerificaFailed() {
				listener.autherVerificaFailed();
				}

		};

	}

	public void setLisnerStatic_Sync(final IHmCallBack listener) {
		Log.i("47HmCallback,HmCallback", "HmCallback ++++ " + listener);
		// Installs the adapter only when no callback is set yet, so an earlier listener is kept
		// and this one is dropped.
		if(s_callback==null)
		{
			//同步前的检查
			synchronized(HmCallback.class)
			{
				s_callback = new HmCallback() {
					@Override
					public void loginSuccess(String uid) {
						listener.loginSuccess(uid);
						}
					@Override
					public void loginFailed(String reason) {
						listener.loginFailed(reason);
						}
					@Override
					public void fastLoginSuccess(String uid) {
						listener.fastLoginSuccess(uid);
						}
					@Override
					public void fastLoginFailed(String reason) {
						listener.fastLoginFailed(reason);
						}
					@Override
					public void registerSuccess(String uid) {
						listener.registerSuccess(uid);
						}
					@Override
					public void registerFailed(String reason) {
						listener.registerFailed(reason);
						}
					@Override
					public void quickRegisterSuccess(String uid) {
						listener.quickRegisterSuccess(uid);
						}
					@Override
					public void quickRegisterFailed(String reason) {
						listener.quickRegisterFailed(reason);
						}
					@Override
					public void bindEmailSuccess() {
						listener.bindEmailSuccess();
						}
					@Override
					public void bindEmailFailed(String reason) {
						listener.bindEmailFailed(reason);
						}
					@Override
					public void bindAccountSuccess(String reason) {
						listener.bindAccountSuccess(reason);
						}
					@Override
					public void bindAccountFailed(String reason) {
						listener.bindAccountFailed(reason);
						}
					@Override
					public void modifyPasswordSuccess() {
						listener.modifyPasswordSuccess();
						}
					@Override
					public void modifyPasswordFailed(String reason) {
						listener.modifyPasswordFailed(reason);
						}
					@Override
					public void retrievePasswordSuccess() {
						listener.retrievePasswordSuccess();
						}
					@Override
					public void retrievePasswordFailed(String reason) {
						listener.retrievePasswordFailed(reason);
						}
					@Override
					public void BindUserAccount(String reason) {
						listener.BindUserAccount(reason);
						}
					@Override
					public void switchUserAccount(String uid) {
						listener.switchUserAccount(uid);
						}
					@Override
					public void signOutNowPlayer()
					{
						listener.signOutNowPlayer();
						}
					@Override
					public void autherVerificaSuccess() {
						listener.autherVerificaSuccess();
						}
					@Override
					public void autherVerificaFailed() {
						listener.autherVerificaFailed();
						}

				};

			}

		}
	}

/******************************** 过滤不需要的回调 *******************************/
	public void setLisnerStatic(final IHmCallBackOnes listener) {
		// Only loginSuccess is forwarded; every other event reaches HmCallback's own
		// implementation, so this listener does not see it.
		Log.i("53HmCallback,HmCallback", "HmCallback ++++ " + listener);
		s_callback = new HmCallback() {
			@Override
			public void loginSuccess(String uid) {
				listener.loginSuccess(uid);
				}


		};

	}

	public void setLisnerStatic_Sync(final IHmCallBackOnes listener) {
		Log.i("53HmCallback,HmCallback", "HmCallback ++++ " + listener);
		// Same rule as the IHmCallBack _Sync setter: a callback that is already set is kept.
		if(s_callback==null)
		{
			//同步前的检查
			synchronized(HmCallback.class)
			{
				s_callback = new HmCallback() {
					@Override
					public void loginSuccess(String uid) {
						listener.loginSuccess(uid);
						}
				};

			}

		}
	}

	public void setLisnerStatic(Object listener) {
		Log.i("59HmCallback,HmCallback", "HmCallback ++++ " + listener);
		// The cast throws ClassCastException unless the object is an HmCallback; null passes the
		// cast and clears the shared callback.
		s_callback = (HmCallback) listener;
	}

	public void setListener(HmCallback listener) {
		Log.i("65HmCallback,HmCallback", "HmCallback ++++ " + listener);
		s_callback = listener;
	}
	public void setListener (final IHmCallBack listener) {
		Log.i("IHmCallBack,IHmCallBack", "IHmCallBack ++++ " + listener);
		// The argument's static type is IHmCallBack, so this call picks the adapter-building
		// overload, not the Object one.
		setLisnerStatic(listener);
	}
	public void setListener (Object listener) {
		Log.i("IHmCallBack,IHmCallBack", "IHmCallBack ++++ " + listener);
		// Same cast rule as setLisnerStatic(Object).
		s_callback = (HmCallback) listener;
	}
	/**
	 * Launch guards: a guarded launcher runs only while its counter is 0 and raises it to 1 first,
	 * so later calls do nothing until the counter is set back to 0; phoneLogin and userInfo_Object
	 * share user_Infor, so either one blocks the other.
	 */
	public static int showUI_Login = 0;
	public static int user_Infor = 0;
	public static int user_binder = 0;
	private static volatile HmManager mInstance = null;
	private Context mContext;

	private HmManager(Context context) {

		if (context == null) {
			throw new  NullPointerException("context == null");
		}

		// Keeps the application context rather than the caller's, so the singleton can outlive the
		// Activity that created it; this is also why showUI needs FLAG_ACTIVITY_NEW_TASK.
		mContext = context.getApplicationContext();

	}
	public static HmManager getInstance(Context context) {
		// Double-checked creation over the volatile field: only the first call's context is used,
		// and later contexts are ignored. Logging is switched off when the instance is built, so
		// enableLog has to be called afterwards to turn it on.
		if (mInstance == null) {
			synchronized (HmManager.class) {
				if (mInstance == null) {
					mInstance = new HmManager(context);
					HMLog.logFlag = false;
				}
			}
		}
		return mInstance;
	}

	/*
	 * 获取用户信息
	 */
	public String getUserInfo() {
		return UserStore.getUserInfo(mContext);
	}

	/*
	 * 获取TOKEN
	 */
	public String getToken() {
		return UserStore.getAllToken(mContext);
	}

	/*
	 * 是否开启日志
	 */
	public void enableLog(boolean isEnable) {
		HMLog.logFlag = isEnable;
	}


	/*
	 * 登陆
	 */
	public void startLogin() {
		// No guard, unlike startLogin_Object, so each call opens another login screen.
		showUI("login", s_callback);
	}

	public void startLogin(HmCallback mCallback) {
		// Opens the phone screen rather than the login screen, and is subject to the user_Infor
		// guard.
		phoneLogin(mCallback);
	}

	public void startLogin_Object(Object mCallback) {
		if (showUI_Login == 0) {
			showUI_Login++;
			// A null argument falls back to the shared callback; any other object must be an
			// HmCallback or the cast throws.
			showUI("login", (mCallback == null) ? s_callback : (HmCallback) mCallback);
		}
	}

	public void userInfo(final HmCallback mCallback) {
			userInfo_Object(mCallback);
	}
	public void phoneLogin(final HmCallback mCallback) {

		if (user_Infor == 0) {
			user_Infor++;
			showUI("phone", (mCallback == null) ? s_callback : mCallback);
		}
	}

	public void userInfo_Object(Object mCallback) {
		if (user_Infor == 0) {
			user_Infor++;
			showUI("info", (mCallback == null) ? s_callback : (HmCallback) mCallback);
		}

	}

	public void userBind(HmCallback mCallback) {
		if (user_binder == 0) {
			user_binder++;
			showUI("binding", (mCallback == null) ? s_callback : mCallback);
		}

	}

	public void userBind_Object(Object mCallback) {
		if (user_binder == 0) {
			user_binder++;
			showUI("binding", (mCallback == null) ? s_callback : (HmCallback) mCallback);
		}

	}

	public void userBind() {
		// Like userInfo() and authentica(), this skips the launch counters.
		showUI("binding", s_callback);

	}

	public void userInfo() {
		showUI("info", s_callback);
	}

	public boolean userInfoAc() {
		String uid = UserStore.getAUserAccount(mContext);
		// True only when a stored account id exists and is neither null nor empty.
		return !TextUtils.isEmpty(uid);
	}

	public void authentica(HmCallback mCallback) {
		// No guard, and a null callback goes to the screens as null instead of falling back to the
		// shared one.
		showUI("auther", mCallback);
	}

	public void TestAuthentica(HmCallback mCallback) {
		showUI("auther", mCallback);
	}

	public void authentica() {
		showUI("auther", s_callback);
	}

	public boolean isAutherVerifica(){
		return UserStore.getAutherState(mContext);
	}

	public boolean isBindState(){
		return UserStore.getBindState(mContext);
	}

	public int  getLoginType() {
		return UserStore.getLoginType(mContext);
	}

	public void DeleteQuickUser(){
                 UserStore.deleteQuickUserInfo(mContext);
			}

	public void OutLogin() {
		// Clears the token, password, other-login data and user info, but leaves the quick-user
		// data that DeleteQuickUser removes; the launch counters are not reset.
		UserStore.deleteToken(mContext);
		UserStore.deleteAPwd(mContext);
		UserStore.deletOtherLogin(mContext);
		UserStore.deleteUserInfo(mContext);

	}

	public void OutLogin(HmCallback mCallback) {
		UserStore.deleteToken(mContext);
		UserStore.deleteAPwd(mContext);
		UserStore.deletOtherLogin(mContext);
		UserStore.deleteUserInfo(mContext);
		// Reopens phone login afterwards, which does nothing while user_Infor is non-zero.
		phoneLogin(mCallback);

	}

	private void showUI(String action, HmCallback mCallback) {
		BaseFragment.nowIsDilog =2;

		// Each screen class reads its callback from a static field, so all ten are set before the
		// activity starts; a later showUI call replaces them for any screen still open.
		LoginActivityContorl.mCallback = mCallback;
		LoginActivity.mCallback = mCallback;
		LoginFragment.mCallback = mCallback;
		RegBindFragment.mCallback = mCallback;
		RegisterAllFragment.mCallback = mCallback;
		RegBindAllFragment.mCallback = mCallback;
		UserInfoFragment.mCallback = mCallback;
		RegisterAutherFragment.mCallback = mCallback;
		OnlyAutherFragment.mCallback = mCallback;
		LoginPhoneFragment.mCallback= mCallback;

		Intent intent = new Intent(mContext, LoginActivity.class);
		// Needed because mContext is an application context, and Android starts activities from
		// such a context only in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The "module" extra selects the screen; callers here pass "login", "phone", "info",
		// "binding" or "auther".
		intent.putExtra("module", action);
		mContext.startActivity(intent);
	}
}
