/*
 * Wraps the HmManager login SDK behind one shared instance for a host game. Init must run first:
 * it stores the activity in a static field and builds the SDK callback that forwards selected
 * success events to the AdapterListener. It then reads channel names from string resources, fills
 * the static Config fields with values that ChannelDataManager decrypts with the caller's master
 * key, and hands a Config to ConfigManager. Later calls such as startLogin and OpenPersonalCenter
 * pass that same callback and the stored activity to HmManager. GetHardwareSystemInfo separately
 * reports the platform and total RAM as JSON.
 */
package com.cytarel.jinshan.adatper;

import android.app.Activity;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.HmManager;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.ConfigManager;
import com.jay.sdk.hm.constant.LanguageEnum;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONException;
import org.json.JSONObject;

// 金山渠道的SDK适配器
public class AdapterMain {

	/**
	 * Set by Init and read by startLogin, OpenPersonalCenter, getToken and GetUserInfo. It is
	 * static, so every instance shares it, and it stays null until Init runs.
	 */
	public	static	Activity	currentActivity	= null;	
	
	private static AdapterMain instance = null;

	/**
	 * Creates the instance on the first call and returns the same one afterwards. Nothing is
	 * configured until Init is called on it.
	 */
	public static AdapterMain Instance() {
		if (instance == null)
			instance = new AdapterMain();
		return instance;
	}

	/**
	 * May be null. The callback checks it on each event, so it can be set before or after Init,
	 * but events raised while it is null are dropped.
	 */
	private AdapterListener listener;// 回调接口

	// 回调处理类
	private HmCallback callback = null;

	/**
	 * Filled from string resources in Init and returned unchanged by the getters. Both stay empty
	 * until Init runs.
	 */
	private String loginChannelName = "";
	private String loginChannelNumber = "";
	
