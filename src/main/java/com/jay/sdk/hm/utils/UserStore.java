/*
 * Persists login state in one private SharedPreferences file. It holds the SDK token and uid, the
 * refresh token, login and auth types, saved full-account and guest credentials, and user info. It
 * also keeps third-party login flags and tokens, and a single pending bind token with its platform
 * type. String getters return "" for missing keys, int getters return a per-key default, and every
 * write is committed synchronously. Third-party keys are built from a platform prefix plus a
 * suffix, so setters and getters must use the same prefix and suffix.
 */
package com.jay.sdk.hm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录数据（SharedPreferences）
 */
public class UserStore {
    private static final String FILE = "hm_user_store";
    private static final String LOGIN = "login";

    private static final String TOKEN = "token";
    private static final String UID = "uid";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String LOGIN_TYPE = "login_type";
    private static final String A_ACCOUNT = "a_account";
    private static final String A_PWD = "a_pwd";
    private static final String QUICK_ACCOUNT = "quick_account";
    private static final String QUICK_PWD = "quick_pwd";
    private static final String TELENUMBER = "telenumber";
    private static final String EMAIL = "is_bind_email";
    private static final String QUICK_REG = "quick_reg";
    private static final String USER_INFO = "user_info";
    private static final String AUTH_TYPE = "auth_type";
    private static final String BIND_STATE = "bind_state";
    private static final String AUTHER_STATE = "auther_state";
    private static final String AUTHER_OPEN = "auther_open";
    private static final String QUICK_LOGIN_SHOW = "quick_login_show";
    private static final String OPEN_APP_NUM = "open_app_num";
    private static final String DEVICE_ID = "device_id";
    private static final String BIND_TOKEN = "bind_token";
    private static final String BIND_PTYPE = "bind_ptype";
    //第三方登录：<前缀>_login 为登录标记，<前缀>_token 为第三方token
    private static final String QQ = "qq";
    private static final String WEICHAT = "weichat";
    private static final String FACEBOOK = "facebook";
    private static final String GOOGLE = "google";
    /**
     * Order for the bulk deletes; a platform left out of this array keeps its flag and token
     * through deleteAllLogin and deletOtherLogin.
     */
    private static final String[] OTHERS = {QQ, WEICHAT, FACEBOOK, GOOGLE};

