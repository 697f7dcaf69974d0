/*
 * Reply from registration and visitor bind; quickreg passes it whole to quickregSuccess.
 */
package com.jay.sdk.hm.net.bean;

public class RegisterResult extends BaseResult {
    public String access_token;
    public String refresh_token;
    public String username;
    public String password;
}