	public void Init(Activity activity, String masterKey) {
		currentActivity	= activity;		
		// 创建游戏回调
		this.callback = new HmCallback() {
			/**
			 * Description:Login to call back
			 * 
			 * @param token
			 *            Callback identification
			 * 
			 */
			@Override
			public void loginSuccess(String token) {
				if (null != listener) {
					listener.loginSuccess(token);
				}
			}

			// This failure handler and the ones below have empty bodies, as do the email,
			// bind-account and password success handlers. Only login, fast login, register, quick
			// register and account switch ever reach the listener.
			@Override
			public void loginFailed(String token) {
			}

			/**
			 * Description:Quick Login callback
			 * 
			 * @param token
			 *            Callback identification
			 */

			@Override
			public void fastLoginSuccess(String token) {
				if (null != listener) {
					listener.fastLoginSuccess(token);
				}
			}

			@Override
			public void fastLoginFailed(String token) {
			}

			/**
			 * Description:"Register popup" registered callback
			 * 
			 * @param token
			 *            Callback identification
			 */
			@Override
			public void registerSuccess(String token) {
				if (null != listener) {
					listener.registerSuccess(token);
				}
			}

			@Override
			public void registerFailed(String token) {

			}

			/**
			 * Description:Quick register callback
			 * 
			 * @param token
			 *            Callback identification
			 */
			@Override
			public void quickRegisterSuccess(String token) {
				if (null != listener) {
					listener.quickRegisterSuccess(token);
				}
			}

			@Override
			public void quickRegisterFailed(String token) {

			}

			/**
			 * Description:Bind Mailbox callback
			 */
			@Override
			public void bindEmailSuccess() {
			}

			@Override
			public void bindEmailFailed(String token) {

			}

			/**
			 * Description:Binding account callback
			 * 
			 * @param token
			 *            Callback identification
			 */

			@Override
			public void bindAccountSuccess(String token) {
			}

			@Override
			public void bindAccountFailed(String token) {

			}

			/**
			 * Description: Revise password callback
			 * 
			 */
			@Override
			public void modifyPasswordSuccess() {
			}

			@Override
			public void modifyPasswordFailed(String token) {

			}

			/**
			 * Description: Recover callback password
			 * 
			 */
			@Override
			public void retrievePasswordSuccess() {
			}

			@Override
			public void retrievePasswordFailed(String token) {

			}

			/**
			 * Description: Switch account callback
			 * 
			 * @param flag
			 *            switch flag passed on to the listener
			 */
			@Override
			public void switchUserAccount(String flag) {
				if (null != listener) {
					listener.switchUserAccount(flag);
				}
			}
		};

		HmManager.getInstance(activity).enableLog(true);

		//渠道配置信息

		loginChannelName = GetActivityResourceString(currentActivity,"channel_login_name");
		// These resource reads sit outside the try below. A missing string resource therefore ends
		// Init with an exception before any Config field is set or setConfig is reached.
		System.out.println("loginChannelName=" + loginChannelName);
		// This number later keys ChannelDataManager's per-channel table, which holds "1" and "3".
		// Any other value makes the three overrides below return empty strings, and those replace
		// the defaults.
		loginChannelNumber = GetActivityResourceString(currentActivity,"channel_login_number");
		System.out.println("loginChannelNumber=" + loginChannelNumber);
		// The config file name is only logged; nothing below reads it.
		String channelConfigFile = GetActivityResourceString(currentActivity,"channel_config_file");
		System.out.println("channelConfigFile=" + channelConfigFile);

		try {			
			System.out.println("配置开始");	
			// Each getter decrypts a stored value with masterKey. A wrong key of valid AES length
			// still yields text, just garbled, while an unusable key or bad data yields null,
			// which is stored as is. apiVersion, GAME_ID and localEnviron are returned without
			// decryption.
			Config.secretAcccessKeyID = ChannelDataManager.getInstance().getM_secretAcccessKeyID(masterKey);
			System.out.println("secretAcccessKeyID=" + Config.secretAcccessKeyID);
			Config.secretAccessKey = ChannelDataManager.getInstance().getM_secretAccessKey(masterKey);
			// Secret values are logged only as null or ***, never as their contents.
			System.out.println("secretAccessKey=" + (Config.secretAccessKey == null ? "null" : "***"));
			Config.apiVersion = ChannelDataManager.getInstance().getM_apiVersion(masterKey);
			System.out.println("apiVersion=" + Config.apiVersion);
			Config.baseUrl = ChannelDataManager.getInstance().getM_baseUrl(masterKey);
			System.out.println("baseUrl=" + Config.baseUrl);
			Config.GAME_ID = ChannelDataManager.getInstance().getM_GAME_ID(masterKey);
			System.out.println("GAME_ID=" + Config.GAME_ID);
			Config.WECHAT_APP_ID = ChannelDataManager.getInstance().getM_WECHAT_APP_ID(masterKey);
			System.out.println("WECHAT_APP_ID=" + Config.WECHAT_APP_ID);
			Config.APP_SECRET_WX = ChannelDataManager.getInstance().getM_APP_SECRET_WX(masterKey);
			System.out.println("APP_SECRET_WX=" + (Config.APP_SECRET_WX == null ? "null" : "***"));
			Config.QQ_LOGIN_APP_ID = ChannelDataManager.getInstance().getM_QQ_LOGIN_APP_ID(masterKey);
			System.out.println("QQ_LOGIN_APP_ID=" + Config.QQ_LOGIN_APP_ID);
			Config.localEnviron = ChannelDataManager.getInstance().getM_localEnviron(masterKey);
			System.out.println("localEnviron=" + Config.localEnviron);
			Config.FaceBook_APP_ID = ChannelDataManager.getInstance().getM_FaceBook_APP_ID(masterKey);
			System.out.println("FaceBook_APP_ID=" + Config.FaceBook_APP_ID);
			Config.Google_APP_ID = ChannelDataManager.getInstance().getM_Google_APP_ID(masterKey);
			System.out.println("Google_APP_ID=" + Config.Google_APP_ID);
			// The language is fixed to simplified Chinese. The next three assignments then replace
			// the default key pair and base URL with the values for the login channel number.
			Config.Language	= LanguageEnum.LangSimplifiedChinese;
			
			// 按登录渠道覆盖配置
			
			Config.secretAcccessKeyID = ChannelDataManager.getInstance().GetSecretAcccessKeyID(loginChannelNumber,
					masterKey);
			System.out.println("secretAcccessKeyID=" + Config.secretAcccessKeyID);
			Config.secretAccessKey = ChannelDataManager.getInstance().GetSecretAcccessKey(loginChannelNumber,
					masterKey);
			System.out.println("secretAccessKey=" + (Config.secretAccessKey == null ? "null" : "***"));
			Config.baseUrl = ChannelDataManager.getInstance().GetBaseUrl(loginChannelNumber,
					masterKey);
			System.out.println("baseUrl=" + Config.baseUrl);
		} catch (Throwable e) {
			// Any throwable, including errors, is logged and swallowed. Config keeps whatever
			// fields were assigned before the failure.
			System.err.println("配置初始化失败");
			System.out.println(e.getMessage());
		}
		
		// Runs whether or not the block above succeeded, so the SDK may receive partly filled
		// settings.
		ConfigManager.getInstance().setConfig(new Config());
	}
	