    /**
     * MODE_PRIVATE keeps the file to this app; every helper reopens it by name through the given
     * context.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "", so callers cannot tell an unset value from one saved as empty.
     */
    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // commit() writes synchronously, and each call is its own commit, so a method that calls
        // put several times writes several times.
        sp(context).edit().putString(key, value).commit();
    }

    private static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    /**
     * Removes all the given keys with one editor and one commit.
     */
    private static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = sp(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /*************************** token ***************************/
    public static void updateToken(String token, String uid, Context context) {
        // A null token removes the key, since putString with null acts as remove; a null uid is
        // stored as "" instead.
        put(context, TOKEN, token);
        put(context, UID, uid == null ? "" : uid);
    }

    public static String getToken(Context context) {
        return get(context, TOKEN);
    }

    /**
     * Returns the same value as getToken.
     */
    public static String getAllToken(Context context) {
        return getToken(context);
    }

    /**
     * 清除登录：token、刷新token和登录类型
     */
    public static void deleteToken(Context context) {
        // Removing LOGIN_TYPE makes getLogingType return -1 again; saved credentials, user info
        // and third-party keys stay.
        remove(context, TOKEN, UID, REFRESH_TOKEN, LOGIN_TYPE);
    }

    public static void SetLongRefreshToken(Context context, String refreshToken) {
        // Null is stored as "", so the key exists after this call.
        put(context, REFRESH_TOKEN, refreshToken == null ? "" : refreshToken);
    }

    public static String GetLongRefreshToken(Context context) {
        return get(context, REFRESH_TOKEN);
    }

    /*************************** 账号 ***************************/
    public static void userALogin(String token, String uid, String account, String pwd, String isBindEmail,
                                  String quickReg, Context context) {
        // Writes the token and uid, then the full-account name, password, email-bind flag and
        // quick-reg value, each in its own commit; the login type is not set here.
        updateToken(token, uid, context);
        put(context, A_ACCOUNT, account);
        put(context, A_PWD, pwd);
        updateEmail(isBindEmail, context);
        updateReg(quickReg, context);
    }

    public static String getAUserAccount(Context context) {
        return get(context, A_ACCOUNT);
    }

    public static String getAUserPwd(Context context) {
        return get(context, A_PWD);
    }

    public static void updateAPwd(String pwd, Context context) {
        put(context, A_PWD, pwd);
    }

    /**
     * Only the password is dropped; the account name stays.
     */
    public static void deleteAPwd(Context context) {
        remove(context, A_PWD);
    }

    /**
     * Same token write as userALogin, but the credentials go to the guest keys, so full-account
     * and guest credentials are kept side by side.
     */
    public static void userQuickLogin(String token, String uid, String account, String pwd, Context context) {
        updateToken(token, uid, context);
        put(context, QUICK_ACCOUNT, account);
        put(context, QUICK_PWD, pwd);
    }

    public static String getQuickUserAccount(Context context) {
        return get(context, QUICK_ACCOUNT);
    }

    public static String getQuickUserPwd(Context context) {
        return get(context, QUICK_PWD);
    }

    public static void deleteQuickUserInfo(Context context) {
        // Removes both guest credentials in one commit and leaves the token untouched.
        remove(context, QUICK_ACCOUNT, QUICK_PWD);
    }

    /**
     * Same as setCurrentUserAccountForTelenumber.
     */
    public static void setCurrentUserAccount(String telenumber, Context context) {
        setCurrentUserAccountForTelenumber(telenumber, context);
    }

    public static void setCurrentUserAccountForTelenumber(String telenumber, Context context) {
        put(context, TELENUMBER, telenumber);
    }

    public static String getCurrentUserAccountForTelenumber(Context context) {
        return get(context, TELENUMBER);
    }

    public static void updateEmail(String isBindEmail, Context context) {
        put(context, EMAIL, isBindEmail);
    }

    public static void updateReg(String quickReg, Context context) {
        put(context, QUICK_REG, quickReg);
    }

    /*************************** 用户信息 ***************************/
    public static void setUserInfo(Context context, String userInfo) {
        put(context, USER_INFO, userInfo);
    }

    public static String getUserInfo(Context context) {
        return get(context, USER_INFO);
    }

    public static void deleteUserInfo(Context context) {
        remove(context, USER_INFO);
    }

    public static void setOtherUserInfo_QQ(Context context, String userInfo) {
        // Stored under qq_info; the other three platforms use weichat_info, facebook_info and
        // google_info.
        put(context, QQ + "_info", userInfo);
    }

    public static void setOtherUserInfo_WeiChar(Context context, String userInfo) {
        put(context, WEICHAT + "_info", userInfo);
    }

    public static void setOtherUserInfo_FaceBook(Context context, String userInfo) {
        put(context, FACEBOOK + "_info", userInfo);
    }

    public static void setOtherUserInfo_Google(Context context, String userInfo) {
        put(context, GOOGLE + "_info", userInfo);
    }

    /**
     * 登录类型：0 正式账号，1 游客，2 第三方，-1 未登录
     */
    public static void setLogingType(Context context, int type) {
        putInt(context, LOGIN_TYPE, type);
    }

    /**
     * Returns -1 when nothing has been saved or after deleteToken.
     */
    public static int getLogingType(Context context) {
        return getInt(context, LOGIN_TYPE, -1);
    }

    /**
     * Alias of getLogingType.
     */
    public static int getLoginType(Context context) {
        return getLogingType(context);
    }

    public static void setPlayerLoginInfo(Context context, int authType, boolean bind, boolean auther) {
        // All three values go in a single commit, so they are written together.
        sp(context).edit().putInt(AUTH_TYPE, authType).putBoolean(BIND_STATE, bind)
                .putBoolean(AUTHER_STATE, auther).commit();
    }

    /**
     * 登录时保存的账号类型：-1 游客，0 正式账号，11~14 Google、Facebook、QQ、微信
     */
    public static int getAuthType(Context context) {
        // Defaults to 0 when unset, the same value used for a full account.
        return getInt(context, AUTH_TYPE, 0);
    }

    public static boolean getBindState(Context context) {
        // This flag and the real-name flag both default to false when unset.
        return sp(context).getBoolean(BIND_STATE, false);
    }

    public static boolean getAutherState(Context context) {
        return sp(context).getBoolean(AUTHER_STATE, false);
    }

    /*************************** 第三方登录 ***************************/
    private static void updataOtherLogin(String other, String token, Context context) {
        // Example: updataQQLogin("t") stores qq_token = "t" and qq_login = "login"; the flag's
        // value is the LOGIN constant itself.
        put(context, other + "_token", token);
        put(context, other + "_" + LOGIN, LOGIN);
    }

    public static void setQQLogin(Context context) {
        // Sets only the QQ flag and leaves any saved QQ token as it is.
        put(context, QQ + "_" + LOGIN, LOGIN);
    }

    public static void updataQQLogin(String token, Context context) {
        updataOtherLogin(QQ, token, context);
    }

    public static void updataFaceBookLogin(String token, Context context) {
        updataOtherLogin(FACEBOOK, token, context);
    }

    public static void updataGoogleLogin(String token, Context context) {
        updataOtherLogin(GOOGLE, token, context);
    }

    /**
     * 微信登录由游戏的 WXEntryActivity 保存刷新token
     */
    public static void updataWeiChartLogin(String refreshToken, Context context) {
        updataOtherLogin(WEICHAT, refreshToken, context);
    }

    /**
     * Each flag getter returns "login" when the flag is set and "" otherwise.
     */
    public static String getQQLogin(Context context) {
        return get(context, QQ + "_" + LOGIN);
    }

    public static String getWeiChartLogin(Context context) {
        return get(context, WEICHAT + "_" + LOGIN);
    }

    public static String getFaceBookLogin(Context context) {
        return get(context, FACEBOOK + "_" + LOGIN);
    }

    public static String getGoogleLogin(Context context) {
        return get(context, GOOGLE + "_" + LOGIN);
    }

    public static String getQQAccessToken(Context context) {
        return get(context, QQ + "_token");
    }

    /**
     * Holds the WeChat refresh token saved by updataWeiChartLogin, under the same _token suffix
     * the other platforms use.
     */
    public static String getWeiChartReToken(Context context) {
        return get(context, WEICHAT + "_token");
    }

    public static String getFaceBookToken(Context context) {
        return get(context, FACEBOOK + "_token");
    }

    public static String getGoogleToken(Context context) {
        return get(context, GOOGLE + "_token");
    }

    public static void updataOtherLToken(String token, Context context) {
        // Replaces only the SDK token; uid, login type and third-party keys stay as they are.
        put(context, TOKEN, token);
    }

    /**
     * 清除所有第三方登录标记
     */
    public static void deleteAllLogin(Context context) {
        // One commit per platform; the tokens and _info entries remain.
        for (String other : OTHERS) {
            remove(context, other + "_" + LOGIN);
        }
    }

    /**
     * 清除第三方登录标记和第三方token
     */
    public static void deletOtherLogin(Context context) {
        // Flags are cleared first, then each token in its own commit; the _info entries are still
        // kept.
        deleteAllLogin(context);
        for (String other : OTHERS) {
            remove(context, other + "_token");
        }
    }

    /*************************** 第三方绑定 ***************************/
    private static void updataBind(String ptype, String token, Context context) {
        // All platforms share one slot, so a later bind overwrites an earlier token and type;
        // BindFragment.oBindOrBindO sends this pair as ptoken and ptype.
        put(context, BIND_TOKEN, token);
        put(context, BIND_PTYPE, ptype);
    }

    public static void updataQQBind(String token, Context context) {
        // Qualified with the Config package because the simple names here would resolve to this
        // class's own prefix constants, which are different fields.
        updataBind(com.jay.sdk.hm.constant.Config.QQ, token, context);
    }

    public static void updataFaceBookBind(String token, Context context) {
        updataBind(com.jay.sdk.hm.constant.Config.FACEBOOK, token, context);
    }

    public static void updataGoogleBind(String token, Context context) {
        updataBind(com.jay.sdk.hm.constant.Config.GOOGLE, token, context);
    }

    /**
     * 微信绑定由游戏的 WXEntryActivity 保存微信token
     */
    public static void updataWeiChartBind(String token, Context context) {
        updataBind(com.jay.sdk.hm.constant.Config.WECHAT, token, context);
    }

    public static String getBindToken(Context context) {
        return get(context, BIND_TOKEN);
    }

    public static String getBindPtype(Context context) {
        return get(context, BIND_PTYPE);
    }

    /*************************** 其他 ***************************/
    public static void SetAutherOpenTegar(Context context, int value) {
        // Stored as given; reads default to 0 when unset, as do the quick-login and open-count
        // values.
        putInt(context, AUTHER_OPEN, value);
    }

    public static int GetAutherOpenTegar(Context context) {
        return getInt(context, AUTHER_OPEN, 0);
    }

    public static void SetQuickLoginShow(Context context, int value) {
        putInt(context, QUICK_LOGIN_SHOW, value);
    }

    public static int GetQuickLoginShow(Context context) {
        return getInt(context, QUICK_LOGIN_SHOW, 0);
    }

    public static void setOpenAppNum(Context context, int num) {
        putInt(context, OPEN_APP_NUM, num);
    }

    public static int getOpenAppNum(Context context) {
        return getInt(context, OPEN_APP_NUM, 0);
    }

    public static void SetDeviceID(Context context, String deviceId) {
        put(context, DEVICE_ID, deviceId);
    }

    public static String GetDeviceID(Context context) {
        // Returns "" until SetDeviceID has run; RegisterAllFragment sends this value as device_id.
        return get(context, DEVICE_ID);
    }
}
