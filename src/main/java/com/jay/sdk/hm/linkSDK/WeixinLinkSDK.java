package com.jay.sdk.hm.linkSDK;

/**
 * 微信登录/绑定标记：结果回到游戏自己的 WXEntryActivity，由它按 BindReg 选择绑定（"BindAccountReg"）或登录
 */
public class WeixinLinkSDK {
    public static String BindReg = "";
}
