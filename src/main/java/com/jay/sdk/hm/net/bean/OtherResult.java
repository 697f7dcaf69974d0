/*
 * loginOther saves its access_token and uses it for the follow-up user-info request.
 */
package com.jay.sdk.hm.net.bean;

/**
 * 第三方登录、绑定第三方的返回
 */
public class OtherResult extends BaseResult {
    public String access_token;
    public String refresh_token;
}
