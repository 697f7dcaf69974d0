/*
 * Account login reply; LoginResultControl stores refresh_token before calling a hook.
 */
package com.jay.sdk.hm.net.bean;

public class LoginResult extends BaseResult {
    public String access_token;
    public String refresh_token;
}
