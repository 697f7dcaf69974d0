/*
 * Static settings for the whole process, read when requests build their parameters and when
 * ServiceManager builds the base URL. Values must be assigned before the first request that uses
 * them.
 */
package com.jay.sdk.hm.constant;

/**
 * SDK配置，由游戏或渠道适配器在打开界面前赋值
 */
public class Config {
    public static String secretAcccessKeyID;
    public static String secretAccessKey;
    public static double apiVersion = 1.0;
    //账号服务器地址
    public static String baseUrl;
    /**
     * Sent as appid in login, registration and bind requests.
     */
    public static String GAME_ID = "";
    public static String WECHAT_APP_ID = "";
    public static String APP_SECRET_WX = "";
    public static String QQ_LOGIN_APP_ID = "";
    public static String FaceBook_APP_ID = "";
    public static String Google_APP_ID = "";
    //1 内地, 2 国际
    public static int localEnviron = 1;
    public static String Language = LanguageEnum.LangSimplifiedChinese;
    /**
     * Sent as app_server_type in login requests.
     */
    public static String ServerType = "";
    public static boolean IsToast = false;
    public static boolean IsCBT = false;
    //绑定正式账号时输入的账号密码
    public static String username = "";
    /**
     * Overwritten, together with username, by every bind attempt in RegBindAllContorl.bindParams.
     */
    public static String password = "";

    //第三方登录类型 ptype
    public static final String GOOGLE = "11";
    public static final String FACEBOOK = "12";
    public static final String QQ = "13";
    public static final String WECHAT = "14";
}
