/*
 * Holds the tokens issued when a third-party account binds to a regular account.
 */
package com.jay.sdk.hm.net.bean;

/**
 * 第三方账号绑定正式账号的返回
 */
public class HmOtherResult extends BaseResult {
    public String access_token;
    public String refresh_token;
}