	public void startLogin() {
		// Before Init, both currentActivity and callback are null and are passed on as such.
		HmManager.getInstance(currentActivity).startLogin(callback);
	}

	/**
	 * Description:Open Personal Center
	 */
	public void OpenPersonalCenter() {
		// Shares the callback built in Init, so events from this screen follow the same forwarding
		// rules as login.
		HmManager.getInstance(currentActivity).userInfo(callback);
	}

	private String getToken() {
		return HmManager.getInstance(currentActivity).getToken();
	}

	public String GetUserInfo() {
		// Returns the string HmManager holds for the current user; this class does not parse it.
		return HmManager.getInstance(currentActivity).getUserInfo();
	}

	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}
	
	public String GetChannelLoginName()
	{
		return loginChannelName;
	}
	
	public String GetChannelLoginNumber()
	{
		return loginChannelNumber;
	}
	
	// 从资源文件中获取字符串值
	private static String GetActivityResourceString(Activity activity, String name) {
		System.out.println("call GetActivityResourceString");
		// getIdentifier returns 0 for an unknown name. getString(0) then throws
		// Resources.NotFoundException, which propagates to the caller.
		int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
		String value = activity.getResources().getString(id);
		return value;
	}
	
	// 获取主机平台和硬件信息
	public String GetHardwareSystemInfo()
	{
		// Produces for example {"platform":"android","ram":"4GB"}. A JSONException from put is
		// rethrown wrapped in a RuntimeException.
		JSONObject data = new JSONObject();
		try
		{
			data.put("platform", "android");
			data.put("ram", GetRamSize());
		}
		catch(JSONException e)
		{
			throw new RuntimeException(e);
		}		
		String result = data.toString();
		System.out.println(result);		
		return	result;
	}
	
	// 获取RAM大小
	private String GetRamSize()
	{
		 String meminfoPath = "/proc/meminfo";
		  String memTotal= null;
		  
		   int	ramSize = 0;
		   
		  try {
		    FileReader fr = new FileReader(meminfoPath);
		    BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
		    // Only the first line is read, which on Linux is the MemTotal line, e.g. "MemTotal:
		    // 3858764 kB". Splitting on runs of whitespace puts the kilobyte count at index 1.
		    memTotal = localBufferedReader.readLine();
		    String[] token = memTotal.split("\\s+");
		    memTotal = token[1];

		    localBufferedReader.close();
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		   
		   // If the file cannot be read or has no first line, memTotal stays null and the result is
		   // "0GB".
		   if(memTotal !=null)
		   {
			   // Worked example: 3858764 kB / 1048576 is about 3.68, and ceil raises it to 4,
			   // giving "4GB". Any fraction of a GiB rounds up to the next whole one.
			   float	kb = Float.valueOf(memTotal).floatValue();
			   float	gb = kb/(1024*1024);
			   Double dRam = Math.ceil(gb);
			   ramSize	= dRam.intValue();
		   }
		   return	ramSize + "GB";
	}
	
}
